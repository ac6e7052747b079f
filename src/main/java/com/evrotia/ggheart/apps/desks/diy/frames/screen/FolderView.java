/*
 * Shows a folder as a title button above a ListView and forwards user actions to a Receiver as
 * command 2070. Sub-code 0 is a click on the close button, 1 a long click on it, 2 a long press on
 * an item (with the folder info), and 3 a click on an item (with the clicked view). When the
 * screen lock setting is on, long presses show an unlock toast instead. setFolderInfo must come
 * after inflation because it writes to the close button.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.apps.desks.diy.ScreenLockNotifier;
import com.evrotia.ggheart.data.info.ScreenFolderInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class FolderView extends LinearLayout implements
									View.OnClickListener,
									View.OnLongClickListener,
									AdapterView.OnItemClickListener,
									AdapterView.OnItemLongClickListener { 
	
	protected ScreenFolderInfo folderInfo;
	protected ShortCutInfo selectedItem;
	
	protected Button closeButton;
	protected ListView contentList;
	/**
	 * Every action is dropped while this is null, apart from the lock toast.
	 */
	protected Receiver listener;
	protected Activity activity;
	
	public FolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAlwaysDrawnWithCacheEnabled(false);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Both list listeners and both button listeners are wired here, so the layout must provide
		// both ids.
		contentList = (ListView) findViewById(R.id.folder_content);
		contentList.setOnItemClickListener(this);
		contentList.setOnItemLongClickListener(this);
		
		closeButton = (Button) findViewById(R.id.folder_close);
		closeButton.setOnClickListener(this);
		closeButton.setOnLongClickListener(this);
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (listener != null) {
			// Passes the row view, not the adapter item, as the payload.
			listener.handleCommand(this, 0, 2070, 3,
					view/*数据适配器的当前View实例*/, null);
		}
	}
	
	
	 public void setListener(Receiver listener) {
		 this.listener = listener;
	 }
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		if (listener != null) {
			listener.handleCommand(this, 0, 2070, 0, null, null);
		}
	}
	
	/**
	 * Always returns true, so the long press is consumed even when locked or when there is no
	 * listener.
	 */
	public boolean onLongClick(View view) {
		if (GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal) {
			ScreenLockNotifier.showScreenUnlockToast(getContext());
		} else {
			if (listener != null) {
				listener.handleCommand(this, 0, 2070, 1, null, null);
			}
		}
		return true;
	}
	
	public boolean onItemLongClick(AdapterView parent, View view, 
			int position, long id) {
		boolean result = false;

		if (GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal) {
			ScreenLockNotifier.showScreenUnlockToast(getContext());
			result = true;
		} else {
			view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);

			// Outside touch mode nothing is sent and false is returned.
			if (view.isInTouchMode()) {
				ShortCutInfo shortcutInfo;
				try {
					shortcutInfo = (ShortCutInfo) parent.getItemAtPosition(position);
				} catch (IndexOutOfBoundsException e) {
					// A position outside the adapter returns false without recording a selection.
					return result;
				}
				
				if (listener != null) {
					ArrayList msgs = new ArrayList();
					msgs.add(folderInfo);
					// Sub-code 2 carries the folder info, and the following 0 matches the close
					// click. The list is cleared straight after, so the receiver must not keep it.
					listener.handleCommand(this, 0, 2070, 2, view, msgs);
					listener.handleCommand(this, 0, 2070, 0, null, null);
					msgs.clear();
				}
				// Recorded whether or not a listener is set.
				selectedItem = shortcutInfo;
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 设置文件夹内容数据适配器
	 * @param adapter 文件夹内容采用的数据适配器
	 */
	void setAdapter(BaseAdapter adapter) {
		contentList.setAdapter(adapter);
	}

	ScreenFolderInfo getFolderInfo() {
		return folderInfo;
	}

	/**
	 * 刷新文件夹内容
	 */
	public void refreshList() {
		// Only requests a new layout; it does not tell the adapter that data changed.
		contentList.requestLayout();
	}
	
	void clearActivity() {
		activity = null;
	}
	
	/**
	 * 设置文件夹数据model
	 * @param info 文件夹数据model
	 */
	public void setFolderInfo(ScreenFolderInfo info) {
		folderInfo = info;
		// info must not be null, since its title is read at once.
		closeButton.setText(info.mTitle);
	}
}
