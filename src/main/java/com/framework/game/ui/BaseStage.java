package com.framework.game.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.framework.game.Config;

/**
 * A stage that always shows the 800x480 world of Config, its camera centred at (400, 240).
 */
public class BaseStage extends Stage {

	public BaseStage() {
		super(new StretchViewport(Config.screenWidth, Config.screenHeight));
	}
}
