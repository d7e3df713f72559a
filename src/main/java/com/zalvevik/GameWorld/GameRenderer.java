/*
 * Draws one frame of a run in layers, each over the last: a scrolling background, the tiled map,
 * the world's objects, the particles and HUD, and then a fading colour over all of it. One camera
 * at twice the game's size gives pixel coordinates, and debugMatrix is that same projection scaled
 * so that Box2D units can be drawn directly. The world calls setPlayer, reset and setDeadPlayer,
 * and prepareTransition starts a fade that render plays out over the frames that follow.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.zalvevik.GameObjects.Obstacle;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.GameObjects.Power;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;

/**
 * Draws a run in an 800x480 pixel camera: the background, the map, the bodies (in Box2D units,
 * 100 pixels a unit), the particles and bonuses, and the HUD.
 */
public class GameRenderer {

	private GameWorld gameWorld;
	/**
	 * Null until setPlayer is called; drawHud reads its stones, so setPlayer must come before the
	 * first render.
	 */
	private Player player;
	private OrthographicCamera camera;
	private Matrix4 debugMatrix;
	private SpriteBatch batcher;
	private ShapeRenderer shapeRenderer;
	private OrthogonalTiledMapRenderer mapRenderer;
	/**
	 * Left edge of the first background copy in pixels; it runs from 0 down to minus the texture
	 * width.
	 */
	private float backgroundX = 0;
	private Color transitionColor = new Color();
	/**
	 * A fade plays while transitionTime is below transitionDuration; both start at 0, so nothing
	 * is drawn until prepareTransition is called.
	 */
	private float transitionTime = 0, transitionDuration = 0;

