package com.zalvevik.apis;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvevik.lazyboy.AndroidLauncher;

/**
 * The AdMob banner, laid over the bottom of the game view. It stays hidden until the game asks
 * for it.
 */
public class AdmobAds {
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private final AndroidLauncher launcher;
	private AdView adView;

	public AdmobAds(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	public void addToView(View gameView, RelativeLayout layout) {
		adView = new AdView(launcher);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		adView.setVisibility(View.GONE);

		layout.addView(gameView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, params);
	}

	public void loadAd() {
		adView.loadAd(new AdRequest.Builder().build());
	}

	// The game calls these from its GL thread; views may only be changed on the UI thread.
	public void showBanner() {
		setVisibility(View.VISIBLE);
	}

	public void hideBanner() {
		setVisibility(View.GONE);
	}

	private void setVisibility(final int visibility) {
		launcher.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}
}
