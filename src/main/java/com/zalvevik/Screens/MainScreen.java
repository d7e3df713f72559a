/*
 * Builds and runs the game's main menu: a scrolling background, a logo, the saved best score and
 * games-played count, an ads area, and a stage of image buttons. The constructor sets up the
 * camera, batch and stage, makes the stage the input processor, creates the buttons, reads saved
 * stats and swaps the game music for the menu music. Each button's name holds an integer id, and
 * one shared listener turns that id into an action. The sound and music toggles are pairs of
 * buttons at the same spot, and only one of each pair is visible at a time. The screen disposes
 * its own resources when it is hidden.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.AdsManager;
import com.zalvevik.lazyboy.MainGame;
import com.zalvevik.superclasses.MyScreen;

import java.util.ArrayList;
import java.util.List;

/**
 *  MAIN SCREEN OF GAME
 *
 */

public class MainScreen extends MyScreen {


        /**
         * The skin is read from AssetLoader when the screen is built, so assets must be loaded
         * before any MainScreen is made.
         */
        private Skin skin=AssetLoader.skin;

        float gameWidth,gameHeight;
        /**
         * Holds all eleven buttons so that setAllButtonsVisibility can reach every one, including
         * noAdsButton, which is never added to the stage.
         */
        List<Button> buttons=new ArrayList<Button>();
        /**
         * X offset of the scrolling background; it falls by 1.5 each frame and wraps back to 0 in
         * draw.
         */
        float backgroundX=0;
        private OrthographicCamera camera; //camera
        private Stage stage; //stage to put actors
        /**
         * Read once in the constructor, so the displayed stats do not change while this screen is
         * alive.
         */
        int highscore,games;

        SpriteBatch batcher;
        ShapeRenderer shapeRenderer;
        int midPointY;
        AdsManager adsManager;
        Button playButton,soundButton,musicButton,shopButton,
        rateButton,shareButton,noAdsButton,soundOffButton,musicOffButton,leaderboardButton,likeButton;   // Game Objects
    /**
     * Ids stored as each button's actor name and parsed back in the touch listener; they must stay
     * distinct for the switch to pick the right action.
     */
    private static final int  BUTTON_RATE=0,BUTTON_SOUND=1,BUTTON_SOUNDOFF=2,BUTTON_MUSICOFF=3,BUTTON_SHARE=4,BUTTON_NOADS=5,BUTTON_MUSIC=6,BUTTON_PLAY=7,BUTTON_SHOP=8,BUTTON_LEADERBOARD=9,BUTTON_LIKE=10; //for buttons


    public MainScreen() {
        // Asks the listener manager for a login each time the menu is built.
        MainGame.listenerManager.call(ListenerManager.ListenerType.LOGIN);

        //Camera
        gameWidth=Constants.WIDTH;
        gameHeight=Constants.HEIGHT;
        camera=new OrthographicCamera();
        // The batch camera covers twice the game width and height, while the stage below uses a
        // viewport of the game size, so sprites and buttons are drawn in different coordinate
        // spaces.
        camera.setToOrtho(false,gameWidth*2,gameHeight*2);



        midPointY= (int) (gameHeight/2);
        batcher=new SpriteBatch();
        shapeRenderer=new ShapeRenderer();
        batcher.setProjectionMatrix(camera.combined);
        stage=new Stage(new StretchViewport(gameWidth,gameHeight));
        // All touch input goes to the stage, so only its buttons react to taps on this screen.
        Gdx.input.setInputProcessor(stage);
        // createButtons needs stage and midPointY, so it must run after both are set.
        createButtons();

        adsManager=new AdsManager(this);

        //Highscore
        highscore=PrefsLoader.getHighScore();
        games=PrefsLoader.getGamesPlayed(); //for no of times games played


        adsManager.requestAd(); //by default requesting an ad
        // Stops the gameplay music before the menu track starts at volume 0.3; playMusic is a
        // Constants helper.
        AssetLoader.music.stop();
        Constants.playMusic(AssetLoader.menuMusic,0.3f);

    }




