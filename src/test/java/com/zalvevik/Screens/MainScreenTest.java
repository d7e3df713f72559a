/*
 * Drives the main menu through GameHarness. Each test restarts the game and installs a fresh
 * MainScreen on the game thread. It then taps the menu's buttons and checks their visibility, the
 * static sound and music flags, the saved preferences and the screen the game moves to. The menu
 * is read back from the application listener's current screen, so the test holds whatever
 * goToScreen actually installed.
 */
package com.zalvevik.Screens;

import static com.zalvevik.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.lazyboy.MainGame;
import org.junit.Before;
import org.junit.Test;

public class MainScreenTest {
	MainScreen menu;

	@Before
	public void openMenu() {
		// openMenu runs before each test and again partway through some of them, to rebuild the
		// menu from the saved state.
		start();
		menu = onGameThread(() -> {
			Constants.goToScreen(new MainScreen());
			return (MainScreen) ((MainGame) Gdx.app.getApplicationListener()).getScreen();
		});
	}

	@Test
	public void menuShowsItsButtons() {
		// Each listed button must be visible and attached to the menu's own stage, not merely
		// constructed.
		for (Button button : new Button[]{menu.playButton, menu.soundButton, menu.musicButton, menu.rateButton,
				menu.shareButton, menu.likeButton, menu.shopButton, menu.leaderboardButton})
			assertTrue(button.isVisible() && button.getStage() == menu.getStage());
		// The off variants start hidden and the menu music plays, so the starting state here has
		// both sound and music on.
		assertFalse(menu.soundOffButton.isVisible() || menu.musicOffButton.isVisible());
		// Music state is read on the game thread, where the audio objects are used.
		assertTrue(onGameThread(() -> AssetLoader.menuMusic.isPlaying()));
	}

	@Test
	public void soundAndMusicSwitchOffAndBackAndAreKept() {
		// One tap on each "on" button swaps it for its off variant, clears the matching Constants
		// flag and stops the menu music.
		tap(menu.soundButton);
		tap(menu.musicButton);
		assertTrue(menu.soundOffButton.isVisible() && !menu.soundButton.isVisible());
		assertTrue(menu.musicOffButton.isVisible() && !menu.musicButton.isVisible());
		assertFalse(Constants.isSoundOn || Constants.isMusicOn);
		assertFalse(onGameThread(() -> AssetLoader.menuMusic.isPlaying()));

		// what a new start reads
		Lwjgl3Preferences saved = new Lwjgl3Preferences(Gdx.files.local("target/prefs/LazyBoy"));
		// The preference file is read straight from disk, so the off settings must already be
		// written there. A missing key also reads false, so this only shows that neither setting
		// is stored as true.
		assertFalse(saved.getBoolean("sound") || saved.getBoolean("music"));
		// Rebuilding the menu must restore the off buttons from the stored settings.
		openMenu();
		assertTrue(menu.soundOffButton.isVisible() && menu.musicOffButton.isVisible());

		// Tapping the off variants reverses everything, including restarting the music.
		tap(menu.soundOffButton);
		tap(menu.musicOffButton);
		assertTrue(menu.soundButton.isVisible() && menu.musicButton.isVisible());
		assertTrue(Constants.isSoundOn && Constants.isMusicOn);
		assertTrue(onGameThread(() -> AssetLoader.menuMusic.isPlaying()));
	}

	@Test
	public void rateAndLikeOpenTheirLinksAndShareCallsShare() {
		// opened is GameHarness's list of the links the game asked to open. Clearing it leaves
		// only this test's two taps, rate first and then like.
		opened.clear();
		tap(menu.rateButton);
		tap(menu.likeButton);
		assertEquals(2, opened.size());
		assertTrue(opened.get(0).startsWith("https://play.google.com/"));
		assertTrue(opened.get(1).startsWith("https://www.facebook.com/"));

		// with no listener registered nothing happens
		tap(menu.shareButton);
		// A one-element array lets the anonymous listener count its calls. The count is 1 after
		// two share taps, which shows the tap made before registration reached no listener.
		int[] shares = {0};
		MainGame.listenerManager.addListener(new ListenerManager.Listener(ListenerManager.ListenerType.SHARE) {
			public void call() {
				shares[0]++;
			}
		});
		tap(menu.shareButton);
		assertEquals(1, shares[0]);
	}

	@Test
	public void playShopAndLeaderboardOpenTheirScreens() {
		// Each button is checked from a freshly opened menu, because a tap leaves the menu screen.
		tap(menu.playButton);
		assertTrue(screen() instanceof GameScreen);
		openMenu();
		tap(menu.shopButton);
		assertTrue(screen() instanceof ShopScreen);
		openMenu();
		tap(menu.leaderboardButton);
		assertTrue(screen() instanceof LeaderboardScreen);
	}
}
