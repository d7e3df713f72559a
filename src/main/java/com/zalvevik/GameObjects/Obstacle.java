/*
 * Builds and drives one obstacle region from a Tiled map. generateObstacle picks a numbered sensor
 * shape as the region body, creates a body with a DestroyableSprite for each numbered part, may
 * add a pending power, then calls initiate to move everything to its start right of the screen.
 * Each update gives the region and its bodies a shared leftward speed, raised with run time or
 * fixed by the jet power. The static speed, activeRegion and windowWidth are shared by all
 * obstacles; Bonus.update also scrolls by speed. destroyPhysics empties the body list so
 * generateObstacle can fill it again.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.GameWorld.MapBodyManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.PowerManager;

import java.util.ArrayList;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class Obstacle extends Box2DSprite implements Pool.Poolable {


    public static Body activeRegion; //the currently active region
    /**
     * Width in Box2D units of the region most recently initiated.
     */
    public static float windowWidth;
    /**
     * Leftward velocity given to every obstacle's bodies; update keeps it between .5 and 5 unless
     * the jet power sets 18.
     */
    public static float speed = 1f;
    public static final String glass_userData = "glass";
    public static final String stone_userData = "Obstacle";

    GameWorld gameWorld;
    /**
     * Sensor body shaped like the whole obstacle; moveBodies positions the parts relative to it.
     */
    Body region;
    /**
     * Region size in Box2D units: the map's pixel size divided by PIXELS_PER_UNIT.
     */
    float width, height;
    boolean isActivated, isDynamicObjects;
    BodyDef.BodyType bodyType;
    List<Body> bodies;
    Power power;
    private Vector2 resetPosition;

    public Obstacle() {
        super(new Sprite(AssetLoader.menu_atlas.findRegion("stone_rod")));
        bodies = new ArrayList<Body>();
        isActivated = false;
        isDynamicObjects = false;
        bodyType = BodyDef.BodyType.KinematicBody;
    }


    //moving the whole region from one place to another
    public void moveBodies(Vector2 pos) {

        // Offsets are taken in the region's local frame before it moves, so each body keeps its
        // place relative to the region; taking them after the move would leave the bodies where
        // they were.
        Vector2 localPos[] = new Vector2[bodies.size()];
        Body body;
        for (int i = 0, k = 0; i < bodies.size(); i++, k++) {
            body = bodies.get(i);
            localPos[k] = new Vector2(region.getLocalPoint(body.getWorldCenter()));
        }
        region.setTransform(pos, region.getAngle());

        for (int i = 0, k = 0; i < bodies.size(); i++, k++) {
            body = bodies.get(i);
            body.setTransform(region.getWorldPoint(localPos[k]), body.getAngle());
        }
    }

    public void setRegion(Body region) {
        this.region = region;
    }

    //make this region active.
    public void initiate() {
        // Makes this region and width the shared active values, returns all bodies to
        // resetPosition and clears their destroyed state so they draw and score again.
        activeRegion = region;
            windowWidth = width;
        moveBodies(resetPosition);
        for (Body body : bodies) {
           if (body.getUserData() instanceof DestroyableSprite ) {
               ((DestroyableSprite) body.getUserData()).reset();
           }
        }
    }



    private void stabilizeSpeed(){
        if (speed < .5f) speed = .5f;
        if (speed > 5f) speed = 5f;
    }

    /**
     * Raises speed to runTime / divider only while runTime is below limit and the result is
     * faster; it never lowers speed, and it returns true when nothing changed.
     */
    private boolean adjustSpeed(float limit, float divider){
        boolean breakout = false;
        if(gameWorld.runTime < limit && gameWorld.runTime / divider > speed){
            speed = gameWorld.runTime / divider;
            breakout = false;
        }else{ breakout = true; }
        return breakout;
    }

    public void update(GameWorld myWorld) {
        // While the jet bit is set, speed is 18 without clamping; once it clears, adjustSpeed
        // cannot beat 18, so stabilizeSpeed brings it back to 5.
        if(Player.hasPower(16)){
            speed=18.0f;
        } else {
            // All five bands are tried; each raises speed only if its own runTime / divider is
            // higher. At runTime 8 the bands give nothing, 2, 1.6, 1.2 and 0.36, so speed becomes
            // 2 if it was lower, then is clamped.
            if (!adjustSpeed(5.0f, 2.00f));
            if (!adjustSpeed(10.0f, 4.00f));
            if (!adjustSpeed(20.0f, 5.00f));
            if (!adjustSpeed(30.0f, 6.66f));
            if (!adjustSpeed(100.0f, 22.2f));
           stabilizeSpeed();
        }

        for (Body body : bodies) {
            body.setLinearVelocity(-speed, 0);
            region.setLinearVelocity(-speed, 0);
        }

        // Parts spin at half the scroll speed; generateObstacle sets this flag to false.
        if (isDynamicObjects) {
            for (Body body : bodies) {
                body.setAngularVelocity(-speed / 2);
            }
        }
    }

