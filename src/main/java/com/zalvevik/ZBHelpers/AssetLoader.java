/*
 * Loads every shared asset once into static fields, which the screens then read directly. load
 * must run before any screen uses them, and dispose frees them all at the end.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Loads and holds every texture, font, sound and music track of the game.
 */
public class AssetLoader {

	public static Skin skin;
	public static TextureAtlas menu_atlas, char_anim_atlas;
	public static BitmapFont font_white, font_black;
	public static Texture background_texture;
	public static Sound button_click_sound, buy_sound, lock_sound, select_sound, highscore_sound;
	public static Music music, menuMusic;

	public static void load() {
		menu_atlas = new TextureAtlas(Gdx.files.internal("atlas/menu.atlas"));
		char_anim_atlas = new TextureAtlas(Gdx.files.internal("atlas/char_anim.atlas"));
		// The skin takes its regions from menu_atlas, so the atlas must be loaded first.
		skin = new Skin(Gdx.files.internal("skin/uiskin.json"), menu_atlas);

		font_white = new BitmapFont(Gdx.files.internal("fonts/font.fnt"));
		// Two fonts are loaded from the same file, so tinting font_black black leaves font_white
		// unchanged.
		font_black = new BitmapFont(Gdx.files.internal("fonts/font.fnt"));
		font_black.setColor(Color.BLACK);

		background_texture = new Texture(Gdx.files.internal("background.png"));

		button_click_sound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
		buy_sound = Gdx.audio.newSound(Gdx.files.internal("sounds/buy.wav"));
		lock_sound = Gdx.audio.newSound(Gdx.files.internal("sounds/lock.wav"));
		select_sound = Gdx.audio.newSound(Gdx.files.internal("sounds/select.wav"));
		highscore_sound = Gdx.audio.newSound(Gdx.files.internal("sounds/highscore.wav"));

		music = Gdx.audio.newMusic(Gdx.files.internal("music/music.wav"));
		// Both tracks loop until they are stopped.
		music.setLooping(true);
		menuMusic = Gdx.audio.newMusic(Gdx.files.internal("music/menu.wav"));
		menuMusic.setLooping(true);
	}

	public static void dispose() {
		// The skin disposes menu_atlas, which it was built on.
		skin.dispose();
		// After dispose, none of these fields may be used until load runs again.
		char_anim_atlas.dispose();
		font_white.dispose();
		font_black.dispose();
		background_texture.dispose();
		button_click_sound.dispose();
		buy_sound.dispose();
		lock_sound.dispose();
		select_sound.dispose();
		highscore_sound.dispose();
		music.dispose();
		menuMusic.dispose();
	}
}
