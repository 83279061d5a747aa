/*
 * Plays the shipped levels through the headless game and reads GameStage's private fields by
 * reflection. It checks scrolling, jumps, walls, scoring, lives, the HUD, level completion and
 * unlocking. A level's play begins 200 frames after its ready screen opens, so most tests wait 200
 * frames plus a margin. The last test steers through all ten maps with a tap rule read from each
 * map's wall layer.
 */
package com.dorroto.jungle.panda.run.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorroto.jungle.panda.run.GdxTest;
import com.dorroto.jungle.panda.run.actors.ChildPanda;
import com.dorroto.jungle.panda.run.actors.CoinAnimation;
import com.dorroto.jungle.panda.run.actors.GameOverDialog;
import com.dorroto.jungle.panda.run.actors.LevelCompleteDialog;
import com.dorroto.jungle.panda.run.actors.PandaRunner;
import com.dorroto.jungle.panda.run.actors.ScoreImage;
import com.dorroto.jungle.panda.run.level.LevelManager;
import com.dorroto.jungle.panda.run.support.SoundManager;
import com.dorroto.jungle.panda.run.support.TextureCache;
import com.framework.game.MainGame;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/** Play on the shipped maps, from the level select's first button on. */
class PlayTest extends GdxTest {

	private MainGame game;
	private GameStage stage;
	private PandaRunner player;

