package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class PostScoreListener extends ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public PostScoreListener(AndroidLauncher launcher) {
		super(ListenerManager.ListenerType.POST_SCORE);
		this.launcher = launcher;
	}

	@Override
	public void call() {
		// The launcher sets its facebook after registering the listeners, so it is read at each call.
		launcher.getFacebook().postScore();
	}
}
