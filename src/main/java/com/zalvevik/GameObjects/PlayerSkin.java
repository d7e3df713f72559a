/*
 * Describes a purchasable player look identified by a suffix id, with its unlocked state stored as
 * a boolean preference under that id. getSkins builds the whole catalogue, unlocking the three
 * built-in looks outright, and buySkin spends saved glasses to unlock one and make it the current
 * Player.skin.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvevik.ZBHelpers.PrefsLoader;

import java.util.ArrayList;
import java.util.List;

public class PlayerSkin {
    private TextureRegion image;
    private boolean isUnlocked = false;
    private String currency;
    private int price;
    private String id;

    /**
     * Reads the saved state, defaulting to locked when no key exists for this id.
     */
    public PlayerSkin(String id) {
        this.id = id;
        isUnlocked = PrefsLoader.prefs.getBoolean(id, false);
    }

    public TextureRegion getImage() {
        return image;
    }

    public void setImage(TextureRegion image) {
        this.image = image;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setUnlocked(boolean isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    /**
     * Acts only when the saved glasses cover price: it unlocks and saves the flag, makes this the
     * active skin and saves it, then deducts price. With too few glasses nothing changes.
     */
    public void buySkin() {
        if (PrefsLoader.getGlasses() >= price) {
            setUnlocked(true);
            unlockCharacter();
            Player.skin = id;
            PrefsLoader.saveSkin(id);
            PrefsLoader.addGlasses(-price);
        }
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Builds a fresh list on each call. Price rises at i = 0, 7 and 14, so _skin1 to _skin7 cost
     * 1500, _skin8 to _skin14 3000, and _skin15 to _skin21 4500.
     */
    public static List<PlayerSkin> getSkins() {
        int price = 0;
        List<PlayerSkin> skins = new ArrayList<PlayerSkin>();
        // Built-in looks have their flag written to preferences on every call.
        PlayerSkin normalSkin = new PlayerSkin("");
        normalSkin.setUnlocked(true);
        normalSkin.unlockCharacter();
        skins.add(normalSkin);
        PlayerSkin glassSkin = new PlayerSkin("_glass");
        glassSkin.setUnlocked(true);
        glassSkin.unlockCharacter();
        skins.add(glassSkin);
        PlayerSkin stoneSkin = new PlayerSkin("_stone");
        stoneSkin.setUnlocked(true);
        stoneSkin.unlockCharacter();
        skins.add(stoneSkin);
        for (int i = 0; i < 21; i++) {
            PlayerSkin skin = new PlayerSkin("_skin" + (i + 1));
            // price rises by 1500 every 7 skins
            if (i % 7 == 0) {
                price += 1500;
            }
            skin.setPrice(price);
            skins.add(skin);
        }

        return skins;
    }

    public void unlockCharacter() {
        PrefsLoader.prefs.putBoolean(id, true);
        PrefsLoader.prefs.flush();
    }

    /**
     * Also reverts the active skin to the plain look.
     */
    public void lockSkin() {
        PrefsLoader.prefs.putBoolean(id, false);
        PrefsLoader.prefs.flush();
        Player.skin = Player.NORMAL_SKIN;
    }
}
