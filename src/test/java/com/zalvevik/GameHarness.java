package com.zalvevik;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.Screens.GameScreen;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.lazyboy.DesktopLauncher;
import com.zalvevik.lazyboy.MainGame;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game as DesktopLauncher does, on a thread of its own, once per test JVM (surefire gives
 * each test class its own), with its preferences under target/prefs, emptied at start.
 */
public final class GameHarness {
	private static MainGame game;
	/** The links that the game asked the platform to open, which a test run keeps instead. */
	public static final List<String> opened = new ArrayList<>();

	public static synchronized MainGame start() {
		if (game == null) {
			deleteAll(new File("target/prefs"));
			game = new MainGame();
			Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
			config.setPreferencesConfig("target/prefs", Files.FileType.Local);
			Thread thread = new Thread(() -> new Lwjgl3Application(game, config), "game");
			thread.setDaemon(true);
			thread.start();
			while (Gdx.app == null)
				Thread.onSpinWait();
			onGameThread(() -> {
				Net net = Gdx.net;
				Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.class},
						(proxy, method, args) -> method.getName().equals("openURI") ? opened.add((String) args[0])
								: method.invoke(net, args));
				return null;
			});
		}
		return game;
	}

	/** Runs the call on the game thread, between two frames, and hands back its result. */
	public static <T> T onGameThread(Callable<T> call) {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the game render the given number of frames. */
	public static void frames(int count) {
		for (int i = 0; i < count; i++)
			onGameThread(() -> null);
	}

	public static Screen screen() {
		return onGameThread(() -> ((Game) Gdx.app.getApplicationListener()).getScreen());
	}

	/** The map region (1, 2, 3) that a run brings next; its number less one picks the power too. */
	public static int region;

	/** Starts a run, as the play button does, whose regions are all the given one until changed. */
	public static GameWorld run(int first) {
		start();
		region = first;
		Constants.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return region - 1;
			}
		};
		return onGameThread(() -> {
			GameScreen screen = new GameScreen();
			Constants.goToScreen(screen);
			return screen.getWorld();
		});
	}

	/** Touches the actor's centre and lets go, through the input processor, as a finger would. */
	public static void tap(Actor actor) {
		onGameThread(() -> {
			Stage stage = actor.getStage();
			Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			stage.stageToScreenCoordinates(point);
			Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
			return null;
		});
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteAll(child);
		file.delete();
	}
}
