package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.app.AlertDialog;
import android.widget.EditText;

import go.launcher.theme.KissMe.R;

/**
 * The dialog that names a new folder: OK (FolderNameSetListener) puts the typed name on the
 * picker's title; closing it (FolderDialogDismissListener) lets another dialog open.
 */
class FolderEditController {
	final ScreenEditAddGoLauncher launcher;
	NameInput nameInput;

	FolderEditController(ScreenEditAddGoLauncher launcher) {
		this.launcher = launcher;
	}

	void show() {
		if (launcher.dialogShowing) {
			return;
		}
		launcher.dialogShowing = true;
		EditText edit = new EditText(launcher);
		edit.setSingleLine(true);
		edit.setText(launcher.nameView.getText());
		nameInput = new NameInput(edit);
		AlertDialog dialog = new AlertDialog.Builder(launcher).setTitle(R.string.folder_name)
				.setView(edit)
				.setPositiveButton(android.R.string.ok, new FolderNameSetListener(this, launcher))
				.setNegativeButton(android.R.string.cancel, new NoOpClickListener(this)).create();
		dialog.setOnDismissListener(new FolderDialogDismissListener(this));
		dialog.show();
	}

	/** The name field of the dialog. */
	static class NameInput {
		private EditText edit;

		NameInput(EditText edit) {
			this.edit = edit;
		}

		String getText() {
			return edit != null && edit.getText() != null ? edit.getText().toString() : null;
		}

		void clear() {
			edit = null;
		}
	}
}
