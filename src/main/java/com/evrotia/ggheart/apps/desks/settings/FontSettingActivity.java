/*
 * Lets the user choose the launcher's label font, font size type and label colour, backed by
 * DataManager2's setting info and font list. onStart loads the stored values into the preferences
 * and rebuilds the font list, whose entry values are positions in fontList. A font choice is
 * written to DataManager2 at once through setAppManager. Size, shadow and colour are held in
 * fields and saved together in cleanupOnStop, only when they differ from settingInfo. Scan results
 * arrive through onListResult, which stores the new list and hands it to the handler.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.go.launcher.colorpicker.ColorPickerCallback;
import com.go.launcher.colorpicker.ColorPickerDialog;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.DeskTextView;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for its own preferences, the size seek bar and font scan results, so every
 * callback reads and writes the same fields.
 */
public class FontSettingActivity extends BaseSettingPreference
		implements
			OnPreferenceChangeListener,
			OnPreferenceClickListener,
			OnSeekBarChangeListener,
			ListResultCallback
{
	/**
	 *  标识图标样式的KEY
	 */
	public String iconStyleKey = "IconStyle";
	/**
	 * 桌面相关设置
	 */
	ThemeInfo settingInfo;
	/**
	 * 字体扫描的Preference
	 */
	private FontScanPreference fontScanPreference;
	/**
	 * 字体选择的ListPreference
	 */
	private FontChoosePreference fontPreference;
	/**
	 * 字号大小设置的ListPreference
	 */
	ListPreference sizePreference;
	/**
	 * 颜色选择的Preference
	 */
	private Preference colorPreference;
	/**
	 * 扫描获得的字体集
	 */
	ArrayList fontList;
	/**
	 * 字体显示名与字体信息的对应表
	 */
	private HashMap fontEntryMap;
	/**
	 * 文字阴影效果
	 */
	boolean appLabelShadow;
	/**
	 * 字号
	 */
	int fontSize;
	/**
	 * 字体颜色
	 */
	int appLabelColor;
	/**
	 * 字号大小调整对话框
	 */
	AlertDialog sizeDialog = null;
	/**
	 * 字号大小调整seekBar
	 */
	SeekBar sizeSeekBar = null;
	/**
	 * 显示字号大小的TextView
	 */
	private TextView sizeTextView = null;
	/**
	 * 默认字号
	 */
	private int defaultSize = 12;
	/**
	 * 自定义字号
	 */
	private int iconSize;
	/**
	 * 句柄
	 */
	private Handler handler = new FontSettingHandler(this);
	/**
	 * 颜色回调
	 */
	ColorPickerCallback colorListener = new FontSettingCallback(this);

	/**
	 * If DataManager has no instance, the activity shows an out-of-memory toast and finishes,
	 * leaving every preference field null; otherwise it looks up the preferences and registers
	 * this class as their listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.font_setting);
		setTitle(R.string.font_setting_title);
		if (DataManager.getInstance() == null)
		{
			ToastMaker.makeText(this, R.string.out_of_mem, 1).show();
			finish();
		} else
		{
			DataManager2 dataManager = GOLauncherApp.getSettingsManager();
			settingInfo = dataManager.getSettingInfo();
			fontScanPreference = (FontScanPreference) findPreference(getString(R.string.key_font_scan));
			fontScanPreference.setScanListener(this);
			fontPreference = (FontChoosePreference) findPreference(getString(R.string.key_font_type));
			fontPreference.setOnPreferenceChangeListener(this);
			fontList = dataManager.getAppList();
			sizePreference = (ListPreference) findPreference(getString(R.string.key_font_size));
			sizePreference.setOnPreferenceChangeListener(this);
			colorPreference = findPreference(getString(R.string.key_app_labels_color));
			colorPreference.setOnPreferenceClickListener(this);
			fontEntryMap = new HashMap();
		}
	}

	/**
	 * Selects the stored font by comparing each fontList item with getAppManager's FontInfo
	 * through isSame, and falls back to the value "0" when none matches.
	 */
	final void refreshFonts()
	{
		DataManager2 dataManager = GOLauncherApp.getSettingsManager();
		if (dataManager == null || fontPreference == null)
		{
			return;
		}
		String[][] fontEntries = buildFontEntries();
		if (fontEntries == null)
		{
			// buildFontEntries returns null when no font has a file, so two empty arrays keep
			// setEntries and setEntryValues from receiving null.
			fontEntries = new String[2][0];
		}
		fontPreference.setEntries(fontEntries[0]);
		fontPreference.setEntryValues(fontEntries[1]);
		boolean exist = false;
		FontInfo curFontInfo = dataManager.getAppManager();

		for (int i = 0; i < fontList.size(); i++)
		{
			FontInfo info = (FontInfo) fontList.get(i);
			if (info != null && info.isSame(curFontInfo))
			{
				exist = true;
				updateListSummary(fontPreference, Integer.valueOf(i).toString());
				break;
			}
		}
		if (exist == false)
		{
			updateListSummary(fontPreference, Integer.valueOf(0).toString());
		}
		fontPreference.setFontNames(fontEntryMap);
	}

	/**
	 * 构建字体显示中需要的参数
	 */
	private String[][] buildFontEntries()
	{
		// Fonts whose fontFile is still null after init are skipped, so a label's position can
		// differ from its fontList index; that is why each value stores i rather than the label's
		// position.
		fontEntryMap.clear();
		String[][] entries = null;
		List fontDesList = new ArrayList();
		List fontValuesList = new ArrayList();
		final int size = fontList.size();
		for (int i = 0; i < size; i++)
		{
			FontInfo tmpInfo = (FontInfo) fontList.get(i);
			if (tmpInfo.fontFile == null)
			{
				tmpInfo.init(this);
			}
			if (tmpInfo.fontFile != null)
			{
				StringBuilder builder = new StringBuilder();
				if (tmpInfo.fontType == 0)
				{
					// For type 0 the fontFile is shown unchanged; other types go through
					// toDisplayFontName. If two fonts produce the same label, the later one
					// replaces the earlier one in fontEntryMap.
					builder.append(tmpInfo.fontFile).append(" [").append(tmpInfo.sourceName).append("]");
				} else
				{
					builder.append(toDisplayFontName(tmpInfo.fontFile)).append(" [").append(tmpInfo.sourceName).append("]");
				}
				fontDesList.add(builder.toString());
				fontEntryMap.put(builder.toString(), tmpInfo);
				fontValuesList.add(Integer.valueOf(i).toString());
			}
		}

		int listSize = fontValuesList.size();
		if (listSize > 0)
		{
			entries = new String[2][listSize];
			for (int i = 0; i < listSize; i++)
			{
				entries[0][i] = (String) fontDesList.get(i);
				// Entry values are fontList positions as strings, not file names;
				// onPreferenceChange parses the chosen value back with Integer.parseInt to index
				// fontList.
				entries[1][i] = (String) fontValuesList.get(i);
			}
		}

		return entries;
	}

	/**
	 * Keeps only the text after the last slash, then cuts from the first ".ttf"; for example
	 * "/system/fonts/Foo.ttf" gives "Foo", and a name without a slash or ".ttf" comes back
	 * unchanged.
	 */
	private String toDisplayFontName(String fontName)
	{
		if (fontName == null)
		{
			return null;
		}

		String newFontName = fontName;
		int pos = newFontName.indexOf("/");
		while (-1 != pos)
		{
			newFontName = newFontName.substring(pos + 1);
			pos = newFontName.indexOf("/");
		}

		pos = newFontName.indexOf(".ttf");
		if (-1 != pos)
		{
			newFontName = newFontName.substring(0, pos);
		}
		return newFontName;
	}

	/**
	 * Reloads the settings on every start, so values saved in cleanupOnStop and new scan results
	 * show up when the screen returns.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		loadSettings();
	}

	/**
	 * 加载设置
	 */
	private void loadSettings()
	{
		if (settingInfo != null)
		{

			fontSize = settingInfo.getFontSizeType();
			updateListSummary(sizePreference, Integer.valueOf(fontSize).toString());

			appLabelShadow = settingInfo.customTitleColor;

			appLabelColor = settingInfo.titleColor;
		}
		refreshFonts();
	}

	/**
	 * 设置List preference的值
	 * @param lPref
	 * @param entry
	 */
	void updateListSummary(ListPreference lPref, String entry)
	{
		// The summary shows the display label that matches the value; ListPreference.getEntry
		// returns null when the value is not among the entry values.
		lPref.setValue(entry);
		lPref.setSummary(lPref.getEntry());
	}

	/**
	 * 设置目标preference的属性
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		final String value = newValue.toString();
		boolean needApply = false;

		// Only the font branch sets needApply, so the size branch returns false and the framework
		// does not apply that value itself; the branch has already set it with setValue.
		if (fontPreference == preference)
		{
			needApply = true;
			updateListSummary(fontPreference, value);
			// The value is parsed back into a fontList index, so it must be one of the position
			// strings built in buildFontEntries.
			int fontEntryId = Integer.parseInt(fontPreference.getValue());
			FontInfo fontInfo = (FontInfo) fontList.get(fontEntryId);
			DataManager2 dataManager = GOLauncherApp.getSettingsManager();
			dataManager.setAppManager(fontInfo);
		}

		if (sizePreference == preference)
		{
			sizePreference.setValue(value);
			sizePreference.setSummary(sizePreference.getEntry());
			int sizeCode = Integer.valueOf(value);
			// 2 表示自定义字号
			if (sizeCode == 2)
			{
				showSizeDialog();
			} else
			{
				fontSize = Integer.valueOf(value);
			}
		}
		return needApply;
	}

	/**
	 * The test groups as "type changed, or type is 2 and the stored size differs from iconSize",
	 * because && binds tighter than ||. Only type 1 resets the stored font size to 0.
	 */
	@Override
	protected void cleanupOnStop()
	{
		super.cleanupOnStop();
		if (settingInfo != null)
		{
			boolean needApply = false;
			int newFontSize = Integer.parseInt(sizePreference.getValue());
			if (settingInfo.getFontSizeType() != newFontSize || newFontSize == 2
					&& settingInfo.getFontSize() != iconSize)
			{
				if (newFontSize == 1)
				{
					settingInfo.setFontSize(0);
				}
				needApply = true;
			}

			if (settingInfo.customTitleColor != appLabelShadow)
			{
				settingInfo.customTitleColor = appLabelShadow;
				needApply = true;
			}

			if (settingInfo.titleColor != appLabelColor)
			{
				settingInfo.titleColor = appLabelColor;
				needApply = true;
			}

			// All changes are written in a single setSettingInfo call, and only when at least one
			// field differed.
			if (needApply)
			{
				DataManager2 dataManager = GOLauncherApp.getSettingsManager();
				dataManager.setSettingInfo(settingInfo);
			}
		}
	}

	/**
	 * 从指定布局中初始化seekBar
	 * @param view 指定布局
	 */
	private void initSizeSeekBar(View view)
	{
		sizeSeekBar = (SeekBar) view.findViewById(android.R.attr.permissionGroup);
		sizeTextView = (DeskTextView) view.findViewById(android.R.attr.protectionLevel);
		sizeSeekBar.setOnSeekBarChangeListener(this);
		// With a maximum of 20 and the offset of 10, the selectable sizes run from 10 to 30.
		sizeSeekBar.setMax(20);
	}

	/**
	 * 显示设置字号大小的对话框
	 */
	private void showSizeDialog()
	{
		// The dialog and its views are built once and reused; the OK button uses
		// FontSizeConfirmListener and the cancel button uses FontApplyListener.
		if (null == sizeDialog)
		{
			sizeDialog = new FontSettingDialog(this, this);
			View view = LayoutInflater.from(this).inflate(R.layout.seekbar_diy_icon_size, null);
			sizeDialog.setView(view);
			sizeDialog.setIcon(android.R.drawable.ic_dialog_info);
			sizeDialog.setTitle(getString(R.string.font_size_setting_dialog_title));
			initSizeSeekBar(view);
			sizeDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.ok),
					new FontSizeConfirmListener(this));
			sizeDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel),
					new FontApplyListener(this));
		}
		if (!sizeDialog.isShowing())
		{
			if (settingInfo != null)
			{
				// Sizes below 10 are raised to 10, because the seek bar shows progress plus 10; a
				// stored size of 0 gives progress 0 and shows 10.
				iconSize = Math.max(10, settingInfo.getFontSize());
				sizeSeekBar.setProgress(iconSize - 10);
				String dp = String.valueOf(iconSize);
				String sizeDsp = getString(R.string.icon_size_setting_seekbar_text) + dp;
				if (iconSize == defaultSize)
				{
					sizeDsp = sizeDsp + "(" + getString(R.string.defaultbtn) + ")";
				}
				sizeTextView.setText(sizeDsp);
			}
			sizeDialog.show();
		}
	}

	/**
	 * Shows progress plus 10 as the size and adds the default label when that equals defaultSize;
	 * for example, progress 2 gives 12, which is the default.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (seekBar == sizeSeekBar)
		{
			String dp = String.valueOf(progress + 10);
			String sizeDsp = getString(R.string.icon_size_setting_seekbar_text) + dp;
			if (progress + 10 == defaultSize)
			{
				sizeDsp = sizeDsp + "(" + getString(R.string.defaultbtn) + ")";
			}
			sizeTextView.setText(sizeDsp);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

	/**
	 * handleMessage is called directly, so the message runs at once on the calling thread instead
	 * of being queued. A null list is ignored.
	 */
	@Override
	public void onListResult(ArrayList fontInfoList)
	{
		if (fontInfoList != null)
		{
			DataManager2 dataManager2 = GOLauncherApp.getSettingsManager();
			dataManager2.setAppList(fontInfoList);
			Message msg = new Message();
			msg.obj = fontInfoList;
			msg.what = 1;
			handler.handleMessage(msg);
		}
	}

	/**
	 * Releases the scan preference, resets the font preference and empties the shared list and
	 * map, then nulls each one so later callbacks see null.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (fontScanPreference != null)
		{
			fontScanPreference.release();
			fontScanPreference = null;
		}
		if (fontPreference != null)
		{
			fontPreference.reset();
			fontPreference = null;
		}
		if (fontList != null)
		{
			fontList.clear();
			fontList = null;
		}
		if (fontEntryMap != null)
		{
			fontEntryMap.clear();
			fontEntryMap = null;
		}
		NativeHeapMonitor.releaseMemory();
	}

	/**
	 * 字体颜色设置
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// The picker starts with the current shadow flag and colour, and its result comes back
		// through colorListener. Every click returns true, including clicks on other preferences.
		if (preference == colorPreference)
		{
			ColorPickerDialog dialog = new ColorPickerDialog(this, colorListener,
					appLabelShadow, appLabelColor);
			dialog.show();
		}
		return true;
	}

}
