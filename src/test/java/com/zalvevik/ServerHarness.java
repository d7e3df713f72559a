/*
 * Makes sure something listens on local port 80 before the tests that need it. When nothing
 * answers, it runs the server source under stubs/server in a child JVM. It also offers helpers for
 * waiting on game state, fetching a URL and finding a button by style. start and waitFor both poll
 * in 100 ms steps up to 300 times, about 30 seconds. waitFor checks its condition through
 * GameHarness.onGameThread, so the check reads game state on the game thread.
 */
package com.zalvevik;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zalvevik.ZBHelpers.AssetLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Starts the stand-in server (stubs/server) unless port 80 answers already, and waits for it. */
public final class ServerHarness {
	/**
	 * The launched process; a shutdown hook destroys it when the test JVM exits.
	 */
	private static Process server;

	public static synchronized void start() throws IOException {
		// Any listener on port 80 counts, so a server that is already running is reused and none
		// is launched.
		if (answers())
			return;
		// The child runs the single source file with the same JDK as the tests, and its output and
		// errors go to a log file under target.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StandInServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 300 && !answers(); i++)
			sleep(100);
		// A last check after the loop catches a server that never answered within the 30 seconds.
		if (!answers())
			throw new AssertionError("the stand-in server did not start: see target/stand-in-server.log");
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			// A 500 ms connect timeout bounds each probe; a refused or timed-out connection means
			// the server is not up yet.
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Lets the game run until the condition, checked on the game thread, holds; 30 seconds at most. */
	public static void waitFor(Callable<Boolean> condition) {
		// The sleep sits in the loop's update part, so the condition is checked once before the
		// first wait.
		for (int i = 0; i < 300; i++, sleep(100))
			if (GameHarness.onGameThread(condition))
				return;
		throw new AssertionError("timed out");
	}

	public static String get(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Any IO failure gives an empty string, so callers can poll until the expected text
			// appears.
			return "";
		}
	}

	/** The button of that skin style on the stage. */
	public static Button button(Stage stage, String style) {
		for (Actor actor : stage.getActors())
			if (actor instanceof Button && ((Button) actor).getStyle() == AssetLoader.skin.get(style, Button.ButtonStyle.class))
				return (Button) actor;
		return null;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
