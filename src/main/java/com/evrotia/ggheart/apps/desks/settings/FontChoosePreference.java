/*
 * A list preference for picking a font, whose adapter depends on whether a name map is present
 * when createAdapter runs. Without one it falls back to the parent adapter; with one it builds a
 * FontListAdapter.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.evrotia.ggheart.components.DeskListPreference;

import java.util.HashMap;

public class FontChoosePreference extends DeskListPreference {
	
	HashMap fontNames;
	
	private ListAdapter adapter;	

    public FontChoosePreference(Context context, AttributeSet attrs) {
        super(context, attrs); 
    }
    
    public void setFontNames(HashMap names) {
    	fontNames = names;
    	// Only refreshes an existing BaseAdapter; switching adapter type waits for the next
    	// createAdapter.
    	if (adapter != null && adapter instanceof BaseAdapter) {
    		((BaseAdapter)adapter).notifyDataSetChanged();
    	}
    }
    
	@Override
	public void onDismissList() {	
		
	}
	
	@Override
	public void reset() {
		super.reset();
		fontNames = null;	
		adapter = null;
	}

	@Override
	protected ListAdapter createAdapter() {
		if (fontNames == null) {
			adapter = super.createAdapter();
		} else {
			adapter = new FontListAdapter(this);
		}
		return adapter;
	}
	
}
