/*
 * Stand-in for the Facebook Android SDK's Request (Graph API calls); Facebook is not rebuilt here.
 * The "me" request answers the session's user; a post is kept in posted, for tests.
 */
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(String id, String name);
	}

	/** Each post as "path key=value...". */
	public static final List<String> posted = new ArrayList<String>();

	private final Runnable run;

	private Request(Runnable run) {
		this.run = run;
	}

	public static Request newMeRequest(final Session session, final GraphUserCallback callback) {
		return new Request(() -> callback.onCompleted(session.id, session.name));
	}

	public static Request newPostRequest(Session session, final String graphPath, final Bundle parameters) {
		return new Request(() -> {
			StringBuilder post = new StringBuilder(graphPath);
			for (String key : parameters.keySet())
				post.append(' ').append(key).append('=').append(parameters.get(key));
			posted.add(post.toString());
		});
	}

	/** Runs at once, on the caller's thread. */
	public void executeAsync() {
		run.run();
	}
}
