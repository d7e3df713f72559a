/*
 * Holds the moving and scripted objects of a level and steps, draws and tears them down together.
 * createObjects reads pins, hinged walls and wheel attacks from the current GameWorld's tiled map
 * and starts the first pooled obstacle. update advances them each frame, spawns a new obstacle
 * based on Obstacle.activeRegion, and recycles obstacles and bonuses that are no longer visible.
 * Bonuses live in a static list, so every addBonus call lands in the one shared list, which is
 * drawn as floating score text. reset must supply a GameWorld before createObjects runs, which the
 * constructor does.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameObjects.Bonus;
import com.zalvevik.GameObjects.HingedWall;
import com.zalvevik.GameObjects.Obstacle;
import com.zalvevik.GameObjects.Pin;
import com.zalvevik.GameObjects.WheelAttack;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

import java.util.ArrayList;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class ObjectsManager {

	private List<HingedWall> hinged_walls;

	private List<WheelAttack> wheel_attacks;

	private List<Pin> pins;
	private GameWorld gameWorld;
	private World world;
	/**
	 * Obstacles are reused through this pool instead of being reallocated; activeObstacles holds
	 * the ones currently in play.
	 */
	private Pool<Obstacle> obstaclePool;
	private Array<Obstacle> activeObstacles;

	public static ArrayList<Bonus> bonuses = new ArrayList<Bonus>();

	public ObjectsManager(GameWorld gworld) {

		pins = new ArrayList<Pin>();
		hinged_walls = new ArrayList<HingedWall>();
		wheel_attacks = new ArrayList<WheelAttack>();

		obstaclePool = new Pool<Obstacle>() {

			@Override
			protected Obstacle newObject() {
				return new Obstacle();
			}
		};

		activeObstacles = new Array<Obstacle>();

		reset(gworld);

	}

	public void createObjects() {
		// Each call replaces these lists with newly generated ones rather than adding to them.
		pins = Pin.generateObjects(gameWorld.getTiledMap(), gameWorld.getMapBodyManager());
		hinged_walls = HingedWall.generateObjects(world, gameWorld.getTiledMap(), gameWorld.getMapBodyManager());
		wheel_attacks = WheelAttack.generateObjects(world, gameWorld.getTiledMap(), gameWorld.getMapBodyManager());
		addNewObstacle();

	}

	private void addNewObstacle() {
		Obstacle obstacle = obstaclePool.obtain();
		obstacle.generateObstacle(gameWorld);
		activeObstacles.add(obstacle);
	}

	public void update(float delta) {

		for (Pin pin : pins) {
			pin.update();
		}
		// Spawns when the active region's x plus half the window width falls to 8 or below. For
		// example, windowWidth 4 with x 6 gives 8 and triggers a spawn.
		if (Obstacle.activeRegion.getPosition().x + Obstacle.windowWidth / 2 <= 8) {

			addNewObstacle();
		}

		for (int i = 0; i < activeObstacles.size; i++) {
			Obstacle obstacle = activeObstacles.get(i);
			if (obstacle.isVisible())
				obstacle.update(gameWorld);

			else {
				// Physics bodies are destroyed before the obstacle returns to the pool, so a
				// reused obstacle starts without old bodies.
				obstacle.destroyPhysics(world);
				// The index steps back after a removal, so the element that shifts into slot i is
				// still checked.
				activeObstacles.removeIndex(i--);
				obstaclePool.free(obstacle);
			}
		}
		for (int k = 0; k < bonuses.size(); k++) {
			Bonus bonus = bonuses.get(k);
			if (bonus.visible)
				bonus.update();

			else {
				// Same step-back as for obstacles, so no bonus is skipped after a removal.
				bonuses.remove(k--);
				Bonus.pool.free(bonus);
			}
		}

		for (HingedWall hingedWall : hinged_walls) {
			hingedWall.update();
		}

		for (WheelAttack wheel : wheel_attacks) {
			wheel.update();
		}

	}

	/**
	 * Draws in three passes: body sprites in the debug projection, hinged walls through the
	 * ShapeRenderer between batches, then bonus text in camera coordinates.
	 */
	public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer, Matrix4 debugMatrix, Matrix4 cameraMatrix) {

		batcher.begin();

		batcher.setProjectionMatrix(debugMatrix);

		// Box2DSprite draws every sprite attached to bodies in the world, not only the ones this
		// manager owns.
		Box2DSprite.draw(batcher, gameWorld.getWorld());

		batcher.end();

		for (HingedWall hingedWall : hinged_walls) {
			hingedWall.draw(shapeRenderer);
		}

		batcher.begin();
		// Resets the batch tint to white so that colors from earlier drawing don't carry into the
		// text.
		batcher.setColor(1, 1, 1, 1);
		batcher.setProjectionMatrix(cameraMatrix);

		for (int k = 0; k < bonuses.size(); k++) {
			Bonus bonus = bonuses.get(k);
			// Font scale is forced to 1 before and after each bonus, so a changed scale doesn't
			// leak to other users of the shared font.
			AssetLoader.font_white.getData().setScale(1);
			AssetLoader.font_white.setColor(bonus.getColor());
			AssetLoader.font_white.draw(batcher, bonus.score, bonus.centerX, bonus.centerY);
			AssetLoader.font_white.getData().setScale(1);
		}

		batcher.end();

	}

	public void dispose() {

	}

	public void reset(GameWorld gworld) {
		gameWorld = gworld;
		world = gworld.getWorld();
	}

	/**
	 * Destroys physics for walls, wheels and active obstacles and then empties every list,
	 * including the shared static bonus list.
	 */
	public void clearAll() {

		for (int i = 0; i < hinged_walls.size(); i++) {
			hinged_walls.get(i).destroyPhysics(world);
		}

		for (int i = 0; i < wheel_attacks.size(); i++) {
			wheel_attacks.get(i).destroyPhysics(world);
		}

		for (Obstacle ob : activeObstacles) {
			ob.destroyPhysics(world);

		}

		activeObstacles.clear();
		pins.clear();
		wheel_attacks.clear();
		hinged_walls.clear();
		bonuses.clear();
	}

	/**
	 * Takes a bonus from its shared pool and initialises it; update returns it to that pool once
	 * it stops being visible.
	 */
	public void addBonus(float x, float y, String score, Color colr) {
		Bonus bonus = Bonus.pool.obtain();

		bonus.init(x, y, score, colr);
		bonuses.add(bonus);
	}

}
