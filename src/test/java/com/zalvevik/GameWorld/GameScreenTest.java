/*
 * Plays real runs of the game screen through GameHarness: run fixes the random source so every
 * region and power comes from the chosen number, frames let the loop advance, and keys and touches
 * go through the game's input processor. Every test opens a run, then reads state held in statics,
 * such as GameWorld.player, Obstacle.speed and PrefsLoader, that the whole test JVM shares, so
 * preferences and listeners added earlier in the class remain in place.
 */
package com.zalvevik.GameWorld;

import static com.zalvevik.GameHarness.*;
import static com.zalvevik.ServerHarness.waitFor;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.utils.Array;
import com.zalvevik.GameObjects.Bonus;
import com.zalvevik.GameObjects.Obstacle;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.ObjectsManager;
import com.zalvevik.lazyboy.MainGame;
import org.junit.Test;

import java.util.EnumMap;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class GameScreenTest {
	GameWorld world;
	InputStage input;

	/**
	 * Starts a fresh run and keeps its world and input stage; calling it again replaces both, as
	 * the stone test does for its second case.
	 */
	void open(int region) {
		world = run(region);
		input = world.getInputStage();
	}

	/** The middle of the player's parts, in Box2D units. */
	Vector2 player() {
		return onGameThread(() -> {
			Array<Body> bodies = new Array<>();
			world.getWorld().getBodies(bodies);
			Vector2 middle = new Vector2();
			// Adds a tenth of the position of each body whose first fixture has category bit 2,
			// which is their mean only when there are ten such bodies; bodies without fixtures are
			// skipped so first is never called on an empty list.
			for (Body body : bodies)
				if (body.getFixtureList().size > 0 && body.getFixtureList().first().getFilterData().categoryBits == 2)
					middle.mulAdd(body.getPosition(), 0.1f);
			return middle;
		});
	}

	MouseJoint balloon() {
		return onGameThread(() -> {
			Array<Joint> joints = new Array<>();
			world.getWorld().getJoints(joints);
			// The first mouse joint found is the balloon's; null means no balloon is attached.
			for (Joint joint : joints)
				if (joint instanceof MouseJoint)
					return (MouseJoint) joint;
			return null;
		});
	}

	void pushOffScreen() {
		onGameThread(() -> {
			// Moves the player to (-2000, 400) so the run sees it leave the screen; the two frames
			// give the world time to react.
			GameWorld.player.reset(world.getWorld(), -2000, 400);
			return null;
		});
		frames(2);
	}

	EnumMap<ListenerManager.ListenerType, Integer> calls = new EnumMap<>(ListenerManager.ListenerType.class);

	/**
	 * Registers a listener that counts calls of the type; the zero put first makes get return 0
	 * rather than null when nothing was called. The listener stays registered for the rest of the
	 * JVM.
	 */
	void count(ListenerManager.ListenerType type) {
		calls.put(type, 0);
		MainGame.listenerManager.addListener(new ListenerManager.Listener(type) {
			public void call() {
				calls.merge(type, 1, Integer::sum);
			}
		});
	}

	@Test
	public void aRunStartsOnTheGroundAndSpeedsUp() {
		open(1);
		frames(60);
		// After 60 frames the run must be under way: score above 5 with the player on the ground;
		// the second 60 frames must raise score and speed and move the region left.
		float score = world.getScore(), speed = Obstacle.speed, x = Obstacle.activeRegion.getPosition().x;
		assertTrue(score > 5 && GameWorld.player.isPlayerOnGround() && world.isRunning());
		frames(60);
		assertTrue(world.getScore() > score && Obstacle.speed > speed);
		assertTrue(Obstacle.activeRegion.getPosition().x < x);
	}

	@Test
	public void keysMoveAndJumpAndATouchLaunchesTheBalloon() {
		open(1);
		frames(60);
		Vector2 at = player();
		onGameThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.RIGHT));
		frames(30);
		onGameThread(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.RIGHT));
		assertTrue(player().x > at.x + 0.3f);
		at = player();
		onGameThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.UP));
		frames(10);
		assertTrue(player().y > at.y + 0.1f);

		frames(60);
		at = player();
		// The && sends the drag only if touchDown reports it handled, and gives the call a value
		// to return.
		onGameThread(() -> Gdx.input.getInputProcessor().touchDown(400, 100, 0, 0)
				&& Gdx.input.getInputProcessor().touchDragged(600, 50, 0));
		assertTrue(GameWorld.player.isBalloonLaunched());
		// the drag's stage point (300, 215) in Box2D units
		assertEquals(new Vector2(6, 4.3f), balloon().getTarget());
		frames(30);
		assertTrue(player().y > at.y + 0.5f);
		// Pressing and releasing left shift must let go of the balloon and remove its joint.
		onGameThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.SHIFT_LEFT)
				&& Gdx.input.getInputProcessor().keyUp(Input.Keys.SHIFT_LEFT));
		assertFalse(GameWorld.player.isBalloonLaunched());
		assertNull(balloon());
	}

	@Test
	public void glassShattersIntoABonusAndTheWheelTurns() {
		open(1);
		// A higher speed brings the first glass sooner; the two frames after it breaks let the +1
		// bonus and the turning kinematic wheel appear.
		Obstacle.speed = 5;
		waitFor(() -> world.getGlass_count() > 0);
		frames(2);
		assertTrue(world.getScore() >= 1);
		Bonus bonus = ObjectsManager.bonuses.get(0);
		assertTrue(bonus.visible && bonus.score.equals("+1"));
		assertTrue(onGameThread(() -> {
			Array<Body> bodies = new Array<>();
			world.getWorld().getBodies(bodies);
			for (Body body : bodies)
				if (body.getType() == BodyDef.BodyType.KinematicBody && body.getUserData() instanceof Box2DSprite
						&& body.getAngularVelocity() != 0)
					return true;
			return false;
		}));
	}

	@Test
	public void stoneBreaksWhileThePlayerHoldsStonesAndKillsOtherwise() {
		open(2);
		// With three stones in hand, one stone obstacle is broken and the count drops from 3 to 2;
		// the second run, with no stones and health set to 10, must end in death with no stone
		// broken.
		GameWorld.player.addStones(3);
		Obstacle.speed = 5;
		waitFor(() -> world.getStones_count() == 1);
		assertEquals(2, GameWorld.player.getStones());

		open(2);
		Obstacle.speed = 5;
		GameWorld.player.setHealth(10);
		waitFor(() -> GameWorld.player.isDead());
		assertEquals(0, world.getStones_count());
		// a restart brings the player back whole
		assertFalse(onGameThread(() -> {
			// Restart and the check share one game-thread call, so no frame runs between them.
			world.restart();
			return GameWorld.player.isDying();
		}));
	}

	@Test
	public void offScreenTheKeysSaveThePlayerAtDoublingPricesThenTheGameIsOver() {
		PrefsLoader.prefs.putInteger("gamesPlayed", 5);
		count(ListenerManager.ListenerType.POST_SCORE);
		count(ListenerManager.ListenerType.SHOWAD);
		open(1);
		frames(30);
		int keys = PrefsLoader.getKeys();
		// Two saves, at prices 1 then 2 (the next doubling, 4, ends the loop); each takes its
		// price in keys, doubles the keys required (1 to 2, then 2 to 4), gives back 3 stones and
		// resumes the run.
		for (int price = 1; price <= 2; price *= 2) {
			pushOffScreen();
			assertTrue(world.isKeyMenu() && input.button_saveme.isVisible());
			tap(input.button_saveme);
			assertEquals(keys -= price, PrefsLoader.getKeys());
			assertEquals(price * 2, world.getKeysRequired());
			assertEquals(3, GameWorld.player.getStones());
			assertTrue(world.isRunning());
		}
		// The third time the close button is tapped instead, so the game ends and saves the score,
		// glasses and run time, and POST_SCORE fires exactly once.
		pushOffScreen();
		tap(input.button_close);
		assertTrue(world.isGameOver() && input.button_restart.isVisible());
		assertEquals((int) world.getScore(), PrefsLoader.getHighScore());
		assertEquals(world.getGlass_count(), PrefsLoader.getGlasses());
		assertTrue(PrefsLoader.prefs.getFloat("runtimelevel0") > 0);
		assertEquals(1, (int) calls.get(ListenerManager.ListenerType.POST_SCORE));
		assertTrue(calls.get(ListenerManager.ListenerType.SHOWAD) > 0);

		// restart: a fresh run
		tap(input.button_restart);
		frames(1);
		// A restart sets the keys required back to 1.
		assertTrue(world.isRunning() && world.getScore() < 1 && world.getKeysRequired() == 1);
		// too few keys: straight to game over
		PrefsLoader.addKeys(-PrefsLoader.getKeys());
		pushOffScreen();
		assertTrue(world.isGameOver());
	}

	@Test
	public void pauseOffersResumeMenuSoundAndMusic() {
		open(1);
		// Pausing must also let go of the balloon; resume brings the pause button back, and menu
		// leaves for the main screen.
		tap(input.button_pause);
		assertTrue(world.isPaused());
		assertFalse(GameWorld.player.isBalloonLaunched());
		assertTrue(input.button_resume.isVisible() && input.button_menu.isVisible());
		assertTrue(input.button_sound.isVisible() && input.button_music.isVisible());
		tap(input.button_resume);
		assertTrue(world.isRunning() && input.button_pause.isVisible());
		tap(input.button_pause);
		tap(input.button_menu);
		assertTrue(screen() instanceof MainScreen);
	}

	@Test
	public void passingTheBestScoreBringsTheHighscoreRegionOnce() {
		// A best of 3 is passed within seconds at speed 5.
		PrefsLoader.setHighScore(3);
		open(1);
		Obstacle.speed = 5;
		waitFor(() -> world.shownHighscore);
		assertTrue(world.getScore() > 3);
	}

	@Test
	public void speedStepsWithTheRunTimeAndJetPower() {
		open(3);
		// Each pair sets world.runTime on the game thread, lets one frame recompute the speed, and
		// expects the second value within 0.02; from 99 on the speed holds at 4.46.
		float[][] steps = {{3, 1.5f}, {8, 2}, {15, 3}, {25, 3.75f}, {99, 4.46f}, {200, 4.46f}};
		for (float[] step : steps) {
			onGameThread(() -> world.runTime = step[0]);
			frames(1);
			assertEquals(step[1], Obstacle.speed, 0.02f);
		}
		// Setting bit 16 of Player.Power for one frame must give exactly 18; clearing it must give
		// exactly 5.
		Player.Power |= 16;
		frames(1);
		assertEquals(18, Obstacle.speed, 0);
		Player.Power &= ~16;
		frames(1);
		assertEquals(5, Obstacle.speed, 0);
	}

	@Test
	public void aDeadPlayerComesBackWhileLivesRemain() {
		open(1);
		onGameThread(() -> {
			world.restart();
			return null;
		});
		// After a restart the run has 2 lives; the first death replaces the Player object and
		// leaves 1, the last one keeps the same Player.
		assertEquals(2, world.getLives());
		Player first = GameWorld.player;
		first.setDead(true);
		frames(2);
		assertNotSame(first, GameWorld.player);
		assertEquals(1, world.getLives());
		Player last = GameWorld.player;
		last.setDead(true);
		frames(2);
		assertSame(last, GameWorld.player);
	}
}
