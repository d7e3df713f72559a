package com.zalvevik.lazyboy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;

public class MainGame extends Game {

	/**
	 * Shared by the game and the platform that hosts it; a platform without ads or Facebook
	 * registers nothing, and the calls then do nothing.
	 */
	public static ListenerManager listenerManager = new ListenerManager();

	public void addListener(ListenerManager.Listener listener) {
		listenerManager.addListener(listener);
	}

	@Override
	public void create() {
		PrefsLoader.prefs = Gdx.app.getPreferences("LazyBoy");
		Constants.isSoundOn = PrefsLoader.getSound();
		Constants.isMusicOn = PrefsLoader.getMusic();
		AssetLoader.load();
		setScreen(new MainScreen());
	}

	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
		listenerManager.call(ListenerManager.ListenerType.ANALYTICS);
	}

	@Override
	public void dispose() {
		super.dispose();
		AssetLoader.dispose();
	}
}
