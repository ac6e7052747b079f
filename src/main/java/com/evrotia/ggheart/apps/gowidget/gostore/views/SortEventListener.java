/*
 * Callback interface receiving an action, a code and two untyped arguments for each event.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

public interface SortEventListener
{
	void onEvent(int action, int code, Object arg1, Object arg2);
}
