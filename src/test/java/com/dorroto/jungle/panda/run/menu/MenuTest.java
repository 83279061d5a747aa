/*
 * Drives the menus through GdxTest's headless game. It checks the splash timing, Start's run to
 * the level select, the sound toggle and its saved SoundOn flag, Escape on each screen, and the ad
 * shown from the second start on.
 */
package com.dorroto.jungle.panda.run.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.dorroto.jungle.panda.run.GdxTest;
import com.dorroto.jungle.panda.run.support.SoundManager;
import com.dorroto.jungle.panda.run.support.TextureCache;
import com.framework.game.MainGame;
import org.junit.jupiter.api.Test;

class MenuTest extends GdxTest {

	@Test
	void splashFadesInThenTheMenuOpensWithMusic() {
		MainGame game = new MainGame();
		game.create();
		frames(game, 110);
		assertInstanceOf(SplashScreen.class, game.getScreen());
		// The menu takes over between frames 110 and 125, that is between about 1.83 and 2.08 s.
		frames(game, 15);
		assertInstanceOf(MainMenuScreen.class, game.getScreen());
		verify(music()).play();
	}

	@Test
	void startRunsThePandaOffThenTheLevelSelectOpens() {
		MainGame game = start();
		tap(400, 215);
		frames(game, 130);
		assertInstanceOf(MainMenuScreen.class, game.getScreen());
		frames(game, 15);
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());
		// level 2 is locked
		tap(270, 310);
		frames(game, 1);
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());
	}

	@Test
	void soundButtonSwitchesTheMusicOnMenuAndLevelSelectAndIsKept() {
		MainGame game = start();
		// The point (760, 448) is the sound button on both the menu and the level select; this
		// first tap turns sound off.
		tap(760, 448);
		verify(music()).stop();
		assertFalse(settings().getBoolean("SoundOn", true));
		openLevelSelect(game);
		tap(760, 448);
		verify(music(), times(2)).play();
		assertTrue(settings().getBoolean("SoundOn", false));
		tap(760, 448);
		// the next start, in a new process
		SoundManager.getInstance().dispose();
		SoundManager.soundEnabled = true;
		start();
		// SoundOn was left false by the third tap, so this fresh start keeps sound off and never
		// plays the music loaded for it.
		assertFalse(SoundManager.isSoundEnabled());
		verify(music(), never()).play();
	}

	@Test
	void escapeLeavesTheLevelSelectForTheMenuAndQuitsFromTheMenu() {
		MainGame game = start();
		MainMenuScreen menu = (MainMenuScreen) game.getScreen();
		openLevelSelect(game);
		key(Keys.ESCAPE);
		assertSame(menu, game.getScreen());
		// The atlas is fetched while it is alive; the mock GL gives it handle 1, and a handle of 0
		// after quitting shows it was disposed.
		Texture atlas = TextureCache.getInstance().loadRegion("mainbg").getTexture();
		Application app = Gdx.app;
		// Gdx.app is spied so that exit() can be verified, and it is restored in finally so later
		// tests keep the real application.
		Gdx.app = spy(app);
		try {
			key(Keys.ESCAPE);
			verify(Gdx.app).exit();
			assertEquals(0, atlas.getTextureObjectHandle());
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	void fromTheSecondStartTheMenuAsksForAStartUpAd() {
		MainGame game = start();
		assertNull(((MainMenuScreen) game.getScreen()).houseAd);
		verify(game, never()).showFullAd();
		start();
		verify(game, never()).showFullAd();
		// create() stores this, so MainGame.instance is the spy from the second start(), and only
		// that spy asked for the full ad.
		verify((MainGame) MainGame.instance).showFullAd();

		// With house-ad data saved, the house ad shows instead of the full ad, and Escape closes
		// it instead of quitting.
		settings().putString("adData", "promo").flush();
		game = start();
		MainMenuScreen menu = (MainMenuScreen) game.getScreen();
		assertTrue(menu.houseAd.isVisible());
		verify(game, never()).showFullAd();
		key(Keys.ESCAPE);
		assertFalse(menu.houseAd.isVisible());
	}
}
