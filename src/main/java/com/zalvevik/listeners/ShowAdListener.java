/*
 * Passes the game's SHOWAD call on to the launcher's showAd.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class ShowAdListener extends ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public ShowAdListener(AndroidLauncher launcher) {
		super(ListenerManager.ListenerType.SHOWAD);
		this.launcher = launcher;
	}

	@Override
	public void call() {
		launcher.showAd();
	}
}
