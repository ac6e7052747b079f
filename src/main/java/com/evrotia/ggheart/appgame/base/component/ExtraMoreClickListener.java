/*
 * Click listener that asks its ExtraContainer to load the next page, through loadNextPage,
 * whenever its view is clicked.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class ExtraMoreClickListener implements View.OnClickListener
{
	final ExtraContainer owner;
    
    ExtraMoreClickListener(ExtraContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
        owner.loadNextPage();
	}
}
