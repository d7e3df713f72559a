/*
 * Reports the screen now showing as an Analytics screen view each time an ANALYTICS call arrives,
 * which MainGame makes after every setScreen.
 */
package com.zalvevik.listeners;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class AnalyticsListener extends ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public AnalyticsListener(AndroidLauncher launcher) {
		super(ListenerManager.ListenerType.ANALYTICS);
		this.launcher = launcher;
	}

	@Override
	public void call() {
		// Assumes the running application listener is a Game.
		Screen screen = ((Game) Gdx.app.getApplicationListener()).getScreen();
		// With no screen set nothing is sent; otherwise the view name is the screen's simple class
		// name, such as MainScreen.
		if (screen != null)
			launcher.getAnalytics().sendScreenView(screen.getClass().getSimpleName());
	}
}
