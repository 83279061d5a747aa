package com.framework.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.dorroto.jungle.panda.run.menu.SplashScreen;

/**
 * The game: opens the splash screen. The platform hooks below (ads, rating, analytics) stand in
 * for the phone's services, which are not rebuilt here: each only logs what was asked.
 */
public class MainGame extends Game {

	public static MainGame instance;

	@Override
	public void create() {
		instance = this;
		setScreen(new SplashScreen());
	}

	/** Stand-in for the banner ad service. */
	public void showBanner() {
		Gdx.app.log("ads", "showBanner");
	}

	/** Stand-in for the interstitial ad service. */
	public void showInterstitial() {
		Gdx.app.log("ads", "showInterstitial");
	}

	/** Stand-in for the full-screen ad service. */
	public void showFullAd() {
		Gdx.app.log("ads", "showFullAd");
	}

	/** Stand-in for the analytics service. */
	public void logEvent(String event) {
		Gdx.app.log("event", event);
	}

	/** Stand-in for the store's rating page. */
	public void openRatePage() {
		Gdx.app.log("rate", "openRatePage");
	}

	/** Stand-in for the house-ad data the ad service hands over: kept in the "setting" preferences. */
	public String getAdData() {
		return Gdx.app.getPreferences("setting").getString("adData", "");
	}
}
