/*
 * Android entry activity that hosts the libGDX game view next to an AdMob banner in one
 * RelativeLayout, and forwards lifecycle events to analytics and Facebook helpers. onCreate builds
 * the game, registers seven listener objects on it, each constructed with this activity, and then
 * creates the ads and Facebook helpers. Later lifecycle callbacks reach the Facebook helper
 * through a static field that is only assigned in onCreate, so they depend on onCreate having run
 * first.
 */
package com.zalvevik.lazyboy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.example.games.basegameutils.GameHelper;
import com.zalvevik.apis.AdmobAds;
import com.zalvevik.apis.AnalyticsImp;
import com.zalvevik.apis.FacebookImp;
import com.zalvevik.listeners.AnalyticsListener;
import com.zalvevik.listeners.FacebookLeaderListener;
import com.zalvevik.listeners.FacebookLoginListener;
import com.zalvevik.listeners.HideAdListener;
import com.zalvevik.listeners.PostScoreListener;
import com.zalvevik.listeners.ShareListener;
import com.zalvevik.listeners.ShowAdListener;

public class AndroidLauncher extends AndroidApplication implements
		GameHelper.GameHelperListener {
	public static FacebookImp facebook;
	public boolean isResumed = false;
	MainGame app;
	private AdmobAds admobAds;
	private AnalyticsImp analytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RelativeLayout layout = new RelativeLayout(this);
		// Window features must be requested before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		super.onCreate(savedInstanceState);
		analytics = new AnalyticsImp(this);
		app = new MainGame();
		admobAds = new AdmobAds(this);
		ShowAdListener show = new ShowAdListener(this);
		HideAdListener hide = new HideAdListener(this);
		AnalyticsListener analyticslistener = new AnalyticsListener(this);
		FacebookLeaderListener fleader = new FacebookLeaderListener(this);
		PostScoreListener post_score = new PostScoreListener(this);
		ShareListener share = new ShareListener(this);
		FacebookLoginListener flogin = new FacebookLoginListener(this);
		app.addListener(fleader);
		app.addListener(show);
		app.addListener(hide);
		app.addListener(analyticslistener);
		app.addListener(post_score);
		app.addListener(share);
		app.addListener(flogin);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // initializeForView returns the game's view instead of installing it. This lets the ads
        // helper place it in the layout alongside the banner before the layout becomes the content
        // view.
        View appView = initializeForView(app, config);
        admobAds.addToView(appView, layout);
		setContentView(layout);
		admobAds.loadAd();
		// The save-state, activity-result, resume and destroy callbacks all call this instance, so
		// it has to be assigned here.
		facebook = new FacebookImp(this);
		Log.d("testting..", "15");
		facebook.onCreate(savedInstanceState);
		Log.d("testting..", "16");

	}

	@Override
	public void onStart() {
		super.onStart();
		analytics.onStart();
	}

	public AnalyticsImp getAnalytics() {
		return this.analytics;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebook.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebook.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		facebook.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		facebook.onDestroy();
	}

	/**
	 * Both GameHelper sign-in callbacks are empty, so sign-in outcomes have no effect on this
	 * activity.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	/**
	 * Shows the banner through the ads helper; hideAd below is its counterpart.
	 */
	public void showAd() {
		admobAds.showBanner();
	}

	public void hideAd() {
		admobAds.hideBanner();
	}

	public FacebookImp getFacebook() {
		return facebook;
	}

}
