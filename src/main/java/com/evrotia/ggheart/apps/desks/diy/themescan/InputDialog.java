/*
 * Alert dialog holding one single-line text field, with wrappers for its two buttons and its text.
 * show() focuses the field and posts message 1 to InputShowHandler 200 ms later.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 带一个输入框的对话框（如重命名），显示时弹出软键盘
 */
public class InputDialog extends AlertDialog {
	final EditText inputView;
	private final InputShowHandler handler = new InputShowHandler(this);

	public InputDialog(Context context, String title) {
		super(context);
		setTitle(title);
		inputView = new EditText(context);
		inputView.setSingleLine(true);
		setView(inputView);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, listener);
	}

	public void setText(String text) {
		inputView.setText(text);
		// Puts the cursor after the last character, so typing appends: for "abc" the selection
		// lands at 3.
		inputView.setSelection(inputView.getText().length());
	}

	public String getText() {
		return inputView.getText().toString();
	}

	@Override
	public void show() {
		super.show();
		inputView.requestFocus();
		// The message runs 200 ms after show, once the field already holds focus.
		handler.sendEmptyMessageDelayed(1, 200);
	}
}
