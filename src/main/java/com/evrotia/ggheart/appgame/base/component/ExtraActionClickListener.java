/*
 * Click listener held by an ExtraContainer that calls TabController.showTabs on every click. It
 * uses neither the owner nor the clicked view.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.imagecache.TabController;

class ExtraActionClickListener implements View.OnClickListener
{
	final ExtraContainer owner;
    
    ExtraActionClickListener(ExtraContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
        TabController.showTabs();
	}
}
