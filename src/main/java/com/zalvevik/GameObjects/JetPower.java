/*
 * Defines a power that gives the player two stones when its reward starts and then counts down a
 * five-second cool-down. When the timer reaches coolDown, update clears this power's bit from
 * Player.Power, hides the power and calls stop.
 */
package com.zalvevik.GameObjects;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

/**
 *JetPower class. Speeds up the obstacles while active and grants the player two stones.
 */

public class JetPower extends Power {
    public JetPower(GameWorld gameWorld, boolean setReward) {
        super(AssetLoader.menu_atlas.findRegion("jetPower"));
        this.setThumbnail(AssetLoader.menu_atlas.findRegion("jetPower_thumbnail"));
        this.gameWorld = gameWorld;
        this.coolDown = 5;
        this.setScale(2f);
        // Bit 16 is the one Obstacle.update tests with Player.hasPower(16) to run obstacles at
        // speed 18.
        nameBit = 16;
        bonusPoints=10;
        this.setName("jetPower");
        reward = new Reward() {
            @Override
            public void start() {
                GameWorld.player.addStones(2);
            }

            @Override
            public void stop() {

            }

            @Override
            public float getProgress() {
                // Remaining share as a percentage: with coolDown 5 and timer 2, (5 - 2) * 100 / 5
                // = 60.
                return ((coolDown - timer) * 100) / coolDown;
            }

            @Override
            public void update(float delta) {
                timer += delta;
                if (timer >= coolDown) {
                    Player.Power=Player.Power & ~nameBit;
                    setVisible(false);
                    reward.stop();
                }
            }
        };
    }

}
