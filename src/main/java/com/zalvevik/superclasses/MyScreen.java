package com.zalvevik.superclasses;

import com.badlogic.gdx.ScreenAdapter;

/**
 * The base of every screen of the game.
 */
public abstract class MyScreen extends ScreenAdapter {
}
