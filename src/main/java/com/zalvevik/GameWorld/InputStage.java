/*
 * Builds the game's on-screen control layer: one scene2d Stage with a stretched viewport holds
 * seventeen skinned buttons and becomes the application's input processor. Key presses and touches
 * are forwarded to the current Player and GameWorld. A touch on a named button is dispatched by
 * the number stored as its name, while a touch on an unnamed actor launches and steers the
 * balloon. The pause, resume, gameover, keyMenu, replay and restart routines each rearrange button
 * visibility, position and touchability, and the shared player reference must be refreshed through
 * reset or setPlayer whenever the world replaces its player.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.MainGame;

import java.util.ArrayList;
import java.util.List;

public class InputStage {
	private Skin skin;
	private Player player;
	/**
	 * Holds all seventeen buttons, the same set added to the stage, so setAllVisibility can hide
	 * or show every one in a single loop.
	 */
	private List<Button> buttons = new ArrayList<Button>();
	protected Stage stage;
	private float gameWidth, gameHeight;
	private GameWorld gameWorld;
	private Replay replay;
	/**
	 * Number of balloons available. It is drawn next to the balloon button and decides that
	 * button's visibility; the left shift key lowers it but never below zero.
	 */
	private int balloonCount=0;
	
	protected Button button_pause, button_jump, button_left, button_right,
			button_resume, button_menu, button_restart, button_close,button_saveme,
			button_sound, button_share, button_rate, button_soundOff, button_music ,button_musicOff, button_balloon,button_fbconnect;

	/**
	 * Each named button is given one of these numbers as its actor name, and the touch listeners
	 * parse the name back into an int to pick a switch case. The balloon button gets no name, so
	 * touches on it take the unnamed branch.
	 */
	private final static int BUTTON_RIGHT = 1, BUTTON_LEFT = 2, BUTTON_JUMP = 0,
			BUTTON_PAUSE = 3, BUTTON_RESUME = 4, BUTTON_MENU = 5,
			BUTTON_RESTART = 6, BUTTON_MUSIC = 10, BUTTON_RATE = 11,
			BUTTON_SHARE = 12, BUTTON_SOUND = 13, BUTTON_SOUNDOFF = 14,BUTTON_MUSICOFF=15,BUTTON_SAVEME=16,BUTTON_CLOSE=17,BUTTON_FBCONNECT=9;

	public InputStage(GameWorld world, float gameWidth, float gameHeight) {
		skin = AssetLoader.skin;
		this.gameWorld = world;
		this.gameWidth = gameWidth;
		this.gameHeight = gameHeight;
		this.player = world.getPlayer();
		// With a stretch viewport, the gameWidth by gameHeight coordinates below always fill the
		// screen, so button positions are given in game units.
		stage = new Stage(new StretchViewport(gameWidth, gameHeight));
		// Replaces any earlier input processor. Only this stage receives input afterwards, and
		// creating a second InputStage would take input away from the first.
		Gdx.input.setInputProcessor(stage);
		this.createButtons();
		this.replay = gameWorld.getReplay();
	}
	/**
	 * Only the player reference is refreshed. The listeners read this field on every event, so
	 * they act on the new player at once.
	 */
	public void reset(GameWorld world){
		this.player=world.getPlayer();
	}

	/**
	 * The stage draws first, so the balloon count text drawn in the batch appears on top of the
	 * buttons.
	 */
	public void draw(SpriteBatch batch) {
		stage.draw();
		batch.begin();
		if(balloonCount>0){
			// The scale is set on the shared white font and stays in effect for any later user of
			// that font.
			AssetLoader.font_white.getData().setScale(0.6f);
			// The 313 and 33 offsets place the count relative to the balloon button's unscaled
			// origin. The text is skipped when the count is zero.
			AssetLoader.font_white.draw(batch, ""+balloonCount, button_balloon.getX()+313,button_balloon.getY()+33);
		}	
		batch.end();
	}
	/**
	 * Because resume and setAllVisibility hide the balloon button, this call is what shows it
	 * again while balloons remain.
	 */
	public void update(float delta){
		if(balloonCount<=0){
			button_balloon.setVisible(false);
		}else{
			button_balloon.setVisible(true);
		}
	}

	/**
	 * Builds every button and adds it to the stage and the list, then calls resume to set the
	 * starting in-game layout. The listeners are fields initialised before the constructor body
	 * runs, so they already exist here.
	 */
	private void createButtons() {

		button_pause = new Button(skin, "pause");
		button_left = new Button(skin, "move_left");
		button_saveme = new Button(skin, "character_bg");
		button_right = new Button(skin, "move_right");
		button_jump = new Button(skin, "jump");
		button_share = new Button(skin, "share_text");
		button_rate = new Button(skin, "rate_text");
		button_resume = new Button(skin, "resume");
		button_menu = new Button(skin, "menu_text");
		button_restart = new Button(skin, "restart");
		button_balloon = new Button(skin, "balloon");
		button_fbconnect = new Button(skin, "fbconnect");

		button_sound = new Button(skin, "sound");
		button_music = new Button(skin, "music");
		button_soundOff = new Button(skin, "sound_off");
		button_musicOff = new Button(skin, "music_off");
		button_close = new Button(skin, "close");

		// An alpha of 0.7 makes the play controls partly transparent. replay and pause dim them to
		// 0.3, and resume restores 0.7.
		button_left.setColor(1, 1, 1, 0.7f);
		button_fbconnect.setColor(1, 1, 1, 0.7f);
		button_right.setColor(1, 1, 1, 0.7f);
		button_jump.setColor(1, 1, 1, 0.7f);
		button_pause.setColor(1, 1, 1, 0.7f);
		button_resume.setColor(1, 1, 1,1);
		button_menu.setColor(1, 1, 1, 1);
		button_restart.setColor(1, 1, 1, 1);

		// parseInt in the touch listeners relies on these names being decimal strings.
		button_close.setName(Integer.toString(BUTTON_CLOSE));
		button_sound.setName(Integer.toString(BUTTON_SOUND));
		button_saveme.setName(Integer.toString(BUTTON_SAVEME));
		button_share.setName(Integer.toString(BUTTON_SHARE));
		button_rate.setName(Integer.toString(BUTTON_RATE));
		button_soundOff.setName(Integer.toString(BUTTON_SOUNDOFF));
		button_music.setName(Integer.toString(BUTTON_MUSIC));
		button_musicOff.setName(Integer.toString(BUTTON_MUSICOFF));
		button_fbconnect.setName(Integer.toString(BUTTON_FBCONNECT));
		
		button_restart.setName(Integer.toString(BUTTON_RESTART));
		button_menu.setName(Integer.toString(BUTTON_MENU));
		button_pause.setName(Integer.toString(BUTTON_PAUSE));
		button_left.setName(Integer.toString(BUTTON_LEFT));
		button_right.setName(Integer.toString(BUTTON_RIGHT));
		button_jump.setName(Integer.toString(BUTTON_JUMP));
		button_resume.setName(Integer.toString(BUTTON_RESUME));
		
		button_close.addListener(buttonTouchListener);
		button_fbconnect.addListener(buttonTouchListener);
		button_balloon.addListener(buttonTouchListener);
		button_restart.addListener(buttonTouchListener);
		button_menu.addListener(buttonTouchListener);
		button_pause.addListener(buttonTouchListener);
		button_left.addListener(buttonTouchListener);
		button_right.addListener(buttonTouchListener);
		button_jump.addListener(buttonTouchListener);
		button_resume.addListener(buttonTouchListener);
		button_rate.addListener(buttonTouchListener);
		button_share.addListener(buttonTouchListener);
		button_saveme.addListener(buttonTouchListener);
		button_sound.addListener(buttonTouchListener);
		button_soundOff.addListener(buttonTouchListener);
		button_music.addListener(buttonTouchListener);
		button_musicOff.addListener(buttonTouchListener);
		
	
		 
		// setTransform(true) is needed for setScale to affect drawing and hit testing. Positions
		// still use the unscaled getWidth, so at scale 0.5 a term like width/2 equals the drawn
		// width.
		button_menu.setTransform(true);
		button_menu.setScale(0.5f);
		button_menu.setPosition(gameWidth - button_menu.getWidth()
				* 1.5f - 50, gameHeight - 10 - button_menu.getHeight()
				/ 2);
		
		button_rate.setTransform(true);
		button_rate.setScale(0.5f);
		
		
		button_share.setTransform(true);
		button_share.setScale(0.5f);
			
		button_fbconnect.setTransform(true);
		button_fbconnect.setScale(0.35f);
		// Centres the scaled button. For example, with gameWidth 400 and width 200: x = 200 −
		// 200×0.35/2 = 165, and the drawn width of 70 spans 165 to 235.
		button_fbconnect.setPosition(
				gameWidth / 2 - button_fbconnect.getWidth() *0.35f/ 2, gameHeight / 2 - button_fbconnect.getHeight() *0.35f/ 2);
		
		button_sound.setTransform(true);
		button_sound.setScale(0.5f);
		// The sound, sound-off, music, music-off and restart buttons share this bottom-centre spot
		// until pause or gameover moves them.
		button_sound.setPosition(gameWidth / 2 - 20, 5);

		button_soundOff.setTransform(true);
		button_soundOff.setScale(0.5f);
		button_soundOff.setPosition(gameWidth / 2 - 20, 5);

		button_music.setTransform(true);
		button_music.setScale(0.5f);
		button_music.setPosition(gameWidth / 2 - 20, 5);

		button_musicOff.setTransform(true);
		button_musicOff.setScale(0.5f);
		button_musicOff.setPosition(gameWidth / 2 - 20, 5);
		

		button_restart.setTransform(true);
		button_restart.setScale(0.5f);
		button_restart.setPosition(gameWidth / 2 - 20, 5);

		button_pause.setTransform(true);
		button_pause.setScale(0.5f);
		// Places the right edge 3 units from the screen edge. For example, with width 100 and
		// gameWidth 400, x = 347 and the scaled width is 50, so the button ends at 397.
		button_pause.setPosition(gameWidth - button_pause.getWidth() / 2 - 3,
				gameHeight - 5 - button_pause.getHeight() / 2);

		button_resume.setTransform(true);
		button_resume.setScale(0.5f);
		button_resume.setPosition(gameWidth - button_resume.getWidth() / 2 - 18, gameHeight - 10 - button_resume.getHeight() / 2);
		

		button_left.setTransform(true);
		button_left.setScale(0.6f);
		button_left.setPosition(button_left.getWidth() / 2.6f - 20, -5);

		button_right.setTransform(true);
		button_right.setScale(0.6f);
		button_right.setPosition(
				100 + button_left.getWidth() / 2.6f - 30, -5);

		button_jump.setTransform(true);
		button_jump.setScale(0.6f);
		button_jump.setPosition(gameWidth - button_jump.getWidth() / 2 - 30,
				-10);
		
		button_balloon.setTransform(true);
		button_balloon.setScale(0.4f);
		// The x position is derived from the jump button's width, not the balloon's own width.
		button_balloon.setPosition(gameWidth - button_jump.getWidth() / 2.66f - 80,0);
		
		button_close.setTransform(true);
		button_close.setScale(0.5f);
		
		// These dialog buttons start hidden, and pause, gameover or keyMenu reveal them.
		button_sound.setVisible(false);
		button_saveme.setVisible(false);
		button_soundOff.setVisible(false);
		button_music.setVisible(false);
		button_musicOff.setVisible(false);
		button_close.setVisible(false);
		
		button_resume.setVisible(false);
		button_menu.setVisible(false);
		button_fbconnect.setVisible(false);
		
		stage.addActor(button_fbconnect);
		stage.addActor(button_close);
		stage.addActor(button_saveme);
		stage.addActor(button_left);
		stage.addActor(button_balloon);
		stage.addActor(button_right);
		stage.addActor(button_jump);
		stage.addActor(button_pause);
		stage.addActor(button_resume);
		stage.addActor(button_menu);
		stage.addActor(button_restart);
		stage.addActor(button_sound);
		stage.addActor(button_soundOff);
		stage.addActor(button_music);
		stage.addActor(button_rate);
		stage.addActor(button_share);
		stage.addActor(button_musicOff);
		
		buttons.add(button_fbconnect);
		buttons.add(button_close);
		buttons.add(button_saveme);
		buttons.add(button_left);
		buttons.add(button_balloon);
		buttons.add(button_right);
		buttons.add(button_jump);
		buttons.add(button_pause);
		buttons.add(button_resume);
		buttons.add(button_menu);
		buttons.add(button_restart);
		buttons.add(button_music);
		buttons.add(button_musicOff);
		buttons.add(button_sound);
		buttons.add(button_rate);
		buttons.add(button_share);
		buttons.add(button_soundOff);

		// The root listener catches touches that hit no button, which launch and move the balloon.
		// It also catches key events, since the stage sends keys to its root when no keyboard
		// focus is set.
		stage.addListener(stageKeyListener);
		stage.addListener(buttonTouchListener);
		resume();

	}


	/**
	 * Replaces the current screen, so nothing on this stage is touched after the switch.
	 */
	private void menu() {
		Constants.goToScreen(new MainScreen());
	}

	public Stage getStage() {
		return stage;
	}

	public void dispose() {
		stage.dispose();
	}
	/**
	 * Keyboard controls act only while the world is running, so keys are ignored when paused or
	 * during a replay or menu.
	 */
	private InputListener stageKeyListener = new InputListener() {

		public boolean keyDown(InputEvent event, int keycode) {

			if (gameWorld.isRunning()) {
				switch (keycode) {
				case Keys.LEFT:
					player.moveLeft(true);
					break;
				case Keys.RIGHT:
					player.moveRight(true);
					break;
				case Keys.UP:
					player.jump();
					break;
				case Keys.SPACE:
					player.jump();
					break;
				case Keys.SHIFT_LEFT:
					// The count is clamped at zero, so repeated presses cannot make it negative.
					if(balloonCount>0){
						balloonCount--;
					}
					break;
				}
			}
			return true;
		}

		public boolean keyUp(InputEvent event, int keycode) {
			if (gameWorld.isRunning()) {
				switch (keycode) {
				case Keys.LEFT:
					player.moveLeft(false);
					break;
				case Keys.RIGHT:
					player.moveRight(false);
					break;
				case Keys.SHIFT_LEFT:
					// Releasing left shift detaches the player's joint in the physics world.
					player.destroyJoint(gameWorld.getWorld());
					break;
				}
			}
			// Unlike keyDown, this returns the base result, so key-up events are not reported as
			// handled.
			return super.keyUp(event, keycode);
		}
	};
	private Vector3 testPoint = new Vector3();
	/**
	 * The same listener is attached to every button and to the stage root, so getListenerActor
	 * tells which one is handling the event.
	 */
	private InputListener buttonTouchListener = new InputListener() {
		// Every drag moves the balloon to the touch point, whether it started on a button or on
		// the open screen.
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
			if (player != null)
				player.moveBalloon(x,y);

		}

		// Returns true so this listener keeps receiving drag and touchUp events for the pointer.
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			String name = event.getListenerActor().getName();
			if (name != null) {
				// The touch stops at the button, so the stage root's listener does not launch the
				// balloon as well.
				event.stop();
				// Only presses that must act immediately are handled here. Every other button acts
				// on release in touchUp.
				int button_name = Integer.parseInt(name);
				switch (button_name) {
				case BUTTON_LEFT:
					player.moveLeft(true);
					break;
				case BUTTON_RIGHT:
					player.moveRight(true);
					break;
				case BUTTON_JUMP:
					player.jump();
					break;
				case BUTTON_FBCONNECT:
					System.out.println("fbconnect");
					MainGame.listenerManager.call(ListenerManager.ListenerType.LOGIN);
					break;
				default:
					break;
				}
			} else {
				// A balloon is launched only while running and only if none is out yet. The move
				// below runs even when the world is not running.
				if(gameWorld.isRunning()){
					if (player != null && !player.isBalloonLaunched()) {
						player.launchBalloon(gameWorld);
					}
					
				}
				if (player != null)
					player.moveBalloon(x,y);
			}
			return true;
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
			// Touches on unnamed actors, such as the balloon button or the stage root, have
			// already been handled in touchDown and do nothing on release.
			String name = event.getListenerActor().getName();
			if (name != null) {
				// The click sound plays for every named button, including the movement and jump
				// buttons.
				Constants.playSound(AssetLoader.button_click_sound);
				int button_name = Integer.parseInt(name);
				switch (button_name) {
				case BUTTON_LEFT:
					player.moveLeft(false);
					break;
				case BUTTON_RIGHT:
					player.moveRight(false);
					break;
				case BUTTON_RATE:
					// Opens a store review page chosen by platform type, iOS versus any other.
					if(Gdx.app.getType() == Application.ApplicationType.iOS) { 
					    Gdx.net.openURI("https://userpub.itunes.apple.com/WebObjects/MZUserPublishing.woa/wa/addUserReview?id=YOUR_APP_ID&type=Purple+Software"); 
					} else { 
					    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.zalvevik.lazyboy"); 
					} 
					System.out.println("Rate");
					break;
				case BUTTON_SHARE:
					MainGame.listenerManager.call(ListenerManager.ListenerType.SHARE);
					System.out.println("Share");
					break;
				case BUTTON_JUMP:

					break;

				case BUTTON_PAUSE:
					pause();
					break;
				case BUTTON_MENU:
					menu();
					break;
				// Returns to the replay state if a replay was playing when pause was pressed,
				// otherwise back to normal running.
				case BUTTON_RESUME:
					if(replay.isPlaying()){
						gameWorld.setReplay();
					}else{
						gameWorld.setRunning();
					}
					resume();
					break;
				// While the world is in replay mode, restart starts the replay again instead of a
				// fresh game, and keeps the replay data.
				case BUTTON_RESTART:
					if(gameWorld.isReplay()){
						replay();
					}else{
						restart();
					}
					break;
				case BUTTON_MUSIC:
					setMusic(false);
					break;
				case BUTTON_MUSICOFF:
					setMusic(true);
					break;
				case BUTTON_SOUND:
					setSound(false);
					break;
				// Close acts only while the world is in its key-menu state, turning it into game
				// over.
				case BUTTON_CLOSE:
					if(gameWorld.isKeyMenu()){
						gameWorld.setGameOver();
					}
					break;
				case BUTTON_SOUNDOFF:
					setSound(true);
					break;
				// Confirms the save-me choice in the world and then returns to the in-game layout.
				case BUTTON_SAVEME:
					gameWorld.setSaved();
					resume();
					break;
				}


			}else{
				if(player != null){
				}
			}

		}

	
	};

	/**
	 * resume is called first because it re-enables every control. The lines after it then lock
	 * movement again, so only pause stays usable during a replay.
	 */
	private void replay() {
		gameWorld.replay();
		resume();
		
		//Ensuring user doesnt play with buttons
		button_jump.setTouchable(Touchable.disabled);
		button_balloon.setTouchable(Touchable.disabled);
		button_left.setTouchable(Touchable.disabled);
		button_right.setTouchable(Touchable.disabled);
		button_pause.setTouchable(Touchable.enabled);
		
		button_balloon.setColor(1, 1, 1, 0.3f);
		button_left.setColor(1, 1, 1, 0.3f);
		button_right.setColor(1, 1, 1, 0.3f);
		button_jump.setColor(1, 1, 1, 0.3f);
		
	}

	/**
	 * Moves the resume, sound, menu and music buttons into a centred pause dialog, shows the saved
	 * sound and music toggles, and locks and dims the play controls.
	 */
	private void pause() {
		gameWorld.pause();
		button_resume.setPosition(
				gameWidth / 2 - button_resume.getWidth() / 4, gameHeight / 1.5f - 10 - button_resume.getHeight()
				/ 2);
		button_sound.setPosition(gameWidth / 2 - button_sound.getWidth()
				- 10, gameHeight / 2 - button_sound.getHeight() / 2 - 20);
		button_soundOff.setPosition(gameWidth / 2 - button_soundOff.getWidth()
				- 10, gameHeight / 2 - button_soundOff.getHeight() / 2 -20);
		button_menu.setPosition(gameWidth / 2 - button_musicOff.getWidth()/4 -10,
				gameHeight / 2 - button_musicOff.getHeight() / 2 -15);
		button_musicOff.setPosition(gameWidth / 2 + button_musicOff.getWidth() * 0.5f + 10,
				gameHeight / 2 - button_musicOff.getHeight() / 2 -20);
		button_music.setPosition(gameWidth / 2 + button_musicOff.getWidth() * 0.5f + 10,
				gameHeight / 2 - button_musicOff.getHeight() / 2 -20);

		
		button_pause.setVisible(false);
		button_resume.setVisible(true);
		button_restart.setVisible(false);
		button_menu.setVisible(true);
		// Writes the stored values back through the setters, which also picks which button of each
		// on/off pair is shown.
		setSound(PrefsLoader.getSound());
		setMusic(PrefsLoader.getMusic());
		
		//Ensuring user doesnt play with buttons
		button_jump.setTouchable(Touchable.disabled);
		// Disabling touch stops these buttons from receiving events, so a tap on them while paused
		// falls through to the actor beneath.
		button_balloon.setTouchable(Touchable.disabled);
		button_left.setTouchable(Touchable.disabled);
		button_right.setTouchable(Touchable.disabled);
		button_pause.setTouchable(Touchable.disabled);
		
		button_balloon.setColor(1, 1, 1, 0.3f);
		button_left.setColor(1, 1, 1, 0.3f);
		button_right.setColor(1, 1, 1, 0.3f);
		button_jump.setColor(1, 1, 1, 0.3f);
	}

	/**
	 * The recorded replay is cleared before the world restarts, so the next recording begins
	 * empty.
	 */
	private void restart() {
		replay.reset();
		gameWorld.setRestart();
		resume();
	}
	/**
	 * Builds on the pause layout, then shows the fbconnect button only when the player is not
	 * logged in and moves resume to the bottom centre.
	 */
	private void showHint(){
		this.pause();
		if(!PrefsLoader.isLoggedIn){
			button_fbconnect.setVisible(true);
		}else{
			button_fbconnect.setVisible(false);
		}
		button_resume.setPosition(
				gameWidth / 2 - 20, 5);
		button_menu.setVisible(false);
		button_restart.setVisible(false);
		gameWorld.showHint();
	}

	
	
	public void gameover() {
		this.pause();
		// Must come after pause, which shows resume, menu and toggle buttons. This hides them all
		// before the game-over set is shown.
		this.setAllVisibility(false);
		
		button_restart.setVisible(true);
		button_rate.setVisible(true);
		button_share.setVisible(true);
		button_menu.setVisible(true);
		button_restart.setPosition(
				gameWidth / 2 - button_restart.getWidth() / 4, gameHeight / 1.5f - 10 - button_restart.getHeight()
				/ 2);
		button_share.setPosition(gameWidth / 2 - button_sound.getWidth()/4 
				, gameHeight / 2 - button_sound.getHeight() / 2 - 20);
		button_menu.setPosition(gameWidth / 2 - button_musicOff.getWidth()
				- 10, gameHeight / 2 - button_musicOff.getHeight() / 2 -20);
		button_rate.setPosition(gameWidth / 2 + button_musicOff.getWidth() * 0.5f + 10,
				gameHeight / 2 - button_musicOff.getHeight() / 2 -20);
	}
	/**
	 * Like gameover, this pauses and hides everything, then shows only the save-me and close
	 * buttons. The save-me button is resized to 100 by 85 and placed at a fixed spot.
	 */
	public void keyMenu() {
		this.pause();
		this.setAllVisibility(false);
		
		button_saveme.setVisible(true);
		button_saveme.setWidth(100);
		button_saveme.setHeight(85);
		
		button_close.setVisible(true);
		button_close.setPosition(gameWidth / 2 - button_restart.getWidth() / 4,
				gameHeight / 1.5f - 10 - button_restart.getHeight()/ 2 - 68 );
		button_saveme.setPosition(150, 87.5f);
		
	}
	

	/**
	 * Acts on every button in the list, which matches every actor added in createButtons.
	 */
	private void setAllVisibility(boolean visible){
		for(Button b:buttons){
			b.setVisible(visible);
		}
	}
	
	/**
	 * Restores the in-game layout. Only pause is shown; the movement and jump buttons stay hidden
	 * but accept touches, and the balloon button reappears through update.
	 */
	public void resume() {
		this.setAllVisibility(false);
		// Keeps the restart button at the 0.5 scale set in createButtons.
		button_restart.setScale(0.5f);
		
		button_pause.setVisible(true);
		button_restart.setVisible(false);
		button_left.setVisible(false);
		button_right.setVisible(false);
		button_jump.setVisible(false);
		
		//ensuring user can play from now on
		button_balloon.setTouchable(Touchable.enabled);
		// Undoes the locks set by pause and replay.
		button_jump.setTouchable(Touchable.enabled);
		button_left.setTouchable(Touchable.enabled);
		button_right.setTouchable(Touchable.enabled);
		button_pause.setTouchable(Touchable.enabled);
		
		button_balloon.setColor(1, 1, 1, 0.7f);
		button_left.setColor(1, 1, 1, 0.7f);
		button_right.setColor(1, 1, 1, 0.7f);
		button_jump.setColor(1, 1, 1, 0.7f);
			
		// Moves resume and restart back from the centred dialog spots used by pause and gameover.
		button_resume.setPosition(
				gameWidth - button_resume.getWidth() / 2 - 18, gameHeight - 10 - button_resume.getHeight()
				/ 2);
		button_restart.setPosition(
				gameWidth / 2 - 20, 5);
	}

	/**
	 * Updates the global flag and the stored preference together, then shows the button for the
	 * new state; the sound and sound-off buttons share a position, so only one is visible at a
	 * time.
	 */
	private void setSound(boolean on) {
		Constants.isSoundOn = on;
		PrefsLoader.setSound(on);
		if (on) {
			button_sound.setVisible(true);
			button_soundOff.setVisible(false);
		} else {
			button_sound.setVisible(false);
			button_soundOff.setVisible(true);
		}
	}

	/**
	 * Works like setSound, and also stops the music if it is playing when turned off, or starts it
	 * through Constants.playMusic when turned on.
	 */
	private void setMusic(boolean on) {
		Constants.isMusicOn = on;
		PrefsLoader.setMusic(on);
		if (on){
			button_music.setVisible(true);
			button_musicOff.setVisible(false);
		}else {
			button_music.setVisible(false);
			button_musicOff.setVisible(true);
		}
		if (!on) {
			if (AssetLoader.music.isPlaying())
				AssetLoader.music.stop();

		} else {
			Constants.playMusic(AssetLoader.music);
		}
	}
	/**
	 * Has the same effect as reset, but takes the player directly rather than reading it from a
	 * world.
	 */
	public void setPlayer(Player newPlayer){
		this.player=newPlayer;
	}
	/**
	 * Hides every button, including pause, until resume or another layout routine shows them
	 * again.
	 */
	public void readyLevel(){
		this.setAllVisibility(false);
	}
	/**
	 * Sets the count without clamping. update then shows or hides the balloon button from it, and
	 * draw prints it only when it is positive.
	 */
	public void setBalloonCount(int x){
		this.balloonCount=x;
	}
}
