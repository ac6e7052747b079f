/*
 * Single-method callback that receives an event as untyped variable arguments.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

public interface MediaActionListener {
	public void onEvent(Object... args);
}
