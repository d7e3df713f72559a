/*
 * Stand-in for BaseGameUtils' GameHelper (Google Play games sign-in), which is not rebuilt here:
 * only the listener interface that AndroidLauncher implements.
 */
package com.google.example.games.basegameutils;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}
}
