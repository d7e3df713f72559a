package com.zalvevik.listeners;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class AnalyticsListener implements ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public AnalyticsListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public ListenerManager.ListenerType getType() {
		return ListenerManager.ListenerType.ANALYTICS;
	}

	@Override
	public void call() {
		Screen screen = ((Game) Gdx.app.getApplicationListener()).getScreen();
		if (screen != null)
			launcher.getAnalytics().sendScreenView(screen.getClass().getSimpleName());
	}
}
