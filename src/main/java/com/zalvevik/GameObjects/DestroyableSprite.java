/*
 * Draws a physics body's sprite until the body is marked destroyed, then, on the first draw after
 * that, plays a glass or stone particle effect, credits a score through the game world and turns
 * the fixture into a sensor. setDestroyed stores the fixture that this later draw uses, so it must
 * be called with a non-null fixture before the destroyed draw runs, and setGameWorld must have
 * been called too. reset clears both flags so the same sprite can be destroyed and scored again
 * when its region is reused.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.aManagers.ParticlesManager;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

/* a custom Sprite that handles destroyed destroyable bodies inside the map.
handles animation of the appearance of the bonus score.
 */
public class DestroyableSprite extends Box2DSprite {
    GameWorld gameWorld;
    TextureRegion[] particles;
    Fixture  fixture;
    private boolean
            isDestroyed,
            setParticlesAndScore;
    private String userData; //data which determines the type of the object
    /**
     * Changed only through setContactCount and addToContactCount; draw does not read it.
     */
    private int contactCount;

    public DestroyableSprite(TextureRegion r) {
        super(r);
        isDestroyed = false;
        particles = new TextureRegion[6];
        setParticlesAndScore = false;
        userData = "";
        contactCount=0;
    }

    public void setGameWorld(GameWorld world) {
        this.gameWorld = world;
    }


    @Override
    public void draw(Batch batch, float box2dX, float box2dY, float box2dWidth, float box2dHeight, float box2dRotation) {
        if (!isDestroyed) {
            super.draw(batch, box2dX, box2dY, box2dWidth, box2dHeight, box2dRotation);
        } else {
            // This flag limits the effect and the score to one per destruction, even though draw
            // runs every frame while the body stays destroyed.
            if (!setParticlesAndScore) {

                //animate the destruction of the bodies
                if (getUserData().equalsIgnoreCase("glass")) {
                  // The effect position is in pixels: the Box2D position is shifted left by a
                  // quarter of the width and up by a quarter of the height, then scaled by
                  // PIXELS_PER_UNIT. Any other material gets no effect but still scores.
                  ParticlesManager.glass_particlesManager.setParticleEffect(((box2dX - (box2dWidth / 4)) * Box2dVars.PIXELS_PER_UNIT) , ((box2dHeight / 4) + box2dY) * Box2dVars.PIXELS_PER_UNIT);
                } else if (getUserData().equalsIgnoreCase("Obstacle")) {
                   ParticlesManager.stone_particlesManager.setParticleEffect(((box2dX - (box2dWidth / 4)) * Box2dVars.PIXELS_PER_UNIT), ((box2dHeight / 4) + box2dY) * Box2dVars.PIXELS_PER_UNIT);
                }

                // The default score is the multiplier truncated, e.g. 2.7 gives 2; a body that
                // carries a Power scores that power's bonusPoints instead.
                int score = (int) gameWorld.getMultiplier();
                if (fixture.getBody().getUserData() instanceof Power) {
                    score = ((Power) fixture.getBody().getUserData()).bonusPoints;
                }
                gameWorld.addScore(score, ((box2dX - (box2dWidth / 4)) * Box2dVars.PIXELS_PER_UNIT), ((box2dHeight / 4) + box2dY) * Box2dVars.PIXELS_PER_UNIT);
                setParticlesAndScore = true;
                fixture.setSensor(true); //necessary to enable pass through these bodies once destroyed
            }
        }
    }


    /**
     * Obstacle.initiate calls this when a region is moved back to its start; the stored fixture is
     * kept until the next setDestroyed replaces it.
     */
    public void reset() {
        isDestroyed = false;
        setParticlesAndScore = false;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void setDestroyed(Fixture fixture, boolean isDestroyed) {
        this.isDestroyed = isDestroyed;
        this.fixture=fixture;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public int getContactCount() {
        return contactCount;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

    public void addToContactCount(int count) {
        this.contactCount+=count;
    }
}
