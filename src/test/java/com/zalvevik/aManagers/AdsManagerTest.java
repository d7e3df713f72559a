package com.zalvevik.aManagers;

import static com.zalvevik.ServerHarness.button;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalvevik.GameHarness;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ServerHarness;
import org.junit.Test;

public class AdsManagerTest {

	@Test
	public void menuShowsTheServersAdAndCloseBringsBackTheMenu() throws Exception {
		ServerHarness.start();
		GameHarness.start();
		Stage stage = ((MainScreen) GameHarness.screen()).getStage();
		ServerHarness.waitFor(() -> button(stage, "close") != null);
		GameHarness.onGameThread(() -> {
			assertFalse(button(stage, "play").isVisible());
			assertTrue(button(stage, "tick").isVisible());
			assertTrue(adImage(stage).isVisible());
			// ad.png of the stand-in's inventory
			assertEquals(300, AdsManager.ad_image.getImage().getRegionWidth());
			return null;
		});
		GameHarness.tap(button(stage, "close"));
		GameHarness.onGameThread(() -> {
			assertTrue(button(stage, "play").isVisible());
			assertTrue(button(stage, "leaderboard").isVisible());
			assertFalse(button(stage, "close").isVisible());
			assertFalse(button(stage, "tick").isVisible());
			assertFalse(adImage(stage).isVisible());
			return null;
		});
	}

	private static Image adImage(Stage stage) {
		for (Actor actor : stage.getActors())
			if (actor instanceof Image)
				return (Image) actor;
		return null;
	}
}
