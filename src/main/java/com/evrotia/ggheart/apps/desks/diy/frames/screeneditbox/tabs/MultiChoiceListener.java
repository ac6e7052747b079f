/*
 * Records each checkbox toggle of the multi-choice dialog into the tab's selectedEffects array, at
 * the clicked item's position, for ConfirmClickListener to read.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.DialogInterface;

class MultiChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {
	final EffectsTab adapter;

	MultiChoiceListener(EffectsTab transitionEffectAdapter) {
		adapter = transitionEffectAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		adapter.selectedEffects[which] = isChecked;
	}
}
