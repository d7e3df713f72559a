/*
 * Runs the shop screen, where the player buys or selects a character skin and upgrades powers,
 * with the glass and stone counts from PrefsLoader shown at the top. show builds the camera,
 * sprite batch and stage, adds three side buttons and opens the character list. The side buttons
 * later swap in the powers or character list, or leave for the main menu. Each list is a scaled
 * ScrollPane built fresh from PlayerSkin or PowerManager data, and it replaces the scroll pane
 * already on the stage. render draws a sliding background and the counts with the batch, then acts
 * and draws the stage on top.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.GameObjects.PlayerSkin;
import com.zalvevik.GameObjects.Power;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.PowerManager;
import com.zalvevik.superclasses.MyScreen;

import java.util.ArrayList;
import java.util.List;

public class ShopScreen extends MyScreen {

    /**
     * Ids stored as each side button's actor name and parsed back in buttonTouchListener to choose
     * the action.
     */
    private static final int
            BUTTON_BACK = 0,
            BUTTON_CHARACTER = 1,
            BUTTON_POWERS = 2;
    Skin skin = AssetLoader.skin;
    List<Power> powers;
    float gameWidth, gameHeight;
    ScrollPane scrollPane;
    SpriteBatch batcher;
    /**
     * Spacer placed between the two legs of a figure built by getPlayerSkinTable.
     */
    Label space = new Label("", skin);
    BitmapFont font = new BitmapFont();
    /**
     * Horizontal offset of the sliding background, lowered each frame in render and wrapped back
     * to zero.
     */
    float backgroundX = 0;
    Button backButton, characterButton, powersButton;

    com.badlogic.gdx.scenes.scene2d.ui.List<Table> scrollList;
    private OrthographicCamera camera;
    private Stage stage;
    List<PlayerSkin> skins;

    @Override
    public void show() {

        gameWidth = Constants.WIDTH;
        gameHeight = Constants.HEIGHT;
        batcher = new SpriteBatch();
        camera = new OrthographicCamera();
        // The batch camera spans twice the game size while the stage viewport spans the game size,
        // so the fixed positions drawn in render are in doubled units; y = gameHeight * 2 - 60
        // sits 60 units below the top edge.
        camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);
        batcher.setProjectionMatrix(camera.combined);
        stage = new Stage(new StretchViewport(gameWidth, gameHeight));
        // Only the stage receives input, so every touch goes through scene2d listeners.
        Gdx.input.setInputProcessor(stage);
        createButtons();

        // The character list is the one shown first.
        showCharactersLayout();
    }


    private void showCharactersLayout() {


        skins = PlayerSkin.getSkins();

        scrollList = new com.badlogic.gdx.scenes.scene2d.ui.List<>(AssetLoader.skin);
        Table innerContainer = new Table();

        // One tick image is shared by all the buttons; adding it to a button takes it off the
        // button that held it, so at most one skin shows as selected.
        Image tick = new Image(AssetLoader.menu_atlas.findRegion("tick"));
        float fontScale = 0.65f;

        for (int i = 0; i < skins.size(); i++) {
            final PlayerSkin pskin = skins.get(i);
            Table rowLayout = new Table(skin);
            Button charButton = new Button(skin, "price_buy");
            // A local class so each button keeps its own skin and the price actors to remove on
            // purchase; touchDown returns true so scene2d delivers the matching touchUp.
            class charButtonListener extends InputListener {
                Button charButton;
                public List<Actor> actors = new ArrayList<>();

                PlayerSkin pskin;

                public charButtonListener(Button charButton, PlayerSkin pskin) {
                    this.pskin = pskin;
                    this.charButton = charButton;
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A touch let go off the button, or taken over by the scrolling list, is no tap.
                    if (charButton.hit(x, y, true) == null) return;
                    // A tap on a locked skin tries to buy it; success is read back from
                    // isUnlocked, and a failed buy leaves the price layout as it is.
                    if (!pskin.isUnlocked()) {
                        pskin.buySkin();
                        if (pskin.isUnlocked()) {
                            for (Actor actor : actors) {
                                charButton.removeActor(actor);
                            }
                            // Drops the cells that the price widgets leave empty, so the figure
                            // starts in the first row.
                            charButton.clearChildren();
                            charButton.setStyle(skin.get("character_bg", Button.ButtonStyle.class));
                            // The figure is built into the same button, so the reference still
                            // points at the button this listener is attached to.
                            charButton = getPlayerSkinTable(charButton,pskin.getId());
                            Constants.playSound(AssetLoader.buy_sound);
                        }else{
                            Constants.playSound(AssetLoader.lock_sound);
                        }
                    }else{
                        Constants.playSound(AssetLoader.select_sound);
                    }
                    // Runs both after a new purchase and for a tap on an owned skin, so buying
                    // also selects the skin and stores its id.
                    if (pskin.isUnlocked()) {
                        // The tick goes back into the empty cell it once left, or the one it holds.
                        Cell last = charButton.getCells().peek();
                        if (last.getActor() == null || last.getActor() == tick) last.setActor(tick);
                        else charButton.add(tick).bottom().right();
                        PrefsLoader.saveSkin(pskin.getId());
                    }


                }
            }

            charButtonListener charListener = new charButtonListener(charButton,pskin);

            charButton.addListener(charListener);
            // Content starts at the top; for owned skins getPlayerSkinTable later sets every pad
            // to 20, replacing this top pad of 35.
            charButton.align(Align.top);
            charButton.padTop(35);

            if (!pskin.isUnlocked()) {
                Image icon = new Image(AssetLoader.menu_atlas.findRegion("glass"));
                Label priceLabel = new Label(""+skins.get(i).getPrice(), skin);

                priceLabel.setFontScale(fontScale);
                // A locked skin shows only its price and a glass icon, side by side in one row.
                charButton.add(priceLabel).bottom();
                charButton.add(icon).height(15).width(20);
                // These two actors are removed on purchase, with every other cell of the button.
                charListener.actors.add(priceLabel);
                charListener.actors.add(icon);
                rowLayout.add(charButton).top().height(170).width(150).pad(20);
            } else {
                charButton = getPlayerSkinTable(charButton,pskin.getId());
                charButton.setStyle(skin.get("character_bg", Button.ButtonStyle.class));
                // The id saved by earlier selections is compared ignoring case to mark the current
                // skin.
                if (pskin.getId().equalsIgnoreCase(PrefsLoader.getSkin())) {
                    charButton.add(tick).bottom().right();
                }
                rowLayout.add(charButton).top().height(170).width(150).pad(20);
            }

            // No row() call follows, so each skin's row sits in the same table row and the list
            // runs sideways.
            innerContainer.add(rowLayout).pad(2, 0, 2, 0).expandX().top().fillX(); //here we can change the appearence of the row
        }

        scrollPane = new ScrollPane(innerContainer);
        // The pane is 220 units wider than the game to hold the side-by-side buttons before
        // scaling.
        scrollPane.setBounds(0, 0, gameWidth + 220, gameHeight + 100);
        scrollPane.setSmoothScrolling(true);
        // With a width of 400, x is 200 - 115 = 85; y centres the scaled height on the screen,
        // then lowers it by 10.
        scrollPane.setPosition(gameWidth / 2 - (gameWidth + 60) / 4, gameHeight / 2 - scrollPane.getHeight() * Constants.SCALE / 2 - 10);
        // Transform must be on for the group's scale to take effect when it is drawn.
        scrollPane.setTransform(true);
        scrollPane.setScale(Constants.SCALE);
        // Removes the list left by an earlier layout so only the new one is shown.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof ScrollPane) {
                actor.remove();
            }
        }
        stage.addActor(scrollPane);


    }

    /**
     * Builds a figure for the skin id inside the given button and returns that same button: the
     * face across three columns, then left hand, trunk and right hand, then two legs with the
     * spacer between. Drawables are looked up by part name plus id, so each id needs trunk, leg
     * and face entries in the skin.
     */
    private Button getPlayerSkinTable(Button table, String id) {
        Image trunk = new Image(skin.getDrawable("trunk"+id));

        Image lHand = new Image(skin.getDrawable("leg"+id));
        // The left hand turns -30 degrees about its top-right corner and the right hand +30 about
        // its default bottom-left origin; the legs use the opposite signs.
        lHand.setOrigin(lHand.getWidth(), lHand.getHeight());
        lHand.rotateBy(-30);

        Image rHand = new Image(skin.getDrawable("leg"+id));
        rHand.rotateBy(30);
        Image face = new Image(skin.getDrawable("face"+id));
        Image lLeg = new Image(skin.getDrawable("leg"+id));
        lLeg.setOrigin(lLeg.getWidth(),lLeg.getHeight());
        lLeg.rotateBy(30);
        Image rLeg = new Image(skin.getDrawable("leg"+id));
        rLeg.rotateBy(-30);

        table.add(face).colspan(3).expand().row();
        table.add(lHand).top();
        table.add(trunk).top();
        table.add(rHand).top().row();
        table.add(lLeg).right().top().padBottom(20);
        table.add(space).width(20);
        table.add(rLeg).left().top().padBottom(20);
        table.setBackground(skin.getDrawable("character_bg"));
        // Sets all four pads to 20, overriding the padTop(35) set by the caller.
        table.pad(20);
        return table;
    }

    /**
     * One row per power from PowerManager, with a thumbnail, a progress bar and an upgrade button
     * with its price; row() after each one stacks the rows downward.
     */
    private void showPowersLayout() {
        powers = PowerManager.getPowers();
        scrollList = new com.badlogic.gdx.scenes.scene2d.ui.List<>(AssetLoader.skin);
        Table innerContainer = new Table();
        Label space = new Label("",skin);

        for (int i = 0; i < powers.size(); i++) {
            final Power power = powers.get(i);
            Table rowLayout = new Table(skin);

            Image powerImage = new Image(power.getThumbnail());
            final Group progressBar = new Group();
            final Image progressBarBG = new Image(AssetLoader.skin.getDrawable("progress"));
            progressBarBG.setWidth(300);
            progressBar.addActor(progressBarBG);
            final Image progressBarFG = new Image(AssetLoader.skin.getDrawable("progress_fill"));
            // The fill width is the level's share of 300 units: level 2 of max 5 gives 2 * 300 / 5
            // = 120. The 300f keeps the division in floats.
            progressBarFG.setWidth(power.level * 300f / power.maxLevel);
            progressBar.addActor(progressBarFG);
            progressBar.setWidth(300);
            progressBar.setHeight(30);

            final Label price = new Label(Integer.toString(power.price), skin);
            price.setFontScale(0.79f);
            price.setAlignment(Align.top);
            final Image icon = new Image(AssetLoader.skin.getDrawable("stone"));
            icon.setScale(0.65f);
            final Button upgradeButton = new Button(skin, "buy");
            upgradeButton.setName(power.getName());
            upgradeButton.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Upgrades on touchDown, so each press counts at once; the bar and price are
                    // then refreshed from the power.
                    power.upgradeLevel();
                    progressBarFG.setWidth(power.level * 300f / power.maxLevel);
                    price.setText(Integer.toString(power.price));
                    // At max level the button, stone icon and price leave the row, so no further
                    // upgrade can be pressed.
                    if (power.level == power.maxLevel) {
                        upgradeButton.remove();
                        icon.remove();
                        price.remove();
                    }
                    return true;
                }

            });

            Table buttonPriceTable = new Table();
            buttonPriceTable.add(icon).top();
            buttonPriceTable.add(price).row();

            // The button spans both columns under the icon and the price.
            buttonPriceTable.add(upgradeButton).colspan(2);


            rowLayout.add(powerImage).height(50).width(50).pad(10);
            rowLayout.add(progressBar).pad(10).left().expandX();
            rowLayout.add(buttonPriceTable).right().pad(10).expandX().fill();

            // Even rows get the blue background and odd rows the gray one, so neighbouring rows
            // alternate.
            if (i % 2 == 0)
                rowLayout.setBackground(new TextureRegionDrawable(AssetLoader.menu_atlas.findRegion("blue_color")));
            else
                rowLayout.setBackground(new TextureRegionDrawable(AssetLoader.menu_atlas.findRegion("gray_color")));

            innerContainer.add(rowLayout).pad(2, 0, 2, 0).expandX().fillX().left(); //here we can change the appearence of the row
            innerContainer.row();

        }

        scrollPane = new ScrollPane(innerContainer);
        // This pane is 120 units wider than the game, narrower than the character pane because its
        // rows stack downward.
        scrollPane.setBounds(0, 0, gameWidth + 120, gameHeight + 100);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setPosition(gameWidth / 2 - (gameWidth + 60) / 4, gameHeight / 2 - scrollPane.getHeight() * Constants.SCALE / 2 - 10);
        scrollPane.setTransform(true);
        scrollPane.setScale(Constants.SCALE);
        for (Actor actor : stage.getActors()) {
            if (actor instanceof ScrollPane) {
                actor.remove();
            }
        }
        stage.addActor(scrollPane);
    }

    /**
     * Adds the back, powers and character buttons at x = 20, each drawn at half scale with
     * transform on. They stack down from the top: back 10 units under the top edge, powers one
     * scaled button height plus 20 lower, character one more height plus 10 lower.
     */
    private void createButtons() {
        backButton = new Button(skin, "back");
        backButton.setName(Integer.toString(BUTTON_BACK));
        backButton.setTransform(true);
        backButton.setScale(.5f);
        backButton.setPosition(20, gameHeight - backButton.getHeight() * Constants.SCALE - 10);
        backButton.addListener(buttonTouchListener);
        stage.addActor(backButton);

        powersButton = new Button(skin, "powers");
        powersButton.setName(Integer.toString(BUTTON_POWERS));
        powersButton.setTransform(true);
        powersButton.setScale(.5f);
        powersButton.setPosition(20, gameHeight - powersButton.getHeight() * Constants.SCALE - powersButton.getHeight() * Constants.SCALE - 30);
        powersButton.addListener(buttonTouchListener);
        stage.addActor(powersButton);

        characterButton = new Button(skin, "character");
        characterButton.setName(Integer.toString(BUTTON_CHARACTER));
        characterButton.setTransform(true);
        characterButton.setScale(.5f);
        characterButton.setPosition(20, gameHeight - characterButton.getHeight() * Constants.SCALE - 2 * characterButton.getHeight() * Constants.SCALE - 40);
        characterButton.addListener(buttonTouchListener);
        stage.addActor(characterButton);

    }

    /**
     * Shared by the three side buttons; the action is chosen from the id in the touched button's
     * name.
     */
    private InputListener buttonTouchListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            try {
                // The parsed value is dropped and a non-numeric name only prints the exception;
                // returning true asks scene2d for the touchUp.
                Integer.parseInt(event.getListenerActor().getName());
            } catch (Exception e) {
                System.out.println("Exception: " + e.getMessage());
            }
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            int button_name = Integer.parseInt(event.getListenerActor().getName());
            Constants.playSound(AssetLoader.button_click_sound);
            try {
                switch (button_name) {
                    case BUTTON_BACK:
                        Constants.goToScreen(new MainScreen());
                        break;
                    case BUTTON_CHARACTER:
                        // Rebuilding replaces the current list, so tapping the active list's
                        // button reloads it from fresh data.
                        showCharactersLayout();
                        break;
                    case BUTTON_POWERS:
                        showPowersLayout();
                        break;

                }
            } catch (Exception e) {
                System.out.println("Exception: " + e.getMessage());
            }

        }
    };


    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batcher.begin();
        // Moves 1.5 units per frame, not per delta, so its speed follows the frame rate. Two
        // copies drawn side by side hide the seam: with an 800-wide texture at offset -400 they
        // cover -400 to 1200, and at -800 the offset wraps to 0, which shows the same picture.
        backgroundX -= 1.5;
        if (backgroundX <= -AssetLoader.background_texture.getWidth()) {
            backgroundX = 0;
        }
        //draw background
        batcher.draw(AssetLoader.background_texture, backgroundX, 0);
        batcher.draw(AssetLoader.background_texture, backgroundX + AssetLoader.background_texture.getWidth(), 0);

        batcher.draw(AssetLoader.menu_atlas.findRegion("glass"), 450, gameHeight * 2 - 60);
        // font_white is a shared asset, so its colour is set to black for the counts and set back
        // to white afterwards.
        AssetLoader.font_white.setColor(Color.BLACK);
        AssetLoader.font_white.draw(batcher, " " + PrefsLoader.getGlasses(), 480, 440);
        batcher.draw(AssetLoader.menu_atlas.findRegion("stone"), 620, gameHeight * 2 - 60);
        AssetLoader.font_white.setColor(Color.BLACK);
        AssetLoader.font_white.draw(batcher, " " + PrefsLoader.getStones(), 650, 440);
        AssetLoader.font_white.setColor(Color.WHITE);
        batcher.end();

        // The stage is drawn after the batch ends, so the buttons and list sit over the
        // background.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // A new shop is made each time, as the menu is.
        dispose();
    }

    @Override
    public void dispose() {
        // Frees the stage, sprite batch and font created for this screen; the shared assets in
        // AssetLoader are left alone.
        stage.dispose();
        batcher.dispose();
        font.dispose();
    }
}
