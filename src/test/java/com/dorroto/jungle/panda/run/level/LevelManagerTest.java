/*
 * Checks the level locks against the "setting" preferences. After a fresh load only level 0 is
 * open, and unlocking index 10 writes no key. loadProgress reads the lock_N keys back, and a
 * missing lock_0 still counts as open.
 */
package com.dorroto.jungle.panda.run.level;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorroto.jungle.panda.run.GdxTest;
import org.junit.jupiter.api.Test;

class LevelManagerTest extends GdxTest {

	@Test
	void progressIsSavedAndLoadedAndUnlocksStopAtTheTenthLevel() {
		assertFalse(LevelManager.isLevelLocked(0));
		assertTrue(LevelManager.isLevelLocked(1));
		// past the last level: nothing to unlock
		LevelManager.unlockLevel(10);
		LevelManager.unlockLevel(9);
		LevelManager.saveProgress();
		assertFalse(settings().getBoolean("lock_9", true));
		assertTrue(settings().getBoolean("lock_1", false));

		// The stored flags are edited directly, so loadProgress must take them over the state held
		// in memory.
		settings().putBoolean("lock_9", true);
		settings().putBoolean("lock_3", false);
		settings().remove("lock_0");
		LevelManager.loadProgress();
		assertTrue(LevelManager.isLevelLocked(9));
		assertFalse(LevelManager.isLevelLocked(3));
		assertFalse(LevelManager.isLevelLocked(0));
	}
}
