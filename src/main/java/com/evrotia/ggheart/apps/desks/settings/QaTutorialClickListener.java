package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

/**
 * This class acts as a on-click listener of each
 * item on the list view
 *
 */
class QaTutorialClickListener implements DialogInterface.OnClickListener {
	final QaTutorialActivity activity;
	QaTutorialClickListener(QaTutorialActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped entry and is passed on unchanged.
		activity.onTutorialSelected(which);
	}
}
