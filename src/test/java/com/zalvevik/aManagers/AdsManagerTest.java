/*
 * Tests the menu's ad overlay against the local server, with the tests run in name order. The
 * first starts the game while nothing answers on port 80. The second starts the server and waits
 * until a fresh menu shows the ad. The third taps the menu the second left on screen. All three
 * share the running game and AdsManager's statics.
 */
package com.zalvevik.aManagers;

import static com.zalvevik.ServerHarness.button;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalvevik.GameHarness;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ServerHarness;
import com.zalvevik.ZBHelpers.Constants;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** In order: the game starts before the stand-in server, which the later tests start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsManagerTest {

	static Stage newMenu() {
		// Builds and installs a new menu on the game thread and returns its stage for button
		// lookups.
		return GameHarness.onGameThread(() -> {
			MainScreen menu = new MainScreen();
			Constants.goToScreen(menu);
			return menu.getStage();
		});
	}

	@Test
	public void a_withTheServerDownTheMenuStays() {
		Stage stage = ((MainScreen) GameHarness.start().getScreen()).getStage();
		// Sixty frames give a failed ad fetch time to settle; afterwards the menu must keep its
		// play button and show no close button or ad image.
		GameHarness.frames(60);
		GameHarness.onGameThread(() -> {
			assertTrue(button(stage, "play").isVisible());
			assertNull(button(stage, "close"));
			assertNull(AdsManager.ad_image.getImage());
			return null;
		});
	}

	@Test
	public void b_menuShowsTheServersAdWithCloseAndTick() throws Exception {
		ServerHarness.start();
		Stage stage = newMenu();
		// The ad appears some frames later, so the test polls until a close button is on the
		// stage.
		ServerHarness.waitFor(() -> button(stage, "close") != null);
		GameHarness.onGameThread(() -> {
			assertFalse(button(stage, "play").isVisible());
			assertTrue(button(stage, "tick").isVisible());
			assertTrue(adImage(stage).isVisible());
			// ad.png of the stand-in's inventory
			assertEquals(300, AdsManager.ad_image.getImage().getRegionWidth());
			return null;
		});
	}

	@Test
	public void c_tickOpensTheAdAndCloseHidesItForTheSession() {
		Stage stage = ((MainScreen) GameHarness.screen()).getStage();
		GameHarness.opened.clear();
		// The tick button and the ad image each open a link; the second link recorded is the one
		// the ad image opened.
		GameHarness.tap(button(stage, "tick"));
		GameHarness.tap(adImage(stage));
		assertEquals(2, GameHarness.opened.size());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.housegame", GameHarness.opened.get(1));

		// Close hides the ad and brings back the menu buttons.
		GameHarness.tap(button(stage, "close"));
		GameHarness.onGameThread(() -> {
			assertTrue(button(stage, "play").isVisible());
			assertTrue(button(stage, "leaderboard").isVisible());
			assertFalse(button(stage, "tick").isVisible() || adImage(stage).isVisible());
			return null;
		});
		// A menu built afterwards has no ad image at all, so closing the ad lasts for the rest of
		// the session.
		Stage next = newMenu();
		GameHarness.frames(60);
		assertTrue(button(next, "play").isVisible());
		assertNull(adImage(next));
	}

	private static Image adImage(Stage stage) {
		// Returns the first top-level Image, which on these menus is the ad.
		for (Actor actor : stage.getActors())
			if (actor instanceof Image)
				return (Image) actor;
		return null;
	}
}