	public GameRenderer(GameWorld world) {
		this.gameWorld = world;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Constants.WIDTH * 2, Constants.HEIGHT * 2);
		// Scaling the pixel projection by the pixels per unit lets shapes be drawn in Box2D units:
		// at 100 pixels a unit, a body at x = 2 lands on pixel 200. The matrix is copied from the
		// camera only here.
		debugMatrix = new Matrix4(camera.combined).scale(Box2dVars.PIXELS_PER_UNIT, Box2dVars.PIXELS_PER_UNIT, 1);
		batcher = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		mapRenderer = new OrthogonalTiledMapRenderer(world.getTiledMap(), batcher);
	}

	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The background drifts at a quarter of the obstacles' speed.
		if (gameWorld.isRunning())
			backgroundX -= Obstacle.speed * Box2dVars.PIXELS_PER_UNIT / 4 * delta;
		// At a speed of 4 units a second the drift is 4 × 100 / 4 = 100 pixels a second. Once a
		// whole texture width has scrolled by, jumping back to 0 looks the same, because the
		// second copy drawn just right of the first was showing that picture.
		if (backgroundX <= -AssetLoader.background_texture.getWidth())
			backgroundX = 0;
		batcher.setProjectionMatrix(camera.combined);
		batcher.begin();
		batcher.draw(AssetLoader.background_texture, backgroundX, 0);
		batcher.draw(AssetLoader.background_texture, backgroundX + AssetLoader.background_texture.getWidth(), 0);
		batcher.end();

		mapRenderer.setView(camera);
		mapRenderer.render();

		// Objects are drawn in Box2D units, so the shape renderer takes the scaled matrix;
		// drawTransition switches it back to pixels.
		shapeRenderer.setProjectionMatrix(debugMatrix);
		gameWorld.getObjectsManager().draw(batcher, shapeRenderer, debugMatrix, camera.combined);

		// drawHud relies on this begin: it only adds to the batch that is already open.
		batcher.begin();
		gameWorld.getParticlesManager().draw(batcher);
		drawHud();
		batcher.end();

		// Drawn last, so the fade covers everything, HUD included.
		drawTransition(delta);
	}

	private void drawHud() {
		BitmapFont font = AssetLoader.font_black;
		font.draw(batcher, "SCORE: " + (int) gameWorld.getScore(), 20, 465);
		font.draw(batcher, "TIME: " + gameWorld.getTime(), 20, 445);
		font.draw(batcher, "BEST: " + gameWorld.highscore, 20, 425);

		batcher.draw(AssetLoader.menu_atlas.findRegion("glass"), 520, 440, 20, 20);
		font.draw(batcher, "" + gameWorld.getGlass_count(), 545, 455);
		batcher.draw(AssetLoader.menu_atlas.findRegion("stone"), 590, 440, 20, 20);
		font.draw(batcher, gameWorld.getStones_count() + " (" + player.getStones() + ")", 615, 455);

		// The power's progress is used as the fill width in pixels, next to a frame 100 pixels
		// wide; a negative progress draws nothing.
		Power power = gameWorld.getPowerManager().getActivePower();
		if (power != null) {
			batcher.draw(power.getThumbnail(), 300, 430, 30, 30);
			batcher.draw(AssetLoader.menu_atlas.findRegion("progress"), 335, 440, 100, 12);
			batcher.draw(AssetLoader.menu_atlas.findRegion("progress_fill"), 335, 440,
					Math.max(0, power.getProgress()), 12);
		}

		// Only one message shows at a time, in this order of priority; each is centred across the
		// 800-pixel width, since halign 1 is centre.
		if (gameWorld.isKeyMenu()) {
			font.draw(batcher, "SAVE ME FOR " + gameWorld.getKeysRequired() + " KEYS (YOU HAVE " + PrefsLoader.getKeys()
					+ ")", 0, 400, 800, 1, false);
		} else if (gameWorld.isPaused()) {
			font.draw(batcher, "PAUSED", 0, 400, 800, 1, false);
		} else if (gameWorld.isGameOver()) {
			// font_black is shared with other screens, so the double scale is set back to 1 right
			// after the title.
			font.getData().setScale(2);
			font.draw(batcher, "GAME OVER", 0, 420, 800, 1, false);
			font.getData().setScale(1);
			font.draw(batcher, "SCORE " + (int) gameWorld.getScore() + "   BEST " + PrefsLoader.getHighScore() + "   TIME "
					+ gameWorld.getTime(), 0, 380, 800, 1, false);
			font.draw(batcher, "GLASSES " + gameWorld.getGlass_count() + "   STONES " + gameWorld.getStones_count(), 0,
					355, 800, 1, false);
		}
	}

	/**
	 * Fades the colour given to prepareTransition out over its duration.
	 */
	private void drawTransition(float delta) {
		// With no fade asked for, both values are 0 and this returns at once.
		if (transitionTime >= transitionDuration)
			return;
		transitionTime += delta;
		// Alpha falls linearly: with a duration of 0.5, after 0.25 seconds it is 1 − 0.25 / 0.5 =
		// 0.5; the max stops it going below 0 on the last frame.
		transitionColor.a = Math.max(0, 1 - transitionTime / transitionDuration);
		// Blending is on only for this rectangle, so that its alpha shows through.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Back to pixel coordinates, since render left the Box2D matrix on the shape renderer.
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(transitionColor);
		shapeRenderer.rect(0, 0, camera.viewportWidth, camera.viewportHeight);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	public void prepareTransition(int r, int g, int b, float duration) {
		// Colour components run from 0 to 1; the callers here pass 0 or 1, so each channel is
		// either off or full.
		transitionColor.set(r, g, b, 1);
		transitionTime = 0;
		transitionDuration = duration;
	}

	/**
	 * A new start of the level: the background from its start, and a white fade when asked for.
	 */
	public void reset(boolean fade) {
		backgroundX = 0;
		if (fade)
			prepareTransition(1, 1, 1, .5f);
	}

	/**
	 * The player died and another takes its place: a red flash.
	 */
	public void setDeadPlayer() {
		prepareTransition(1, 0, 0, .5f);
	}

	/**
	 * The world hands over each player it makes (GameWorld.initPlayer).
	 */
	public void setPlayer(Player player) {
		this.player = player;
	}

	public SpriteBatch getBatcher() {
		return batcher;
	}

	public void dispose() {
		batcher.dispose();
		shapeRenderer.dispose();
		mapRenderer.dispose();
	}
}