    private void createButtons() {
        playButton=new Button(skin,"play");
        soundButton=new Button(skin,"sound");
        musicButton=new Button(skin,"music");
        soundOffButton=new Button(skin,"sound_off");
        musicOffButton=new Button(skin,"music_off");
        shareButton=new Button(skin,"share");
        rateButton=new Button(skin,"rate");
        likeButton=new Button(skin,"like");
        noAdsButton=new Button(skin,"no_ads");
        shopButton=new Button(skin,"shop");
        leaderboardButton=new Button(skin,"leaderboard");

        buttons.add(playButton);
        buttons.add(soundButton);
        buttons.add(musicButton);
        buttons.add(soundOffButton);
        buttons.add(musicOffButton);
        buttons.add(shareButton);
        buttons.add(rateButton);
        buttons.add(noAdsButton);
        buttons.add(likeButton);
        buttons.add(shopButton);
        buttons.add(leaderboardButton);




        //Naming them
        playButton.setName(Integer.toString(BUTTON_PLAY));
        likeButton.setName(Integer.toString(BUTTON_LIKE));
        soundButton.setName(Integer.toString(BUTTON_SOUND));
        soundOffButton.setName(Integer.toString(BUTTON_SOUNDOFF));
        musicButton.setName(Integer.toString(BUTTON_MUSIC));
        musicOffButton.setName(Integer.toString(BUTTON_MUSICOFF));
        shopButton.setName(Integer.toString(BUTTON_SHOP));
        leaderboardButton.setName(Integer.toString(BUTTON_LEADERBOARD));
        rateButton.setName(Integer.toString(BUTTON_RATE));
        noAdsButton.setName(Integer.toString(BUTTON_NOADS));
        shareButton.setName(Integer.toString(BUTTON_SHARE));


        // playing scale
        playButton.setTransform(true);
        // Play and like use a fixed 0.5 scale; the other buttons use Constants.SCALE.
        // setTransform(true) is what lets a scene2d Button's scale take effect when drawn.
        playButton.setScale(0.5f);

        likeButton.setTransform(true);
        likeButton.setScale(0.5f);


        // Scaling all buttons,
        soundButton.setTransform(true);
        soundButton.setScale(Constants.SCALE);
        musicButton.setTransform(true);
        musicButton.setScale(Constants.SCALE);
        musicOffButton.setTransform(true);
        musicOffButton.setScale(Constants.SCALE);
        soundOffButton.setTransform(true);
        soundOffButton.setScale(Constants.SCALE);
        shareButton.setTransform(true);
        shareButton.setScale(Constants.SCALE);
        rateButton.setTransform(true);
        rateButton.setScale(Constants.SCALE);
        noAdsButton.setTransform(true);
        noAdsButton.setScale(Constants.SCALE);
        shopButton.setTransform(true);
        shopButton.setScale(Constants.SCALE);
        leaderboardButton.setTransform(true);
        leaderboardButton.setScale(Constants.SCALE);




        // Positioning of Buttons



        playButton.setPosition(200-playButton.getWidth()*Constants.SCALE/2,midPointY-playButton.getHeight()*Constants.SCALE/2-50);

        // The sound pair sits two scaled widths plus 60 left of x=400, and the music pair one
        // scaled width plus 40 left of it. With width 100 and scale 0.5, sound is at 240 and music
        // at 310, so sound sits left of music. Each on/off pair shares one spot.
        soundButton.setPosition(400-soundButton.getWidth()*Constants.SCALE-soundButton.getWidth()*Constants.SCALE-60,midPointY-playButton.getHeight()*Constants.SCALE/2-50);
        soundOffButton.setPosition(400-soundButton.getWidth()*Constants.SCALE-soundButton.getWidth()*Constants.SCALE-60,midPointY-playButton.getHeight()*Constants.SCALE/2-50);
        musicButton.setPosition(400-musicButton.getWidth()*Constants.SCALE-40,midPointY-playButton.getHeight()*Constants.SCALE/2-50);
        musicOffButton.setPosition(400-musicButton.getWidth()*Constants.SCALE-40,midPointY-playButton.getHeight()*Constants.SCALE/2-50);
        // Rate, share, sound and music share the row height computed from the play button's
        // height, not their own.
        rateButton.setPosition(40,midPointY-playButton.getHeight()*Constants.SCALE/2-50);
        shareButton.setPosition(shareButton.getWidth()*Constants.SCALE+60,midPointY-playButton.getHeight()*Constants.SCALE/2-50);
        noAdsButton.setPosition(400-noAdsButton.getWidth()*Constants.SCALE*2-60,20);

        shopButton.setPosition(20,gameHeight-shopButton.getHeight()*Constants.SCALE-10);
        likeButton.setPosition(30+shopButton.getWidth()/2,gameHeight-shopButton.getHeight()*Constants.SCALE-10);
        leaderboardButton.setPosition(gameWidth-leaderboardButton.getWidth()*Constants.SCALE-20,gameHeight-leaderboardButton.getHeight()*Constants.SCALE-10);



        // Add Listeners
        playButton.addListener(buttonTouchListener);
        likeButton.addListener(buttonTouchListener);
        musicButton.addListener(buttonTouchListener);
        soundButton.addListener(buttonTouchListener);
        noAdsButton.addListener(buttonTouchListener);
        rateButton.addListener(buttonTouchListener);
        shareButton.addListener(buttonTouchListener);
        shopButton.addListener(buttonTouchListener);
        leaderboardButton.addListener(buttonTouchListener);
        soundOffButton.addListener(buttonTouchListener);
        musicOffButton.addListener(buttonTouchListener);



        // Adds Button to Stage
        stage.addActor(playButton);
        stage.addActor(likeButton);
        stage.addActor(soundOffButton);
        stage.addActor(musicOffButton);
        stage.addActor(musicButton);
        stage.addActor(soundButton);
        stage.addActor(rateButton);
        stage.addActor(shareButton);
        stage.addActor(shopButton);
        stage.addActor(leaderboardButton);


        // Applies the saved settings, which hides one button of each on/off pair. This must come
        // after the buttons exist, since setSound and setMusic change their visibility.
        setSound(PrefsLoader.getSound());
        setMusic(PrefsLoader.getMusic());



    }

