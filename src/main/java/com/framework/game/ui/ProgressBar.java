/*
 * Draws nothing until start(). After that, act() grows a green fill across a dark 300 px track
 * over two seconds. The 1x1 white texture is made on first use and shared, so HouseAdDialog can
 * tint it for its panels too.
 */
package com.framework.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A plain 300 px wide bar of the given height that fills in two seconds after start().
 */
public class ProgressBar extends Actor {

	private static final float FILL_TIME = 2f;
	private static Texture white;
	/**
	 * -1 means not started: act leaves it alone and draw returns early while it is negative.
	 */
	private float progress = -1f;

	public ProgressBar(int height) {
		setSize(300, height);
	}

	/** A flat white texture to tint, made once. */
	static Texture white() {
		if (white == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			white = new Texture(pixmap);
			pixmap.dispose();
		}
		return white;
	}

	public void start() {
		progress = 0f;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (progress >= 0f) {
			// At 60 fps each frame adds (1/60)/2 = 1/120, so the bar is full after 120 frames and
			// stays clamped at 1.
			progress = Math.min(1f, progress + delta / FILL_TIME);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (progress < 0f) {
			return;
		}
		Color old = batch.getColor().cpy();
		batch.setColor(0.2f, 0.2f, 0.2f, parentAlpha);
		batch.draw(white(), getX(), getY(), getWidth(), getHeight());
		batch.setColor(0.3f, 0.8f, 0.3f, parentAlpha);
		batch.draw(white(), getX(), getY(), getWidth() * progress, getHeight());
		batch.setColor(old);
	}
}
