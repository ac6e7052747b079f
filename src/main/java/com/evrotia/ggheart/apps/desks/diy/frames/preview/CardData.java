/*
 * Holds one card's view, its index and a selected flag, initially false.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.view.View;

public class CardData 
{
	public boolean selected;
	public int index;
	public View view;
	public CardData() {
		selected = false;
	}
}