// checks if the right edge of a region has moved past the right side of the screen
    public boolean isLeftOfScreenRight() {
        // Uses 8 units as the screen's right side, the point resetPosition is measured from, so a
        // freshly initiated region returns false until it has moved width + 1.5 units.
        return (region.getPosition().x + (width / 2)) <= 8.0f;
    }
    
    public boolean isVisible() {
        // Stays true until the right edge passes x = -3.5, a margin beyond the left edge at 0 used
        // by isLeftOfScreenLeft.
        return (region.getPosition().x + (width / 2)) > -3.5f;
    }



    public boolean isLeftOfScreenLeft() {
        return (region.getPosition().x + (width / 2)) <= 0;
    }

    public void generateObstacle(GameWorld gameWorld) {
        this.gameWorld = gameWorld;
        isDynamicObjects = false;
        TiledMap tiledMap = gameWorld.getTiledMap();
        int total = gameWorld.getObstaclesCount();
        MapBodyManager mapBodyManager = gameWorld.getMapBodyManager();
        MapLayer objectsLayer = tiledMap.getLayers().get("objects");
        MapObjects objects = objectsLayer.getObjects();

        // nextInt(total) + 1 gives a number from 1 to total; e.g. total 4 picks object 1, 2, 3 or
        // 4. nextInt throws if total is not positive.
        int objectNumber = Constants.random.nextInt(total) + 1;
        String objectName = objectNumber + "";
        // Once a nonzero highscore is beaten, the special object h is used and a sound plays;
        // after shownHighscore is set, this branch is skipped.
        if(!gameWorld.shownHighscore && gameWorld.highscore != 0 && gameWorld.score > gameWorld.highscore) {
            objectName = "h";
            gameWorld.shownHighscore = true;
            Constants.playSound(AssetLoader.highscore_sound);
            System.out.println("HIGHSORE:" + "-------------" + "highscore:" + gameWorld.highscore + "-------------" + "score:" + gameWorld.score);
        }

        System.out.println("Object no: " + objectName);

        MapLayer sensorsLayer = tiledMap.getLayers().get("sensors");
        MapObjects sensors = sensorsLayer.getObjects();

        MapObject squareMapObject = sensors.get("object_" + objectName);
        Body region = mapBodyManager.createPhysicsForObject(squareMapObject, true);
        region.setType(bodyType);
        float owidth1 = (Float) squareMapObject.getProperties().get("width");
        float oheight1 = (Float) squareMapObject.getProperties().get("height");
        width = owidth1 / Box2dVars.PIXELS_PER_UNIT;
        height = oheight1 / Box2dVars.PIXELS_PER_UNIT;
        // The center is placed width / 2 + 1.5 past x = 8, so the left edge starts at 9.5; e.g.
        // width 4 gives center x 11.5.
        resetPosition = new Vector2(8.0f + (width / 2) + 1.5f, region.getWorldCenter().y);
        setRegion(region);

        // Parts are named <name>_1, <name>_2 and so on; the loop stops at the first missing index,
        // so parts after a gap are not built.
        for (int i = 1; objects.get(objectName + "_" + i) != null; i++) {
            MapObject obj = objects.get(objectName + "_" + i);

            float x1 = (Float) obj.getProperties().get("x");
            float y1 = (Float) obj.getProperties().get("y");
            float width1 = (Float) obj.getProperties().get("width");
            float height1 = (Float) obj.getProperties().get("height");
            float rotation = obj.getProperties().get("rotation", 0f, Float.class);
            String texture = (String) obj.getProperties().get("texture");
            String material = (String) obj.getProperties().get("material");

            Body bdy = mapBodyManager.createPhysicsForObject(obj, true);
            // Rotation defaults to 0, in which case the body is left as created.
            if (rotation != 0) {
                Box2dVars.rotateObject(bdy, x1, y1, width1, height1, rotation);
            }
            bdy.setType(bodyType);
            DestroyableSprite  sprite;
            // Parts without a texture use stone_rod; material becomes the sprite's user data,
            // which chooses its particle effect.
            if (texture != null) {
               sprite= new DestroyableSprite(AssetLoader.menu_atlas.findRegion(texture));
            } else {
                sprite = new  DestroyableSprite(AssetLoader.menu_atlas.findRegion("stone_rod"));
            }
            sprite.setGameWorld(gameWorld);
            sprite.setUserData(material);
            bdy.setUserData(sprite);
            addBody(bdy);
        }

        //player power
        if (PowerManager.isNewPowerAvailable()) {
            MapObject obPower = objects.get("power_" + objectName);
            if(obPower != null) {
                Body bdy = mapBodyManager.createPhysicsForObject(obPower, true);
                bdy.setType(bodyType);
                power = PowerManager.getNewPower();
                bdy.setUserData(power);
                PowerManager.setNewPowerAvailable(false);
                addBody(bdy);
            }
        }

        initiate();
    }



    /**
     * The region is destroyed here too, and update and moveBodies use it, so generateObstacle must
     * run before they are called again; a power not yet activated is hidden.
     */
    public void destroyPhysics(World world) {
        for (Body bdy : bodies) {
            world.destroyBody(bdy);
        }
        world.destroyBody(region);
        if(power != null){
            if(!power.isActivated()){
                power.setVisible(false);
            }
        }
        bodies.clear();
    }

    public void addBody(Body bdy) {
        bodies.add(bdy);
    }

    public Body getRegion() {
        return region;
    }

    public void setAction() {
        this.isActivated = true;
    }

    @Override
    public void reset() {

    }

}
