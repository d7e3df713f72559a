package com.zalvevik.Screens;

import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.zalvevik.GameWorld.GameRenderer;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.GameWorld.InputStage;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.superclasses.MyScreen;

/**
 * A run: the world, its renderer and the input stage.
 */
public class GameScreen extends MyScreen {

	private GameWorld world;
	private InputStage inputStage;
	private GameRenderer renderer;

	public GameScreen() {
		// The world disposes its map, so every run loads it again. One map serves both levels.
		GameWorld.tiledMap = new TmxMapLoader().load("map/level0.tmx");
		GameWorld.tiledMap2 = GameWorld.tiledMap;
		world = new GameWorld(Constants.WIDTH, Constants.HEIGHT);
		inputStage = new InputStage(world, Constants.WIDTH, Constants.HEIGHT);
		renderer = new GameRenderer(world);
		world.setInputStage(inputStage);
		world.setRenderer(renderer);
		world.initPlayer();
	}

	@Override
	public void render(float delta) {
		world.update(delta);
		renderer.render(delta);
		inputStage.draw(renderer.getBatcher());
	}

	@Override
	public void hide() {
		world.dispose();
		renderer.dispose();
		inputStage.dispose();
	}

	public GameWorld getWorld() {
		return world;
	}
}
