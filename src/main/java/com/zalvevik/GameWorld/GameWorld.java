/*
 * Runs one play session: it builds the physics world and the player from a tiled map, moves the
 * session through the GameState values, and updates the score, timer and lives while a run is
 * going. The constructor and startLevel build everything, but the renderer and input stage are
 * attached later through setRenderer and setInputStage, so code that runs during construction has
 * to null-check them. update is the per-frame entry point and only does work in RUNNING, READY,
 * MENU and RESTART. setGameOver writes totals and scores to PrefsLoader and calls the platform
 * listener for ads and score posting.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameObjects.Obstacle;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.ObjectsManager;
import com.zalvevik.aManagers.ParticlesManager;
import com.zalvevik.aManagers.PowerManager;
import com.zalvevik.lazyboy.MainGame;

public class GameWorld {

    /**
     * Static, so every GameWorld instance shares it. It is reset to the current millisecond time
     * at each level start and restart.
     */
    public static float startTime = System.currentTimeMillis();
    /**
     * Static and shared, and setupPlayer replaces it with a new Player on each spawn and respawn.
     * Anything holding an old reference has to be handed the new one through initPlayer.
     */
    public static Player player;
    public static TiledMap tiledMap;
    public static TiledMap tiledMap2;
    MapBodyManager mapBodyManager;
    /**
     * records where the player began in the level
     */
    float startX, startY;
    /**
     * Parsed from the "Total" property of the second map's "objects" layer, the same way
     * obstaclesCount is read from the first map.
     */
    public int obstaclesCount2;
    /**
     * The states in which the world can be
     */
    public enum GameState {
        MENU, READY, RUNNING, HINT, REPLAY, GAMEOVER, HIGHSCORE, PAUSE, RESTART, KEY_MENU
    }
    /**
     * the current level name in use
     */
    private String currentLevel = "";
    /**
     * A reference to the previous highscore achieved
     */
    public int highscore = PrefsLoader.getHighScore();
    public boolean shownHighscore = false;
    /**
     * Extra lives. updateRunning respawns the player only while this is above 1. loadMap sets it
     * to 1, and restart reads it from the map's "lives" property.
     */
    int lives = 1;
    private int obstaclesCount = 0;
    private final int MAX_SCORE = 0;
    /**
     * The current score
     */
    public float score = 0;
    private int glass_count = 0,stone_count = 0;
    /**
     * Game state reference
     */
    private GameState currentState;
    /**
     * The renderer
     */
    private GameRenderer renderer;


    private World world;
    /**
     * Reference to Input stage
     */
    private InputStage inputStage;
    private ObjectsManager objectsManager = new ObjectsManager(this);
    private ParticlesManager particlesManager = new ParticlesManager(this);
    private PowerManager powerManager = new PowerManager(this);
    /**
     * Ad calls happen only once the stored games-played count is above this value, so from the
     * sixth game on.
     */
    private int adsThreshold = 5;
    private String time;
    /**
     * The time for which the current run has been going, reset on each new game
     */
    public float runTime = 0;
    /**
     * The number of keys a continue costs. setSaved doubles it after each use, giving 1, 2, 4, 8…,
     * and restart sets it back to 1.
     */
    private int keysRequired = 1;

    private Replay replay;

    private MyContactListener contactListener;
    /**
     * Scales time-based score gain in updateRunning. It is read from PrefsLoader at construction
     * and on each restart.
     */
    private float multiplier;



    /**
     * Creates the world and starts the first level
     */
    public GameWorld(float gameWidth, float gameHeight) {

        Constants.initColors();
        // The contact listener is created before startLevel because startLevel attaches it to each
        // new World it builds.
        replay = new Replay(this);

        AssetLoader.menuMusic.stop();
        // Resets the static obstacle speed so a fresh session does not inherit the speed of an
        // earlier world.
        Obstacle.speed = 0;

        Constants.playMusic(AssetLoader.music);
        currentLevel = "level0";
        contactListener = new MyContactListener(this);
        PrefsLoader.incrementGamesPlayed();
        multiplier = PrefsLoader.getMultiplier();

        startLevel();


        if (PrefsLoader.getGamesPlayed() > adsThreshold)
            MainGame.listenerManager.call(ListenerManager.ListenerType.HIDEAD);
    }

    /**
     * Builds a new Box2D world on every call, then the map bodies, the player and the objects, and
     * clears the timer and score. Order matters: loadMap builds MapBodyManager on the new world,
     * and the player is created after it. The renderer is null-checked because the constructor
     * calls this before setRenderer.
     */
    public void startLevel() {

        world = new World(new Vector2(0, Constants.GRAVITY), true);
        world.setContactListener(contactListener);

        loadMap();
        setupPlayer();
        startTime = System.currentTimeMillis();
        time = "0.0";
        runTime = 0;
        score = 0;

        mapBodyManager.createPhysics(tiledMap, "physics_obj");


        objectsManager.reset(this);
        objectsManager.createObjects();

        initPlayer();
        replay.reset();
        setRunning();
        if (renderer != null) renderer.reset(true);
    }


    private void setupPlayer() {
        player = new Player(new Sprite(AssetLoader.char_anim_atlas.findRegion("2")));
        // Needs an object named "player" in the "objects" layer with Float "x" and "y" properties.
        // If it is missing, the following lines throw instead of falling back to a default.
        MapObject playerStart = tiledMap.getLayers().get("objects").getObjects().get("player");
        startX = ((Float) playerStart.getProperties().get("x"));
        startY = ((Float) playerStart.getProperties().get("y"));
        // The body is created in the current world first; reset then places the player at the
        // start point.
        player.createPhysics(world, startX, startY);
        player.reset(world, startX, startY);

    }


    /**
     * Used to avoid line black line bleed effect
     */
    private void fixBleeding() {
        // Walks only visible tile layers. For each non-empty cell it sets alpha blending and
        // passes the tile's texture region to Constants.fixBleeding.
        for (MapLayer ml : tiledMap.getLayers()) {
            if (!ml.isVisible())
                continue;

            if (ml instanceof TiledMapTileLayer) {
                TiledMapTileLayer tl = (TiledMapTileLayer) ml;
                tl.getTileWidth();
                for (int j = 0; j < tl.getWidth(); j++) {
                    for (int k = 0; k < tl.getHeight(); k++) {
                        TiledMapTileLayer.Cell cell = tl.getCell(k, j);

                        if (cell != null && cell.getTile() != null) {
                            cell.getTile().setBlendMode(TiledMapTile.BlendMode.ALPHA);
                            Constants.fixBleeding(cell.getTile().getTextureRegion());
                        }

                    }
                }
            }

        }


    }

    /**
     * Reads counts from tiledMap and tiledMap2 as they already are; it does not load either map.
     */
    private void loadMap() {
        mapBodyManager = new MapBodyManager(world, Box2dVars.PIXELS_PER_UNIT, Gdx.files.internal("map/materials.json"), 1);


        // A missing "Total" defaults to "0", so the count is 0. A non-numeric value throws
        // NumberFormatException.
        obstaclesCount = Integer.parseInt(tiledMap.getLayers().get("objects").getProperties().get("Total", "0", String.class), 10);
        obstaclesCount2 = Integer.parseInt(tiledMap2.getLayers().get("objects").getProperties().get("Total", "0", String.class), 10);
        lives = 1;

    }


    public void showHint() {

        currentState = GameState.HINT;

    }


    public void update(float delta) {
        // runTime grows by a fixed 0.017 on every call while running, whatever delta is. It
        // counts update calls at about 60 per second, not measured time.
        if (currentState == GameState.RUNNING) runTime += 0.017f;
        // States without a case here (HINT, REPLAY, GAMEOVER, HIGHSCORE, PAUSE, KEY_MENU) do
        // nothing per frame, which leaves the physics world frozen.
        switch (currentState) {
            case READY:
            case MENU:
                updateReady(delta);
                break;

            case RUNNING:
                updateRunning(delta);
                break;
            case RESTART:
                // restart finishes by setting RUNNING, so a requested restart runs on exactly one
                // update call.
                restart();
                break;
        }

    }


    private void updateReady(float delta) {

    }

    public void updateRunning(float delta) {

        // Caps a long frame so it cannot spike the score. For example, delta 0.5 becomes 0.15,
        // adding 10 × 0.15 × multiplier = 1.5 × multiplier.
        if (delta > .15f) delta = .15f;
        score += 10 * delta * multiplier;
        time = Constants.getTime(runTime);

        inputStage.update(delta);
        objectsManager.update(delta);
        powerManager.update(delta);
        particlesManager.update(delta);
        // Physics always advances by a fixed 0.0167 s per call, whatever delta is.
        world.step(0.0167f, 10, 2);
        player.update(world, delta);

        // An invisible player ends the run. With enough stored keys the player is offered a
        // continue through the key menu; otherwise the game is over.
        if (!player.isVisible()) {

            if (PrefsLoader.getKeys() >= keysRequired) {
                setKeyMenu();
            } else setGameOver();
        }
        // Respawn path: the renderer is told about the dead player, a new Player is built at the
        // start point and handed to the renderer and input stage, and one life is used.
        if (player.isDead() && lives > 1) {
            renderer.setDeadPlayer();
            setupPlayer();
            initPlayer();

            lives--;

        } else if (player.isDead() && lives <= 1 && player.isPlayerOnGround()) {
            if (replay.isPlaying())
                replay.endReplay();
        }

    }


    public String getTime() {
        return time;
    }

    /**
     * Adds whole units to runTime, which grows by 0.017 per running update, so an increment of 1
     * equals about 59 updates. The time string is refreshed right away.
     */
    public void incrementTime(int increment) {

        runTime += increment;
        time = Constants.getTime(runTime);

    }

    public void addScore(int count, float x, float y) {
        score += count;
        // The label reads "+count", for example "+50". It is orange while power 8 is active and
        // blue otherwise.
        if (Player.hasPower(8))
            getObjectsManager().addBonus(x, y, "+" + count, Color.ORANGE);
        else
            getObjectsManager().addBonus(x, y, "+" + count, Color.BLUE);

    }


    public void addGlass(int count) {
        // Glass and stone tallies build up over a run. setGameOver adds them to the stored totals,
        // and restart zeroes them.
        glass_count += count;

    }

    public void addStone(int count) {

        stone_count += count;
    }



    public void setRunning() {
        currentState = GameState.RUNNING;
        if (PrefsLoader.getGamesPlayed() > adsThreshold)
            MainGame.listenerManager.call(ListenerManager.ListenerType.HIDEAD);
    }

    public void ready() {
        currentState = GameState.READY;
        // Needs the renderer to be attached first; it is not null-checked here.
        renderer.prepareTransition(0, 0, 0, 1);
    }

    public void setRestart() {
        // Only requests the restart; the next update call performs it.
        currentState = GameState.RESTART;

    }

    public void setKeyMenu() {
        inputStage.keyMenu();
        currentState = GameState.KEY_MENU;

    }

    public void setGameOver() {

        shownHighscore = false;
        inputStage.gameover();
        currentState = GameState.GAMEOVER;
        PrefsLoader.saveRunTime(currentLevel, runTime);
        // The score is truncated to an int, so 123.9 is passed as 123.
        PrefsLoader.setHighScore((int) score);
        PrefsLoader.addGlasses(glass_count);
        PrefsLoader.addStones(stone_count);

        MainGame.listenerManager.call(ListenerManager.ListenerType.POST_SCORE);
        if (PrefsLoader.isLoggedIn)
            Constants.uploadScore(PrefsLoader.getFBId(), PrefsLoader.getUserName(), PrefsLoader.getAccessToken(), PrefsLoader.getHighScore());
        if (PrefsLoader.getGamesPlayed() > adsThreshold)
            MainGame.listenerManager.call(ListenerManager.ListenerType.SHOWAD);
    }

    public boolean isShowingHint() {
        return currentState == GameState.HINT;
    }

    public void dispose() {
        world.dispose();
        tiledMap.dispose();

        particlesManager.dispose();
        powerManager.dispose();


    }


    public void clearAll() {

        mapBodyManager.destroyPhysics();
        objectsManager.clearAll();

    }

    /**
     * Resets the run within the same World, unlike startLevel, which builds a new one. clearAll
     * runs before createPhysics so map bodies and objects are not duplicated. renderer.reset is
     * not null-checked, so a renderer must be attached.
     */
    public void restart() {
        startTime = System.currentTimeMillis();
        time = "0.0";
        runTime = 0;
        highscore = PrefsLoader.getHighScore();
        score = 0;
        Obstacle.speed = 0;

        glass_count = 0;
        keysRequired = 1;
        stone_count = 0;
        shownHighscore = false;
        PrefsLoader.incrementGamesPlayed();
        multiplier = PrefsLoader.getMultiplier();
        // A missing "lives" property gives 1 life, meaning no respawns.
        lives = Integer.parseInt(tiledMap.getLayers().get("objects").getProperties().get("lives", "1", String.class), 10);
        MapObject playerStart = tiledMap.getLayers().get("objects").getObjects().get("player");
        startX = ((Float) playerStart.getProperties().get("x"));
        startY = ((Float) playerStart.getProperties().get("y"));
        player.reset(world, startX, startY);

        powerManager.reset(this);
        clearAll();
        particlesManager.reset();
        objectsManager.reset(this);
        mapBodyManager.createPhysics(tiledMap, "physics_obj");
        objectsManager.createObjects();
        renderer.reset(true);

        setRunning();


    }

    /**
     * Passes the current static player to whichever of renderer and input stage is attached.
     * Either may still be null during construction.
     */
    public void initPlayer() {
        if (renderer != null) renderer.setPlayer(player);
        if (inputStage != null) inputStage.setPlayer(player);
    }


    public boolean isReady() {

        return currentState == GameState.READY;
    }

    public boolean isReplay() {

        return currentState == GameState.REPLAY;
    }

    public boolean isGameOver() {

        return currentState == GameState.GAMEOVER;
    }

    public boolean isHighScore() {

        return currentState == GameState.HIGHSCORE;
    }

    public boolean isKeyMenu() {

        return currentState == GameState.KEY_MENU;
    }

    public boolean isMenu() {

        return currentState == GameState.MENU;
    }

    public boolean isRunning() {

        return currentState == GameState.RUNNING;

    }

    public boolean isPaused() {

        return currentState == GameState.PAUSE;

    }

    public void setRenderer(GameRenderer renderer) {
        this.renderer = renderer;
        // The field is assigned before initRenderer is called.
        powerManager.initRenderer();
    }

    public Player getPlayer() {
        return player;
    }

    public TiledMap getTiledMap() {
        return tiledMap;
    }

    public TiledMap getTiledMap2() {
        return tiledMap2;
    }

    public World getWorld() {
        return world;
    }

    public InputStage getInputStage() {
        return inputStage;
    }

    public int getObstaclesCount() {
        return obstaclesCount;
    }

    public void setObstaclesCount(int obstaclesCount) {
        this.obstaclesCount = obstaclesCount;
    }

    public void setInputStage(InputStage inputStage) {
        this.inputStage = inputStage;
        // As with setRenderer, the field is set before the power manager is told.
        powerManager.initInputStage();
    }


    public void pause() {
        currentState = GameState.PAUSE;
        // PAUSE has no case in update, so the game stands still until the state changes.
        if (PrefsLoader.getGamesPlayed() > adsThreshold) MainGame.listenerManager.call(ListenerManager.ListenerType.SHOWAD);
    }

    public GameRenderer getRenderer() {
        return renderer;
    }

    public MapBodyManager getMapBodyManager() {
        return mapBodyManager;
    }

    public int getLives() {
        return lives;
    }
    public ObjectsManager getObjectsManager() {
        return objectsManager;
    }

    /**
     * restart ends by setting RUNNING, so REPLAY has to be set after it. In REPLAY, update neither
     * advances runTime nor calls updateRunning.
     */
    public void replay() {
        restart();
        replay.init();
        currentState = GameState.REPLAY;


    }

    public Replay getReplay() {
        return replay;
    }

    public GameState getCurrentState() {
        return currentState;
    }

    public void setReplay() {
        currentState = GameState.REPLAY;
    }

    public float getScore() {
        return score;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public ParticlesManager getParticlesManager() {
        return particlesManager;
    }

    public PowerManager getPowerManager() {
        return powerManager;
    }

    public int getGlass_count() {
        return glass_count;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public void setGlass_count(int glass_count) {
        this.glass_count = glass_count;
    }

    /**
     * Continue after the key menu: the player goes back to the start point, keysRequired keys are
     * spent, the next continue costs double, and the player gets 3 stones before the run resumes.
     */
    public void setSaved() {
        player.reset(world, startX, startY);
        PrefsLoader.addKeys(-keysRequired);
        keysRequired *= 2;
        player.addStones(3);
        setRunning();


    }

    public int getStones_count() {
        return stone_count;
    }

    public int getKeysRequired() {
        return keysRequired;
    }
}
