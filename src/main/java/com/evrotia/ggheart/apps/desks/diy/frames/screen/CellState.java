/*
 * Holds an occupied flag and an index for one cell.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

class CellState {

	boolean occupied;
	int index;
}
