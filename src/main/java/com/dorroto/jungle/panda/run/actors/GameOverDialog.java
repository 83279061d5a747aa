/*
 * Builds the failure dialog with a pulsing game-over image, a progress bar and two buttons. The
 * constructor loads every region from the shared texture cache and stores the dialog in the static
 * instance field. show starts the progress bar and the pulse, and drawContent paints the two
 * backgrounds. onClick either retries through the ready screen or switches to the main menu
 * screen.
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

public final class GameOverDialog extends BaseDialog implements ClickListener {
    /**
     * Holds the most recently constructed dialog; the constructor sets it as its last step.
     */
    public static GameOverDialog instance;
    private TextureCache assets = TextureCache.getInstance();
    private ImageButton mainButton;
    private TextureRegion failBg;
    private TextureRegion dialogBg;
    private Image gameOverImage;
    private ProgressBar progressBar;
    private ImageButton retryButton;

    public GameOverDialog() {
        super();
        this.failBg = this.assets.loadRegion("failbg");
        this.dialogBg = this.assets.loadRegion("dialogbg");
        this.gameOverImage = new Image(this.assets.loadRegion("gameover"));
        // Centring the origin makes the scale actions in show grow and shrink the image about its
        // middle rather than its corner.
        this.gameOverImage.setOrigin(this.gameOverImage.getWidth() / 2.0f, this.gameOverImage.getHeight() / 2.0f);
        this.addActor(this.gameOverImage);
        this.mainButton = new ImageButton(this.assets.loadRegion("mainbtn"), "mainBtn");
        this.mainButton.setListener(this);
        this.mainButton.setPosition(260.0f, 140.0f);
        this.addActor(this.mainButton);
        this.retryButton = new ImageButton(this.assets.loadRegion("retrybtn"), "retryBtn");
        this.retryButton.setListener(this);
        this.retryButton.setPosition(440.0f, 140.0f);
        this.addActor(this.retryButton);
        this.progressBar = new ProgressBar(40);
        this.progressBar.setPosition((Config.screenWidth - this.progressBar.getWidth()) / 2.0f, 20.0f);
        this.addActor(this.progressBar);
        instance = this;
    }

    @Override
    public final void hide() {
        super.hide();
    }

    @Override
    public final void show() {
        super.show();
        this.progressBar.start();
        // The image is centred across an 800-unit width. The pulse runs six 0.3 s steps, 1.8 s in
        // all, alternating between 1.3 and 0.8 and ending at scale 1.
        this.gameOverImage.setPosition((800.0f - this.gameOverImage.getWidth()) / 2.0f, 280.0f);
        this.gameOverImage.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.3f), Actions.scaleTo(0.8f, 0.8f, 0.3f), Actions.scaleTo(1.3f, 1.3f, 0.3f), Actions.scaleTo(0.8f, 0.8f, 0.3f), Actions.scaleTo(1.3f, 1.3f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f)));
    }

    @Override
    protected final void drawContent(Batch batch, float parentAlpha) {
        super.drawContent(batch, parentAlpha);
        batch.draw(this.dialogBg, this.getX(), this.getY());
        // Integer division centres the fail background in an 800 by 480 area, offset by the
        // dialog's position; for a 600-wide region the x offset is 100.
        batch.draw(this.failBg, (800 - this.failBg.getRegionWidth()) / 2 + this.getX(),
                (480 - this.failBg.getRegionHeight()) / 2 + this.getY());
    }

    @Override
    public final void onClick(Clickable clicked) {
        // Either branch hides the dialog before it hands control to the ready screen or to the
        // main menu screen.
        if (clicked == this.retryButton) {
            super.hide();
            ReadyScreen.instance.retry();
        }

        if (clicked == this.mainButton) {
            super.hide();
            MainGame.instance.setScreen(MainMenuScreen.instance);
        }
    }
}
