/*
 * Offers an open-with choice for a media file, or opens the file directly when there is only one
 * way to do so. open() builds a VIEW intent for the file. It then fills the shared choices list
 * with a built-in entry picked by kind plus every activity the package manager resolves. With no
 * choices it shows a toast, with one it launches it, and otherwise it shows a dialog. The helper
 * listener classes read and write this object's package-private fields: the adapter renders
 * choices, the toggle flips setAsDefault, row clicks call launchChoice, and dismissal clears
 * extraArgs.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.file.media.AudioFile;
import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.DataManager2;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class MediaOpenChooser {
	/**
	 * Dialog指向的上下文，创建该对象时需要传入
	 */
	Context context = null;

	/**
	 * Dialog中的controller_view，用于创建Dialog
	 */
	View chooserView = null;

	/**
	 * 通过单件持有的Dialog对象，供任意一次打开用户界面时使用
	 */
	Dialog dialog = null;

	/**
	 * 显示标题的TextView
	 */
	private TextView titleView = null;

	/**
	 * 显示选择列表的ListView
	 */
	private ListView listView = null;

	/**
	 * 判断该Dialog是否永远默认用该应用打开
	 */
	boolean setAsDefault;

	/**
	 * 设置开关图标
	 */
	ImageView defaultCheckIcon = null;

	/**
	 * 构造的List适配到ListView使用的Adapter
	 */
	ChooserAdapter adapter = null;

	/**
	 * 保存可选的打开方式列表
	 */
	List choices = null;

	/**
	 * 打开文件用的Intent，调用open(...)后才有值
	 */
	private Intent openIntent = null;

	/**
	 * Created by the first getInstance call with that call's context; contexts passed to later
	 * calls are ignored.
	 */
	private static MediaOpenChooser instance;

	/**
	 * Picks the built-in entry in buildChoices and is the key saveDefaultChoice stores under; each
	 * open call overwrites it.
	 */
	private int mediaKind = 3;
	/**
	 * Used only as part of the audio report message.
	 */
	private int mediaType;

	private Handler handler = null;

	/**
	 * Heights in pixels of the dialog's top and bottom parts and of one list row, combined by
	 * clampHeight.
	 */
	private int topHeight;
	private int itemHeight;
	private int bottomHeight;
	/**
	 * Package-visible so ChooserLayoutListener can resize the view when the orientation changes.
	 */
	int dialogHeight;
	int dialogWidth;

	/**
	 * Caller values from open. For music, element 0 is read as an AudioFile. For pictures, element
	 * 0 is the FileInfo, element 1 the list holding it, and element 2 is passed on unchanged.
	 */
	Object[] extraArgs;

	public static MediaOpenChooser getInstance(Context context) {
		if (instance == null) {
			instance = new MediaOpenChooser(context);
		}
		return instance;
	}

	/**
	 * 初始化Chooser
	 */
	private MediaOpenChooser(Context context) {
		this.context = context;

		// 初始化关键成员变量
		choices = new ArrayList();
		// The adapter must exist before initView, which attaches it to the list view.
		adapter = new ChooserAdapter(this);

		// Dimensions are read once, here, and never reloaded.
		loadDimensions();

		createHandler();

		initView();

		GoLauncher.register(new ChooserLayoutListener(this));
	}

	private void loadDimensions() {
		dialogHeight = context.getResources().getDimensionPixelSize(
				R.dimen.media_open_dialog_height);
		dialogWidth = context.getResources().getDimensionPixelSize(
				R.dimen.media_open_dialog_width);
		itemHeight = context.getResources().getDimensionPixelSize(
				R.dimen.media_open_dialog_listitem_height);
		topHeight = context.getResources().getDimensionPixelSize(
				R.dimen.media_open_dialog_top_height);
		bottomHeight = context.getResources().getDimensionPixelSize(
				R.dimen.media_open_dialog_bottom_height);
	}

	/**
	 * 打开方法
	 */
	public void open(int mediaType, FileInfo fileInfo, String mimeType,
			int kind, Object... extraArgs) {
		// Without a file or MIME type it returns silently, with no toast.
		if (fileInfo == null || mimeType == null)
			return;

		// Each open starts with the default box unset, in step with the fresh view inflated next.
		setAsDefault = false;

		// Re-inflating gives each new dialog a view with no parent, because a view already
		// attached to an earlier dialog cannot be added to another one.
		initView();

		this.extraArgs = extraArgs;
		this.mediaType = mediaType;
		mediaKind = kind;
		// 创建打开文件的Intent
		openIntent = new Intent(Intent.ACTION_VIEW);
		openIntent.setDataAndType(Uri.parse("file://" + fileInfo.fullFilePath),
				mimeType);

		// 获得应用列表
		queryActivities(openIntent, extraArgs);

		// 判断choices列表，打开对应界面
		if (choices == null || choices.size() <= 0) {
			// 提示用户无法打开
			ToastMaker
					.makeText(context, R.string.no_way_to_open_file,
							Toast.LENGTH_SHORT).show();
		} else if (choices.size() == 1) {
			// A single choice is launched without a dialog, so setAsDefault stays false and
			// nothing is saved.
			launchChoice((MediaItemInfo) choices.get(0));
		} else {
			// 打开对应列表界面
			showDialog();
		}
	}

	/**
	 * Builds a new Dialog on each call and replaces the field with it. The size follows the
	 * current orientation: width and height swap in landscape, and the height is cut by
	 * clampHeight.
	 */
	private void showDialog() {
		dialog = new Dialog(context, R.style.media_open_chooser_dialog);
		dialog.setOnDismissListener(new ChooserDismissListener(this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (AppFuncHelper.getInstance(context).isPortrait()) {
			params.height = clampHeight(dialogHeight);
			params.width = dialogWidth;
		} else {
			params.height = clampHeight(dialogWidth);
			params.width = dialogHeight;
		}
		dialog.addContentView(chooserView, params);
		dialog.show();
	}

	// 高度不超过列表内容实际所需的高度
	int clampHeight(int height) {
		// Example: with top 50, bottom 40, rows of 60 and three choices, the limit is 270. A
		// configured height of 400 becomes 270, while 200 stays 200. This reads choices, so it
		// must run after the list is filled.
		int result = topHeight + bottomHeight + itemHeight * choices.size();
		if (height > result) {
			return result;
		} else {
			return height;
		}
	}

	/**
	 * Empties choices and adds back the one built-in entry for mediaKind 1 or 3, setting the
	 * matching dialog title. Other kinds get no built-in entry and leave the title untouched. It
	 * must run after initView, since it writes titleView.
	 */
	private void buildChoices() {
		choices.clear();
		MediaItemInfo sysInfo = new MediaItemInfo();
		switch (mediaKind) {
			case 1 :
				titleView
						.setText(R.string.appfunc_mediamanagement_chooser_music);
				// launchChoice compares against these names to take the built-in paths.
				sysInfo.name = "APP_GO_MUSIC_PLAYER";
				sysInfo.summary = context.getResources().getString(
						R.string.go_music_player);
				sysInfo.icon = context.getResources().getDrawable(
						R.drawable.go_music_player_icon);
				choices.add(sysInfo);
				break;
			case 3 :
				titleView.setText(R.string.appfunc_mediamanagement_chooser_pic);
				sysInfo.name = "APP_GO_PIC_VIEWER";
				sysInfo.summary = context.getResources().getString(
						R.string.go_picture_browser);
				sysInfo.icon = context.getResources().getDrawable(
						R.drawable.go_picture_browser_icon);
				choices.add(sysInfo);
				break;
			default :
				break;
		}
	}

	/**
	 * 构建Choices列表
	 */
	private void queryActivities(Intent intent, Object... permitedIds) {
		// The built-in entry goes in first, so it heads the list ahead of the external apps.
		buildChoices();
		MediaItemInfo info = null;
		PackageManager pm = context.getPackageManager();

		// 构建外部应用选择项
		List<ResolveInfo> list = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (list != null && !list.isEmpty()) {
			for (ResolveInfo rinfo : list) {
				info = new MediaItemInfo();
				info.name = rinfo.activityInfo.packageName;
				// thumbnailPath holds the activity class name here. launchChoice uses the name and
				// thumbnailPath pair as the component to start.
				info.thumbnailPath = rinfo.activityInfo.name;
				info.summary = rinfo.activityInfo.loadLabel(pm).toString();
				// The icon is looked up through a launcher intent for the same component, not
				// through the view intent.
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.setComponent(new ComponentName(info.name,
						info.thumbnailPath));
				info.icon = AppInfoProvider.getInstance(context).loadIntentIcon(
						mainIntent);
				choices.add(info);
			}
		}

		// 通知Handler更新UI
		if (handler != null) {
			// The refresh goes through the main-looper handler, so the adapter is notified on the
			// UI thread.
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		}
	}

	/**
	 * 初始化Dialog的contentView，音乐与照片公用
	 */
	private void initView() {
		// Inflated with no parent. The checkbox icon and its text share one toggle listener, so a
		// tap on either flips setAsDefault.
		LayoutInflater inflater = LayoutInflater.from(context);
		chooserView = inflater.inflate(
				R.layout.appfunc_mediamanagement_activitychooser, null);

		titleView = (TextView) chooserView
				.findViewById(R.id.appfunc_mediamanagement_activity_chooser_title);

		defaultCheckIcon = (ImageView) chooserView
				.findViewById(R.id.appfunc_mediamanagement_activity_chooser_img);

		TextView checkText = (TextView) chooserView
				.findViewById(R.id.set_as_default);

		ChooserDefaultToggleListener toggleListener = new ChooserDefaultToggleListener(
				this);

		checkText.setOnClickListener(toggleListener);
		defaultCheckIcon.setOnClickListener(toggleListener);

		listView = (ListView) chooserView
				.findViewById(R.id.appfunc_mediamanagement_activity_chooser_list);

		// The same adapter instance is reused across inflations, so the new list shows the current
		// choices.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChooserItemClickListener(this));
	}

	/**
	 * Built-in names take their own paths. Any other entry is started as the external activity
	 * item.name plus item.thumbnailPath, through the open intent. When setAsDefault is on, the
	 * value saved under mediaKind is the built-in name or, for an external app, the URI string of
	 * a VIEW intent for that component.
	 */
	void launchChoice(MediaItemInfo item) {
		if ("APP_GO_MUSIC_PLAYER".equals(item.name)) {
			if (setAsDefault) { // 设置首选项
				saveDefaultChoice("APP_GO_MUSIC_PLAYER");
			}
			reportAudioAction();
		} else if ("APP_GO_PIC_VIEWER".equals(item.name)) {
			if (setAsDefault) {
				saveDefaultChoice("APP_GO_PIC_VIEWER");
			}
			openPictureViewer();
		} else { // 外部应用
			try {
				AppFuncIconElement.isTouching = true;
				// This changes the shared openIntent, which keeps the data and type set in open.
				openIntent.setClassName(item.name, item.thumbnailPath);

				if (setAsDefault) {
					Intent newIntent = new Intent(Intent.ACTION_VIEW);
					newIntent.setClassName(item.name, item.thumbnailPath);
					// The saved intent carries only the action and the component, not the file's
					// data.
					saveDefaultChoice(newIntent.toURI());
				}
				context.startActivity(openIntent);
			} catch (ActivityNotFoundException e) {
				// 提示用户无法打开
				ToastMaker.makeText(context, R.string.no_way_to_open_file,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Any other failure to start shows the same message as a missing activity.
				ToastMaker.makeText(context, R.string.no_way_to_open_file,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void reportAudioAction() {
		// Sent only when open received extra arguments. The payload is the fixed code 6, the media
		// type from open, and the track's dbId and album.
		if (extraArgs != null && extraArgs.length > 0) {
			AudioFile audio = (AudioFile) extraArgs[0];
			MessageCenter
					.getInstance()
					.send(
							42L,
							59,
							new Object[] {
									6,
									mediaType, audio.dbId, audio.album });

		}
	}

	/**
	 * 打开图片浏览器
	 */
	private void openPictureViewer() {
		FileInfo item;
		// Reads three extra arguments: the FileInfo, a list that holds it, and a value passed on.
		// The file's index in that list goes with the last message, and is -1 when the file is
		// absent.
		if (extraArgs != null && extraArgs.length > 0) {
			item = (FileInfo) extraArgs[0];
			ArrayList ct = (ArrayList) extraArgs[1];
			GoLauncher.sendMessage(this, GoLauncher.ID, 200, 25000, null, null);
			GoLauncher.sendMessage(this, GoLauncher.ID, 202, 25000, null, null);
			GoLauncher.sendMessage(this, 25000, 14000, ct.indexOf(item), extraArgs[2],
					ct);
		}
	}

	private void saveDefaultChoice(String value) {
		// One default is stored for each kind value, so the music and picture defaults are kept
		// apart.
		DataManager2.getInstance(context).getAppFuncManager()
				.setDefaultAppByType(mediaKind, value);
	}

	private void createHandler() {
		// Bound to the main looper, so list refreshes run on the UI thread.
		handler = new ChooserHandler(this, Looper.getMainLooper());
	}
}
