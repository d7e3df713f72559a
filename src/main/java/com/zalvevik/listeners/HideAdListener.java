package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class HideAdListener implements ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public HideAdListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public ListenerManager.ListenerType getType() {
		return ListenerManager.ListenerType.HIDEAD;
	}

	@Override
	public void call() {
		launcher.hideAd();
	}
}
