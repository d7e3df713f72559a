/*
 * Stand-in for the Facebook Android SDK's Session; Facebook login is not rebuilt here. There is no
 * login screen: the user a test gives with setUser signs in at once; with none, a login ends
 * cancelled.
 */
package com.facebook;

import android.app.Activity;

public class Session {

	public interface StatusCallback {
		void call(Session session);
	}

	public enum State {
		OPENED, CANCELLED
	}

	private static Session active;
	private static String[] user;

	final String id, name;
	private final String token;
	private final State state;

	private Session(String[] user) {
		id = user == null ? null : user[0];
		name = user == null ? null : user[1];
		token = user == null ? null : user[2];
		state = user == null ? State.CANCELLED : State.OPENED;
	}

	/** The user who signs in at the next login; a null id signs nobody in. */
	public static void setUser(String id, String name, String token) {
		user = id == null ? null : new String[] { id, name, token };
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		active = new Session(user);
		callback.call(active);
		return active;
	}

	public State getState() {
		return state;
	}

	public boolean isOpened() {
		return state == State.OPENED;
	}

	public String getAccessToken() {
		return token;
	}
}
