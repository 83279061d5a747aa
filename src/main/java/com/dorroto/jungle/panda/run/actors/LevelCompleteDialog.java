/*
 * Shows the level-complete dialog: a pulsing good-job image, up to three saved-child icons, the
 * score drawn with digit images, and main-menu and next-level buttons. drawContent reads the score
 * and count stored by setResult on every frame, so the values set there are the ones painted. Like
 * the game-over dialog, it stores itself in a static instance field. Its clicks either advance the
 * level through the ready screen or return to the main menu.
 */
package com.dorroto.jungle.panda.run.actors;

import com.framework.game.Config;
import com.framework.game.MainGame;
import com.framework.game.ui.BaseDialog;
import com.framework.game.ui.ClickListener;
import com.framework.game.ui.Clickable;
import com.framework.game.ui.ImageButton;
import com.framework.game.ui.ProgressBar;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dorroto.jungle.panda.run.menu.MainMenuScreen;
import com.dorroto.jungle.panda.run.menu.ReadyScreen;
import com.dorroto.jungle.panda.run.support.TextureCache;

public final class LevelCompleteDialog extends BaseDialog implements
		ClickListener {

	private TextureCache assets;
	private TextureRegion childPanda;
	private TextureRegion dialogBg;
	private TextureRegion[] digitFrames;
	public static LevelCompleteDialog instance;
	private ImageButton mainButton;
	private ImageButton nextButton;
	private TextureRegion savedText;
	private Image goodJobImage;

	private TextureRegion scoreText;
	private int score;
	private int childrenSaved;
	private TextureRegion successBg;
	private ProgressBar progressBar;

	public LevelCompleteDialog() {
		super();
		int i;

		this.assets = TextureCache.getInstance();
		this.digitFrames = new TextureRegion[10];
		this.score = 0;
		// setResult hands over the score and the children saved when a level completes.
		this.childrenSaved = 0;
		this.dialogBg = this.assets.loadRegion("dialogbg");
		this.successBg = this.assets.loadRegion("succbg");
		this.childPanda = this.assets.loadRegion("childpanda");
		this.savedText = this.assets.loadRegion("savedtx");
		this.scoreText = this.assets.loadRegion("scoretx");
		i = 0;

		while (i < 10) {
			// The images ll0 to ll9 are stored at the index of their digit, so a character's
			// numeric value indexes this array directly.
			this.digitFrames[i] = this.assets.loadRegion("ll" + i);
			++i;
		}
		this.goodJobImage = new Image(this.assets.loadRegion("goodjob"));
		this.goodJobImage.setOrigin(this.goodJobImage.getWidth() / 2.0f, this.goodJobImage.getHeight() / 2.0f);
		this.addActor(this.goodJobImage);
		this.mainButton = new ImageButton(this.assets.loadRegion("mainbtn"),
				"mainBtn");
		this.mainButton.setListener(this);
		this.mainButton.setPosition(260.0f, 120.0f);
		this.addActor(this.mainButton);
		this.nextButton = new ImageButton(this.assets.loadRegion("nextbtn"),
				"nextBtn");
		this.nextButton.setListener(this);
		this.nextButton.setPosition(440.0f, 120.0f);
		this.addActor(this.nextButton);
		this.progressBar = new ProgressBar(40);
		this.progressBar.setPosition((Config.screenWidth - this.progressBar
				.getWidth()) / 2.0f, 20.0f);
		this.addActor(this.progressBar);
		LevelCompleteDialog.instance = this;
	}

	/**
	 * Only stores the values; they appear when drawContent next runs.
	 */
	public final void setResult(int score, int childrenSaved) {
		this.score = score;
		this.childrenSaved = childrenSaved;
	}

	@Override
	public final void hide() {
		super.hide();
	}

	@Override
	public final void show() {
		super.show();

		// Bringing the image to the front keeps it above the buttons and progress bar, which were
		// added after it.
		this.goodJobImage.toFront();
		this.progressBar.start();
		this.goodJobImage.setPosition((800.0f - this.goodJobImage.getWidth()) / 2.0f, 320.0f);
		this.goodJobImage.addAction(Actions.sequence(Actions.scaleTo(1.30f, 1.30f, 0.3f), Actions.scaleTo(0.80f, 0.80f, 0.3f), Actions.scaleTo(1.30f, 1.30f, 0.3f), Actions.scaleTo(0.80f, 0.80f, 0.3f), Actions.scaleTo(1.30f, 1.30f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f)));
	}

	@Override
	protected final void drawContent(Batch spriteBatch, float parentAlpha) {
		
		super.drawContent(spriteBatch, parentAlpha);
		spriteBatch.draw(this.dialogBg, this.getX(), this.getY());
		spriteBatch.draw(this.successBg, (this.getX() + (800 - this.successBg
				.getRegionWidth()) / 2), (this.getY() + (480 - this.successBg
				.getRegionHeight()) / 2));
		spriteBatch.draw(this.savedText, this.getX() + 270.0f, this.getY() + 270.0f);

		// One to three child icons sit 50 units apart. A count above three still shows three
		// icons, and zero or less shows none.
		if (childrenSaved > 0) {
			spriteBatch.draw(this.childPanda, this.getX() + 360.0f, this.getY() + 260.0f);
		}

		if (childrenSaved >= 2) {
			spriteBatch.draw(this.childPanda, this.getX() + 410.0f, this.getY() + 260.0f);
		}

		if (childrenSaved >= 3) {
			spriteBatch.draw(this.childPanda, this.getX() + 460.0f, this.getY() + 260.0f);
		}

		spriteBatch.draw(this.scoreText, this.getX() + 270.0f, this.getY() + 220.0f);

		// Math.abs keeps a minus sign out of the string, so every character is a digit 0 to 9 that
		// parseInt can read and digitFrames can index.
		String text = "" + Math.abs(score);

		// Draw the score one digit image at a time, left to right
		float x = this.getX() + 370.0f;
		float y = this.getY() + 220.0f;
		int i = 0, j;
		while (i < text.length()) {
			// For a score of 305 this draws the digits 3, 0 and 5, each one starting where the
			// previous digit's width ended.
			j = Integer.parseInt("" + text.charAt(i));
			spriteBatch.draw(this.digitFrames[j], x, y);
			x += digitFrames[j].getRegionWidth();
			++i;
		}

		
	}

	@Override
	public final void onClick(Clickable clicked) {
		if (clicked == this.nextButton) {
			// The dialog is hidden before either the next level starts or the main menu screen is
			// set.
			super.hide();
			ReadyScreen.instance.nextLevel();
		}

		if (clicked == this.mainButton) {
			super.hide();
			MainGame.instance.setScreen(MainMenuScreen.instance);
		}
	}
}
