/*
 * Shows one level: it wraps a GameStage and overlays a pulsing ready image whose finished
 * animation starts play. It adds the level-complete and game-over dialogs and publishes itself as
 * the static instance. retry and nextLevel forward to the stage, and each frame the stage's game
 * rendering runs before its actors act and draw.
 */
package com.dorroto.jungle.panda.run.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.framework.game.MainGame;
import com.framework.game.ui.BaseScreen;
import com.framework.game.ui.StageInputHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dorroto.jungle.panda.run.actors.GameOverDialog;
import com.dorroto.jungle.panda.run.actors.LevelCompleteDialog;
import com.dorroto.jungle.panda.run.support.TextureCache;

public final class ReadyScreen extends BaseScreen {

	GameStage stage;
	public static ReadyScreen instance;
	Image readyImage;
	private TextureCache assets;
	
	public ReadyScreen(int level) {
		// Escape and Back leave for the main menu; other keys get the stage's normal handling.
		stage = new GameStage(level) {
			
			@Override
			public final boolean keyDown(int keyCode) {
				boolean handled = true;
				switch (keyCode) {
				case Keys.ESCAPE:
				case Keys.BACK:
					MainGame.instance.setScreen(MainMenuScreen.instance);
					break;
				default:
					handled = super.keyDown(keyCode);
					break;
				}
				return handled;
			}			
		};		
		assets = TextureCache.getInstance();
		readyImage = new Image(assets.loadRegion("readygo"));
		readyImage.setOrigin(readyImage.getWidth()/2, readyImage.getHeight()/2);
		// Centres the image in the 800 by 480 view.
		readyImage.setPosition((800f-readyImage.getWidth())/2f, (480f-readyImage.getHeight())/2f);
		stage.addActor(readyImage);
		
		final ReadyScreen readyScreen = this;
		Action finished = new Action() {
			public boolean act(float delta) {
				readyScreen.stage.getRoot().removeActor(readyScreen.readyImage);	
				readyScreen.stage.start();
				return true;
			}
		};	
		
		float scaleFactor = 1.3f;
		// Three pulses of 0.3 seconds each way, 1.8 seconds in all, then a 1.5 second pause before
		// the action that removes the image and calls start.
		readyImage.addAction(sequence(scaleTo(scaleFactor, scaleFactor, 0.3f), scaleTo(0.8f, 0.8f, 0.3f),
									  scaleTo(scaleFactor, scaleFactor, 0.3f), scaleTo(0.8f, 0.8f, 0.3f),
									  scaleTo(scaleFactor, scaleFactor, 0.3f), scaleTo(1f, 1f, 0.3f),
									  delay(1.5f), finished));
			
		stage.addActor(new LevelCompleteDialog());
		stage.addActor(new GameOverDialog());		
		instance = this;						
	}
	
	public final void retry() {
		stage.retry();
	}
	
	public final void nextLevel() {
		stage.nextLevel();
	}
	
	@Override
	public final void show(){
		super.show();
		InputMultiplexer im = new InputMultiplexer();
		im.addProcessor(new StageInputHandler(stage));
		// StageInputHandler sees each event before the stage; catching the back key lets it reach
		// keyDown.
		im.addProcessor(stage);
		Gdx.input.setInputProcessor(im);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(0.7f, 0.7f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The map and HUD are drawn first, so stage actors such as the player, pickups and dialogs
		// appear over them.
		stage.renderGame();
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}
	
}
