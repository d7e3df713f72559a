/*
 * Stand-in for the Facebook Android SDK's UiLifecycleHelper; Facebook is not rebuilt here. It keeps
 * the names of the lifecycle calls it got, in order, for tests.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class UiLifecycleHelper {
	public static final List<String> calls = new ArrayList<String>();

	public UiLifecycleHelper(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
		calls.add("onCreate");
	}

	public void onResume() {
		calls.add("onResume");
	}

	public void onSaveInstanceState(Bundle outState) {
		calls.add("onSaveInstanceState");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult");
	}

	public void onDestroy() {
		calls.add("onDestroy");
	}
}
