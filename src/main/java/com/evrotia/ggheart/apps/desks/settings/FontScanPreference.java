/*
 * A dialog preference that runs a FontScanner while its dialog is open and has labels for a folder
 * name and a result count. initDialog, called from both constructors, sets the layout and wires
 * the scanner to a FontScanListener. showDialog starts a scan, any dialog button stops it, and
 * release stops it and drops the views and collections. scanSystemFonts and addBuiltinFonts fill
 * fontList with FontInfo entries.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.apps.font.FontScanner;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.components.DeskDialogPreference;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class FontScanPreference extends DeskDialogPreference {

	FontScanner fontScanner;
	ArrayList fontList;
	int scanCount = 0;
	/**
	 * A set, so the many system font files add the family "system" only once.
	 */
	HashSet fontFamilies;
	
	ListResultCallback scanListener;

	private final int defaultSource = 0;
	private final int systemSource = 1;
	private final int userSource = 2;
	
	private TextView folderText;
	
	private TextView resultText;

	public FontScanPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDialog();
		if (ComponentManager.getInstance() != null) {
			ComponentManager.getInstance().applyAttributes(this, attrs);
		}
	}
	
	public FontScanPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDialog();
		if (ComponentManager.getInstance() != null) {
			ComponentManager.getInstance().applyAttributes(this, attrs);
		}
	}

	@Override
	public void initDialog() {
		setDialogLayoutResource(R.layout.font_scan);

		fontFamilies = new HashSet();
		fontScanner = new FontScanner();
		FontScanListener listener = new FontScanListener(this);
		fontScanner.setListener(listener);
	}

	@Override
	public void release() {
		
		dismissDialog();
		
		folderText = null;
		resultText = null;
		
		if (fontScanner != null) {
			fontScanner.stopScan();
			fontScanner = null;
		}
		
		if (fontList != null) {
			fontList.clear();
			fontList = null;
		}
		
		if (fontFamilies != null) {
			fontFamilies.clear();
			fontFamilies = null;
		}
		
		scanListener = null;
	}

	public void setScanListener(ListResultCallback listener) {
		scanListener = listener;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// Clears the positive button of the scan dialog.
		builder.setPositiveButton(null, null);
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		folderText = (TextView) view.findViewById(R.id.scan_folder);
		resultText = (TextView) view.findViewById(R.id.scan_result);
		return view;
	}

	@Override
	protected void onClick() {
		super.onClick();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button, not only cancel, stops a running scan.
		super.onClick(dialog, which);
		if (fontScanner != null) {
			fontScanner.stopScan();
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		// super.showDialog builds the dialog view first, so the labels exist when the count is
		// reset to 0. fontScanner is used without a check, so this must not run after release.
		super.showDialog(state);

		fontScanner.startScan(getContext());
		setResultCount(0);
	}

	void setFolderText(String text) {
		if (folderText != null) {
			folderText.setText(text);
		}
	}

	/**
	 * For a count of 12, the label reads the head string, " 12 ", then the tail string. The null
	 * check covers calls before the view is built or after release.
	 */
	void setResultCount(int count) {
		String countText = getContext().getString(R.string.font_scan_summary_head) + " " + count
				+ " " + getContext().getString(R.string.font_scan_summary_tail);
		if (resultText != null) {
			resultText.setText(countText);
		}
	}

	final void dismissDialog() {
		// Any exception from getDialog or dismiss is printed and swallowed, so release goes on.
		try {
			Dialog dialog = getDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void scanSystemFonts() {
		File dir = new File("/system/fonts/");
		FontInfo fontInfo = null;
		File[] subFiles = null;
		// Each regular file directly under /system/fonts becomes a system-sourced FontInfo with
		// its absolute path. fontList is added to without a check, so it must be non-null. A
		// missing directory or a null listing falls back to the built-in entries; an empty
		// directory adds nothing.
		if (dir.exists() && dir.isDirectory()) {
			subFiles = dir.listFiles();
			if (subFiles != null) {
				for (int i = 0; i < subFiles.length; i++) {
					if (subFiles[i].isFile()) {
						fontInfo = new FontInfo();
						fontInfo.sourceType = systemSource;
						fontInfo.family = "system";
						fontInfo.source = "system";
						fontInfo.path = subFiles[i].getAbsolutePath();
						fontList.add(fontInfo);
						// Recreated here if release has cleared it.
						if (fontFamilies == null) {
							fontFamilies = new HashSet();
						}
						fontFamilies.add(fontInfo.family);
					}

				}
			} else {
				addBuiltinFonts();
			}
		} else {
			addBuiltinFonts();
		}
	}

	/**
	 * Adds five entries that set only a path name, leaving source type, family and source at their
	 * defaults.
	 */
	private void addBuiltinFonts() {
		{
			FontInfo fontInfo = new FontInfo();
			fontInfo.path = "DEFAULT";
			fontList.add(fontInfo);
		}
		{
			FontInfo fontInfo = new FontInfo();
			fontInfo.path = "DEFAULT_BOLD";
			fontList.add(fontInfo);
		}
		{
			FontInfo fontInfo = new FontInfo();
			fontInfo.path = "SANS_SERIF";
			fontList.add(fontInfo);
		}
		{
			FontInfo fontInfo = new FontInfo();
			fontInfo.path = "SERIF";
			fontList.add(fontInfo);
		}
		{
			FontInfo fontInfo = new FontInfo();
			fontInfo.path = "MONOSPACE";
			fontList.add(fontInfo);
		}
	}

}
