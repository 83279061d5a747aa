package com.framework.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The house ad, over the whole stage. The ad's own art comes from the ad service, which is not
 * rebuilt here, so a plain panel stands in for it.
 */
public class HouseAdDialog extends BaseDialog {

	private String ad;

	public HouseAdDialog(Stage stage, String ad) {
		this.ad = ad;
		setSize(stage.getWidth(), stage.getHeight());
	}

	public void open() {
		Gdx.app.log("housead", "open " + ad);
		show();
	}

	public void close() {
		hide();
	}

	@Override
	protected void drawContent(Batch batch, float parentAlpha) {
		Color old = batch.getColor().cpy();
		batch.setColor(0f, 0f, 0f, 0.6f * parentAlpha);
		batch.draw(ProgressBar.white(), getX(), getY(), getWidth(), getHeight());
		batch.setColor(0.95f, 0.85f, 0.4f, parentAlpha);
		batch.draw(ProgressBar.white(), getX() + getWidth() / 4, getY() + getHeight() / 4, getWidth() / 2, getHeight() / 2);
		batch.setColor(old);
	}
}
