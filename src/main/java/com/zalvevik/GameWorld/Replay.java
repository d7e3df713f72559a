package com.zalvevik.GameWorld;

/**
 * Whether a replay of the run is playing. Nothing records a run yet, so this holds only the
 * playing state.
 */
public class Replay {

	private GameWorld gameWorld;
	private boolean playing = false;

	public Replay(GameWorld world) {
		this.gameWorld = world;
	}

	public void reset() {
		playing = false;
	}

	public void init() {
		playing = true;
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Stops playing and ends the run.
	 */
	public void endReplay() {
		playing = false;
		gameWorld.setGameOver();
	}
}
