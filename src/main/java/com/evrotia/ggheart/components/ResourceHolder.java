package com.evrotia.ggheart.components;

/**
 * Holds resources that are let go of when it closes.
 */
public interface ResourceHolder {
	void releaseAll();
}
