package com.zalvevik.listeners;

import com.badlogic.gdx.Gdx;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.Screens.LeaderboardScreen;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.lazyboy.AndroidLauncher;

public class FacebookLeaderListener implements ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public FacebookLeaderListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public ListenerManager.ListenerType getType() {
		return ListenerManager.ListenerType.LEADERBOARDS;
	}

	@Override
	public void call() {
		// Screens are built on the game's GL thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Constants.goToScreen(new LeaderboardScreen());
			}
		});
	}
}
