package com.zalvevik.ListenerManagers;

import java.util.EnumMap;

/**
 * Lets the platform that hosts the game (ads, Facebook, sharing, analytics) register one listener
 * per type; the game calls a type without knowing whether anything is registered for it.
 */
public class ListenerManager {

	public enum ListenerType {
		SHOWAD, HIDEAD, LOGIN, SHARE, POST_SCORE, LEADERBOARDS, ANALYTICS
	}

	/**
	 * A platform action bound to one type.
	 */
	public abstract static class Listener {
		private final ListenerType type;

		protected Listener(ListenerType type) {
			this.type = type;
		}

		public ListenerType getType() {
			return type;
		}

		public abstract void call();
	}

	private final EnumMap<ListenerType, Listener> listeners = new EnumMap<ListenerType, Listener>(ListenerType.class);

	public void addListener(Listener listener) {
		listeners.put(listener.getType(), listener);
	}

	public void call(ListenerType type) {
		Listener listener = listeners.get(type);
		if (listener != null)
			listener.call();
	}
}