	/**
	 * A missing field fails the test as an AssertionError, so callers need no checked exception.
	 */
	static Object field(Class<?> type, Object owner, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	private int intField(String name) {
		return (Integer) field(GameStage.class, stage, name);
	}

	/** Menu, level select, then the given level (0 through its button); play starts after 3.3 s. */
	private ReadyScreen open(int level) {
		game = start();
		openLevelSelect(game);
		if (level == 0) {
			tap(150, 310);
		} else {
			// Levels past 0 open their ReadyScreen directly, because their level-select buttons
			// start locked.
			game.setScreen(new ReadyScreen(level));
		}
		ReadyScreen ready = (ReadyScreen) game.getScreen();
		stage = ready.stage;
		player = (PandaRunner) field(GameStage.class, stage, "player");
		return ready;
	}

	private int framesUntil(java.util.function.BooleanSupplier done) {
		int count = 0;
		// The loop stops after 3000 frames (50 s at 60 fps), so a condition that never holds
		// cannot hang the test; the caller's asserts then fail.
		while (!done.getAsBoolean() && count < 3000) {
			game.render();
			count++;
		}
		return count;
	}

	private float cameraX() {
		return stage.getCamera().position.x;
	}

	private <T extends Actor> int count(Class<T> type) {
		int count = 0;
		for (Actor actor : stage.getActors()) {
			count += type.isInstance(actor) ? 1 : 0;
		}
		return count;
	}

	@Test
	void theReadyImagePulsesThenPlayStartsAndEscapeGoesToTheMenu() {
		ReadyScreen ready = open(0);
		frames(game, 20);
		assertTrue(ready.readyImage.getScaleX() > 1.1f);
		frames(game, 170);
		assertSame(stage, ready.readyImage.getStage());
		// At frame 190 the ready image is still shown and the panda is not on the stage; by frame
		// 200 they have swapped.
		assertNull(player.getStage());
		frames(game, 10);
		assertNull(ready.readyImage.getStage());
		assertSame(stage, player.getStage());
		key(Keys.ESCAPE);
		assertSame(MainMenuScreen.instance, game.getScreen());
	}

	@Test
	void theViewScrollsAndFollowsAJumpAndTheSecondJumpIsTheLast() {
		open(0);
		frames(game, 200 + 40);
		assertEquals(80, player.getY(), 1);
		float x = cameraX();
		frames(game, 10);
		// The view scrolls 3 px a frame, so 10 frames move it 30 px.
		assertEquals(x + 30, cameraX());

		tap(400, 240);
		frames(game, 15);
		assertTrue(player.getY() > 150);
		tap(400, 240);
		assertEquals(2, player.jumpCount);
		// The second jump sets the vertical speed back to 50.
		assertEquals(50, player.verticalSpeed);
		frames(game, 1);
		tap(400, 240);
		// A third tap does not restore the speed, so two jumps are the most.
		assertTrue(player.verticalSpeed < 50);
		// about 106 px into the first jump, a full second one (127 px): the view follows above y 300
		float top = 0, viewTop = 0;
		for (int i = 0; i < 60; i++) {
			game.render();
			top = Math.max(top, player.getY());
			viewTop = Math.max(viewTop, stage.getCamera().position.y);
		}
		assertTrue(top > 300 && top < 330, "apex " + top);
		// The view's centre rises by as much as the apex passes 300: for example, an apex of 310
		// puts the centre near 250, within 10 px.
		assertEquals(240 + top - 300, viewTop, 10);
		// down past the gap and back on the grass, the view at 240 again
		frames(game, 40);
		assertEquals(80, player.getY(), 1);
		assertEquals(0, player.jumpCount);
		assertEquals(240, stage.getCamera().position.y);
		assertTrue(player.getX() > 480);
		assertEquals(3, intField("lives"));
		verify(sound("jump"), times(2)).play();

		// no second jump once the rise has lasted 0.3 s
		tap(400, 240);
		frames(game, 20);
		tap(400, 240);
		// jumpCount stays 1 because 20 frames is 0.33 s, past the 0.3 s in which a second jump is
		// allowed.
		assertEquals(1, player.jumpCount);
	}

	@Test
	void aWallInFrontStopsThePandaUntilItFallsBehindTheView() {
		open(0);
		frames(game, 200 + 45);
		// the step up at column 18 (x 720)
		player.setPosition(600, 80);
		frames(game, 40);
		float x = player.getX();
		// The panda's right edge, x + 49, has reached the step's face at x 720, and it stops
		// there.
		assertTrue(x > 660 && x + 49 >= 720, "x " + x);
		framesUntil(() -> player.isCrying());
		assertEquals(x, player.getX());
		// When crying starts, the panda is more than 410 px behind the view's centre, that is over
		// 10 px past the view's left edge, and one life is gone.
		assertTrue(cameraX() - x > 410);
		assertEquals(2, intField("lives"));
	}

	@Test
	void coinsAndChildPandasScoreAndTheHudShowsThem() {
		open(0);
		framesUntil(() -> intField("score") > 0);
		// The first pickup is a coin worth 100; it plays the coin sound and leaves a ScoreImage
		// that rises.
		assertEquals(100, intField("score"));
		verify(sound("coin")).play();
		ScoreImage pop = null;
		for (Actor actor : stage.getActors()) {
			pop = actor instanceof ScoreImage ? (ScoreImage) actor : pop;
		}
		float y = pop.getY();
		frames(game, 10);
		assertTrue(pop.getY() > y);

		ChildPanda panda = (ChildPanda) stage.getActors().select(ChildPanda.class::isInstance).iterator().next();
		int score = intField("score");
		// Placing the panda on the child panda scores 500 in a single frame and removes the child
		// panda from the stage.
		player.setPosition(panda.getX(), panda.getY());
		frames(game, 1);
		assertEquals(1, intField("childrenSaved"));
		assertEquals(score + 500, intField("score"));
		verify(sound("panda")).play();
		assertEquals(0, count(ChildPanda.class));

		SpriteBatch batch = spy((SpriteBatch) stage.getBatch());
		setBatch(batch);
		// the HUD follows the view as it stood when the frame began
		float dx = cameraX() - 400;
		frames(game, 1);
		TextureCache assets = TextureCache.getInstance();
		verify(batch, times(3)).draw(eq(assets.loadRegion("blood")), anyFloat(), anyFloat());
		verify(batch).draw(assets.loadRegion("ll1"), 75 + dx, 440);
		verify(batch).draw(assets.loadRegion("childpanda"), 460 + dx, 428);
		verify(batch).draw(eq(assets.loadRegion("s" + String.valueOf(intField("score")).charAt(0))), eq(365 + dx), anyFloat());

		tap(760, 448);
		assertFalse(SoundManager.isSoundEnabled());
		verify(music()).stop();
		assertFalse(settings().getBoolean("SoundOn", true));
	}

	/**
	 * Replaces the Stage's private batch with a spy so that its draw calls can be verified.
	 */
	private void setBatch(SpriteBatch batch) {
		try {
			Field field = Stage.class.getDeclaredField("batch");
			field.setAccessible(true);
			field.set(stage, batch);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	@Test
	void aFallCostsALifeAndTheLastOneEndsTheGame() {
		open(0);
		framesUntil(() -> player.isCrying());
		assertEquals(2, intField("lives"));
		assertTrue(player.getY() <= 0);
		int cried = framesUntil(() -> !player.isCrying());
		// Crying lasts about two seconds, between 110 and 130 frames.
		assertTrue(cried > 110 && cried < 130, "cried " + cried);
		assertEquals(0, intField("score"));
		// After crying the score is 0, seven coins are on the stage and the panda is back at x
		// 100.
		assertEquals(7, count(CoinAnimation.class));
		assertEquals(100, player.getX());

		framesUntil(() -> GameOverDialog.instance.isVisible());
		assertEquals(0, intField("lives"));
		verify(sound("gameover")).play();
		// Retry: the same level with three lives
		tap(495, 170);
		assertFalse(GameOverDialog.instance.isVisible());
		assertEquals(3, intField("lives"));
		assertEquals(0, intField("level"));
		framesUntil(() -> GameOverDialog.instance.isVisible());
		// The point (315, 170) is the Game Over dialog's other button, which goes back to the
		// menu.
		tap(315, 170);
		assertSame(MainMenuScreen.instance, game.getScreen());
	}

	/** From just before the end of a map so many columns wide. */
	private void runToTheEnd(int columns) {
		// For 50 columns this gives 2000 - 839 = 1161, which is 8 px short of the limit 2000 - 800
		// + 15 - 46 = 1169; the three frames of running carry the panda past it.
		player.setPosition(columns * 40 - 831 - 8, 80);
		frames(game, 3);
	}

	@Test
	void theEndOfTheMapCompletesTheLevelAndNextUnlocksTheNext() {
		open(0);
		frames(game, 200 + 45);
		ChildPanda panda = (ChildPanda) stage.getActors().select(ChildPanda.class::isInstance).iterator().next();
		player.setPosition(panda.getX(), panda.getY());
		frames(game, 1);
		runToTheEnd(50);
		assertTrue(LevelCompleteDialog.instance.isVisible());
		verify(game).showBanner();
		verify(sound("gamepass")).play();
		assertEquals(intField("score"), field(LevelCompleteDialog.class, LevelCompleteDialog.instance, "score"));
		assertEquals(1, field(LevelCompleteDialog.class, LevelCompleteDialog.instance, "childrenSaved"));

		Texture tiles = ((TiledMap) field(GameStage.class, stage, "map")).getTileSets().getTile(1).getTextureRegion().getTexture();
		tap(495, 150);
		// Next disposes the old map's tile texture (handle 0), then loads level 2, which is 52
		// columns wide, unlocked and saved.
		assertEquals(0, tiles.getTextureObjectHandle());
		assertFalse(LevelCompleteDialog.instance.isVisible());
		assertEquals(1, intField("level"));
		assertEquals(52 * 40, ((Vector2) field(GameStage.class, stage, "mapSize")).x);
		assertFalse(LevelManager.isLevelLocked(1));
		assertFalse(settings().getBoolean("lock_1", true));
		// the level select, opened again from the menu, opens level 2
		key(Keys.ESCAPE);
		tap(400, 215);
		frames(game, 145);
		tap(270, 310);
		assertEquals(1, field(GameStage.class, ((ReadyScreen) game.getScreen()).stage, "level"));
	}

	@Test
	void levelThreeAsksForAnInterstitialAndTheLastLevelEndsOnTheLevelSelect() {
		open(2);
		frames(game, 200 + 45);
		runToTheEnd(54);
		// Level 3 asks for an interstitial, not a banner.
		verify(game).showInterstitial();
		verify(game, never()).showBanner();
		assertTrue(LevelCompleteDialog.instance.isVisible());

		open(9);
		frames(game, 200 + 45);
		runToTheEnd(70);
		// Finishing the tenth level goes to the level select instead of showing a dialog.
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());
		assertNotNull(LevelSelectScreen.instance);
	}

	private static int height(TiledMapTileLayer wall, int column) {
		int height = 0;
		for (int row = 0; row < wall.getHeight(); row++) {
			Cell cell = wall.getCell(column, row);
			// A column's height is one more than its highest row holding a tile other than id 17;
			// 0 means a gap.
			height = cell != null && cell.getTile().getId() != 17 ? row + 1 : height;
		}
		return height;
	}

	/** Taps before a gap or a step up, and again in the air over a wide gap or below a high step. */
	private void steer(TiledMapTileLayer wall) {
		// front is the panda's right edge, 46 px past x. ground is the column under its middle (x
		// + 23), and ahead is the column 6 px past front.
		float front = player.getX() + 46;
		int ground = height(wall, (int) (player.getX() + 23) / 40);
		int ahead = height(wall, (int) (front + 6) / 40);
		// On the ground with no jump begun, tap when a gap or a higher column lies ahead.
		if (!player.isJumping() && player.jumpCount == 0 && (ahead == 0 || ahead > ground)) {
			tap(400, 240);
		} else if (player.jumpCount == 1 && player.isJumping() && player.airTime > 0.22f && player.airTime < 0.3f) {
			int column = (int) front / 40, end = column, high = 0;
			while (height(wall, end) == 0) {
				end++;
			}
			for (int k = 0; k < 3; k++) {
				high = Math.max(high, height(wall, column + k));
			}
			// Tap for a second jump over a gap of three or more columns, or when one of the next
			// three columns tops out more than 30 px above the panda (at y 100, a column 4 tiles
			// high reaches 160).
			if (end - column >= 3 || high * 40 > player.getY() + 30) {
				tap(400, 240);
			}
		}
	}

	@Test
	void everyMapCanBeFinishedWithSingleAndDoubleJumps() {
		open(0);
		for (int level = 0; level < 10; level++) {
			game.setScreen(new ReadyScreen(level));
			stage = ((ReadyScreen) game.getScreen()).stage;
			player = (PandaRunner) field(GameStage.class, stage, "player");
			TiledMapTileLayer wall = (TiledMapTileLayer) ((TiledMap) field(GameStage.class, stage, "map")).getLayers().get("wall");
			framesUntil(() -> player.getStage() != null);
			framesUntil(() -> {
				steer(wall);
				return stage.isFinished();
			});
			// Every map must be finished with all three lives, at least one child panda saved and
			// a score over 500.
			assertEquals(3, intField("lives"), "level " + (level + 1));
			assertTrue(intField("childrenSaved") > 0 && intField("score") > 500, "level " + (level + 1));
		}
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());
	}
}
