/*
 * Shared game-wide values and helpers: unit conversions, world size, a cycling color palette, time
 * formatting, texture and pixmap utilities, and a score upload over HTTP. It also holds the sound
 * and music switches that gate each playback helper. All state is static and mutable, so the flags
 * and the palette cursor are shared by every caller. The play helpers read isSoundOn and isMusicOn
 * on each call, so toggling them takes effect on the next play. initColors must run before
 * getColor, because getColor indexes into the list that initColors fills.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Constants {
	/**
	 * Multiply a radian value by this to get degrees, e.g. PI/2 * RADTODEG is about 90; DEGTORAD
	 * does the reverse.
	 */
	public static final float RADTODEG = (float) (180 / Math.PI);

	public static final float DEGTORAD = (float) (Math.PI / 180);

	public static final float GRAVITY = -4.8f;

	public static final float WIDTH = 400f;

	public static final float HEIGHT = 240f;

	public static final float HALF_WIDTH = 400f;

	public static final float HALF_HEIGHT = 240f;

	/**
	 * Not final, so any caller can change it; AdsManager reads it when placing its tick button.
	 */
	public static float SCALE = 0.5f;

	public static boolean isSoundOn = true;

	public static boolean isMusicOn = true;

	public static List<Color> COLORLIST = new ArrayList<Color>();

	/**
	 * Index of the next palette entry getColor hands out; getColor advances it and wraps it.
	 */
	public static int color_count = 0;

	public static Random random = new Random();

	/**
	 * Formats seconds as minutes, seconds and hundredths, each zero-padded to two digits. For
	 * example, 75.25 gives 1 minute, 75 % 60 = 15 seconds, and a fraction of 0.25 * 100 = 25, so
	 * the result is "01:15:25".
	 */
	public static String getTime(float runTime) {

		int minutes = (int) ((int) runTime / 60f);

		String mins = String.format("%02d", minutes);
		String secs = String.format("%02d", (int) runTime % 60);
		// The fractional part of the second, scaled by 100, becomes the two-digit hundredths
		// field.
		String milli = String.format("%02d", (int) ((runTime - (int) runTime) % 100 * 100));

		return mins + ":" + secs + ":" + milli;

	}

	/**
	 * Appends sixteen colors; each call appends all of them again, so calling it twice makes
	 * getColor repeat the sequence over 32 slots.
	 */
	public static void initColors() {
		COLORLIST.add(Color.MAGENTA);
		COLORLIST.add(Color.ORANGE);
		COLORLIST.add(Color.RED);
		COLORLIST.add(Color.GREEN);
		COLORLIST.add(Color.CYAN);
		COLORLIST.add(Color.YELLOW);
		COLORLIST.add(Color.PINK);

		COLORLIST.add(Color.TEAL);
		COLORLIST.add(Color.WHITE);
		COLORLIST.add(Color.MAROON);
		COLORLIST.add(Color.NAVY);
		COLORLIST.add(Color.PURPLE);
		COLORLIST.add(new Color(1, 0, 0, 1));
		COLORLIST.add(new Color(0.7f, 0.5f, 0, 1));
		COLORLIST.add(new Color(1f, 1f, 0.5f, 1));
		COLORLIST.add(new Color(1f, 0.5f, 0.5f, 1));

	}

	/**
	 * Returns palette entries in order and wraps to the first one after the last. If initColors
	 * never ran, the list is empty, the cursor resets to 0, and get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public static Color getColor() {

		if (color_count >= COLORLIST.size()) {
			color_count = 0;
		}
		return COLORLIST.get(color_count++);

	}

	/**
	 * The application listener must be a Game, or the cast throws ClassCastException; System.gc
	 * only asks the JVM to collect before the switch.
	 */
	public static void goToScreen(Screen screen) {
		System.gc();
		((Game) Gdx.app.getApplicationListener()).setScreen(screen);
	}

	/**
	 * Applies the single-region inset below to every region of a grid, such as one produced by
	 * splitting a sprite sheet.
	 */
	public static void fixBleeding(TextureRegion[][] region) {
		for (TextureRegion[] array : region) {
			for (TextureRegion textureRegion : array) {
				fixBleeding(textureRegion);
			}
		}

	}

	/**
	 * Volume uses the libGDX range 0 to 1; nothing plays while isSoundOn is false.
	 */
	public static void playSound(Sound sound, float volume) {
		if (isSoundOn) {
			sound.play(volume);
		}
	}

	public static void playSound(Sound sound) {
		if (isSoundOn) {
			sound.play();
		}
	}

	/**
	 * Pulls each edge of the region 0.01 texels inward and converts the result to texture
	 * coordinates. This keeps filtering from sampling neighbouring pixels of the sheet. For
	 * example, x=0 and width=32 on a 256-wide texture give u=0.01/256 and u2=31.99/256.
	 */
	public static void fixBleeding(TextureRegion region) {
		float x = region.getRegionX();
		float y = region.getRegionY();
		float width = region.getRegionWidth();
		float height = region.getRegionHeight();
		float invTexWidth = 1f / region.getTexture().getWidth();
		float invTexHeight = 1f / region.getTexture().getHeight();
		float adjustment = 0.01f;
		region.setRegion((x + adjustment) * invTexWidth, (y + adjustment) * invTexHeight, (x + width - adjustment)
				* invTexWidth, (y + height - adjustment) * invTexHeight);
	}

	/**
	 * Plays the music if music is enabled and it isn't already playing.
	 */
	public static void playMusic(Music music) {
		if (isMusicOn && !music.isPlaying()) {
			music.play();
		}
	}

	/**
	 * The volume is applied only when playback starts here; a track that is already playing keeps
	 * its current volume.
	 */
	public static void playMusic(Music music, float volume) {
		if (isMusicOn && !music.isPlaying()) {
			music.setVolume(volume);
			music.play();
		}
	}

	/**
	 * Sends the player's score as a GET whose path carries the id, name, token and score; the
	 * reply is only printed and logged.
	 */
	public static void uploadScore(final String fbid, final String name, final String token, final int score) {
		System.out.println("HTTP uploadScore called");
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("HTTP Tread Running");

				// Spaces in the name become underscores before escaping, so a name of "Ann Lee"
				// with id 123, token t and score 50 yields the path 123/Ann_Lee//t/50.
				String url = "https://scores.example/main/" 
							+ fbid + "/" + encode(name.replace(" ", "_"))  + "//" + token+"/"
						+ Integer.toString(score);

				HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
				Net.HttpRequest httpRequest = requestBuilder.newRequest().method("GET").url(url).build();
				Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
						System.out.println("Result:" + httpResponse.getResultAsString());
						Gdx.app.log("UploadScore:", httpResponse.toString());
					}

					// These handlers have empty bodies, so failures and cancellations produce no
					// output.
					public void failed(Throwable t) {
					}

					@Override
					public void cancelled() {
					}
				});

			}
		}).run();

	}

	/** Escapes a URL path segment: slashes, question marks, hashes and letters outside ASCII. */
	private static String encode(String segment) {
		try {
			// UTF-8 is a charset every Java platform must support, so the wrapped exception is not
			// expected in practice.
			return URLEncoder.encode(segment, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Fills two overlapping rectangles, one inset vertically by radius and one inset horizontally
	 * by radius, then adds four corner circles placed radius in from each corner. For 100x40 with
	 * radius 10, the rectangles are (0,10,100,20) and (10,0,80,40), and the circles sit at
	 * (10,10), (10,30), (90,10) and (90,30). The returned Pixmap holds native memory, so the
	 * caller must dispose of it.
	 */
	public static Pixmap getPixmapRoundedRectangle(int width, int height, int radius, Color color) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

		pixmap.setColor(color);

		pixmap.fillRectangle(0, radius, pixmap.getWidth(), pixmap.getHeight() - 2 * radius);

		pixmap.fillRectangle(radius, 0, pixmap.getWidth() - 2 * radius, pixmap.getHeight());

		pixmap.fillCircle(radius, radius, radius);

		pixmap.fillCircle(radius, pixmap.getHeight() - radius, radius);

		pixmap.fillCircle(pixmap.getWidth() - radius, radius, radius);

		pixmap.fillCircle(pixmap.getWidth() - radius, pixmap.getHeight() - radius, radius);

		return pixmap;

	}

}
