/*
 * Checks two ad helpers: parsing an integer setting with a fallback default, and choosing a house
 * ad from a comma-separated list. The choice is then checked for whether it can be shown.
 */
package com.framework.game.ads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AdUtilsTest {

	@Test
	void settingsFallBackToTheirDefault() {
		// Surrounding spaces are tolerated, while text that is not a number and null both give the
		// supplied default.
		assertEquals(2, AdUtils.toInt(" 2", 0));
		assertEquals(5, AdUtils.toInt("two", 5));
		assertEquals(5, AdUtils.toInt(null, 5));
	}

	@Test
	void aHouseAdIsShownOnlyWhenTheDataOffersOne() {
		assertNull(AdUtils.selectAd("", true));
		assertNull(AdUtils.selectAd(" , ", true));
		assertFalse(AdUtils.canShowHouseAd(AdUtils.selectAd(null, true), AdType.fullAd));
		// With false, the first non-blank entry comes back trimmed. With true, either entry may be
		// chosen, so only membership is checked.
		assertEquals("a", AdUtils.selectAd(" a, ,b", false));
		assertTrue(AdUtils.selectAd("a,b", true).matches("[ab]"));
		assertTrue(AdUtils.canShowHouseAd("a", AdType.fullAd));
	}
}
