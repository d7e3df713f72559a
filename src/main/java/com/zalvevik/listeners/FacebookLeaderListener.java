/*
 * Opens the leaderboard screen when the game makes a LEADERBOARDS call, posting the switch so it
 * runs on the game thread.
 */
package com.zalvevik.listeners;

import com.badlogic.gdx.Gdx;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.Screens.LeaderboardScreen;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.lazyboy.AndroidLauncher;

public class FacebookLeaderListener extends ListenerManager.Listener {
	public FacebookLeaderListener(AndroidLauncher launcher) {
		super(ListenerManager.ListenerType.LEADERBOARDS);
	}

	@Override
	public void call() {
		// Screens are built on the game's GL thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// goToScreen then goes through MainGame.setScreen, which also reports the new
				// screen to analytics.
				Constants.goToScreen(new LeaderboardScreen());
			}
		});
	}
}
