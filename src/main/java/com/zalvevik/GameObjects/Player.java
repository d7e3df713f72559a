/*
 * Builds and drives a jointed ragdoll of ten Box2D bodies: a trunk, a head, and an inner and an
 * outer segment for each of four limbs. It also keeps the player's health, stone count, contact
 * count and a static power bit mask shared with the power-ups. createPhysics must run before
 * update, jump, the move methods or changeSkin, since it creates the bodies and the three sprites
 * those methods use. reset removes any balloon joint and the bodies, then rebuilds them at a new
 * point. Running works by copying a pixel-per-second x velocity, divided by PIXELS_PER_UNIT, onto
 * every body each update.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.PrefsLoader;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class Player {
    public static final String GLASS_SKIN = "_glass";
    /**
     * Skin ids are suffixes appended to atlas region names in changeSkin; this empty one selects
     * the plain regions.
     */
    public static final String NORMAL_SKIN = "";
    public static final String head = "PlayerHead";
    public static final String trunk = "trunk";
    public static final String foot = "foot";
    public static final String face = "PlayerFace";
    public static final String STONE_SKIN = "_stone";
    /**
     * Bit mask of active powers, shared by every instance and by the power-ups, which OR in and
     * mask out their own bits; the constructor and reset both restore it to 2.
     */
    public static int Power;
    /**
     * Chosen skin suffix, read from preferences in the constructor and changed by PlayerSkin;
     * update falls back to it whenever the stone count is zero.
     */
    public static String skin = NORMAL_SKIN;
    Body headBody;
    Body rLeg, lLeg, rArm, lArm, rFeet, lFeet;
    Body lHand, rHand;
    Body trunkBody;
    Box2DSprite trunk_sprite, head_sprite;
    /**
     * One leg sprite shared as user data by all eight limb bodies, so a single changeSkin or
     * setPlayerScale call restyles every limb.
     */
    Box2DSprite sprite;
    TextureRegion[] sprites;
    private int stones = 0;
    /**
     * Pixels per second; only x is read, and update applies it to the bodies while it is non-zero.
     */
    private Vector2 velocity = new Vector2();
    private float speed = 120f;
    /**
     * Used as a pixel speed for jumps rather than as world gravity: jump sets each vertical
     * velocity to 2 * gravity / PIXELS_PER_UNIT.
     */
    private float gravity = 108f;
    private boolean isPlayerOnGround = false;
    /**
     * Number of ongoing contacts, raised by contacted and lowered by contact_ended; jump acts only
     * while it is above zero.
     */
    private int contact_count = 0;
    private int health = 100;
    private boolean isDead = false;
    private boolean isDying = false;
    private boolean isBalloonLaunched = false;
    MouseJoint balloonJoint;
    float runTime = 0f;
    /**
     * Serves as the fixture density and scales the balloon joint's maximum force.
     */
    private float mass = 1f;

    /**
     * Resets the shared Power mask to 2 and loads the saved skin; no bodies or sprites exist until
     * createPhysics runs.
     */
    public Player(Sprite sprite) {
        Power = 2;
        health = 100;
        stones = 0;
        skin = PrefsLoader.getSkin();
    }

    /**
     * Lifts every part at once, only while some part touches the ground.
     */
    public void jump() {
        // Jumping needs at least one live contact; each body keeps its x velocity, so a running
        // jump carries on sideways.
        if (contact_count > 0) {
            for (Body body : getBodies()) {
                body.setLinearVelocity(body.getLinearVelocity().x, 2 * gravity / Box2dVars.PIXELS_PER_UNIT);
            }
        }
    }

    /**
     * While held, update() moves the parts at speed, in pixels a second; letting go stops them.
     */
    public void moveLeft(boolean move) {
        // Releasing only stops the player while it still heads left, so letting go of one key
        // while the other is held keeps the newer direction.
        if (move) {
            velocity.x = -speed;
        } else if (velocity.x < 0) {
            stop();
        }
    }

    /**
     * Mirror of moveLeft: pressing sets +speed, and releasing stops only while velocity.x is still
     * positive.
     */
    public void moveRight(boolean move) {
        if (move) {
            velocity.x = speed;
        } else if (velocity.x > 0) {
            stop();
        }
    }

    /**
     * Zeroes the stored x velocity and the x part of every body's velocity together, keeping y so
     * a jump or fall continues.
     */
    private void stop() {
        velocity.x = 0;
        for (Body body : getBodies()) {
            body.setLinearVelocity(0, body.getLinearVelocity().y);
        }
    }

    /**
     * A fresh array of all ten bodies on each call, in a fixed order; every entry is null before
     * createPhysics has run.
     */
    private Body[] getBodies() {
        return new Body[]{headBody, trunkBody, rHand, lHand, rArm, lArm, rLeg, lLeg, rFeet, lFeet};
    }

    /**
     * Called each frame. While a direction is held, the x velocity of each body is overwritten
     * every frame whatever joints and contacts did to it; if PIXELS_PER_UNIT were 100, speed 120
     * would give 1.2 units per second.
     */
    public void update(World world, float deltaTime) {
        runTime += deltaTime;
        if (velocity.x != 0) {
            for (Body body : getBodies()) {
                body.setLinearVelocity(velocity.x / Box2dVars.PIXELS_PER_UNIT, body.getLinearVelocity().y);
            }
        }
        // Any stones override the chosen skin with the stone look at scale 1.3; once stones reach
        // zero, the saved skin and scale 1 come back.
        if (getStones() > 0) {
            changeSkin(STONE_SKIN);
        } else {
            changeSkin(skin);
        }
    }

    /**
     * Doubles the pixel coordinates before converting to units, e.g. x = 100 gives 200 /
     * PIXELS_PER_UNIT; does nothing while no balloon is attached.
     */
    public void moveBalloon(float x, float y) {
        if (balloonJoint != null) {
            balloonJoint.setTarget(new Vector2(2 * x / Box2dVars.PIXELS_PER_UNIT, 2 * y / Box2dVars.PIXELS_PER_UNIT));
        }
    }

    /**
     * The parameter shadows the static skin field. Region names are the base name plus suffix,
     * e.g. "leg" + "_glass" gives "leg_glass".
     */
    private void changeSkin(String skin) {
        if (skin.equals(STONE_SKIN)) {
            setPlayerScale(1.3f);
        } else {
            setPlayerScale(1f);
        }
        sprite.setRegion(
                AssetLoader.menu_atlas.findRegion("leg" + skin));
        head_sprite.setRegion(AssetLoader.menu_atlas
                .findRegion("face" + skin));
        trunk_sprite.setRegion(AssetLoader.menu_atlas
                .findRegion("trunk" + skin));
    }

    /**
     * Scaling the three shared sprites covers all ten bodies, since each body holds one of them as
     * user data.
     */
    public void setPlayerScale(float xy) {
        sprite.setScale(xy);
        head_sprite.setScale(xy);
        trunk_sprite.setScale(xy);
    }

    /**
     * The pixel point (x, y) is halved before conversion, so (200, 400) becomes (100, 200) /
     * PIXELS_PER_UNIT. All ten bodies share one BodyDef and so start at that same point, and the
     * joints pull them into shape. The lengths below are half-lengths in pixels, as setAsBox takes
     * half-extents.
     */
    public void createPhysics(World world, float x, float y) {
        float arm_length = 7.5f, trunk_length = 15f, feet_length = 10f;
        BodyDef bdef = new BodyDef();
        // Bullet mode makes Box2D use continuous collision for these dynamic bodies, so fast parts
        // do not pass through thin ground.
        bdef.bullet = true;
        bdef.linearDamping = 0f;
        FixtureDef fdef = new FixtureDef();
        fdef.restitution = 0.1f;
        fdef.friction = 0f;
        fdef.density = mass;
        // Category 2 with mask 4: the parts collide only with category-4 fixtures and never with
        // one another.
        fdef.filter.categoryBits = 2;
        fdef.filter.maskBits = 4;
        bdef.type = BodyDef.BodyType.DynamicBody;

        bdef.position.set(x / 2 / Box2dVars.PIXELS_PER_UNIT, y / 2 / Box2dVars.PIXELS_PER_UNIT);

        // The sprites are created anew here, so reset replaces the sprite objects along with the
        // bodies.
        sprite = new Box2DSprite(AssetLoader.menu_atlas
                .findRegion("leg"));
        head_sprite = new Box2DSprite(
                AssetLoader.menu_atlas.findRegion("face"));
        trunk_sprite = new Box2DSprite(
                AssetLoader.menu_atlas.findRegion("trunk"));

        trunkBody = world.createBody(bdef);
        rHand = world.createBody(bdef);
        lHand = world.createBody(bdef);

        rLeg = world.createBody(bdef);
        lLeg = world.createBody(bdef);

        rArm = world.createBody(bdef);
        lArm = world.createBody(bdef);

        rFeet = world.createBody(bdef);
        lFeet = world.createBody(bdef);

        headBody = world.createBody(bdef);

        // Box2DSprite draws each body using the sprite stored as its user data.
        headBody.setUserData(head_sprite);
        rArm.setUserData(sprite);
        rFeet.setUserData(sprite);
        lArm.setUserData(sprite);
        lFeet.setUserData(sprite);
        rHand.setUserData(sprite);
        lHand.setUserData(sprite);
        trunkBody.setUserData(trunk_sprite);
        rLeg.setUserData(sprite);
        lLeg.setUserData(sprite);

        CircleShape cshape = new CircleShape();
        cshape.setPosition(new Vector2(0, 0.04f));
        cshape.setRadius(0.1f);
        fdef.shape = cshape;
        // Head, trunk and arm fixtures carry this Player as user data, so code holding one of
        // those fixtures can reach the player; the four leg fixtures carry none.
        headBody.createFixture(fdef).setUserData(this);

        PolygonShape shape = new PolygonShape();

        shape.setAsBox(0.035f, trunk_length / Box2dVars.PIXELS_PER_UNIT);
        fdef.shape = shape;
        trunkBody.createFixture(fdef).setUserData(this);

        // One PolygonShape is reshaped and reused; Box2D copies the shape into each fixture, so
        // every fixture keeps the size set before its own call.
        shape.setAsBox(arm_length / Box2dVars.PIXELS_PER_UNIT, 0.033f);
        fdef.shape = shape;
        rHand.createFixture(fdef).setUserData(this);
        lHand.createFixture(fdef).setUserData(this);
        rArm.createFixture(fdef).setUserData(this);
        lArm.createFixture(fdef).setUserData(this);

        shape.setAsBox(feet_length / Box2dVars.PIXELS_PER_UNIT, 0.033f);
        fdef.shape = shape;
        rLeg.createFixture(fdef);
        lLeg.createFixture(fdef);
        rFeet.createFixture(fdef);
        lFeet.createFixture(fdef);

        // Box2D shapes in libGDX are native objects and must be disposed once the fixtures exist.
        cshape.dispose();
        shape.dispose();

        // One RevoluteJointDef is mutated between createJoint calls, so every field not reset
        // carries over, e.g. the head joint keeps bodyA = trunkBody and collideConnected = false.
        RevoluteJointDef jd = new RevoluteJointDef();
        jd.enableLimit = true;
        jd.lowerAngle = -75 * MathUtils.degreesToRadians;
        jd.upperAngle = 75 * MathUtils.degreesToRadians;

        jd.bodyA = trunkBody;
        jd.collideConnected = false;

        // rHand and lHand joint with trunk
        jd.localAnchorA.set(new Vector2(0, (trunk_length - 4) / Box2dVars.PIXELS_PER_UNIT));
        // Hands hang 4 pixels below the trunk's top edge, each anchored 2 pixels in from the end
        // nearest the trunk.
        jd.bodyB = rHand;
        jd.localAnchorB.set(new Vector2((-arm_length + 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        world.createJoint(jd);
        jd.bodyB = lHand;
        jd.localAnchorB.set(new Vector2((arm_length - 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        world.createJoint(jd);

        // The head joint sits 1 pixel below the trunk top and allows only one degree either way,
        // so the head stays nearly rigid.
        jd.localAnchorA.set(new Vector2(0, (trunk_length - 1) / Box2dVars.PIXELS_PER_UNIT));
        jd.enableLimit = true;
        jd.lowerAngle = -1 * MathUtils.degreesToRadians;
        jd.upperAngle = 1 * MathUtils.degreesToRadians;
        jd.bodyB = headBody;
        jd.localAnchorB.set(new Vector2(0, (-0.058f)));
        world.createJoint(jd);
        // Restores the 75-degree limit for the legs, because the def still holds the head's
        // one-degree values.
        jd.enableLimit = true;
        jd.lowerAngle = -75 * MathUtils.degreesToRadians;
        jd.upperAngle = 75 * MathUtils.degreesToRadians;

        // Legs hang from 2 pixels above the trunk's lower end.
        jd.localAnchorA.set(new Vector2(0, (-trunk_length + 2) / Box2dVars.PIXELS_PER_UNIT));
        jd.bodyB = rLeg;
        jd.localAnchorB.set(new Vector2((-feet_length + 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        world.createJoint(jd);
        jd.bodyB = lLeg;
        jd.localAnchorB.set(new Vector2((feet_length - 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        world.createJoint(jd);

        // outer arm and feet segments
        jd.enableLimit = true;
        // Outer segments bend at most 30 degrees either way against the inner ones.
        jd.lowerAngle = -30 * MathUtils.degreesToRadians;
        jd.upperAngle = 30 * MathUtils.degreesToRadians;

        jd.bodyB = rHand;
        // bodyA changes now too: each outer segment is bodyA and its inner segment bodyB, anchored
        // at opposite ends 2 pixels in, so the two overlap by 4 pixels at the joint.
        jd.bodyA = rArm;
        jd.localAnchorA.set(new Vector2((-arm_length + 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        jd.localAnchorB.set(new Vector2((arm_length - 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        world.createJoint(jd);
        jd.bodyB = lHand;
        jd.bodyA = lArm;
        jd.localAnchorA.set(new Vector2((arm_length - 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        jd.localAnchorB.set(new Vector2((-arm_length + 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        world.createJoint(jd);
        jd.bodyB = rLeg;
        jd.bodyA = rFeet;
        jd.localAnchorA.set(new Vector2((-feet_length + 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        jd.localAnchorB.set(new Vector2((feet_length - 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        world.createJoint(jd);
        jd.bodyB = lLeg;
        jd.bodyA = lFeet;
        jd.localAnchorA.set(new Vector2((feet_length - 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        jd.localAnchorB.set(new Vector2((-feet_length + 2) / Box2dVars.PIXELS_PER_UNIT, 0));
        world.createJoint(jd);
    }

    public void draw(Batch batch, ShapeRenderer shapeRenderer) {
    }

    /**
     * Destroying each body also removes its fixtures and the joints attached to it; the balloon
     * anchor body is not among these and is handled by destroyJoint.
     */
    public void destroyPhysics(World world) {
        world.destroyBody(headBody);
        world.destroyBody(rHand);
        world.destroyBody(lHand);

        world.destroyBody(rLeg);
        world.destroyBody(lLeg);

        world.destroyBody(rArm);
        world.destroyBody(lArm);

        world.destroyBody(rFeet);
        world.destroyBody(lFeet);

        world.destroyBody(trunkBody);

    }

    /**
     * destroyJoint runs first so the balloon joint and its anchor go while the head body still
     * exists; then the bodies are rebuilt and each per-run value, including the shared Power mask,
     * returns to its starting value.
     */
    public void reset(World world, float x, float y) {
        destroyJoint(world);
        contact_count = 0;
        health = 100;
        isBalloonLaunched = false;
        isPlayerOnGround = false;
        destroyPhysics(world);
        createPhysics(world, x, y);
        isDead = false;
        isDying = false;
        stones = 0;
        balloonJoint = null;
        velocity.x = 0;
        Power = 2;
    }

    /**
     * Returns the live vector rather than a copy; changing its x changes what update applies.
     */
    public Vector2 getVelocity() {

        return velocity;
    }

    public int getHealth() {
        return health;
    }

    public void incrementHealth(int units) {
        health += units;
    }

    /**
     * Neither health method bounds the value: health can exceed 100 or fall below zero.
     */
    public void decrementHealth(int units) {
        health -= units;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    /**
     * Stores the caller's Vector2 itself, so later moves and update work on that object.
     */
    public void setVelocity(Vector2 velocity) {
        this.velocity = velocity;
    }

    /**
     * True only when every bit of power is set: with Power = 2 | 8 = 10, hasPower(8) is true,
     * hasPower(4) is false, and hasPower(0) is always true.
     */
    public static boolean hasPower(int power) {
        return (Player.Power & power) == power;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getGravity() {
        return gravity;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    /**
     * The anchor is fetched before the joint is destroyed, as the joint cannot be queried
     * afterwards; with no balloon attached nothing happens.
     */
    public void destroyJoint(World world) {
        if (balloonJoint != null) {
            Body anchor = balloonJoint.getBodyA();
            world.destroyJoint(balloonJoint);
            world.destroyBody(anchor);
            balloonJoint = null;
            setBalloonLaunched(false);
        }
    }

    public boolean isBalloonLaunched() {
        return isBalloonLaunched;
    }

    public void setBalloonLaunched(boolean isBalloonLaunched) {
        this.isBalloonLaunched = isBalloonLaunched;
    }

    /**
     * A mouse joint pulls the head from a new static anchor body, which destroyJoint destroys with
     * the joint.
     */
    public void launchBalloon(GameWorld myWorld) {

        MouseJointDef jd = new MouseJointDef();

        BodyDef bdef = new BodyDef();
        bdef.position.set(0, 0);
        bdef.type = BodyDef.BodyType.StaticBody;
        FixtureDef fdef = new FixtureDef();

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(2, 2);
        fdef.shape = shape;

        shape.dispose();

        // A new static body at the origin serves as the joint's anchor; destroyJoint later
        // destroys it with the joint.
        jd.bodyA = myWorld.getWorld().createBody(bdef);
        jd.bodyB = headBody;
        jd.collideConnected = true;
        // The target starts at the head's own centre, so the joint pulls nothing until moveBalloon
        // sets a new target.
        jd.target.set(headBody.getWorldCenter());
        // Pull is capped at 180 * mass; a damping ratio of 1 lets the head settle on the target
        // without overshoot.
        jd.maxForce = 180 * mass;
        jd.dampingRatio = 1;

        balloonJoint = (MouseJoint) myWorld.getWorld().createJoint(jd);

        setBalloonLaunched(true);
    }

    /**
     * Checks the head position in world units: visible unless x is below -2.4, y above 4.8 or y
     * below 0; there is no check on the right.
     */
    public boolean isVisible() {
        return !(headBody.getPosition().x < -12 / 5f) &&
                !(headBody.getPosition().y > 12 * 2 / 5f)
                &&
                !(headBody.getPosition().y < 0);
    }

    public int getStones() {
        return stones;
    }

    /**
     * Negative counts spend stones, and the total is clamped at zero, e.g. 3 + (-5) gives 0.
     */
    public void addStones(int stones) {
        this.stones += stones;
        if (this.stones < 0) {
            this.stones = 0;
        }
    }

    public boolean isPlayerOnGround() {
        return isPlayerOnGround;
    }

    public void setPlayerOnGround(boolean isPlayerOnGround) {
        this.isPlayerOnGround = isPlayerOnGround;
    }

    public void contact_ended() {
        contact_count--;
    }

    /**
     * Paired with contact_ended to count overlapping contacts, so jumping stays possible until the
     * last contact ends.
     */
    public void contacted() {
        contact_count++;
    }

    public boolean isDead() {
        return isDead;
    }

    public void setDead(boolean isDead) {
        this.isDead = isDead;
    }

    public boolean isDying() {
        return isDying;
    }

    /**
     * Always subtracts units from health but sets isDying only once health is at or below zero;
     * e.g. health 10 with units 15 gives -5 and applies the flag.
     */
    public void setDying(boolean isDying, int units) {
        health -= units;
        if (health <= 0) {
            this.isDying = isDying;
        }
    }
}
