package com.framework.game;

/**
 * The world every stage shows, whatever the window size.
 */
public final class Config {

	public static final int screenWidth = 800;
	public static final int screenHeight = 480;
}
