/*
 * Runs AndroidLauncher under Robolectric. The tests check that onCreate builds the game view and
 * the banner, registers a listener for every ListenerType and passes lifecycle calls on, and that
 * each listener call has its effect. call invokes a listener and then idles the main looper, so
 * work posted to the UI thread finishes before the asserts. The Facebook, ads and analytics
 * classes used here record their calls in static lists, which the setup clears before each test.
 */
package com.zalvevik.lazyboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.zalvevik.ListenerManagers.ListenerManager.Listener;
import com.zalvevik.ListenerManagers.ListenerManager.ListenerType;
import com.zalvevik.ServerHarness;
import com.zalvevik.ZBHelpers.PrefsLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher launcher;
	private RelativeLayout layout;

	@Before
	public void start() {
		// The stand-ins' records and the game's statics outlive a test in the same sandbox.
		UiLifecycleHelper.calls.clear();
		Request.posted.clear();
		Session.setUser(null, null, null);
		Session.setActiveSession(null);
		PrefsLoader.isLoggedIn = false;
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		// The content view's only child is the launcher's RelativeLayout, with the GL view at
		// index 0 and the banner at index 1.
		layout = (RelativeLayout) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		// MainGame.create() never runs without GL, so nothing else sets the preferences.
		PrefsLoader.prefs = Gdx.app.getPreferences("LazyBoy");
	}

	private static void call(ListenerType type) {
		MainGame.listenerManager.call(type);
		// Idling the main looper runs whatever the listener posted to the UI thread, such as a
		// change to the banner's visibility.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AdView banner() {
		// Index 1 of the layout is the banner, as onCreateRunsWhole asserts.
		return (AdView) layout.getChildAt(1);
	}

	@Test
	public void onCreateRunsWhole() {
		assertEquals(1, ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildCount());
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
		// The banner was asked to load an ad during onCreate.
		assertNotNull(banner().loaded);
		// The manager's private listeners map is read by reflection; its key set must be every
		// ListenerType.
		Map<ListenerType, Listener> listeners = ReflectionHelpers.getField(MainGame.listenerManager, "listeners");
		assertEquals(EnumSet.allOf(ListenerType.class), listeners.keySet());
		assertTrue(GoogleAnalytics.getInstance(launcher).started.contains(launcher));

		controller.saveInstanceState(new Bundle());
		// onActivityResult is called directly here. The recorded list shows each lifecycle step
		// reached the Facebook helper once and in order, while pause and stop add nothing.
		launcher.onActivityResult(1, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		assertEquals(List.of("onCreate", "onResume", "onSaveInstanceState", "onActivityResult", "onDestroy"),
				UiLifecycleHelper.calls);
	}

	@Test
	public void showAdAndHideAdSetTheBanner() {
		// The banner starts hidden; SHOWAD and HIDEAD switch it between VISIBLE and GONE.
		assertEquals(View.GONE, banner().getVisibility());
		call(ListenerType.SHOWAD);
		assertEquals(View.VISIBLE, banner().getVisibility());
		call(ListenerType.HIDEAD);
		assertEquals(View.GONE, banner().getVisibility());
	}

	@Test
	public void loginLogsTheGivenUserIn() throws Exception {
		// The server must be up because a login uploads the score to it.
		ServerHarness.start();
		call(ListenerType.LOGIN);
		// With no user set, the login ends cancelled and leaves the player logged out, with an
		// empty id and no glasses.
		assertEquals(Session.State.CANCELLED, Session.getActiveSession().getState());
		assertFalse(PrefsLoader.isLoggedIn);
		assertEquals("", PrefsLoader.getFBId());
		assertEquals(0, PrefsLoader.getGlasses());

		Session.setUser("42", "Lazy Player", "token42");
		// Once a user is set, login stores their id and name and grants 1500 glasses. A second
		// login grants none, so the reward is given only once.
		call(ListenerType.LOGIN);
		assertTrue(PrefsLoader.isLoggedIn);
		assertEquals("42", PrefsLoader.getFBId());
		assertEquals("Lazy Player", PrefsLoader.getUserName());
		assertEquals(1500, PrefsLoader.getGlasses());
		call(ListenerType.LOGIN);
		assertEquals(1500, PrefsLoader.getGlasses());
		// the score uploaded to the stand-in score server
		String leaders = "";
		// The upload may finish after call returns, so the leaders list is polled every 100 ms, up
		// to 100 times, until the user's entry appears.
		for (int i = 0; i < 100 && !leaders.contains("{\"fbid\":\"42\",\"name\":\"Lazy Player\""); i++, Thread.sleep(100))
			leaders = ServerHarness.get("http://scores.example/main/leaders");
		assertTrue(leaders, leaders.contains("{\"fbid\":\"42\",\"name\":\"Lazy Player\""));
	}

	@Test
	public void postScorePostsTheBestWhileLoggedIn() {
		PrefsLoader.setHighScore(120);
		call(ListenerType.POST_SCORE);
		// While logged out, posting the best score sends no request.
		assertTrue(Request.posted.isEmpty());

		Session.setUser("42", "Lazy Player", "token42");
		call(ListenerType.LOGIN);
		call(ListenerType.POST_SCORE);
		// Once logged in, the high score of 120 is posted to the me/scores path, and the list
		// holds exactly that one post.
		assertEquals(List.of("me/scores score=120"), Request.posted);
	}

	@Test
	public void shareStartsAShareIntent() {
		PrefsLoader.setHighScore(120);
		call(ListenerType.SHARE);
		// Share starts a chooser wrapping an ACTION_SEND plain-text intent whose text carries the
		// high score and the game's store link.
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("120"));
		assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.zalvevik.lazyboy"));
	}

	static class PlainScreen extends ScreenAdapter {
	}

	@Test
	public void analyticsSendsTheScreenAndLeaderboardsPostsToTheGame() {
		((Game) Gdx.app.getApplicationListener()).setScreen(new PlainScreen());
		List<Map<String, String>> hits = GoogleAnalytics.getInstance(launcher).hits;
		assertEquals("screenview", hits.get(hits.size() - 1).get("type"));
		assertEquals("PlainScreen", hits.get(hits.size() - 1).get("screen"));

		// LEADERBOARDS posts one runnable to the game, counted through the launcher's runnable
		// queue.
		int posted = launcher.getRunnables().size;
		call(ListenerType.LEADERBOARDS);
		assertEquals(posted + 1, launcher.getRunnables().size);
	}
}
