/*
 * Callback pair, onEvent and onUpdate, both taking untyped variable arguments.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

public interface MediaEventListener {
	public void onEvent(Object... args);

	public void onUpdate(Object... args);
}
