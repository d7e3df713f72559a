/*
 * Lets the user share a line with the saved high score and the store link through any app that
 * takes plain text, shown in a chooser.
 */
package com.zalvevik.listeners;

import android.content.Intent;

import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.AndroidLauncher;

public class ShareListener extends ListenerManager.Listener {
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.zalvevik.lazyboy";
	private final AndroidLauncher launcher;

	public ShareListener(AndroidLauncher launcher) {
		super(ListenerManager.ListenerType.SHARE);
		this.launcher = launcher;
	}

	@Override
	public void call() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The score is read at each call, so the text always carries the best score saved so far.
		share.putExtra(Intent.EXTRA_TEXT, "My best score in Lazy Boy is " + PrefsLoader.getHighScore()
				+ "! Can you beat it? " + STORE_LINK);
		// The chooser lets the user pick the target app each time.
		launcher.startActivity(Intent.createChooser(share, "Share your score"));
	}
}
