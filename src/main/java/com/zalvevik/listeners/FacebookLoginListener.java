package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class FacebookLoginListener extends ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public FacebookLoginListener(AndroidLauncher launcher) {
		super(ListenerManager.ListenerType.LOGIN);
		this.launcher = launcher;
	}

	@Override
	public void call() {
		// The launcher sets its facebook after registering the listeners, so it is read at each call.
		launcher.getFacebook().login();
	}
}
