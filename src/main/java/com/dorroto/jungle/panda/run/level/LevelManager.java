/*
 * Keeps progress for ten levels in a static array. The first getInstance call fills the array,
 * with only the first level unlocked. loadProgress and saveProgress copy the array to and from the
 * setting preferences under star_, bs_ and lock_ keys, each suffixed with the index.
 */
package com.dorroto.jungle.panda.run.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class LevelManager {
	
	private static LevelManager instance = null;
	private static LevelData[] levels = new LevelData[10];

	private LevelManager() {
		for (int i = 0; i < levels.length; i++) {
			levels[i] = new LevelData(i, 0, 0, true);
		}
		levels[0].setLocked(false);
	}

	public static LevelManager getInstance() {
		if (instance == null) {
			instance = new LevelManager();
		}
		return instance;
	}
	
	/**
	 * Ids above 9 are ignored; array entries exist only after getInstance has run.
	 */
	public static void unlockLevel(int id) {
		if(id<=9) {
			levels[id].setLocked(false);
		}
	}
	
	public static boolean isLevelLocked(int id) {
		return levels[id].isLocked();
	}
	
	public static void loadProgress() {
		Preferences prefs = Gdx.app.getPreferences("setting");
		// Makes sure the array entries exist before they are written.
		LevelManager.getInstance();
		final LevelData[] levels = LevelManager.levels;
		for(int i=0;i<levels.length;i++) {
			final int numStars = prefs.getInteger("star_"+i, 0);
			final int bonus = prefs.getInteger("bs_"+i, 0);
			boolean isLocked = prefs.getBoolean("lock_"+i,true);
			// Level 0 defaults to unlocked when no lock flag is stored.
			if(i == 0) {
				isLocked = prefs.getBoolean("lock_"+i,false);
			}
			levels[i].setBonus(bonus);
			levels[i].setLocked(isLocked);
			levels[i].setStars(numStars);
		}
	}
	
	public static void saveProgress() {
		Preferences prefs = Gdx.app.getPreferences("setting");
		LevelManager.getInstance();
		final LevelData[] levels = LevelManager.levels;
		for(int i=0;i<levels.length;i++) {
			prefs.putInteger("star_"+i, levels[i].getStars());
			prefs.putInteger("bs_"+i, levels[i].getBonus());
			prefs.putBoolean("lock_"+i, levels[i].isLocked());
		}
		
		// The written values reach storage only after flush.
		prefs.flush();
	}
	
}
