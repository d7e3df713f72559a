package com.zalvevik.GameObjects;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

/*
 * This powerup gives the player stones
 * and ends once the player has none left
 */

public class StonePower extends Power {
	int stones = 0;

	public StonePower(final GameWorld gameWorld, boolean setReward) {
		super(AssetLoader.menu_atlas.findRegion("stonePower"));
		setThumbnail(AssetLoader.menu_atlas.findRegion("stonePower_thumbnail"));
		this.gameWorld = gameWorld;
		setScale(2f);
		nameBit = 4;
		bonusPoints = 10;
		setName("stonePower");
		// Runs after setName, so the saved level is used. Level 1 gives 6/1 + 1 = 7 stones. Level
		// 3 gives (int)(8/3 + 3) = 5.
		stones = (int) (coolDown / level + level);
		if (setReward) {
			reward = new Power.Reward() {

				@Override
				public void start() {
					GameWorld.player.addStones(stones);

				}

				@Override
				public void stop() {

				}

				@Override
				public float getProgress() {
					// percentage of the granted stones the player still has
					return (GameWorld.player.getStones() * 100 / stones);
				}

				@Override
				public void update(float delta) {
					timer += delta;
					// Ends when the player's stones are used up, not on a timer.
					if (GameWorld.player.getStones() <= 0) {
						Player.Power &= ~nameBit;
						setVisible(false);
						timer = 0;
						reward.stop();

					}

				}
			};
		}
	}

}
