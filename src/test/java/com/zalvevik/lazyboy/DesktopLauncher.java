package com.zalvevik.lazyboy;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Example launcher: does the Android host's part on the desktop, an 800x480 window running the
 * game. It registers no listeners, as a platform without ads or Facebook would.
 */
public class DesktopLauncher {

	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Lazy Boy");
		config.setWindowedMode(800, 480);
		config.setForegroundFPS(60);
		return config;
	}

	public static void main(String[] args) {
		new Lwjgl3Application(new MainGame(), config());
	}
}
