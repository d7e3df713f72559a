package com.zalvevik.GameObjects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.MapBodyManager;
import com.zalvevik.ZBHelpers.AssetLoader;

import java.util.ArrayList;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

/**
 * A wheel that turns in its place, faster as the obstacles speed up. Made from each object of the
 * map's "objects" layer whose name begins with "wheel".
 */
public class WheelAttack {

	private Body wheel;

	public WheelAttack(MapObject object, MapBodyManager mapBodyManager) {
		wheel = mapBodyManager.createPhysicsForObject(object, true);
		wheel.setType(BodyDef.BodyType.KinematicBody);
		wheel.setUserData(new Box2DSprite(AssetLoader.menu_atlas.findRegion("wheel")));
	}

	public static List<WheelAttack> generateObjects(World world, TiledMap tiledMap, MapBodyManager mapBodyManager) {
		List<WheelAttack> wheels = new ArrayList<WheelAttack>();
		for (MapObject object : tiledMap.getLayers().get("objects").getObjects()) {
			if (object.getName() != null && object.getName().startsWith("wheel"))
				wheels.add(new WheelAttack(object, mapBodyManager));
		}
		return wheels;
	}

	public void update() {
		wheel.setAngularVelocity(-1 - Obstacle.speed);
	}

	public void destroyPhysics(World world) {
		world.destroyBody(wheel);
	}
}
