package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

/**
 * handles the appearance of the bonus score.
 * the score rises from where a rock/glass was destroyed and fades after a short distance
 */
public class Bonus implements Pool.Poolable {
    public static Pool<Bonus> pool = new Pool<Bonus>() {
        @Override
        protected Bonus newObject() {
            return new Bonus();
        }
    };
    public float centerX, centerY;
    public String score;
    public float speedX, speedY;
    public boolean visible;
    public float distance;
    Color color;

    public Bonus() {
        // The pool resets a bonus when it is freed, not when it is obtained, so a new one starts
        // reset.
        reset();
    }

    public void init(float x, float y, String score, Color colr) {
        centerX = x;
        centerY = y;
        color = colr;
        this.score = score;
    }

    public void update() {
        centerY += speedY;
        // Keeps pace with the scrolling obstacles.
        centerX -= Obstacle.speed;
        distance += Math.abs(speedY);
        // With speedY of 1, distance reaches 31 on the 31st update and the score hides.
        if (distance > 30 || centerY < 0) {
            visible = false;
        }
    }


    @Override
    public void reset() {
        distance = 0;
        visible = true;
        speedY = 1;

    }

    public Color getColor() {
        return color;
    }
}
