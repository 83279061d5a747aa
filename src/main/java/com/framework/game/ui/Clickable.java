package com.framework.game.ui;

/**
 * An actor that StageInputHandler presses and releases.
 */
public interface Clickable {

	String getTag();

	boolean onPress();

	boolean onRelease();
}
