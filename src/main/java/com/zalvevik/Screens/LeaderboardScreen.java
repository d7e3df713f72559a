/*
 * Shows the leaderboard: a scrolling background and a title drawn with a batch at 800x480, and on
 * top of them a 400x240 stage holding the player's picture and name, a back button, a login button
 * and a scrollable table of leaders. The constructor builds the actors, starts the picture
 * download when it is needed and asks the server for the leaders; the answer is parsed on the GL
 * thread into table rows. Before drawing, each frame update matches the picture, the name and the
 * login button to the login state.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.GameWorld.TextureDownload;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.MainGame;
import com.zalvevik.superclasses.MyScreen;

/**
 * The leaders from the score server, best first, and the player's picture and name once logged in.
 */
public class LeaderboardScreen extends MyScreen {

	/**
	 * The answer is read as a JSON array of objects with a name and a score, listed best first.
	 */
	private static final String LEADERS_URL = "http://scores.example/main/leaders";
	/**
	 * Each button's id is stored as its actor name and read back in touchUp.
	 */
	private static final int BUTTON_BACK = 0, BUTTON_CONNECT = 1;

	/**
	 * The player's picture. PrefsLoader.setLoggedIn sets profile_url and then calls downloadImage(),
	 * so each download takes the URL from there.
	 */
	public static TextureDownload profile_image;

	private Skin skin = AssetLoader.skin;
	float gameWidth = Constants.WIDTH, gameHeight = Constants.HEIGHT;
	float backgroundX = 0;
	private OrthographicCamera camera;
	private Stage stage;
	SpriteBatch batcher;
	Button backButton, connectButton;
	Image picture = new Image();
	Label nameLabel;
	Table leaders = new Table();
	/**
	 * The region now on picture, kept so that the drawable is made again only when the image
	 * changes.
	 */
	private TextureRegion shownPicture;

	public LeaderboardScreen() {
		camera = new OrthographicCamera();
		// The batch draws in 800x480, twice the 400x240 stage, as on the other screens.
		camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);
		batcher = new SpriteBatch();
		batcher.setProjectionMatrix(camera.combined);
		// The stretch viewport maps the 400x240 stage onto any screen, and the stage receives all
		// input.
		stage = new Stage(new StretchViewport(gameWidth, gameHeight));
		Gdx.input.setInputProcessor(stage);

		// added before the buttons, which must stay on top to be touched
		picture.setBounds(35, 110, 50, 50);
		stage.addActor(picture);
		nameLabel = label("");
		nameLabel.setAlignment(Align.center);
		// Long names end in an ellipsis instead of running out of the 100-unit box.
		nameLabel.setEllipsis(true);
		nameLabel.setBounds(10, 85, 100, 20);
		stage.addActor(nameLabel);
		createButtons();

		// Rows start at the top of the pane even when there are too few to fill it.
		leaders.top();
		ScrollPane scrollPane = new ScrollPane(leaders);
		scrollPane.setBounds(140, 10, 240, 190);
		stage.addActor(scrollPane);

