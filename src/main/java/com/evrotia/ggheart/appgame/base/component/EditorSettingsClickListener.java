/*
 * Click listener that opens the store through AppActionHelper.openStore, using the owning
 * EditorFavoriteContainer's context. It does nothing else with the owner or the view.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.netlog.AppActionHelper;

class EditorSettingsClickListener implements View.OnClickListener
{
	final EditorFavoriteContainer owner;
    
    EditorSettingsClickListener(EditorFavoriteContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
        AppActionHelper.openStore(owner.getContext());
	}
}
