/*
 * The callback ImageButton calls on release, passing itself as the Clickable.
 */
package com.framework.game.ui;

public interface ClickListener {

	void onClick(Clickable button);
}
