package com.zalvevik.GameWorld;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zalvevik.GameObjects.DestroyableSprite;
import com.zalvevik.GameObjects.Obstacle;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.GameObjects.Power;

/**
 * What happens when the player's parts (category 2) touch the map: glass breaks, stone breaks only
 * while the player holds stones and hurts otherwise, powers are rewarded, and static bodies are
 * ground.
 */
public class MyContactListener implements ContactListener {

	private static final int STONE_DAMAGE = 10;

	private GameWorld gameWorld;

	public MyContactListener(GameWorld world) {
		this.gameWorld = world;
	}

	@Override
	public void beginContact(Contact contact) {
		Fixture other = getOther(contact);
		if (other == null)
			return;
		Player player = gameWorld.getPlayer();
		Object userData = other.getBody().getUserData();

		if (other.getBody().getType() == BodyDef.BodyType.StaticBody) {
			player.setPlayerOnGround(true);
			player.contacted();
		} else if (userData instanceof Power) {
			Power power = (Power) userData;
			if (!power.isActivated()) {
				power.setDestroyed(other, true);
				power.reward();
			}
		} else if (userData instanceof DestroyableSprite && !((DestroyableSprite) userData).isDestroyed()) {
			DestroyableSprite sprite = (DestroyableSprite) userData;
			if (sprite.getUserData().equalsIgnoreCase(Obstacle.glass_userData)) {
				sprite.setDestroyed(other, true);
				gameWorld.addGlass(1);
			} else if (sprite.getUserData().equalsIgnoreCase(Obstacle.stone_userData)) {
				if (player.getStones() > 0) {
					sprite.setDestroyed(other, true);
					player.addStones(-1);
					gameWorld.addStone(1);
				} else {
					player.setDying(true, STONE_DAMAGE);
					if (player.isDying())
						player.setDead(true);
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		Fixture other = getOther(contact);
		if (other != null && other.getBody().getType() == BodyDef.BodyType.StaticBody)
			gameWorld.getPlayer().contact_ended();
	}

	/**
	 * The fixture that a part of the player touches, or null when the contact is not the player's.
	 */
	private Fixture getOther(Contact contact) {
		if (isPlayer(contact.getFixtureA()) && !isPlayer(contact.getFixtureB()))
			return contact.getFixtureB();
		if (isPlayer(contact.getFixtureB()) && !isPlayer(contact.getFixtureA()))
			return contact.getFixtureA();
		return null;
	}

	private boolean isPlayer(Fixture fixture) {
		return fixture.getFilterData().categoryBits == 2;
	}

	/**
	 * A broken part lets the player through from the step in which it breaks, before its fixture
	 * turns into a sensor when it is drawn.
	 */
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		Fixture other = getOther(contact);
		if (other != null && other.getBody().getUserData() instanceof DestroyableSprite
				&& ((DestroyableSprite) other.getBody().getUserData()).isDestroyed())
			contact.setEnabled(false);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
