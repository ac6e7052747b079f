/*
 * Launches the chooser row that was tapped, reading it from the row view's tag, then closes the
 * dialog.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.view.View;
import android.widget.AdapterView;

class ChooserItemClickListener implements AdapterView.OnItemClickListener {
	final MediaOpenChooser owner;

	ChooserItemClickListener(MediaOpenChooser chooser) {
		owner = chooser;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MediaItemInfo choice = (MediaItemInfo)view.getTag();
		owner.launchChoice(choice);
		owner.dialog.dismiss();
		// This is cleared only after launchChoice, because launchChoice reads these arguments.
		owner.extraArgs = null;
	}
}
