/*
 * Holds a column and row inside a FolderGridView, with -1 in both meaning no cell; reset returns
 * to that state.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

public class GridPosition
{
    public int column;
    public int row;
    final FolderGridView owner;

    protected GridPosition(FolderGridView parent)
    {
    	owner = parent;
        this.column = this.row = -1;
    }
    
    public void reset()
    {
    	column = row = -1;
    }
}
