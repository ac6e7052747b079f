/*
 * Click listener that calls requestPage on its EditorFavoriteContainer each time its view is
 * clicked.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class EditorRefreshClickListener implements View.OnClickListener
{
	final EditorFavoriteContainer owner;
    
    EditorRefreshClickListener(EditorFavoriteContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
        owner.requestPage();
	}
}
