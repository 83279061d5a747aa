package com.framework.game.ads;

import java.util.ArrayList;
import java.util.Random;

/**
 * House-ad rules. The ad data is a comma-separated list of house ads.
 */
public final class AdUtils {

	private static final Random random = new Random();

	/** The number in text, or the default when it holds none. */
	public static int toInt(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException ex) {
			return defaultValue;
		}
	}

	/** One house ad out of the data, picked at random or else the first; null when it has none. */
	public static String selectAd(String adData, boolean randomPick) {
		ArrayList<String> ads = new ArrayList<String>();
		for (String ad : (adData == null ? "" : adData).split(",")) {
			if (!ad.trim().isEmpty()) {
				ads.add(ad.trim());
			}
		}
		if (ads.isEmpty()) {
			return null;
		}
		return ads.get(randomPick ? random.nextInt(ads.size()) : 0);
	}

	/** True when there is a house ad to show. */
	public static boolean canShowHouseAd(String ad, AdType type) {
		return ad != null && !ad.isEmpty();
	}
}
