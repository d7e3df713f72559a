/*
 * Fetches a single promotional ad and shows it as an overlay on the main menu stage. requestAd
 * sends a GET to the ad service and parses the JSON reply into the static ad model. It then posts
 * loadAd to the render thread to start downloading the ad image into ad_image. Each frame, update
 * checks whether that image has arrived; the first time it has, it hides the menu buttons and adds
 * the image with close and tick buttons to the stage. The load, request and close flags are
 * static, so they persist across AdsManager instances and block a second request or display once
 * one has succeeded.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.zalvevik.GameWorld.TextureDownload;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

public class AdsManager {

	private Button closeButton;
	private Button tickButton;
	Image image;
	private MainScreen menuScreen;

	private float gameWidth, gameHeight;
	private Stage stage;
	private String message = "";
	/**
	 * These ids are stored as actor names and parsed back in the touch listener, so every actor
	 * given this listener needs a numeric name.
	 */
	private static final int BUTTON_CLOSE = 0, BUTTON_PLAY = 1;
	private static AdModel ad;
	static String URL;
	private static boolean isAdLoaded = false;
	private static boolean isAdRequested = false;
	private static boolean isAdClosed = false;

	public static TextureDownload ad_image = new TextureDownload();

	private InputListener buttonTouchListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			int button_name = Integer.parseInt(event.getListenerActor().getName());
			switch (button_name) {

			// Both the tick button and the ad image carry this id, so tapping either opens the
			// ad's link on touch down.
			case BUTTON_PLAY:
				Gdx.net.openURI(ad.getUrl());

				break;
			default:
				break;
			}

			return true;

		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);

			int button_name = Integer.parseInt(event.getListenerActor().getName());

			Constants.playSound(AssetLoader.button_click_sound);

			switch (button_name) {

			// Closing restores the menu buttons and hides all three ad actors. The actors stay on
			// the stage but are invisible.
			case BUTTON_CLOSE:
				menuScreen.showOnlyMenuButtons();
				closeButton.setVisible(false);
				tickButton.setVisible(false);
				if (image != null) {
					image.setVisible(false);
				}
				isAdClosed = true;
				break;

			default:
				break;
			}

		}

	};

	/**
	 * menuScreen must already have its stage, because initStage takes it immediately.
	 */
	public AdsManager(MainScreen menuScreen) {
		this.menuScreen = menuScreen;
		this.gameHeight = Constants.HEIGHT;
		this.gameWidth = Constants.WIDTH;
		initStage();
	}

	public void update() {

		// isAdLoaded guards this block so it runs on only the first frame after the image arrives;
		// later frames skip it.
		if ((ad_image.getImage() != null && !isAdLoaded)) {
			menuScreen.setAllButtonsVisibility(false);
			closeButton.setVisible(true);
			tickButton.setVisible(true);

			isAdLoaded = true;

			image = new Image(ad_image.getImage());
			image.setName("" + BUTTON_PLAY);
			// The image is drawn at half scale, so a quarter of the region's size centres it. For
			// a 200-wide region and a width of 400, x = 200 - 50 = 150, and the image spans 150 to
			// 250.
			image.setPosition(gameWidth / 2 - ad_image.getImage().getRegionWidth() / 4,
					gameHeight / 2 - ad_image.getImage().getRegionHeight() / 4);
			image.setScale(0.5f);

			image.addListener(buttonTouchListener);

			stage.addActor(image);

			// The close button sits 5 units inside the image's left edge and 2.5 units above its
			// lower y bound.
			closeButton.setPosition(5 + gameWidth / 2 - ad_image.getImage().getRegionWidth() / 4, gameHeight / 2 + 2.5f
					- ad_image.getImage().getRegionHeight() / 4);

			// With the image spanning 150 to 250 and a tick of width w at half scale, x = 400 -
			// (w/2 + 152.5), which puts the tick's right edge at 247.5, 2.5 inside the image's
			// right edge.
			tickButton.setPosition(gameWidth - (tickButton.getWidth() / 2f + 2.5f + gameWidth / 2
					- ad_image.getImage().getRegionWidth() / 4), gameHeight / 2 + 2.5f
					- ad_image.getImage().getRegionHeight() / 4);

			stage.addActor(closeButton);
			stage.addActor(tickButton);

		}

	}

	public void initStage() {
		stage = menuScreen.getStage();
		closeButton = new Button(AssetLoader.skin, "close");
		closeButton.setName(Integer.toString(BUTTON_CLOSE));
		closeButton.setTransform(true);
		closeButton.setScale(0.5f);
		closeButton.setPosition(20, 10);
		closeButton.setVisible(false);
		closeButton.addListener(buttonTouchListener);
		
		tickButton = new Button(AssetLoader.skin, "tick");
		tickButton.setName(Integer.toString(BUTTON_PLAY));
		tickButton.setTransform(true);
		tickButton.setScale(0.5f);
		// These starting positions are overwritten in update once the ad image is known.
		tickButton.setPosition(200, gameHeight - tickButton.getHeight() * Constants.SCALE - 10);
		tickButton.setVisible(false);
		tickButton.addListener(buttonTouchListener);

	}

	public void initRenderer() {

	}

	/**
	 * Does nothing until a response has been parsed into ad, so a failed parse never starts a
	 * download.
	 */
	private static void loadAd() {
		if (ad != null) {
			System.out.println("IMAGE_URL: " + ad.getImage_url());
			ad_image.setURL(ad.getImage_url());
			ad_image.downloadImage();
		}

	}

	public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer) {

		if (isAdLoaded && !isAdClosed) {

		}

	}

	public static void requestAd() {

		String orientation = "portrait";
		String platform = "android";
		if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
			orientation = "landscape";

		}
		// Any platform other than Android and iOS keeps the "android" default set above.
		switch (Gdx.app.getType()) {
		case Android:

			platform = "android";
			break;

		case iOS:

			platform = "ios";
			break;
		default:
			break;
		}

		URL = "http://ads.example/Advertisements/rest/adRequest?platform=" + platform + "&orientation="
				+ orientation + "&game=lazy_boy";

		// Once a request has succeeded, isAdRequested stays true, so later calls build the URL but
		// send nothing; only failure or cancellation resets it.
		if (!isAdLoaded && !isAdRequested) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					isAdRequested = true;
					System.out.println("HTTP Tread Running");

					HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
					Net.HttpRequest httpRequest = requestBuilder.newRequest().method("GET").url(URL).build();
					Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
						public void handleHttpResponse(Net.HttpResponse httpResponse) {
							jsonparse(httpResponse.getResultAsString());
							// Moves loadAd onto the render thread, because the response callback
							// runs on a network thread.
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									loadAd();
								}
							});
							System.out.print("getLeaders:" + httpResponse.getResultAsString());

						}

						private void jsonparse(String result) {
							try {

								Json json = new Json();
								// If parsing throws, ad keeps its earlier value, which is null
								// before any success.
								ad = json.fromJson(AdModel.class, result);

							} catch (Exception e) {
								e.printStackTrace();
								System.out.print("AdsManager:Exception" + e.getMessage());
							}
						}

						public void failed(Throwable t) {
							System.out.print("AdsManager:faied" + t.getMessage());
							// Clearing the flag lets a later requestAd call try again.
							isAdRequested = false;

						}

						@Override
						public void cancelled() {
							System.out.print("AdsManager:Cancelleds");
							isAdRequested = false;
						}
					});

				}
			}).run();

		}

	}

}
