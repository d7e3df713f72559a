/*
 * Static front over a libGDX Preferences store for settings, progress counters, replays, best
 * times and the signed-in Facebook user. prefs must be assigned before any accessor runs, since
 * every method except initialize reads or writes it. initialize only builds profile_url from the
 * stored user id, and only when isLoggedIn is already true. Each setter flushes right after
 * writing. setLoggedIn ties the pieces together: it records the session in the static fields,
 * uploads the high score through Constants, saves the user and grants a one-time reward.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Preferences;
import com.zalvevik.Screens.LeaderboardScreen;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PrefsLoader {

	public static boolean isLoggedIn = false;
	public static String profile_url = "";
	/**
	 * fbid and token are set only by setLoggedIn and are not read back from storage here.
	 */
	public static String fbid;
	public static Preferences prefs;
	public static String token;

	public static void initialize() {
		if (isLoggedIn) {
			profile_url = "https://graph.facebook.com/" + getFBId() + "/picture?type=square";
		}
	}

	public static void setSound(boolean on) {

		prefs.putBoolean("sound", on);
		prefs.flush();
	}

	public static boolean getMusic() {
		return prefs.getBoolean("music", true);
	}

	public static boolean getSound() {
		return prefs.getBoolean("sound", true);
	}

	public static void setMusic(boolean on) {

		prefs.putBoolean("music", on);
		prefs.flush();
	}

	/**
	 * Writes only on a strictly higher value; an equal or lower score leaves the stored record as
	 * it is.
	 */
	public static void setHighScore(int val) {
		if (val > getHighScore()) {
			prefs.putInteger("highscore", val);
			prefs.flush();
		}
	}

	public static void incrementGamesPlayed() {

		prefs.putInteger("gamesPlayed", getGamesPlayed() + 1);
		prefs.flush();
	}

	/**
	 * Reads the current total, adds to it and writes it back; a negative count lowers the total.
	 */
	public static void addGlasses(int count) {
		prefs.putInteger("glasses", getGlasses() + count);
		prefs.flush();

	}

	public static int getGlasses() {
		return prefs.getInteger("glasses", 0);
	}

	public static int getHighScore() {
		return prefs.getInteger("highscore", 0);
	}

	/**
	 * Reads the stored float seconds for this level (0 when none is stored) and formats them with
	 * Constants.getTime, so an unplayed level shows "00:00:00".
	 */
	public static String getTime(String level) {

		float time = prefs.getFloat("runtime" + level, 0);
		return Constants.getTime(time);
	}

	public static void saveReplay(String level, String jsondata) {

		prefs.putString("replay" + level, jsondata);

		prefs.flush();

	}

	/**
	 * Parses text of the form "{1.5=3, 2.0=1}" back into a map. The braces are stripped and each
	 * ", " becomes a newline, so Properties reads one key=value pair per line and gives {1.5→3,
	 * 2.0→1}. A missing entry defaults to "{}", which gives an empty map. A key or value that is
	 * not numeric throws NumberFormatException.
	 */
	public static HashMap<Float, Integer> getReplay(String level) {
		String replay = prefs.getString("replay" + level, "{}");

		Properties props = new Properties();
		try {
			props.load(new StringReader(replay.substring(1, replay.length() - 1).replace(", ", "\n")));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		HashMap<Float, Integer> map = new HashMap<Float, Integer>();
		for (Map.Entry<Object, Object> e : props.entrySet()) {
			// Properties holds keys and values as strings
			map.put(Float.valueOf((String) e.getKey()), Integer.valueOf((String) e.getValue()));
		}

		return map;
	}

	public static void saveRunTime(String level, float runTime) {
		prefs.putFloat("runtime" + level, runTime);
		prefs.flush();

	}

	/**
	 * Stores the name and id and rebuilds profile_url from the id; the token goes through
	 * updateAccessToken, so it obeys that method's length check.
	 */
	public static void saveUser(String name, String id, String accessToken) {

		prefs.putString("username", name);
		System.out.println("Saved User!!!!!!!!!!!!!!-->" + name);
	
		profile_url = "https://graph.facebook.com/" + id + "/picture?type=square";
		prefs.putString("userid", id);
		prefs.flush();
		updateAccessToken(accessToken);
	}

	public static String getAccessToken() {
		return prefs.getString("token", "");
	}

	public static String getFBId() {
		return prefs.getString("userid", "");
	}

	public static String getUserName() {
		return prefs.getString("username");
	}

	public static int getGamesPlayed() {

		return prefs.getInteger("gamesPlayed", 0);
	}

	public static int getMultiplier() {

		return prefs.getInteger("multiplier", 1);
	}

	public static void saveMultiplier(int value) {

		prefs.putInteger("multiplier", value);
		prefs.flush();

	}

	public static void updateAccessToken(String accessToken) {

		// Tokens of two characters or fewer are ignored. This is why the empty token that
		// setLoggedIn passes to saveUser keeps any stored token; a null token throws
		// NullPointerException.
		if (accessToken.length() > 2) {
			prefs.putString("token", accessToken);
			prefs.flush();
		}
	}

	/**
	 * Sets the in-memory session first so that the profile image download and later reads see the
	 * new id and token. It then persists the user and grants the reward.
	 */
	public static void setLoggedIn(String id, String name, String token) {
		System.out.println("name: " + name);
		isLoggedIn = true;
		profile_url = "https://graph.facebook.com/" + id + "/picture?type=square";
		fbid = id;
		PrefsLoader.token = token;

		// The image is refreshed only if the leaderboard has already created its holder.
		if (LeaderboardScreen.profile_image != null)
			LeaderboardScreen.profile_image.downloadImage();

		try {
			Constants.uploadScore(id, name, token, PrefsLoader.getHighScore());
			saveUser(name, id, "");
			// The FBReward flag makes the 1500-glass grant happen once per preferences store,
			// however many times the user logs in.
			if (!isfacebookRewarded()) {
				addGlasses(1500);
				setfacebookRewarded();
			}

		} catch (Exception e) {
		}

	}

	public static void saveSkin(String skinid) {
		prefs.putString("PlayerSkin", skinid);
		prefs.flush();

	}

	public static String getSkin() {
		return prefs.getString("PlayerSkin", "");
	}

	public static void addStones(int stone_count) {
		prefs.putInteger("stones", getStones() + stone_count);
		prefs.flush();

	}

	public static int getStones() {

		return prefs.getInteger("stones", 0);

	}

	public static void addKeys(int key_count) {
		prefs.putInteger("keys", getKeys() + key_count);
		prefs.flush();

	}

	public static int getKeys() {
		// A new player starts with 10 keys, unlike the other counters, which default to 0.
		return prefs.getInteger("keys", 10);

	}

	public static boolean isfacebookRewarded() {

		return prefs.getBoolean("FBReward", false);
	}

	public static void setfacebookRewarded() {

		prefs.putBoolean("FBReward", true);
		prefs.flush();
	}
}
