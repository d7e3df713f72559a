/*
 * Runs the game world through GameHarness and checks how powers are offered, collected, rewarded
 * and cleared. offered starts a run, sets the next region and a pending power, and then polls the
 * Box2D world until a body carries a Power as user data. The last test drives each reward directly
 * on the game thread with chosen time steps.
 */
package com.zalvevik.aManagers;

import static com.zalvevik.GameHarness.*;
import static com.zalvevik.ServerHarness.waitFor;
import static org.junit.Assert.*;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.zalvevik.GameObjects.JetPower;
import com.zalvevik.GameObjects.KeyPower;
import com.zalvevik.GameObjects.Obstacle;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.GameObjects.Power;
import com.zalvevik.GameObjects.StarPower;
import com.zalvevik.GameObjects.StonePower;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.PrefsLoader;
import org.junit.Test;

public class PowerManagerTest {
	GameWorld world;

	/** A run whose next region is the given one, with a power offered in it. */
	Power offered(int next) {
		// The next region and the pending power are set right after the run starts, so the chosen
		// region is the one that holds the offer.
		world = run(1);
		region = next;
		PowerManager.setNewPowerAvailable(true);
		Obstacle.speed = 5;
		Power[] power = {null};
		waitFor(() -> {
			Array<Body> bodies = new Array<>();
			world.getWorld().getBodies(bodies);
			// The loop runs past the first match, so the last body holding a Power wins.
			for (Body body : bodies)
				if (body.getUserData() instanceof Power)
					power[0] = (Power) body.getUserData();
			return power[0] != null;
		});
		return power[0];
	}

	@Test
	public void aPowerInTheWayIsRewardedOnceAndItsStonesBreakStone() {
		// region 2 holds its power slot low, in front of a stone
		Power power = offered(2);
		assertTrue(power instanceof StonePower);
		// Once the stone power is collected, Player.hasPower(4) shows its flag and the manager
		// keeps it as the active power.
		waitFor(power::isActivated);
		assertTrue(Player.hasPower(4));
		assertSame(power, world.getPowerManager().getActivePower());
		// The reward gives seven stones, and any stones already thrown lower the count.
		assertTrue(GameWorld.player.getStones() <= 7);
		// A score above 10 with one stone counted, together with a "+10" bonus, shows that a
		// thrown stone broke a stone obstacle.
		waitFor(() -> world.getScore() > 10 && world.getStones_count() == 1);
		assertTrue(ObjectsManager.bonuses.stream().anyMatch(bonus -> bonus.score.equals("+10")));
	}

	@Test
	public void aPowerNotTouchedIsDroppedAndRestartClearsAll() {
		// region 3 holds its power slot high, out of reach
		Power power = offered(3);
		// Out of reach, the power moves on until it is hidden, without being activated or setting
		// flag 16.
		waitFor(() -> !power.isVisible());
		assertFalse(power.isActivated() || Player.hasPower(16));
		assertNull(world.getPowerManager().getActivePower());

		onGameThread(() -> {
			// A new power is rewarded just before restart, and the checks after it show restart
			// undoes it: no active power, Player.Power back to 2 and the multiplier back to 1.
			PowerManager.getNewPower().reward();
			world.restart();
			return null;
		});
		assertNull(world.getPowerManager().getActivePower());
		assertEquals(2, Player.Power);
		assertEquals(1, world.getMultiplier(), 0);
	}

	@Test
	public void rewardsLastUntilTheirEnd() {
		world = run(3);
		onGameThread(() -> {
			// The star doubles a multiplier of 3 to 6 for six seconds. After 5.9 s it is still 6;
			// another 0.2 s, 6.1 s in all, restores 3 and clears flag 8.
			world.setMultiplier(3);
			StarPower star = new StarPower(world, true);
			star.reward();
			star.update(5.9f);
			assertEquals(6, world.getMultiplier(), 0);
			star.update(.2f);
			assertEquals(3, world.getMultiplier(), 0);
			assertFalse(star.isVisible() || Player.hasPower(8));

			StonePower stone = new StonePower(world, true);
			stone.reward();
			// The stone power stays while the player holds stones, even after 100 seconds, and
			// ends on the first update once the count reaches zero.
			stone.update(100);
			assertEquals(7, GameWorld.player.getStones());
			assertTrue(stone.isVisible());
			GameWorld.player.addStones(-7);
			stone.update(0);
			assertFalse(stone.isVisible() || Player.hasPower(4));

			JetPower jet = new JetPower(world, true);
			jet.reward();
			// After the jet's reward the player holds 2 stones, up from zero. Its flag 16 lasts
			// the same six seconds as the star.
			assertEquals(2, GameWorld.player.getStones());
			jet.update(5.9f);
			assertTrue(Player.hasPower(16));
			jet.update(.2f);
			assertFalse(Player.hasPower(16));

			int keys = PrefsLoader.getKeys();
			// A key power adds one key to the saved count.
			new KeyPower(world, true).reward();
			assertEquals(keys + 1, PrefsLoader.getKeys());
			return null;
		});
	}
}
