package com.framework.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that stays hidden until show(); drawContent is drawn below its children.
 */
public class BaseDialog extends Group {

	public BaseDialog() {
		setVisible(false);
	}

	public void show() {
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}

	protected void drawContent(Batch batch, float parentAlpha) {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		drawContent(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}
}
