/*
 * Stand-in for Google Analytics (GoogleAnalytics); the analytics service is not rebuilt here.
 * It keeps what would have been reported, for tests.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public final List<Activity> started = new ArrayList<Activity>();
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this);
	}

	public void reportActivityStart(Activity activity) {
		started.add(activity);
	}
}
