/*
 * Builds and shows a dialog for entering or renaming a playlist name. show inflates the layout,
 * wires the three button listeners, fills in the name and sizes the dialog, then posts a task that
 * raises the soft keyboard. The listeners and that task read this object's package-private fields
 * (dialog, nameEdit, activity, playList, callback), so show must run before any of them fire. What
 * saving does depends on callback, which SaveNameClickListener inspects along with findPlayList
 * and renamePlayList.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;

import go.launcher.theme.KissMe.R;

/**
* 编辑列表名称对话框
* 
*/
public class PlayListEditDialog  {
	
	/**
	 * Created afresh on each show call and null before the first one, which is why the cancel and
	 * save listeners null-check it.
	 */
	Dialog dialog = null;
	/**
	 * 对话框视图
	 */
	private View dialogView = null;
	
	/**
	 * 标题
	 */
	private TextView titleView = null;
 
	/**
	 * 名称
	 */
	EditText nameEdit = null;
	/**
	 * 取消按钮
	 */
	private Button cancelButton = null;
	/**
	 * 确定按钮
	 */
	private Button okButton = null;
	
	
	/**
	 * 删除按钮
	 */
	private ImageButton deleteButton = null;
	
	/**
	 * 宿主Activity
	 */
	Activity activity = null;
	
	/**
	 * 播放列表信息
	 */
	PlayListInfo playList;
	
	 /**
	  * May be null; SaveNameClickListener uses its runtime type to decide whether saving renames,
	  * selects or broadcasts the list.
	  */
	 MediaActions callback;
	
	/**
	 * Passes the typed name to the recent-app helper's addPlayList and returns whatever list it
	 * yields, which may be null.
	 */
	PlayListInfo findPlayList(String name) {
		return AppFuncContainer.getRecentAppHelper().addPlayList(name);
	}
	
	/**
	 * 播放列表编辑对话框
	 * 
	 * @param activity
	 * @param playList
	 * @param callback
	 */
	public PlayListEditDialog(Activity activity, PlayListInfo playList, MediaActions callback) {
		this.playList = playList;
		this.activity = activity;
		this.callback = callback;
	}
	
	/**
	 * 显示对话框
	 * @param title
	 * @param defaultName
	 */
	public void show(String title, String defaultName) {
		// Views are re-inflated on every call, so titleView and nameEdit must be filled here
		// before the lines below use them.
		initViews();
		dialog = new Dialog(activity, R.style.media_open_chooser_dialog);
		titleView.setText(title);
		
		// An existing playlist's current name takes precedence over defaultName.
		if (this.playList != null) {
			nameEdit.setText(this.playList.name);
		} else {
			nameEdit.setText(defaultName);
		}
		
		
		// With the whole text selected, the first keystroke replaces the filled-in name.
		nameEdit.selectAll();
		
		RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Portrait uses the height dimension as height and the width dimension as width, landscape
		// swaps the two, and in both cases clampHeight caps the height.
		if(AppFuncHelper.getInstance(activity).isPortrait()) {
			layoutParams.height = clampHeight(activity.getResources().getDimensionPixelSize(R.dimen.media_open_dialog_height));
			layoutParams.width = (int)activity.getResources().getDimension(R.dimen.media_open_dialog_width);
		} else {
			layoutParams.height = clampHeight((int)activity.getResources().getDimension(R.dimen.media_open_dialog_width)); 
			layoutParams.width = (int)activity.getResources().getDimension(R.dimen.media_open_dialog_height);
		}
		
		dialog.addContentView(dialogView, layoutParams);
		dialog.show();
		
		// The keyboard request runs on the edit's message queue 200 ms later, after show has
		// returned.
		nameEdit.postDelayed(new ShowSoftInputTask(this), 200);
	}

	/**
	 * Each listener gets this dialog so it can read nameEdit, dialog and callback when clicked.
	 */
	private void initViews() {				

		dialogView = LayoutInflater.from(activity).inflate(
				R.layout.mediamanagement_playlist_new, null, false);
		titleView = (TextView) dialogView.findViewById(R.id.mediamanagement_playlist_new_title);
		
		nameEdit = (EditText) dialogView.findViewById(R.id.mediamanagement_playlist_new_name);
		cancelButton = (Button) dialogView.findViewById(R.id.mediamanagement_playlist_new_cancel);
		okButton = (Button) dialogView.findViewById(R.id.mediamanagement_playlist_new_ok);
		deleteButton = (ImageButton) dialogView.findViewById(R.id.mediamanagement_playlist_new_del);
		
		deleteButton.setOnClickListener(new ClearNameClickListener(this));
		cancelButton.setOnClickListener(new PlayListCancelClickListener(this));
		okButton.setOnClickListener(new SaveNameClickListener(this));		
		
	}
	

	/**
	 * 限制对话框高度不超过标题、输入框与底部按钮的高度之和
	 * 
	 * @param height
	 */
	private int clampHeight(int height) {
		// Example: edit-text 48, top 40 and bottom 56 px give a cap of 144, so a requested 300
		// becomes 144 while 120 stays 120.
		int maxHeight = activity.getResources().getDimensionPixelSize(R.dimen.media_open_dialog_edittext_height)
				+ (activity.getResources().getDimensionPixelSize(R.dimen.media_open_dialog_top_height)
				+ activity.getResources().getDimensionPixelSize(R.dimen.media_open_dialog_bottom_height));
		
		return height > maxHeight ? maxHeight : height; 
	}

	/**
	 * Renames by playList.id, so playList must be non-null here; returns the helper's success flag
	 * unchanged.
	 */
	final boolean renamePlayList(String newName) {
		boolean result = AppFuncContainer.getRecentAppHelper().renamePlaylist(playList.id, newName);
		return result;
	}
	
}
