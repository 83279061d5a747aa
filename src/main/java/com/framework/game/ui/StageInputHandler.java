package com.framework.game.ui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Put before a stage: presses and releases the Clickable actor under the pointer. A touch that
 * meets no Clickable is left to the next processor.
 */
public class StageInputHandler extends InputAdapter {

	private Stage stage;
	private Clickable pressed;

	public StageInputHandler(Stage stage) {
		this.stage = stage;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector2 point = stage.screenToStageCoordinates(new Vector2(screenX, screenY));
		Actor actor = stage.hit(point.x, point.y, true);
		pressed = actor instanceof Clickable ? (Clickable) actor : null;
		return pressed != null && pressed.onPress();
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pressed == null) {
			return false;
		}
		Clickable released = pressed;
		pressed = null;
		return released.onRelease();
	}
}
