/*
 * Adapter contract for a position's item type and section header binding.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

public interface SectionItemBinder {
	int getItemType(int position);
	
	void bindSectionView(View v, int position);
}
