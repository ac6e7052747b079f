/*
 * Contract for banner components that can be started and stopped.
 */
package com.evrotia.ggheart.components;

public interface BannerLifecycle {
	public void start();

	public void stop();
}
