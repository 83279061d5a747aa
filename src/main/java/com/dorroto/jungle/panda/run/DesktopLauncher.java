package com.dorroto.jungle.panda.run;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.framework.game.MainGame;

/**
 * Starts the game in an 800x480 desktop window.
 */
public final class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Jungle Panda Run");
		config.setWindowedMode(800, 480);
		// Movement is counted per frame, so the game keeps to the 60 fps it was made for.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MainGame(), config);
	}
}