    /**
     * One listener shared by every button; the action is chosen from the touched actor's name, so
     * a button whose name does not parse as an integer throws in touchDown.
     */
    private InputListener buttonTouchListener=new InputListener()
    {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Integer.parseInt(event.getListenerActor().getName());
            // Returning true claims the touch; scene2d only sends touchUp to a listener whose
            // touchDown returned true, so without it no button would act.
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);

            int button_name=Integer.parseInt(event.getListenerActor().getName());
            // The click sound plays before any action, including the ones that change screen.
            Constants.playSound(AssetLoader.button_click_sound);


            switch(button_name)
            {
                case BUTTON_PLAY:
                    Constants.goToScreen(new GameScreen());
                    break;
                // Tapping the visible "off" button turns the setting on, and tapping the "on"
                // button turns it off; setMusic and setSound swap which of the pair is shown.
                case BUTTON_MUSICOFF:
                    setMusic(true);
                    break;
                case BUTTON_MUSIC:
                    setMusic(false);
                    break;
                case BUTTON_SOUND:
                    setSound(false);
                    break;
                case BUTTON_SOUNDOFF:
                    setSound(true);
                    break;
                case BUTTON_NOADS:
                    System.out.println("No Ads");
                    break;
                case BUTTON_RATE:
                    // Picks the store review page by platform: iOS gets one URI, and every other
                    // application type gets the other.
                    if(Gdx.app.getType()== Application.ApplicationType.iOS)
                        Gdx.net.openURI("https://userpub.itunes.apple.com/WebObjects/MZUserPublishing.woa/wa/addUserReview?id=YOUR_APP_STORE_ID&type=Purple+Software");
                    else
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_PLAY_STORE_APP_ID");
                    System.out.println("Rate");
                    break;
                case BUTTON_SHOP:
                    System.out.println("Shop");
                    Constants.goToScreen(new ShopScreen());
                    break;
                case BUTTON_LIKE:
                    System.out.println("like dabe!");
                    Gdx.net.openURI("https://www.facebook.com/examplestudio");
                    break;
                case BUTTON_SHARE:
                    MainGame.listenerManager.call(ListenerManager.ListenerType.SHARE);
                    System.out.println("Share");
                    break;
                // On iOS, leaderboards go through the listener manager; elsewhere a separate
                // LeaderboardScreen is opened.
                case BUTTON_LEADERBOARD:
                    System.out.println("LEADERBOARD");
                    if(Gdx.app.getType()== Application.ApplicationType.iOS)
                        MainGame.listenerManager.call(ListenerManager.ListenerType.LEADERBOARDS);
                    else
                    {
                        Constants.goToScreen(new LeaderboardScreen());


                    }

                break;

            }
        }
    };



    private void update(float delta) {
        // The ads manager is updated once per frame before drawing; delta is not passed on.
        adsManager.update();
    }

    private void draw() {
        //Clear Screen
        Gdx.gl.glClearColor(1,1,1,1);
        // Sets standard alpha blending so textures with transparency mix with what is already
        // drawn.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        batcher.begin();

        //Background Moving Stritchy Background
        backgroundX-=1.5;
        // Two copies of the texture are drawn side by side, so the view stays covered until the
        // first copy has fully left. With a width of 800, after 534 frames the offset is -801,
        // which is at or below -800, so it resets to 0.
        if(backgroundX<=-AssetLoader.background_texture.getWidth())
        {
            backgroundX=0;
        }
        batcher.draw(AssetLoader.background_texture,backgroundX,0);
        batcher.draw(AssetLoader.background_texture,backgroundX+AssetLoader.background_texture.getWidth(),0);

        // Centres the logo on x=400 and places its top 20 units below y=480, in the batch camera's
        // coordinates.
        batcher.draw(AssetLoader.menu_atlas.findRegion("logo"),400-AssetLoader.menu_atlas.findRegion("logo").getRegionWidth()/2,480-AssetLoader.menu_atlas.findRegion("logo").getRegionHeight()-20);

        //Drawing stats
        AssetLoader.font_black.draw(batcher,"GAMES PLAYED\n"+games,610,320,110,1,true);
        AssetLoader.font_black.draw(batcher,"BEST SCORE\n"+highscore,70,320,110,1,true);
        adsManager.draw(batcher,shapeRenderer);
        // The batch must end before stage.draw, because the stage draws with its own batch and two
        // open batches cannot overlap.
        batcher.end();
        stage.draw();






    }

    @Override
    public void render(float delta) {
        // Updates run before drawing each frame, so the ads area always draws its latest state.
        update(delta);
        draw();
    }


    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

