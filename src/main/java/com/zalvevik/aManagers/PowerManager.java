package com.zalvevik.aManagers;

import com.zalvevik.GameObjects.JetPower;
import com.zalvevik.GameObjects.KeyPower;
import com.zalvevik.GameObjects.Power;
import com.zalvevik.GameObjects.StarPower;
import com.zalvevik.GameObjects.StonePower;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Offers a power from time to time to the running world, which puts it in a region's power slot,
 * and updates the powers rewarded until each ends. A power that scrolls away untouched is hidden
 * by its obstacle and dropped here.
 */
public class PowerManager {

	/**
	 * Seconds of a run between two offers.
	 */
	private static final float OFFER_INTERVAL = 8f;

	private static GameWorld gameWorld;
	private static boolean newPowerAvailable = false;
	private static List<Power> powers = new ArrayList<Power>();
	private float timer = 0;

	public PowerManager(GameWorld world) {
		reset(world);
	}

	/**
	 * The four powers as the shop shows them, at their saved levels.
	 */
	public static List<Power> getPowers() {
		List<Power> shopPowers = new ArrayList<Power>();
		shopPowers.add(new StarPower(gameWorld, false));
		shopPowers.add(new StonePower(gameWorld, false));
		shopPowers.add(new JetPower(gameWorld, false));
		shopPowers.add(new KeyPower(gameWorld, false));
		return shopPowers;
	}

	public static boolean isNewPowerAvailable() {
		return newPowerAvailable;
	}

	public static void setNewPowerAvailable(boolean available) {
		newPowerAvailable = available;
	}

	/**
	 * A new random power, with its reward, for the running world.
	 */
	public static Power getNewPower() {
		Power power;
		switch (Constants.random.nextInt(4)) {
			case 0:
				power = new StarPower(gameWorld, true);
				break;
			case 1:
				power = new StonePower(gameWorld, true);
				break;
			case 2:
				power = new JetPower(gameWorld, true);
				break;
			default:
				power = new KeyPower(gameWorld, true);
				break;
		}
		powers.add(power);
		return power;
	}

	/**
	 * The rewarded power that is still running, for the display, or null.
	 */
	public Power getActivePower() {
		for (Power power : powers) {
			if (power.isActivated() && power.isVisible())
				return power;
		}
		return null;
	}

	public void update(float delta) {
		timer += delta;
		if (timer >= OFFER_INTERVAL) {
			timer = 0;
			newPowerAvailable = true;
		}
		for (Iterator<Power> iterator = powers.iterator(); iterator.hasNext(); ) {
			Power power = iterator.next();
			if (!power.isVisible())
				iterator.remove();
			else if (power.isActivated())
				power.update(delta);
		}
	}

	public void reset(GameWorld world) {
		gameWorld = world;
		powers.clear();
		timer = 0;
		newPowerAvailable = false;
	}

	public void dispose() {
		powers.clear();
	}

	/**
	 * The renderer draws the power display from getActivePower, so it needs nothing here.
	 */
	public void initRenderer() {
	}

	public void initInputStage() {
	}
}
