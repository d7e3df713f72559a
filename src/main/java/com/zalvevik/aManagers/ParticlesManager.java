/*
 * Keeps two kinds of burst, glass and stone, each a pool of copies of one particle effect; a
 * caller starts a copy at a point through the static Burst fields, and the manager updates, draws,
 * clears and disposes both kinds in step. A burst is freed back to its pool as soon as an update
 * finds it complete, so only running bursts are drawn.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

/**
 * The bursts shown where glass and stone break. Positions are in pixels, as the renderer's camera
 * has them.
 */
public class ParticlesManager {

	public static Burst glass_particlesManager, stone_particlesManager;

	public ParticlesManager(GameWorld world) {
		glass_particlesManager = new Burst("particles/glass.p");
		stone_particlesManager = new Burst("particles/stone.p");
	}

	public void update(float delta) {
		glass_particlesManager.update(delta);
		stone_particlesManager.update(delta);
	}

	public void draw(Batch batch) {
		glass_particlesManager.draw(batch);
		stone_particlesManager.draw(batch);
	}

	public void reset() {
		glass_particlesManager.reset();
		stone_particlesManager.reset();
	}

	public void dispose() {
		glass_particlesManager.dispose();
		stone_particlesManager.dispose();
	}

	/**
	 * One kind of burst: a particle effect file whose images are regions of the menu atlas.
	 */
	public static class Burst {
		/**
		 * The template every pooled copy is made from; it is loaded once and disposed last.
		 */
		private ParticleEffect effect = new ParticleEffect();
		private ParticleEffectPool pool;
		private Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();

		Burst(String file) {
			// Needs AssetLoader.menu_atlas loaded before any burst is built.
			effect.load(Gdx.files.internal(file), AssetLoader.menu_atlas);
			// The pool starts with room for 2 free copies and keeps at most 20 free ones; obtain
			// makes a new copy when none is free, so the number of bursts running at once is not
			// capped here.
			pool = new ParticleEffectPool(effect, 2, 20);
		}

		public void setParticleEffect(float x, float y) {
			// Each call adds a separate copy, so two breaks in one frame show two bursts.
			ParticleEffectPool.PooledEffect burst = pool.obtain();
			burst.setPosition(x, y);
			burst.start();
			effects.add(burst);
		}

		void update(float delta) {
			// Walks backwards so removing index i does not shift the bursts still to be visited.
			for (int i = effects.size - 1; i >= 0; i--) {
				ParticleEffectPool.PooledEffect burst = effects.get(i);
				burst.update(delta);
				if (burst.isComplete()) {
					effects.removeIndex(i);
					burst.free();
				}
			}
		}

		void draw(Batch batch) {
			for (ParticleEffectPool.PooledEffect burst : effects) {
				burst.draw(batch);
			}
		}

		/**
		 * Returns every running burst to the pool before dropping the list, so the pool can hand
		 * them out again.
		 */
		void reset() {
			for (ParticleEffectPool.PooledEffect burst : effects) {
				burst.free();
			}
			effects.clear();
		}

		void dispose() {
			reset();
			effect.dispose();
		}
	}
}
