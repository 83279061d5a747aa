/*
 * Runs the title screen: it restores saved progress and the sound setting, starts background
 * music, may open an ad, and animates a running panda after the start button is pressed. pandaX is
 * the state shared by onClick and render. At 100 the panda is idle; any larger value makes render
 * advance it 5 units per frame until it reaches 800, when the screen switches to a freshly built
 * LevelSelectScreen. show resets that state and restores the start listener whenever the menu
 * comes back. MenuStage turns Escape or back into closing a visible house ad or quitting.
 */
package com.dorroto.jungle.panda.run.menu;

import com.framework.game.Config;
import com.framework.game.MainGame;
import com.framework.game.ads.AdType;
import com.framework.game.ads.AdUtils;
import com.framework.game.ui.BaseScreen;
import com.framework.game.ui.ClickListener;
import com.framework.game.ui.Clickable;
import com.framework.game.ui.BaseStage;
import com.framework.game.ui.HouseAdDialog;
import com.framework.game.ui.ImageButton;
import com.framework.game.ui.ProgressBar;
import com.framework.game.ui.StageInputHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorroto.jungle.panda.run.actors.ChildPanda;
import com.dorroto.jungle.panda.run.support.SoundManager;
import com.dorroto.jungle.panda.run.support.TextureCache;
import com.dorroto.jungle.panda.run.level.LevelManager;

import java.util.Random;