@Override
    public void hide() {
        // Leaving this screen frees its stage and renderers, so this instance cannot be shown
        // again; the buttons build a new screen each time.
        dispose();

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
    /**
     * Stores the flag in Constants, persists it through PrefsLoader, and shows only the matching
     * button of the sound pair.
     */
    private void setSound(boolean on)
    {
        Constants.isSoundOn=on;
        PrefsLoader.setSound(Constants.isSoundOn);
        if(Constants.isSoundOn)
        {
            soundButton.setVisible(true);
            soundOffButton.setVisible(false);
        }
        else
        {
            soundButton.setVisible(false);
            soundOffButton.setVisible(true);
        }

    }
    private void setMusic(boolean music)
    {
        Constants.isMusicOn=music;

        PrefsLoader.setMusic(Constants.isMusicOn);
        if(Constants.isMusicOn)
        {

            musicButton.setVisible(true);
            musicOffButton.setVisible(false);
        }
        else
        {
            musicButton.setVisible(false);
            musicOffButton.setVisible(true);

        }

        // Turning music off stops the menu track only if it is playing; turning it on calls
        // playMusic again.
        if(!music)
        {
            if(AssetLoader.menuMusic.isPlaying())
                AssetLoader.menuMusic.stop();
        }
        else
        {
            Constants.playMusic(AssetLoader.menuMusic,0.3f);
        }
    }

    /**
     * Releases only the stage, shape renderer and batch this screen created; the textures, fonts
     * and music belong to AssetLoader and are not disposed here.
     */
    @Override
    public void dispose() {
        stage.dispose();
        shapeRenderer.dispose();
        batcher.dispose();
    }

    /**
     * Goes through all eleven buttons in the list, not only those on the stage.
     */
    public void setAllButtonsVisibility(boolean visible){
        for (Button button :
                buttons) {
            button.setVisible(visible);
        }

    }
    /**
     * Hides everything, then shows the fixed menu buttons plus the single correct button of each
     * sound and music pair from the current flags; noAdsButton stays hidden.
     */
    public void showOnlyMenuButtons(){

        setAllButtonsVisibility(false);
        playButton.setVisible(true);
        soundOffButton.setVisible(!Constants.isSoundOn);
        musicOffButton.setVisible(!Constants.isMusicOn);
        musicButton.setVisible(Constants.isMusicOn);
        soundButton.setVisible(Constants.isSoundOn);
        rateButton.setVisible(true);
        shareButton.setVisible(true);
        shopButton.setVisible(true);
        likeButton.setVisible(true);
        leaderboardButton.setVisible(true);
    }



    /**
     * Returns the stage that receives input and draws the buttons.
     */
    public Stage getStage(){
        return stage;
    }
}
