/*
 * Holds a screen id and position, both -1 until set, and a card list.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import java.util.ArrayList;

public class PreviewData 
{
	public int screenId;
	public int position;
	public ArrayList cards;
	public PreviewData() {
        screenId =-1;
        position = -1;
		cards = new ArrayList();
	}
}
