/*
 * Receives commands through the registration made in the chooser's constructor. For param 108 it
 * resizes the chooser view to the new orientation; it returns false in every case.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.evrotia.core.async.Receiver;

import java.util.List;

public class ChooserLayoutListener implements Receiver {
	final MediaOpenChooser owner;

	public ChooserLayoutListener(MediaOpenChooser chooser) {
		owner = chooser;
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public boolean handleCommand(Object sender, int msgId, int param,
			int orientation, Object object, List afterFilters) {
		switch (param) {
			case 108 :
				if (owner.chooserView != null) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					// Matches the sizing in showDialog: portrait uses the configured height and
					// width and landscape swaps them. Both heights are cut by clampHeight to what
					// the current choices need. Any other orientation keeps WRAP_CONTENT.
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						params.height = owner.clampHeight(owner.dialogHeight);
						params.width = owner.dialogWidth;
					} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						params.height = owner.clampHeight(owner.dialogWidth);
						params.width = owner.dialogHeight;
					}
					owner.chooserView.setLayoutParams(params);
				}
				break;
			default :
				break;
		}
		return false;
	}

}
