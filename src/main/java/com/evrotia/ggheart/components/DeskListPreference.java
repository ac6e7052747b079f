package com.evrotia.ggheart.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import go.launcher.theme.KissMe.R;

/**
 * A setting chosen from a list; the list's rows come from {@link #createAdapter()}, the launcher's
 * single-choice row by default, and the texts from the language pack when one is installed.
 */
public class DeskListPreference extends ListPreference {
	private int clickedIndex = -1;

	public DeskListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (ComponentManager.getInstance() != null) {
			ComponentManager.getInstance().applyAttributes(this, attrs);
		}
	}

	protected ListAdapter createAdapter() {
		return new ArrayAdapter<CharSequence>(getContext(), R.layout.desk_select_dialog_singlechoice,
				R.id.radio_textview, getEntries());
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		clickedIndex = findIndexOfValue(getValue());
		builder.setSingleChoiceItems(createAdapter(), clickedIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clickedIndex = which;
						DeskListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(null, null);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		CharSequence[] values = getEntryValues();
		if (positiveResult && clickedIndex >= 0 && values != null && clickedIndex < values.length) {
			String value = values[clickedIndex].toString();
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
		onDismissList();
	}

	/** Saves the value; the setting's dialogs in this package save through it. */
	@Override
	protected boolean persistString(String value) {
		return super.persistString(value);
	}

	/** Asks the listener about a new value; the setting's dialogs in this package ask through it. */
	@Override
	protected boolean callChangeListener(Object newValue) {
		return super.callChangeListener(newValue);
	}

	/** Called when the list closes. */
	public void onDismissList() {
	}

	/** Forgets the choice made in the open list. */
	public void reset() {
		clickedIndex = -1;
	}
}
