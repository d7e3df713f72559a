/*
 * Checks the leaderboard against a score server started through ServerHarness, whose get reads the
 * leaders list as text. Uploads use ids made from System.nanoTime so entries left by earlier runs
 * never match. The menu's house ad is closed once for the class, and each test opens the
 * leaderboard from the menu and goes back, so the next test finds the main screen again.
 */
package com.zalvevik.Screens;

import static com.zalvevik.ServerHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalvevik.GameHarness;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.GameWorld.TextureDownload;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.MainGame;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LeaderboardScreenTest {
	/**
	 * Read after each upload; the tests search its text for their entries.
	 */
	static final String LEADERS = "http://scores.example/main/leaders";

	@BeforeClass
	public static void menuWithTheAdClosed() throws Exception {
		// This start is ServerHarness's, from the static import; GameHarness.start comes next and
		// returns the same game on every later call.
		start();
		// The cast holds only while the first screen, the menu, is still showing.
		MainScreen menu = (MainScreen) GameHarness.start().getScreen();
		// the house ad covers the menu until it is closed
		waitFor(() -> button(menu.getStage(), "close") != null);
		GameHarness.tap(button(menu.getStage(), "close"));
	}

	/**
	 * Expects the main screen to be current and the tap to switch screens within the same
	 * game-thread call.
	 */
	static LeaderboardScreen open() {
		GameHarness.tap(((MainScreen) GameHarness.screen()).leaderboardButton);
		return (LeaderboardScreen) GameHarness.screen();
	}

	/**
	 * Builds an entry as the leaders list spells it, with fields in this order and no spaces;
	 * entry("u1", "Eve First", 500) gives {"fbid":"u1","name":"Eve First","score":500}.
	 */
	static String entry(String id, String name, int score) {
		return "{\"fbid\":\"" + id + "\",\"name\":\"" + name + "\",\"score\":" + score + "}";
	}

	@Test
	public void menuOpensTheLeadersBestFirstAndBackReturns() {
		String id = "t" + System.nanoTime();
		Constants.uploadScore(id + "a", "Low Scorer", "token", 10);
		Constants.uploadScore(id + "b", "High Scorer", "token", 900000);
		waitFor(() -> get(LEADERS).contains(id + "a") && get(LEADERS).contains(id + "b"));
		LeaderboardScreen screen = open();
		waitFor(() -> screen.leaders.getRows() >= 2);
		List<String> cells = GameHarness.onGameThread(() -> {
			List<String> texts = new ArrayList<>();
			for (Actor cell : screen.leaders.getChildren())
				texts.add(((Label) cell).getText().toString());
			return texts;
		});
		// Labels come three to a row: rank as "n.", name, score; each score must be no higher than
		// the one above, so row 1 compares cell 5 with cell 2.
		for (int row = 0; row < cells.size() / 3; row++) {
			assertEquals((row + 1) + ".", cells.get(row * 3));
			if (row > 0)
				assertTrue(Integer.parseInt(cells.get(row * 3 + 2)) <= Integer.parseInt(cells.get(row * 3 - 1)));
		}
		assertTrue(cells.indexOf("High Scorer") >= 0 && cells.indexOf("High Scorer") < cells.indexOf("Low Scorer"));
		GameHarness.tap(screen.backButton);
		assertTrue(GameHarness.screen() instanceof MainScreen);
	}

	@Test
	public void connectCallsLoginAndALoginShowsNameAndPicture() {
		// Counts LOGIN calls instead of opening Facebook, so tapping connect must raise it to
		// exactly 1.
		AtomicInteger logins = new AtomicInteger();
		MainGame.listenerManager.addListener(new ListenerManager.Listener(ListenerManager.ListenerType.LOGIN) {
			public void call() {
				logins.incrementAndGet();
			}
		});
		LeaderboardScreen screen = open();
		GameHarness.frames(1);
		assertTrue(screen.connectButton.isVisible());
		GameHarness.tap(screen.connectButton);
		assertEquals(1, logins.get());
		GameHarness.onGameThread(() -> {
			// Stores a login as the Facebook callback would, on the game thread; the picture then
			// loads asynchronously, and the screen must show the name and hide the connect button.
			PrefsLoader.setLoggedIn("p" + System.nanoTime(), "Dee Tester", "token");
			return null;
		});
		waitFor(() -> screen.picture.getDrawable() != null);
		assertEquals("Dee Tester", screen.nameLabel.getText().toString());
		assertFalse(screen.connectButton.isVisible());
		// picture.png of the stand-in
		assertEquals(50, LeaderboardScreen.profile_image.getImage().getRegionWidth());
		GameHarness.tap(screen.backButton);
	}

	@Test
	public void aGameOverWhileLoggedInUploadsTheNewBestForTheLeaderboard() {
		String id = "g" + System.nanoTime();
		GameWorld world = GameHarness.run(1);
		GameHarness.onGameThread(() -> {
			// Logged in, with a score 1000 above the best and no keys, leaving the screen goes
			// straight to game over, which must upload the new best under this id.
			PrefsLoader.setLoggedIn(id, "Gus Over", "token");
			world.score = PrefsLoader.getHighScore() + 1000;
			PrefsLoader.addKeys(-PrefsLoader.getKeys());
			GameWorld.player.reset(world.getWorld(), -2000, 400);
			return null;
		});
		waitFor(world::isGameOver);
		int best = PrefsLoader.getHighScore();
		waitFor(() -> get(LEADERS).contains(entry(id, "Gus Over", best)));
		GameHarness.onGameThread(() -> {
			// Back to the menu first, because open taps the menu's leaderboard button.
			Constants.goToScreen(new MainScreen());
			return null;
		});
		LeaderboardScreen screen = open();
		waitFor(() -> screen.leaders.getChildren().toString().contains("Gus Over"));
		GameHarness.tap(screen.backButton);
	}

	@Test
	public void uploadKeepsOnlyTheBestScore() {
		String id = "u" + System.nanoTime();
		// The server keeps the highest score per id but always the latest name: 500, then 20 keeps
		// 500 under "Eve Lower", then 700 replaces it.
		Constants.uploadScore(id, "Eve First", "token", 500);
		waitFor(() -> get(LEADERS).contains(entry(id, "Eve First", 500)));
		Constants.uploadScore(id, "Eve Lower", "token", 20);
		waitFor(() -> get(LEADERS).contains(entry(id, "Eve Lower", 500)));
		Constants.uploadScore(id, "Eve Higher", "token", 700);
		waitFor(() -> get(LEADERS).contains(entry(id, "Eve Higher", 700)));
	}

	@Test
	public void failedDownloadLeavesNoImage() {
		TextureDownload download = new TextureDownload();
		download.setURL("https://graph.facebook.com/1/picture?type=square");
		// A good download must yield an image; a later failed one must leave getImage null, not
		// the earlier picture.
		download.downloadImage();
		waitFor(() -> download.getImage() != null);
		download.setURL("http://ads.example/Advertisements/images/missing.png");
		download.downloadImage();
		waitFor(() -> download.getImage() == null);
	}
}
