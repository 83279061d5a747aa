/*
 * Feeds raw touch events to StageInputHandler over a stage that holds a button and a dialog. It
 * checks which button is hit, its pressed tint, and when the click reaches the listener. Every
 * button shares one listener that records clicked tags in order.
 */
package com.framework.game.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.dorroto.jungle.panda.run.GdxTest;
import com.dorroto.jungle.panda.run.actors.LevelLockButton;
import com.dorroto.jungle.panda.run.support.TextureCache;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class StageInputHandlerTest extends GdxTest {

	/**
	 * JUnit creates a new instance for each test method, so each test starts with an empty list.
	 */
	private final List<String> clicks = new ArrayList<String>();
	private final ClickListener listener = button -> clicks.add(button.getTag());

	@Test
	void touchesGoToTheClickableUnderThePointerAndOthersPassOn() {
		BaseStage stage = new BaseStage();
		StageInputHandler handler = new StageInputHandler(stage);
		ImageButton start = new ImageButton(TextureCache.getInstance().loadRegion("playbtn"), "start");
		start.setListener(listener);
		start.setPosition(100, 100);
		stage.addActor(start);
		BaseDialog dialog = new BaseDialog();
		ImageButton retry = new ImageButton(TextureCache.getInstance().loadRegion("retrybtn"), "retry");
		retry.setListener(listener);
		retry.setPosition(500, 100);
		dialog.addActor(retry);
		stage.addActor(dialog);

		// screen y runs down: world y 120 is screen y 360
		assertTrue(handler.touchDown(150, 360, 0, 0));
		// The press alone tints the button to 0.8 red; no click has been recorded yet.
		assertEquals(0.8f, start.getColor().r);
		// released off the button: the pressed one still gets it
		assertTrue(handler.touchUp(700, 20, 0, 0));
		// The click fires once, on release, for the button that took the press.
		assertEquals(List.of("start"), clicks);
		assertEquals(Color.WHITE, start.getColor());

		// A touch on empty space returns false so the event can pass on to other input processors.
		assertFalse(handler.touchDown(400, 20, 0, 0));
		assertFalse(handler.touchUp(400, 20, 0, 0));
		// the hidden dialog's button is not hit until the dialog shows
		assertFalse(handler.touchDown(550, 360, 0, 0));
		// Once the dialog is shown its children can be hit, so the same touch now lands on retry.
		dialog.show();
		assertTrue(handler.touchDown(550, 360, 0, 0));
		handler.touchUp(550, 360, 0, 0);
		assertEquals(List.of("start", "retry"), clicks);
	}

	@Test
	void buttonsWithoutAListenerNeitherTintNorClick() {
		ImageButton button = new ImageButton(TextureCache.getInstance().loadRegion("playbtn"), "start");
		// A button without a listener ignores presses and keeps its full colour.
		button.onPress();
		assertEquals(1f, button.getColor().r);
		assertEquals(180, button.getWidth());

		LevelLockButton locked = new LevelLockButton(3);
		LevelLockButton open = new LevelLockButton(0);
		open.setListener(listener);
		// The button built with 3 stays untinted and never clicks. The one built with 0 reacts,
		// and its recorded tag is "0".
		locked.onPress();
		open.onPress();
		assertEquals(1f, locked.getColor().r);
		assertEquals(0.8f, open.getColor().r);
		locked.onRelease();
		open.onRelease();
		assertEquals(1f, open.getColor().r);
		assertEquals(List.of("0"), clicks);
	}
}
