/*
 * Callback for QuickActionMenu that receives the tapped item's id, or 100 when the menu closed
 * without a choice, along with the menu's tag.
 */
package com.evrotia.ggheart.components;

public interface QuickActionListener {
	public void onActionSelected(int actionId, Object tag);
}
