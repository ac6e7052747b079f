/*
 * Click listener owned by an EditorFavoriteContainer that calls TabController.showTabs on every
 * click. It uses neither the owner nor the clicked view.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.imagecache.TabController;

class EditorActionClickListener implements View.OnClickListener
{
	final EditorFavoriteContainer owner;
    
    EditorActionClickListener(EditorFavoriteContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
        TabController.showTabs();
	}
}
