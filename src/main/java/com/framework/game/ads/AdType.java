/*
 * Names the kinds of ad that AdUtils.canShowHouseAd takes; fullAd is its only constant.
 */
package com.framework.game.ads;

public enum AdType {
	fullAd
}
