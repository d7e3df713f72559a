/*
 * Sends screen views to Google Analytics through one tracker built from the launcher when this
 * object is made; onStart passes the activity's start to the analytics library.
 */
package com.zalvevik.apis;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalvevik.lazyboy.AndroidLauncher;

public class AnalyticsImp {
	private static final String TRACKING_ID = "UA-00000000-0";
	private final AndroidLauncher launcher;
	private final Tracker tracker;

	public AnalyticsImp(AndroidLauncher launcher) {
		this.launcher = launcher;
		tracker = GoogleAnalytics.getInstance(launcher).newTracker(TRACKING_ID);
	}

	public void onStart() {
		GoogleAnalytics.getInstance(launcher).reportActivityStart(launcher);
	}

	/**
	 * The name set here stays on the tracker for later hits until the next call changes it.
	 */
	public void sendScreenView(String screenName) {
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
