package com.zalvevik.GameWorld;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.Map;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Makes Box2D bodies from the shapes of a Tiled map. Each object's fixture takes the material named
 * by its "material" property, from the materials file: a JSON array of objects with name,
 * density, friction, restitution and sensor. Every fixture is in category 4, the only one that
 * the player's parts collide with.
 */
public class MapBodyManager {

	private static final short CATEGORY = 4;

	private World world;
	private float pixelsPerUnit;
	private ObjectMap<String, FixtureDef> materials = new ObjectMap<String, FixtureDef>();
	private Array<Body> bodies = new Array<Body>();
	private Logger logger;

	public MapBodyManager(World world, float pixelsPerUnit, FileHandle materialsFile, int loggingLevel) {
		this.world = world;
		this.pixelsPerUnit = pixelsPerUnit;
		logger = new Logger("MapBodyManager", loggingLevel);
		materials.put("default", new FixtureDef());
		for (JsonValue material : new JsonReader().parse(materialsFile)) {
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.density = material.getFloat("density", 0);
			fixtureDef.friction = material.getFloat("friction", 0.2f);
			fixtureDef.restitution = material.getFloat("restitution", 0);
			fixtureDef.isSensor = material.getBoolean("sensor", false);
			materials.put(material.getString("name"), fixtureDef);
		}
	}

	/**
	 * Makes a static body for every shape of the layer; destroyPhysics destroys them.
	 */
	public void createPhysics(Map map, String layerName) {
		for (MapObject object : map.getLayers().get(layerName).getObjects()) {
			createPhysicsForObject(object, false);
		}
	}

	public void destroyPhysics() {
		for (Body body : bodies) {
			world.destroyBody(body);
		}
		bodies.clear();
	}

	/**
	 * Makes one static body for the object. A body handed over to the caller is the caller's to
	 * destroy; otherwise destroyPhysics destroys it with the map's bodies.
	 */
	public Body createPhysicsForObject(MapObject object, boolean handOver) {
		Shape shape;
		BodyDef bodyDef = new BodyDef();
		if (object instanceof EllipseMapObject) {
			Ellipse ellipse = ((EllipseMapObject) object).getEllipse();
			shape = new CircleShape();
			shape.setRadius(ellipse.width / 2 / pixelsPerUnit);
			bodyDef.position.set((ellipse.x + ellipse.width / 2) / pixelsPerUnit, (ellipse.y + ellipse.height / 2) / pixelsPerUnit);
		} else {
			Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
			shape = new PolygonShape();
			((PolygonShape) shape).setAsBox(rectangle.width / 2 / pixelsPerUnit, rectangle.height / 2 / pixelsPerUnit);
			bodyDef.position.set((rectangle.x + rectangle.width / 2) / pixelsPerUnit, (rectangle.y + rectangle.height / 2) / pixelsPerUnit);
		}

		String material = object.getProperties().get("material", "default", String.class);
		FixtureDef fixtureDef = materials.get(material, materials.get("default"));
		fixtureDef.shape = shape;
		fixtureDef.filter.categoryBits = CATEGORY;

		Body body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		shape.dispose();
		fixtureDef.shape = null;
		if (!handOver) {
			bodies.add(body);
		}
		logger.debug("body for " + object.getName() + " of " + material);
		return body;
	}
}
