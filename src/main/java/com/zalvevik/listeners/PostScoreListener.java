package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.lazyboy.AndroidLauncher;

public class PostScoreListener implements ListenerManager.Listener {
	private final AndroidLauncher launcher;

	public PostScoreListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public ListenerManager.ListenerType getType() {
		return ListenerManager.ListenerType.POST_SCORE;
	}

	@Override
	public void call() {
		// The launcher sets its facebook after registering the listeners, so it is read at each call.
		launcher.getFacebook().postScore();
	}
}
