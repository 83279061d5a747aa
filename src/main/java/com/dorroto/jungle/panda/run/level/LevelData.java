/*
 * Holds one level's progress: star count, bonus count and lock flag, each behind plain accessors.
 * A new instance always starts with zero stars, zero bonus and locked.
 */
package com.dorroto.jungle.panda.run.level;

public final class LevelData {

	private int bonus;
	private int stars;
	private boolean locked;
	
	public LevelData(int id, int numStars, int numBonus, boolean isLocked) {
		stars = 0;
		bonus = 0;
		locked = true;
	}

	public final int getStars() {
		return stars;
	}

	public final void setStars(int numStars) {
		stars = numStars;
	}

	public final int getBonus() {
		return bonus;
	}

	public final void setBonus(int numBonus) {
		bonus = numBonus;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean isLocked) {
		locked = isLocked;
	}
	
}
