/*
 * Drives the shop screen through GameHarness: it opens a fresh ShopScreen and lets one frame pass
 * so its lists lay out. It then taps rows and buttons and checks the skin and power state held by
 * PrefsLoader. Rows are reached through row, which scrolls a row's first widget into view before
 * it is tapped. ticked finds the tick image that marks the selected skin. Character rows and power
 * rows share one scroll pane, and tapping powersButton swaps its content.
 */
package com.zalvevik.Screens;

import static com.zalvevik.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import org.junit.Before;
import org.junit.Test;

public class ShopScreenTest {
	ShopScreen shop;

	@Before
	public void openShop() {
		start();
		shop = onGameThread(() -> {
			ShopScreen screen = new ShopScreen();
			Constants.goToScreen(screen);
			return screen;
		});
		// One frame lets the stage lay out the table, so rows have positions before row scrolls to
		// them.
		frames(1);
	}

	/** The row's first widget, scrolled into the shop's view. */
	Actor row(int index) {
		return onGameThread(() -> {
			// The scroll pane's actor is the list table. Each of its children is a row table whose
			// first child is the tappable widget.
			Table list = (Table) shop.scrollPane.getActor();
			Actor first = ((Table) list.getChildren().get(index)).getChildren().first();
			// scrollTo expects the widget's position in list coordinates. updateVisualScroll then
			// jumps there at once, so the widget is in view for the tap that follows.
			Vector2 at = first.localToAscendantCoordinates(list, new Vector2());
			shop.scrollPane.scrollTo(at.x, at.y, first.getWidth(), first.getHeight());
			shop.scrollPane.updateVisualScroll();
			return first;
		});
	}

	boolean ticked(Actor button) {
		// A button counts as ticked when one of its Image children draws the atlas's "tick"
		// region, compared by identity.
		for (Actor child : ((Button) button).getChildren())
			if (child instanceof Image && ((TextureRegionDrawable) ((Image) child).getDrawable()).getRegion()
					== AssetLoader.menu_atlas.findRegion("tick"))
				return true;
		return false;
	}

	@Test
	public void backReturnsToTheMenu() {
		tap(shop.backButton);
		assertTrue(screen() instanceof MainScreen);
	}

	@Test
	public void charactersListTheSkinsAndBuyingOneSelectsIt() {
		// There are 24 rows; only the first three use the character_bg style, and the rest show a
		// price label instead.
		assertEquals(24, ((Table) shop.scrollPane.getActor()).getChildren().size);
		Button.ButtonStyle figure = AssetLoader.skin.get("character_bg", Button.ButtonStyle.class);
		for (int i = 0; i < 24; i++)
			assertEquals(i < 3, ((Button) row(i)).getStyle() == figure);
		// The fourth skin costs 1500 glasses.
		assertEquals("1500", ((Label) ((Button) row(3)).getChildren().first()).getText().toString());

		// too few glasses: it stays locked
		tap(row(3));
		assertFalse(shop.skins.get(3).isUnlocked());
		assertEquals("", PrefsLoader.getSkin());

		// 1600 glasses cover the 1500 price and leave the 100 checked after the purchase.
		PrefsLoader.addGlasses(1600);
		Actor bought = row(3);
		// a touch let go off the skin buys nothing
		onGameThread(() -> {
			// The press lands 20 units inside the skin, but the release is sent at screen point
			// 0,0, outside it. The click therefore does not complete and nothing is bought.
			Vector2 point = bought.getStage().stageToScreenCoordinates(bought.localToStageCoordinates(new Vector2(20, 20)));
			Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
			return Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0);
		});
		assertFalse(shop.skins.get(3).isUnlocked());
		// A full tap buys the skin: glasses drop by 1500, the skin's own key is stored as true,
		// its style becomes character_bg and it gets the tick.
		tap(bought);
		assertEquals(100, PrefsLoader.getGlasses());
		assertEquals("_skin1", PrefsLoader.getSkin());
		assertTrue(((Button) bought).getStyle() == figure && ticked(bought));
		assertTrue(PrefsLoader.prefs.getBoolean("_skin1"));

		// Row 1 is one of the first three rows, which are already unlocked; selecting it moves the
		// tick off the bought skin.
		Actor glass = row(1);
		tap(glass);
		assertEquals("_glass", PrefsLoader.getSkin());
		assertTrue(ticked(glass) && !ticked(bought));

		// Selecting the bought skin again and then opening a GameScreen shows the selection
		// reaching Player.skin.
		tap(bought);
		onGameThread(() -> {
			Constants.goToScreen(new GameScreen());
			return null;
		});
		assertEquals("_skin1", Player.skin);
	}

	@Test
	public void powersUpgradeWithEnoughStonesUpToLevelFive() {
		// The powers tab lists four power rows in the same scroll pane.
		tap(shop.powersButton);
		assertEquals(4, ((Table) shop.scrollPane.getActor()).getChildren().size);
		// In a power row, child 1 is a group whose second child is the level fill bar. Child 2 is
		// a table holding the price label at index 1 and the upgrade button at index 2.
		Table star = (Table) ((Table) shop.scrollPane.getActor()).getChildren().first();
		Table buy = (Table) star.getChildren().get(2);
		Label price = (Label) buy.getChildren().get(1);
		Actor upgrade = buy.getChildren().get(2);
		Actor fill = ((com.badlogic.gdx.scenes.scene2d.Group) star.getChildren().get(1)).getChildren().get(1);

		// 3700 stones equal 200 + 500 + 1000 + 2000, the four upgrade prices, so all four upgrades
		// go through and exactly 0 remains.
		PrefsLoader.addStones(3700);
		int[] prices = {200, 500, 1000, 2000};
		for (int level = 1; level < 5; level++) {
			assertEquals("" + prices[level - 1], price.getText().toString());
			// The fill grows by 60 units per level: 60 at level 1 and 300 once level 5 is reached.
			assertEquals(level * 60f, fill.getWidth(), 0);
			tap(upgrade);
			assertEquals(level + 1, PrefsLoader.prefs.getInteger("starPower"));
		}
		assertEquals(0, PrefsLoader.getStones());
		assertEquals(300f, fill.getWidth(), 0);
		// At level five the upgrade button and the price label are removed from the row.
		assertNull(upgrade.getParent());
		assertNull(price.getParent());

		// too few stones: nothing changes
		Table stone = (Table) ((Table) shop.scrollPane.getActor()).getChildren().get(1);
		// With no stones left, tapping the second row's upgrade must leave stonePower at its
		// default of 1.
		tap(((Table) stone.getChildren().get(2)).getChildren().get(2));
		assertEquals(1, PrefsLoader.prefs.getInteger("stonePower", 1));
	}
}
