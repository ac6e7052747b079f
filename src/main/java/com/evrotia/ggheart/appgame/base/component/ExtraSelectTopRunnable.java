/*
 * Runnable that, when run, selects position 0 of the ExtraContainer's listView, returning the list
 * to its top.
 */
package com.evrotia.ggheart.appgame.base.component;

/**
 * 跳转到列表项最顶部
 * 
 */
class ExtraSelectTopRunnable implements Runnable
{
	final ExtraContainer owner;

    ExtraSelectTopRunnable(ExtraContainer owner)
    {
    	this.owner = owner;
    }
	
	@Override
	public void run()
	{

		owner.listView.setSelection(0);
	}
}