		if (profile_image == null) {
			// This subclass reads the profile URL at each download, so a later login fetches that
			// account's picture. Being static, it and its picture outlive this screen.
			profile_image = new TextureDownload() {
				@Override
				public void downloadImage() {
					setURL(PrefsLoader.profile_url);
					super.downloadImage();
				}
			};
		}
		// Downloads only when logged in and no picture has arrived yet, so coming back to this
		// screen reuses the picture.
		if (PrefsLoader.isLoggedIn && profile_image.getImage() == null)
			profile_image.downloadImage();
		requestLeaders();
	}

	private void createButtons() {
		backButton = new Button(skin, "back");
		backButton.setName(Integer.toString(BUTTON_BACK));
		// Transform lets the scale take effect; the y places the scaled button 10 units below the
		// top edge.
		backButton.setTransform(true);
		backButton.setScale(Constants.SCALE);
		backButton.setPosition(20, gameHeight - backButton.getHeight() * Constants.SCALE - 10);
		backButton.addListener(buttonTouchListener);
		stage.addActor(backButton);

		connectButton = new Button(skin, "fbconnect");
		connectButton.setName(Integer.toString(BUTTON_CONNECT));
		connectButton.setTransform(true);
		connectButton.setScale(Constants.SCALE);
		connectButton.setPosition(10, 110);
		connectButton.addListener(buttonTouchListener);
		stage.addActor(connectButton);
	}

	/**
	 * Returning true from touchDown makes the stage send the matching touchUp here, which is where
	 * the button acts.
	 */
	private InputListener buttonTouchListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			// The listener actor is the button this listener was added to, whichever child of it
			// was hit.
			int button_name = Integer.parseInt(event.getListenerActor().getName());
			Constants.playSound(AssetLoader.button_click_sound);
			switch (button_name) {
			case BUTTON_BACK:
				// The new screen replaces this one, and this one's hide then disposes it.
				Constants.goToScreen(new MainScreen());
				break;
			case BUTTON_CONNECT:
				// Nothing happens if the platform registered no login listener.
				MainGame.listenerManager.call(ListenerManager.ListenerType.LOGIN);
				break;
			}
		}
	};

	private void requestLeaders() {
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(LEADERS_URL).build();
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse response) {
				// Read here on the network thread; any status is passed on, and an answer that is
				// not a list of leaders is dropped in showLeaders.
				final String result = response.getResultAsString();
				// The answer comes on a network thread; actors are only touched on the GL thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						showLeaders(result);
					}
				});
			}

			@Override
			public void failed(Throwable t) {
				// The table stays empty.
				Gdx.app.log("LeaderboardScreen", "no leaders: " + t);
			}

			@Override
			public void cancelled() {
			}
		});
	}

	private void showLeaders(String result) {
		// Any parse error or missing field ends up in the catch, which clears the rows added so
		// far, so a half list is never shown.
		try {
			int rank = 1;
			// Each array element gives one row of three cells: [{name: a, score: 30}, {name: b,
			// score: 20}] gives the rows 1. a 30 and 2. b 20.
			for (JsonValue leader = new JsonReader().parse(result).child; leader != null; leader = leader.next, rank++) {
				leaders.add(label(rank + ".")).right().padRight(8);
				leaders.add(label(leader.getString("name"))).left().expandX();
				leaders.add(label(Integer.toString(leader.getInt("score")))).right().row();
			}
		} catch (RuntimeException e) {
			// not a list of leaders
			leaders.clearChildren();
		}
	}

	private Label label(String text) {
		Label label = new Label(text, skin);
		label.setFontScale(0.7f);
		return label;
	}

	private void update() {
		// Runs every frame, so a login done on the platform shows here without the screen being
		// rebuilt.
		connectButton.setVisible(!PrefsLoader.isLoggedIn);
		nameLabel.setText(PrefsLoader.isLoggedIn ? PrefsLoader.getUserName() : "");
		TextureRegion region = PrefsLoader.isLoggedIn ? profile_image.getImage() : null;
		// The regions are compared by reference: the picture appears once the download lands, and
		// logging out sets it back to none.
		if (region != shownPicture) {
			shownPicture = region;
			picture.setDrawable(region == null ? null : new TextureRegionDrawable(region));
		}
	}

	@Override
	public void render(float delta) {
		update();
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batcher.begin();
		// Moves 1.5 pixels each frame, not scaled by delta.
		backgroundX -= 1.5;
		if (backgroundX <= -AssetLoader.background_texture.getWidth()) {
			backgroundX = 0;
		}
		batcher.draw(AssetLoader.background_texture, backgroundX, 0);
		batcher.draw(AssetLoader.background_texture, backgroundX + AssetLoader.background_texture.getWidth(), 0);
		// Centred across the batch's 800-pixel width.
		AssetLoader.font_black.draw(batcher, "LEADERBOARD", 0, 460, gameWidth * 2, Align.center, false);
		batcher.end();
		// The stage is drawn after the batch ends, so its actors sit above the background and the
		// title.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void hide() {
		// A new screen is made each time, as MainScreen is.
		dispose();
	}

	@Override
	public void dispose() {
		stage.dispose();
		batcher.dispose();
	}
}
