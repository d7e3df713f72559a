package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class FacebookLoginListener implements ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public FacebookLoginListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public ListenerManager.ListenerType getType() {
		return ListenerManager.ListenerType.LOGIN;
	}

	@Override
	public void call() {
		// The launcher sets its facebook after registering the listeners, so it is read at each call.
		launcher.getFacebook().login();
	}
}
