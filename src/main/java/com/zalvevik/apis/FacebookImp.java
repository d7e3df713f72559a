/*
 * Connects the game to Facebook: login opens a session on the UI thread, and once the session is
 * open the callback asks for the user's id and name and stores them with the access token through
 * PrefsLoader. postScore sends the saved high score to the user's scores. The activity must pass
 * its lifecycle events to the forwarding methods, which hand them to the SDK's helper.
 */
package com.zalvevik.apis;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.AndroidLauncher;

/**
 * Facebook login and score posting; the SDK's lifecycle helper gets the activity's lifecycle.
 */
public class FacebookImp {
	private final AndroidLauncher launcher;
	private final UiLifecycleHelper uiHelper;

	/**
	 * Called on session state changes; anything short of an open session does nothing, so nothing
	 * is stored while the login is still in progress or has failed.
	 */
	private final Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(final Session session) {
			if (!session.isOpened())
				return;
			// The request runs asynchronously, so the saved login appears some time after the
			// session opens.
			Request.newMeRequest(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(String id, String name) {
					PrefsLoader.setLoggedIn(id, name, session.getAccessToken());
				}
			}).executeAsync();
		}
	};

	public FacebookImp(AndroidLauncher launcher) {
		this.launcher = launcher;
		uiHelper = new UiLifecycleHelper(launcher);
	}

	public void onCreate(Bundle savedInstanceState) {
		uiHelper.onCreate(savedInstanceState);
	}

	public void onResume() {
		uiHelper.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		uiHelper.onDestroy();
	}

	// The game asks from its GL thread; the login belongs on the UI thread.
	public void login() {
		launcher.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// True lets the SDK show its login UI when no session can be reused.
				Session.openActiveSession(launcher, true, callback);
			}
		});
	}

	public void postScore() {
		Session session = Session.getActiveSession();
		// Without an open session the score is dropped silently; nothing is queued for a later
		// login.
		if (session == null || !session.isOpened())
			return;
		Bundle params = new Bundle();
		params.putString("score", String.valueOf(PrefsLoader.getHighScore()));
		Request.newPostRequest(session, "me/scores", params).executeAsync();
	}
}