public final class MainMenuScreen
extends BaseScreen
implements ClickListener
{
    private TextureRegion background;
    private TextureRegion logo;
    private TextureRegion[] runFrames;
    private TextureRegion soundOnTexture;
    private TextureRegion soundOffTexture;
    private ImageButton soundButton;
    private ChildPanda childPandaRight;
    private ChildPanda childPandaLeft;
    private Animation<TextureRegion> runAnimation;
    private ImageButton startButton;
    // 100 while idle, grows once the start button was pressed
    private int pandaX;
    private float elapsedTime;
    public static MainMenuScreen instance;
    /**
     * Package-private so MenuStage can check and close it. It stays null when the constructor
     * chose no house ad.
     */
    HouseAdDialog houseAd;
    private TextureCache assets;
    private Preferences preferences;
    private Stage stage;
    private ProgressBar bannerAd;

    public MainMenuScreen() {
        this.runFrames = new TextureRegion[6];
        this.assets = TextureCache.getInstance();
        this.preferences = Gdx.app.getPreferences("setting");
        this.pandaX = 100;
        this.elapsedTime = 0.0f;
        // Loaded before the start button can lead to LevelSelectScreen, whose constructor asks
        // LevelManager which levels are locked.
        LevelManager.getInstance().loadProgress();
        // The saved flag, which is on when nothing is stored, is written into SoundManager's
        // static field before the singleton is first requested here and before playBgMusic.
        SoundManager.soundEnabled = this.preferences.getBoolean("SoundOn", true);
        SoundManager.getInstance();
        this.stage = new MenuStage(this);
        this.background = this.assets.loadRegion("mainbg");
        this.logo = this.assets.loadRegion("logotitle");
        this.runFrames[0] = this.assets.loadRegion("mrun01");
        this.runFrames[1] = this.assets.loadRegion("mrun02");
        this.runFrames[2] = this.assets.loadRegion("mrun03");
        this.runFrames[3] = this.assets.loadRegion("mrun04");
        this.runFrames[4] = this.assets.loadRegion("mrun05");
        this.runFrames[5] = this.assets.loadRegion("mrun06");
        this.soundOnTexture = this.assets.loadRegion("soundonbtn");
        this.soundOffTexture = this.assets.loadRegion("soundoffbtn");
        if (SoundManager.getInstance().isSoundEnabled()) {
            this.soundButton = new ImageButton(this.soundOffTexture, "btnSound");
        } else {
            this.soundButton = new ImageButton(this.soundOnTexture, "btnSound");
        }
        this.soundButton.setListener(this);
        this.soundButton.setPosition(728.0f, 416.0f);
        this.stage.addActor(this.soundButton);
        SoundManager.getInstance().playBgMusic();
        this.childPandaRight = new ChildPanda();
        this.childPandaRight.setPosition(530.0f, 315.0f);
        this.stage.addActor(this.childPandaRight);
        this.childPandaLeft = new ChildPanda();
        this.childPandaLeft.setPosition(169.0f, 315.0f);
        this.childPandaLeft.flipImage();
        this.stage.addActor(this.childPandaLeft);
        // Six frames at 0.2 seconds each make one loop last 1.2 seconds. render asks for looping
        // frames by elapsed time.
        this.runAnimation = new Animation<TextureRegion>(0.2f, this.runFrames);
        this.startButton = new ImageButton(this.assets.loadRegion("playbtn"), "start");
        this.startButton.setListener(this);
        this.startButton.setPosition((this.stage.getWidth() - this.startButton.getWidth()) / 2.0f, 180.0f);
        this.stage.addActor(this.startButton);
        // Centered on Config.screenWidth. show starts it only when no house ad is visible.
        this.bannerAd = new ProgressBar(40);
        this.bannerAd.setPosition((Config.screenWidth - this.bannerAd.getWidth()) / 2.0f, 40.0f);
        this.stage.addActor(this.bannerAd);
        Gdx.app.log("fullAd", "adCount:" + this.preferences.getInteger("adCount", 0));
        // adCount is read before this constructor increments it, so a count of 0 shows no ad. The
        // first literal comparison is true and the second false, so the test reduces to adCount >
        // 0 together with the showingamead preference, which defaults to true.
        if (this.preferences.getInteger("adCount", 0) > 0 && ("ingame".equals("ingame") && this.preferences.getBoolean("showingamead", true) || "outgame".equals("ingame") && this.preferences.getBoolean("showoutgamead", false))) {
            int showHouseAd = AdUtils.toInt(this.preferences.getString("showHouseAd", "0"), 0);
            // nextInt returns a non-negative value, so rand is 0 or 1.
            int rand = new Random().nextInt(999999999) % 2;
            String fullAd = AdUtils.selectAd(MainGame.instance.getAdData(), true);
            boolean canShowHouseAd = AdUtils.canShowHouseAd(fullAd, AdType.fullAd);
            Gdx.app.log("fullAd", "showHouseAd:" + showHouseAd + ",fullAd:" + fullAd + ",canShowHouseAd:" + canShowHouseAd + ",rand:" + rand);
            // A showHouseAd of 0 picks the house ad whenever AdUtils allows it; a value of 2 picks
            // it only when rand is 0. Every other case, including a house ad that cannot be shown,
            // falls back to MainGame.showFullAd. For example, showHouseAd 2 with canShowHouseAd
            // true and rand 1 gives the full-screen ad.
            if (showHouseAd == 0 && canShowHouseAd || showHouseAd == 2 && canShowHouseAd && rand == 0) {
                this.houseAd = new HouseAdDialog(this.stage, fullAd);
                this.stage.addActor(this.houseAd);
                this.houseAd.open();
                MainGame.instance.logEvent("ingamehousead");
            } else {
                MainGame.instance.showFullAd();
                MainGame.instance.logEvent("ingamead");
            }
        }
        // Incremented and flushed on every construction, whether or not an ad was shown.
        this.preferences.putInteger("adCount", this.preferences.getInteger("adCount", 0) + 1);
        this.preferences.flush();
        MainMenuScreen.instance = this;
    }

    @Override
	public final void show() {
        super.show();
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(new StageInputHandler(this.stage));
        inputMultiplexer.addProcessor(this.stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        // Resetting to 100 stops a run left over from the previous visit. The start listener that
        // onClick removed is restored.
        this.pandaX = 100;
        this.elapsedTime = 0.0f;
        this.startButton.setListener(this);
        // The banner does not start over an open house ad.
        if (this.houseAd == null || this.houseAd != null && !this.houseAd.isVisible()) {
            this.bannerAd.start();
        }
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
        batch.begin();
        batch.draw(this.background, 0.0f, 0.0f, this.stage.getWidth(), this.stage.getHeight());
        batch.draw(this.logo, 213.0f, 330.0f);
        this.elapsedTime += Gdx.graphics.getDeltaTime();
        batch.draw(this.runAnimation.getKeyFrame(this.elapsedTime, true), this.pandaX, 90.0f);
        // Any value above 100 means the start button was pressed. Starting from 103, the panda
        // needs 140 frames to pass 800, landing at 803, which is about 2.3 seconds at 60 frames
        // per second.
        if (this.pandaX > 100) {
            this.pandaX += 5;
        }
        if (this.pandaX >= 800) {
            // The level select built on the previous trip is released before its replacement.
            if (LevelSelectScreen.instance != null) {
                LevelSelectScreen.instance.dispose();
            }
            // A new level screen is built on each trip, so its buttons reflect the current lock
            // state. pandaX stays at 800 or above until show resets it.
            MainGame.instance.setScreen(new LevelSelectScreen());
        }
        batch.end();
        this.stage.draw();
        this.stage.act();
    }

    @Override
	public final void onClick(Clickable button) {
        // Both the pandaX check and removing the listener keep repeated taps from restarting a run
        // that is already under way.
        if ("start".equals(button.getTag()) && this.pandaX == 100) {
            this.pandaX = 103;
            this.startButton.setListener(null);
        }
        // Any clickable tagged rate opens the rating page through MainGame.
        if ("rate".equals(button.getTag())) {
            MainGame.instance.openRatePage();
        }
        // Same toggle as LevelSelectScreen: the icon shows the opposite state, enabling restarts
        // the music, and the flag is saved to the shared preferences.
        if (button == this.soundButton) {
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
        }
    }

    /**
     * Inner stage that checks the owning screen's houseAd when Escape or back is pressed.
     */
    private class MenuStage
    extends BaseStage
    {
    	MainMenuScreen menu;

    	public MenuStage(MainMenuScreen mainMenuScreen) {
    		menu = mainMenuScreen;
		}

		@Override
        public final boolean keyDown(int keyCode) {
            boolean result;
            // Escape, or the Android back key: close the house ad or quit
            if (keyCode == Keys.ESCAPE || keyCode == Keys.BACK) {
                // With no visible house ad the key quits, releasing sound and cached textures
                // before the app exits; otherwise it only closes the ad. Both paths return true,
                // so the key is consumed.
                if (menu.houseAd == null || !menu.houseAd.isVisible()) {
                    SoundManager.getInstance().dispose();
                    TextureCache.reset();
                    Gdx.app.exit();
                } else {
                    menu.houseAd.close();
                }
                result = true;
            } else {
                result = super.keyDown(keyCode);
            }
            return result;
        }
    }
}
