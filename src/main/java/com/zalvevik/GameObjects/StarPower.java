/*
 * Power-up that doubles GameWorld's multiplier when rewarded, and once its timer reaches coolDown,
 * clears bit 8 from Player.Power, hides itself and halves the multiplier.
 */
package com.zalvevik.GameObjects;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

/*
 * This powerup doubles the game world's multiplier until its cool down time runs out
 */

public class StarPower extends Power {

    public StarPower(final GameWorld gameWorld, boolean setReward) {
        super(AssetLoader.menu_atlas.findRegion("star"));
        setThumbnail(AssetLoader.menu_atlas.findRegion("star_thumbnail"));
        this.gameWorld = gameWorld;
        // setName below calls updatePrice, which replaces this value with one taken from the saved
        // level.
        coolDown = 10f;
        setScale(1f);
        setName("starPower");
        nameBit = 8;
        bonusPoints = 10;
        // Only instances built with setReward get a StarReward.
        if (setReward)
            reward = new StarReward();
    }

    private class StarReward implements Reward {

        @Override
        public void start() {
            System.out.println("Starrr rewarded------------");
            gameWorld.setMultiplier(2 *
                    gameWorld.getMultiplier());

        }

        @Override
        public void stop() {
            gameWorld.setMultiplier(gameWorld
                    .getMultiplier() / 2);
        }

        @Override
        public float getProgress() {
            // Percent of time left: with coolDown 6 and timer 1.5, (4.5 * 100) / 6 gives 75.
            return (((coolDown - timer) * 100) / coolDown);
        }

        @Override
        public void update(float delta) {
            timer += delta;
            if (timer >= coolDown) {
                Player.Power &= ~nameBit;
                setVisible(false);
                reward.stop();

            }
        }

    }
}
