/*
 * Lets a view report whether it supports a tab, and handle menu items.
 */
package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;

public interface AppGameActionHandler {

	public boolean isTabSupported(int tab);
	public boolean handleMenuItem(MenuBuilder menu);
}
