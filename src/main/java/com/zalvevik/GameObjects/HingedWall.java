package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.zalvevik.GameWorld.MapBodyManager;
import com.zalvevik.ZBHelpers.Box2dVars;

import java.util.ArrayList;
import java.util.List;

/**
 * A wall hung by its top edge on a revolute joint, so that it swings when hit. Made from each
 * object of the map's "objects" layer whose name begins with "hinge".
 */
public class HingedWall {

	private Body wall, hinge;
	private float width, height;

	public HingedWall(World world, MapObject object, MapBodyManager mapBodyManager) {
		width = (Float) object.getProperties().get("width") / Box2dVars.PIXELS_PER_UNIT;
		height = (Float) object.getProperties().get("height") / Box2dVars.PIXELS_PER_UNIT;
		wall = mapBodyManager.createPhysicsForObject(object, true);
		wall.setType(BodyDef.BodyType.DynamicBody);

		BodyDef hingeDef = new BodyDef();
		hingeDef.position.set(wall.getPosition().x, wall.getPosition().y + height / 2);
		hinge = world.createBody(hingeDef);

		RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.initialize(hinge, wall, hingeDef.position);
		world.createJoint(jointDef);
	}

	public static List<HingedWall> generateObjects(World world, TiledMap tiledMap, MapBodyManager mapBodyManager) {
		List<HingedWall> walls = new ArrayList<HingedWall>();
		for (MapObject object : tiledMap.getLayers().get("objects").getObjects()) {
			if (object.getName() != null && object.getName().startsWith("hinge"))
				walls.add(new HingedWall(world, object, mapBodyManager));
		}
		return walls;
	}

	/**
	 * The joint and gravity swing the wall.
	 */
	public void update() {
	}

	/**
	 * Draws the wall in Box2D units: the shape renderer's projection is the world's.
	 */
	public void draw(ShapeRenderer shapeRenderer) {
		Vector2 position = wall.getPosition();
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.BROWN);
		shapeRenderer.rect(position.x - width / 2, position.y - height / 2, width / 2, height / 2, width, height, 1, 1,
				wall.getAngle() * MathUtils.radiansToDegrees);
		shapeRenderer.end();
	}

	public void destroyPhysics(World world) {
		world.destroyBody(wall);
		world.destroyBody(hinge);
	}
}
