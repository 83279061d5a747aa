/*
 * A single-step action that detaches a coin's score popup from the stage root once its rise has
 * played, finishing immediately.
 */
package com.dorroto.jungle.panda.run.menu;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.dorroto.jungle.panda.run.actors.ScoreImage;

final class CoinPopAction extends Action {

	private GameStage stage;
	private ScoreImage effect;
	
	CoinPopAction(GameStage stage, ScoreImage effect) {
		this.stage = stage;
		this.effect = effect;
	}
	
	@Override
	public final boolean act(float delta) {
		stage.getRoot().removeActor(effect);
		return true;
	}
	
}
