package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class Box2dVars {

	public static final float PIXELS_PER_UNIT = 100f;

	/**
	 * Turns a body made from a Tiled rectangle the way Tiled turned the object: clockwise, about
	 * the rectangle's top-left corner. x and y are the map's bottom-left corner of the unturned
	 * rectangle in pixels, with y pointing up, so clockwise is a negative angle here.
	 */
	public static void rotateObject(Body body, float x, float y, float width, float height, float degrees) {
		float angle = -degrees * MathUtils.degreesToRadians;
		Vector2 center = new Vector2(width / 2, -height / 2).rotateRad(angle).add(x, y + height);
		body.setTransform(center.scl(1 / PIXELS_PER_UNIT), angle);
	}
}
