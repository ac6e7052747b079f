/*
 * Runnable that, when run, selects position 0 of the owner's listView, so the list jumps to its
 * first item.
 */
package com.evrotia.ggheart.appgame.base.component;

/**
 * 跳到列表项最顶部
 * 
 */
class EditorSelectTopRunnable implements Runnable
{
	final EditorFavoriteContainer owner;
	
	EditorSelectTopRunnable(EditorFavoriteContainer owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{

		owner.listView.setSelection(0);
	}
}
