package com.zalvevik.GameObjects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.physics.box2d.Body;
import com.zalvevik.GameWorld.MapBodyManager;
import com.zalvevik.ZBHelpers.AssetLoader;

import java.util.ArrayList;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

/**
 * A fixed pin. Made from each object of the map's "objects" layer whose name begins with "pin";
 * its body is one of the map's bodies, destroyed with them.
 */
public class Pin {

	private Body pin;

	public Pin(MapObject object, MapBodyManager mapBodyManager) {
		pin = mapBodyManager.createPhysicsForObject(object, false);
		pin.setUserData(new Box2DSprite(AssetLoader.menu_atlas.findRegion("pin")));
	}

	public static List<Pin> generateObjects(TiledMap tiledMap, MapBodyManager mapBodyManager) {
		List<Pin> pins = new ArrayList<Pin>();
		for (MapObject object : tiledMap.getLayers().get("objects").getObjects()) {
			if (object.getName() != null && object.getName().startsWith("pin"))
				pins.add(new Pin(object, mapBodyManager));
		}
		return pins;
	}

	/**
	 * A pin stays where the map put it.
	 */
	public void update() {
	}
}
