package com.evrotia.ggheart.apps.desks.diy.frames.screen;

/**
 * Whether the screens' drawing cache is kept while a transition draws them.
 */
public class CellLayoutCache {
	final boolean enabled;

	CellLayoutCache(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
