package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class ShowAdListener implements ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public ShowAdListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public ListenerManager.ListenerType getType() {
		return ListenerManager.ListenerType.SHOWAD;
	}

	@Override
	public void call() {
		launcher.showAd();
	}
}
