/*
 * Shows a grid of level buttons, where each unlocked one opens a ReadyScreen for its level, and a
 * sound toggle whose state is saved. The constructor asks LevelManager once about each level's
 * lock state, so the grid reflects progress only as of construction. MainMenuScreen builds a fresh
 * instance on each trip and disposes the old one through the static instance field. show installs
 * input handling and resyncs the sound icon. render draws the background beneath the stage. Escape
 * or back hands control to the shared MainMenuScreen instance without disposing this screen.
 */
package com.dorroto.jungle.panda.run.menu;

import com.framework.game.MainGame;
import com.framework.game.ui.BaseScreen;
import com.framework.game.ui.ClickListener;
import com.framework.game.ui.Clickable;
import com.framework.game.ui.BaseStage;
import com.framework.game.ui.ImageButton;
import com.framework.game.ui.StageInputHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorroto.jungle.panda.run.actors.LevelLockButton;
import com.dorroto.jungle.panda.run.support.SoundManager;
import com.dorroto.jungle.panda.run.support.TextureCache;
import com.dorroto.jungle.panda.run.level.LevelManager;

public final class LevelSelectScreen
extends BaseScreen
implements ClickListener
{
    private TextureRegion soundOnTexture;
    private TextureRegion soundOffTexture;
    private ImageButton soundButton;
    /**
     * Set as the constructor's last step. MainMenuScreen reads it to dispose this screen before
     * building a replacement, so it is null until the first construction.
     */
    public static LevelSelectScreen instance;
    /**
     * There is one field per level, 0 to 9. The constructor lays them out in two rows of five, 120
     * units apart: levels 0 to 4 at y 260 and levels 5 to 9 at y 110.
     */
    private LevelLockButton level0Button;
    private LevelLockButton level1Button;
    private LevelLockButton level2Button;
    private LevelLockButton level3Button;
    private LevelLockButton level4Button;
    private LevelLockButton level5Button;
    private LevelLockButton level6Button;
    private LevelLockButton level7Button;
    private LevelLockButton level8Button;
    private LevelLockButton level9Button;
    private TextureCache assets = TextureCache.getInstance();
    /**
     * This is the same "setting" store that MainMenuScreen reads when it is constructed, so the
     * "SoundOn" value written in onClick is what the next start begins with.
     */
    private Preferences preferences = Gdx.app.getPreferences("setting");
    private TextureRegion levelBackground = this.assets.loadRegion("levelbg");
    private Stage stage = new BaseStage()
    {
        @Override
    	public final boolean keyDown(int keyCode) {
            boolean result;
            // Escape, or the Android back key
            if (keyCode == Keys.ESCAPE || keyCode == Keys.BACK) {
                // Returns to the existing menu instance rather than a new one. This screen is left
                // undisposed until MainMenuScreen replaces it.
                MainGame.instance.setScreen(MainMenuScreen.instance);
                result = true;
            } else {
                result = super.keyDown(keyCode);
            }
            return result;
        }
    };

    public LevelSelectScreen() {
        this.soundOnTexture = this.assets.loadRegion("soundonbtn");
        this.soundOffTexture = this.assets.loadRegion("soundoffbtn");
        // The button always shows the region opposite to the current state: soundoffbtn while
        // sound is on, soundonbtn while it is off. show and onClick keep this pairing.
        if (SoundManager.getInstance().isSoundEnabled()) {
            this.soundButton = new ImageButton(this.soundOffTexture, "btnSound");
        } else {
            this.soundButton = new ImageButton(this.soundOnTexture, "btnSound");
        }
        this.soundButton.setListener(this);
        this.soundButton.setPosition(728.0f, 416.0f);
        this.stage.addActor(this.soundButton);
        this.level0Button = new LevelLockButton(0);
        this.level0Button.setPosition(100.0f, 260.0f);
        // Locked levels get no listener, so clicks on them never reach onClick, and the tag parse
        // there only sees unlocked level buttons.
        if (!LevelManager.getInstance().isLevelLocked(0)) {
            this.level0Button.setListener(this);
        }
        this.stage.addActor(this.level0Button);
        this.level1Button = new LevelLockButton(1);
        this.level1Button.setPosition(220.0f, 260.0f);
        if (!LevelManager.getInstance().isLevelLocked(1)) {
            this.level1Button.setListener(this);
        }
        this.stage.addActor(this.level1Button);
        this.level2Button = new LevelLockButton(2);
        this.level2Button.setPosition(340.0f, 260.0f);
        if (!LevelManager.getInstance().isLevelLocked(2)) {
            this.level2Button.setListener(this);
        }
        this.stage.addActor(this.level2Button);
        this.level3Button = new LevelLockButton(3);
        this.level3Button.setPosition(460.0f, 260.0f);
        if (!LevelManager.getInstance().isLevelLocked(3)) {
            this.level3Button.setListener(this);
        }
        this.stage.addActor(this.level3Button);
        this.level4Button = new LevelLockButton(4);
        this.level4Button.setPosition(580.0f, 260.0f);
        if (!LevelManager.getInstance().isLevelLocked(4)) {
            this.level4Button.setListener(this);
        }
        this.stage.addActor(this.level4Button);
        this.level5Button = new LevelLockButton(5);
        this.level5Button.setPosition(100.0f, 110.0f);
        if (!LevelManager.getInstance().isLevelLocked(5)) {
            this.level5Button.setListener(this);
        }
        this.stage.addActor(this.level5Button);
        this.level6Button = new LevelLockButton(6);
        this.level6Button.setPosition(220.0f, 110.0f);
        if (!LevelManager.getInstance().isLevelLocked(6)) {
            this.level6Button.setListener(this);
        }
        this.stage.addActor(this.level6Button);
        this.level7Button = new LevelLockButton(7);
        this.level7Button.setPosition(340.0f, 110.0f);
        if (!LevelManager.getInstance().isLevelLocked(7)) {
            this.level7Button.setListener(this);
        }
        this.stage.addActor(this.level7Button);
        this.level8Button = new LevelLockButton(8);
        this.level8Button.setPosition(460.0f, 110.0f);
        if (!LevelManager.getInstance().isLevelLocked(8)) {
            this.level8Button.setListener(this);
        }
        this.stage.addActor(this.level8Button);
        this.level9Button = new LevelLockButton(9);
        this.level9Button.setPosition(580.0f, 110.0f);
        if (!LevelManager.getInstance().isLevelLocked(9)) {
            this.level9Button.setListener(this);
        }
        this.stage.addActor(this.level9Button);
        instance = this;
    }

    @Override
	public final void show() {
        super.show();
        // The processors are rebuilt on every show because other screens, such as the main menu,
        // install their own. StageInputHandler is added first, so it sees each event before the
        // stage does.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(new StageInputHandler(this.stage));
        inputMultiplexer.addProcessor(this.stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key stops Android from handling it itself, so it reaches the stage's
        // keyDown.
        Gdx.input.setCatchBackKey(true);
        // Sound may have been toggled on the main menu since construction, so the icon is resynced
        // here.
        if (SoundManager.getInstance().isSoundEnabled()) {
            this.soundButton.setRegion(this.soundOffTexture);
        } else {
            this.soundButton.setRegion(this.soundOnTexture);
        }
    }

    @Override
	public final void render(float delta) {
        super.render(delta);
        Batch batch = this.stage.getBatch();
        // The background gets its own begin/end pass before stage.draw, so every actor is drawn
        // over it. stage.act with no argument uses the frame's delta time.
        batch.begin();
        batch.draw(this.levelBackground, 0.0f, 0.0f);
        batch.end();
        this.stage.act();
        this.stage.draw();
    }

    @Override
	public final void dispose() {
        // Only the stage is released here. The texture regions come from the shared TextureCache.
        this.stage.dispose();
    }

    @Override
	public final void onClick(Clickable button) {
        if (button == this.soundButton) {
            // Enabling sound also starts the background music. Either way, the resulting
            // SoundManager.soundEnabled flag is then saved and flushed so it survives a restart.
            if (SoundManager.getInstance().isSoundEnabled()) {
                SoundManager.getInstance().setSoundEnabled(false);
                this.soundButton.setRegion(this.soundOnTexture);
            } else {
                SoundManager.getInstance().setSoundEnabled(true);
                SoundManager.getInstance().playBgMusic();
                this.soundButton.setRegion(this.soundOffTexture);
            }
            this.preferences.putBoolean("SoundOn", SoundManager.soundEnabled);
            this.preferences.flush();
        } else {
            // level buttons carry their level number as tag
            int levelNumber = Integer.parseInt(button.getTag());
            // A click on an unlocked level starts a new ReadyScreen. This screen is not disposed
            // here; MainMenuScreen disposes it later.
            MainGame.instance.setScreen(new ReadyScreen(levelNumber));
        }
    }
}
