/*
 * Draws one texture region as a button sized to that region and answers StageInputHandler's press
 * and release. A press tints it grey while a listener is set, and a release restores white and
 * then hands the button to the listener.
 */
package com.framework.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A button drawn as one region; a release reports the click to its listener.
 */
public class ImageButton extends Actor implements Clickable {

	private TextureRegion region;
	private String tag;
	private ClickListener listener;

	public ImageButton(TextureRegion region, String tag) {
		this.tag = tag;
		setRegion(region);
	}

	public final void setRegion(TextureRegion region) {
		this.region = region;
		// The size follows the region, so setting a new region also changes the area Actor.hit
		// tests for touches.
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public final void setListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final String getTag() {
		return tag;
	}

	@Override
	public final boolean onPress() {
		// Tinted only while someone listens, as in LevelLockButton.
		if (listener != null) {
			getColor().set(0.8f, 0.8f, 0.8f, getColor().a);
		}
		return true;
	}

	@Override
	public final boolean onRelease() {
		// White is restored before the listener runs, so a colour the listener sets on the button
		// stays.
		getColor().set(1f, 1f, 1f, getColor().a);
		if (listener != null) {
			listener.onClick(this);
		}
		return true;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		Color old = batch.getColor().cpy();
		// The actor's colour is multiplied by the parent's alpha, and the batch colour is put back
		// afterwards so later draws are not tinted.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		batch.setColor(old);
	}
}
