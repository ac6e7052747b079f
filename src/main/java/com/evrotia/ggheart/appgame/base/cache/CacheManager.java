package com.evrotia.ggheart.appgame.base.cache;

/**
 * Clears the game center's cached data when the center closes.
 */
public class CacheManager {

	public static void clear() {
		AppCacheCleaner.clean();
	}
}
