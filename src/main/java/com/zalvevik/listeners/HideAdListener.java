/*
 * Passes the game's HIDEAD call on to the launcher's hideAd.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class HideAdListener extends ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public HideAdListener(AndroidLauncher launcher) {
		super(ListenerManager.ListenerType.HIDEAD);
		this.launcher = launcher;
	}

	@Override
	public void call() {
		launcher.hideAd();
	}
}
