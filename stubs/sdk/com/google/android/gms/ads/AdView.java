/*
 * Stand-in for Google Mobile Ads' AdView; the ad service is not rebuilt here. A plain View that
 * keeps the request it was asked to load and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	/** What loadAd got, for tests. */
	public AdRequest loaded;
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = request;
	}
}
