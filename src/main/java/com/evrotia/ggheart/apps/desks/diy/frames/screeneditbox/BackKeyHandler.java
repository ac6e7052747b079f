/*
 * A single query by which an implementer says whether it takes the back key itself.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

public interface BackKeyHandler {
	
	boolean handlesBackKey();
	
}
