package com.zalvevik.GameObjects;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.PrefsLoader;

public class KeyPower extends Power{
    int stones=0;

    /** a KeyPower renders as a Power on the map and rewards the player with one additional key.
     */
    public KeyPower(GameWorld gameWorld, boolean setReward){
        super(AssetLoader.menu_atlas.findRegion("key"));
        this.setThumbnail(AssetLoader.menu_atlas.findRegion("key_thumbnail"));
        this.gameWorld=gameWorld;
        // A zero cooldown gives the key no duration; getProgress stays at 0.
        this.coolDown=0;
        this.setScale(.8f);
        this.nameBit = 2;
        this.bonusPoints=10; //bonus points for this power
        this.setName("keyPower");
        // When setReward is false this constructor assigns no reward.
        if(setReward) {
            this.reward = new Reward() {
                @Override
                public void start() {
                    PrefsLoader.addKeys(1); //this reward grants a key
                }

                @Override
                public void stop() {

                }

                @Override
                public float getProgress() {
                    return 0;
                }

                @Override
                public void update(float delta) {
                    timer += delta;
                    // The key hides on its first update; timer grows but is never compared here.
                    setVisible(false);
                }
            };
        }
    }
}
