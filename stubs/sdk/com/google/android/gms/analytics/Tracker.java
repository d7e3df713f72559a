/*
 * Stand-in for Google Analytics' Tracker; the analytics service is not rebuilt here. A hit sent
 * is kept by its GoogleAnalytics, with the screen name set at the time under "screen".
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics analytics;
	private String screenName;

	Tracker(GoogleAnalytics analytics) {
		this.analytics = analytics;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("screen", screenName);
		analytics.hits.add(hit);
	}
}
