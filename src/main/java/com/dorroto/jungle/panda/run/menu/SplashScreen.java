/*
 * Shows a full-screen loading image that fades in over 0.5 seconds and stays for 1.5 seconds. It
 * then switches to a new MainMenuScreen and releases itself. The image's texture is loaded
 * directly rather than through TextureCache, so dispose frees it explicitly.
 */
package com.dorroto.jungle.panda.run.menu;

import com.framework.game.MainGame;
import com.framework.game.ui.BaseScreen;
import com.framework.game.ui.BaseStage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class SplashScreen
extends BaseScreen
{
    private Image loadingImage;
    private Stage stage;

    public SplashScreen() {
        // Only the 800 by 480 region from the image's top-left corner is used, placed at the
        // origin.
        this.loadingImage = new Image(new TextureRegion(new Texture(Gdx.files.internal("images/gameload.png")), 800, 480));
        this.stage = new BaseStage();
        this.loadingImage.setPosition(0.0f, 0.0f);
        this.stage.addActor(this.loadingImage);
    }

    @Override
	public final void show() {
        super.show();
        // Alpha starts at zero on every show, so the fade-in always begins from transparent.
        this.loadingImage.getColor().a = 0.0f;
        this.loadingImage.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(1.5f), new Action(){

            @Override
            public final boolean act(float delta) {
                MainGame.instance.setScreen(new MainMenuScreen());
                // Released after this frame, the last one that draws the splash.
                Gdx.app.postRunnable(SplashScreen.this::dispose);
                // Returning true ends the action, so the switch happens once.
                return true;
            }
        }));
    }

    @Override
	public final void render(float delta) {
        // Acting runs the fade sequence, including the screen switch, before this frame is drawn.
        this.stage.act();
        super.render(delta);
        this.stage.draw();
    }

    @Override
	public final void dispose() {
        // The Image(TextureRegion) constructor wraps the region in a TextureRegionDrawable, which
        // is why the cast holds. The texture is freed separately because disposing the stage does
        // not dispose actor textures.
        this.stage.dispose();
        ((TextureRegionDrawable) this.loadingImage.getDrawable()).getRegion().getTexture().dispose();
    }
}
