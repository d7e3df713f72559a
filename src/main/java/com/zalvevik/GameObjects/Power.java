/*
 * Base for timed power-ups: a sprite that, when reward() runs, sets its nameBit in Player.Power
 * and starts a Reward supplied by a subclass, which then reports progress and ends the power
 * through update. Each power's level is kept in preferences under its name; setName loads it,
 * updatePrice derives the upgrade price and duration from it, and upgradeLevel spends saved stones
 * to raise it.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;

public class Power extends DestroyableSprite {
    /**
     * Set by subclasses; update, getProgress and reward call it, so a power built without one must
     * not use them.
     */
    protected Reward reward;
    int nameBit;
    float timer = 0f;
    String name;
    TextureRegion thumbnail;
    /**
     * Duration in seconds; updatePrice sets it to 5 plus the level for levels 1 to 5.
     */
    float coolDown = 5f;
    private boolean isVisible = true;
    int bonusPoints;
    public int level = 1;
    public int maxLevel = 5;
    public int price = 1000;
    private boolean isActivated = false;
    private Body body;

    public Power(TextureRegion region) {
        super(region);
        isActivated = false;
    }

    public void update(float delta) {
        reward.update(delta);
    }

    public int getNameBit() {
        return nameBit;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public float getTime() {
        return coolDown;
    }

    public void updatePrice() {
        // price is the cost of the next upgrade: at level 2 it is 500, paid to reach level 3.
        // Levels outside 1 to 5 get 1000 and 5 seconds.
        switch (level) {
            case 1:
                price = 200;
                coolDown = 6f;
                break;

            case 2:
                price = 500;
                coolDown = 7f;
                break;

            case 3:
                price = 1000;
                coolDown = 8f;
                break;

            case 4:
                price = 2000;
                coolDown = 9f;
                break;

            case 5:
                price = 3000;
                coolDown = 10f;
                break;

            default:
                price = 1000;
                coolDown = 5f;
                break;

        }
    }

    public float getProgress() {
        return reward.getProgress();
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    public TextureRegion getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(TextureRegion thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * OR leaves other powers' bits in the shared mask untouched.
     */
    public void reward() {
        Player.Power |= nameBit;
        isActivated = true;
        reward.start();
    }

    public void setName(String name) {
        this.name = name;
        // Level 1 when this name has never been saved.
        level = PrefsLoader.prefs.getInteger(name, 1);
        updatePrice();
    }

    public void upgradeLevel() {
        // Needs a level below maxLevel and enough saved stones; the raised level is saved, the
        // stones deducted and price recomputed, so price then holds the next step's cost.
        // Otherwise only the lock sound plays.
        if (level < maxLevel && PrefsLoader.getStones() >= price) {
            PrefsLoader.prefs.putInteger(name, ++level);
            PrefsLoader.prefs.flush();
            PrefsLoader.addStones(-price);
            updatePrice();
            Constants.playSound(AssetLoader.buy_sound);
        } else
            Constants.playSound(AssetLoader.lock_sound);
    }

    /**
     * Never drops below 1, but always saves and recomputes, even at level 1.
     */
    public void degradeLevel() {
        if (level > 1) {
            --level;
        }
        PrefsLoader.prefs.putInteger(name, level);
        PrefsLoader.prefs.flush();
        updatePrice();
    }

    public void setNameBit(int nameBit) {
        this.nameBit = nameBit;
    }

    public String getName() {
        return this.name;
    }

    public interface Reward {
        void start();

        void stop();

        float getProgress();

        void update(float delta);
    }
}
