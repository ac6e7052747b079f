/*
 * Shows a full-screen image browser that pages through a file list using up to three
 * ImageBrowserScaleView pages held in an ImageScroller. showImage creates the pages and posts the
 * first bitmap to ImageHandler. setImages then fills displayedFiles with the file window around
 * the current file and starts a LoadImageTask for each slot. setImages uses leftView and
 * rightView, so showImage must run first. On each scroll, onPageScrolled works out the direction
 * and refills the slot ahead with the next or previous file, wrapping at the list ends.
 * onPageSelected reloads the visible page when needed. Tapping an image toggles the top and bottom
 * bars, which hold the back, share, delete and menu actions.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeStoreProgressBar;

import go.launcher.theme.KissMe.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageBrowserView extends RelativeLayout implements
		View.OnClickListener, PageListener {

	private LinearLayout galleryLayout;
	TextView picCountText;
	private Button shareButton;
	private Button deleteButton;
	private Button menuButton;
	TextView backText;
	RelativeLayout bottomLayout;
	Activity activity;
	/**
	 * Slot i holds the FileInfo assigned to page i, in the same order the pages were added to the
	 * scroller.
	 */
	List displayedFiles = new ArrayList(3);
	/**
	 * Scroller
	 */
	ImageScroller scroller;
	ImageBrowserScaleView leftView;
	ImageBrowserScaleView centerView;
	ImageBrowserScaleView rightView;
	/**
	 * Total number of files, used as the denominator of the "n/count" counter.
	 */
	int count;

	private OptionsMenu optionsMenu;
	private Dialog deleteDialog;

	/**
	 * Messages with what 0 to 2 address a page slot; what 3, carrying the current file index in
	 * arg1, is sent on every scroll.
	 */
	ImageHandler imageHandler;
	List fileList;
	private RelativeLayout topLayout;

	public ImageBrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);

		activity = (Activity) context;
	}

	@Override
	protected void onFinishInflate() {
		// onFinishInflate runs after the children are inflated, so the findViewById lookups in
		// initViews succeed.
		initViews();
		super.onFinishInflate();
	}

	private void initViews() {
		galleryLayout = (LinearLayout) findViewById(R.id.image_browser_gallery);

		picCountText = (TextView) findViewById(R.id.image_browser_pic_count);
		shareButton = (Button) findViewById(R.id.image_browser_share_btn);
		deleteButton = (Button) findViewById(R.id.image_browser_delete_btn);
		menuButton = (Button) findViewById(R.id.image_browser_menu_btn);
		backText = (TextView) findViewById(R.id.image_browser_back_btn);
		bottomLayout = (RelativeLayout) findViewById(R.id.image_browser_bottom_layout);
		topLayout = (RelativeLayout) findViewById(R.id.image_browser_top_layout);
		optionsMenu = new OptionsMenu(this, activity);
		backText.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		scroller = new ImageScroller(activity);
		scroller.setScrollListener(this);

		galleryLayout.setOnClickListener(this);
		galleryLayout.setClickable(true);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		scroller.setLayoutParams(params);
		galleryLayout.addView(scroller);
		imageHandler = new ImageHandler(this);

		// Controls start hidden; tapping an image page toggles them.
		hideControls();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_browser_item:
			// Controls count as shown only when both bars are shown.
			if (isControlsShown()) {
				hideControls();
			} else {
				showControls();
			}
			break;

		// Performs the same action as the Back key in onKeyUp.
		case R.id.image_browser_back_btn:
			((ImageBrowserModule)(GoLauncher.getFrame(25000)))
			.setAnimState(2);
			break;
		case R.id.image_browser_share_btn:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
					+ getFileInfo(scroller.getCurrentScaleView().index).fullFilePath));

			Intent chooser = Intent.createChooser(shareIntent, getContext()
					.getString(R.string.choose_share_way));
			getContext().startActivity(chooser);

			break;
		case R.id.image_browser_menu_btn:
			optionsMenu.show(this);

			break;
		case R.id.image_browser_delete_btn:
			// Nothing is deleted unless the user presses the positive button of the confirmation
			// dialog.
			confirmDelete(new DeleteClickListener(this));

			break;
		default:
			break;
		}
	}

	/**
	 * Each call appends a new page to the scroller, so call order fixes the slot: the first call
	 * becomes page 0.
	 */
	private ImageBrowserScaleView createItemView() {
		FrameLayout pageView = (FrameLayout) View.inflate(getContext(),
				R.layout.image_browser_item_view, null);
		ImageBrowserScaleView itemView = ((ImageBrowserScaleView) pageView
				.findViewById(R.id.image_browser_item));
		itemView.setOnClickListener(this);
		itemView.setClickable(true);

		ThemeStoreProgressBar loadingView = (ThemeStoreProgressBar) pageView
		.findViewById(R.id.image_browser_loading_view);
		loadingView.setBackgroundResource(android.R.color.transparent);
		itemView.setLoadingBar(loadingView);

		scroller.addPage(pageView);

		return itemView;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && optionsMenu != null) {
			optionsMenu.onKey(this, KeyEvent.KEYCODE_MENU, event);
			handled = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			((ImageBrowserModule) GoLauncher
					.getFrame(25000))
					.setAnimState(2);
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	/**
	 * from scroller
	 */
	@Override
	public void onPageScrolled(int i, int j) {
		boolean isRight2Left = getScrollDirection() == 1;

		// i is the page that just became current. Scrolling right to left onto page 1 calls
		// preloadNext(1, 2), so slot 2 receives the file after slot 1's file. The other direction
		// fills the cyclically previous slot, here slot 0.
		switch (i) {
		case 0:
			if (isRight2Left) {
				preloadNext(0, 1);
			} else {
				preloadPrevious(0, 2);
			}

			break;

		case 1:
			if (isRight2Left) {
				preloadNext(1, 2);
			} else {
				preloadPrevious(1, 0);
			}

			break;

		case 2:
			if (isRight2Left) {
				preloadNext(2, 0);
			} else {
				preloadPrevious(2, 1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int postion) {
		loadCurrent(postion);
	}

	/**
	 * preload the next image
	 */
	private void preloadNext(int current, int next) {
		// An empty displayedFiles or a null fileList means setImages has not run, so nothing is
		// done.
		if (!displayedFiles.isEmpty() && fileList != null) {
			int currentIndex = indexOfFile((FileInfo) displayedFiles.get(current));
			// The recycle message is sent before the page-count check, so it goes out even with
			// one or two pages.
			Message recycleMsg = imageHandler.obtainMessage(3);
			recycleMsg.arg1 = currentIndex;
			imageHandler.sendMessage(recycleMsg);
			// With fewer than three pages there is no spare slot to refill.
			if (scroller.getChildCount() < 3) {
				return;
			}
			int oldIdex = indexOfFile((FileInfo) displayedFiles.get(next));
			// Wraps to the start: with 5 files, current index 4 gives index 0.
			int index = currentIndex + 1;
			if (index > fileList.size() - 1) {
				index = 0;
			}
			final FileInfo pageFileInfo = (FileInfo) fileList.get(index);
			// If the slot already holds the target file, the load is skipped.
			if (index != oldIdex) {
				displayedFiles.set(next, pageFileInfo);
				// A message with no bitmap and the target index is posted first. The LoadImageTask
				// then loads the file for the same slot.
				Message msg = imageHandler.obtainMessage(next);
				Bundle bundle = new Bundle();
				msg.obj = null;
				bundle.putInt("index", index);
				bundle.putBoolean("temp", false);
				bundle.putBoolean("cache", false);
				msg.setData(bundle);
				imageHandler.sendMessage(msg);
				new LoadImageTask(this).execute(pageFileInfo,
						imageHandler.obtainMessage(next), next, false, false);
			}
		}
	}

	private void preloadPrevious(int current, int previous) {
		if (!displayedFiles.isEmpty() && fileList != null) {
			int currentIndex = indexOfFile((FileInfo) displayedFiles.get(current));
			Message recycleMsg = imageHandler.obtainMessage(3);
			recycleMsg.arg1 = currentIndex;
			imageHandler.sendMessage(recycleMsg);
			if (scroller.getChildCount() < 3) {
				return;
			}
			final int oldIdex = indexOfFile((FileInfo) displayedFiles.get(previous));
			// Wraps to the end: with 5 files, current index 0 gives index 4.
			int index = currentIndex - 1 < 0 ? fileList.size() - 1
					: currentIndex - 1;
			final FileInfo pageFileInfo = (FileInfo) fileList.get(index);
			if (index != oldIdex) {
				displayedFiles.set(previous, pageFileInfo);
				Message msg = imageHandler.obtainMessage(previous);
				Bundle bundle = new Bundle();
				msg.obj = null;
				bundle.putInt("index", index);
				bundle.putBoolean("temp", false);
				bundle.putBoolean("cache", false);
				msg.setData(bundle);
				imageHandler.sendMessage(msg);
				new LoadImageTask(this).execute(pageFileInfo,
						imageHandler.obtainMessage(previous), previous, false, false);
			}
		}
	}

	/**
	 * load the current image
	 */
	private void loadCurrent(int current) {
		FileInfo fileInfo = (FileInfo) displayedFiles.get(current);
		ImageBrowserScaleView view = scroller.getCurrentScaleView();
		// Reloads when the visible view's index points at a different path, or when the view is
		// marked dirty. As in setImages, the fourth argument is true only for the page being
		// viewed.
		if (!fileInfo.fullFilePath.equals(getFileInfo(view.index).fullFilePath) || view.dirty == true) {
			new LoadImageTask(this).execute(fileInfo,
					imageHandler.obtainMessage(current), current, true, false);
		}

	}

	public void setImages(FileInfo currentFile, List files) {
		// A null or empty list leaves the browser unchanged. Otherwise entries are appended to
		// displayedFiles, which is expected to be empty at this point.
		if (files == null || files.isEmpty()) {
			return;
		}
		count = files.size();
		this.fileList = files;
		int picCount = files.size();
		// If currentFile is not in the list, this is -1. With two files neither branch then runs,
		// and with three or more files nothing is loaded.
		int index = indexOfFile(currentFile);
		switch (picCount) {
		case 1:
			displayedFiles.add(currentFile);
			new LoadImageTask(this).execute(currentFile,
					imageHandler.obtainMessage(0), 0, true, false);
			picCountText.setText((indexOfFile((FileInfo) displayedFiles
					.get(0)) + 1)
					+ "/" + count);
			backText.setText(((FileInfo) displayedFiles.get(0)).fileName);
			break;
		case 2:
			if (index == 0) {
				displayedFiles.add(files.get(index));
				displayedFiles.add(files.get(index + 1));
				new LoadImageTask(this).execute(displayedFiles.get(0),
						imageHandler.obtainMessage(0), 0, true, false);
				new LoadImageTask(this).execute(displayedFiles.get(1),
						imageHandler.obtainMessage(1), 1, false, false);
				picCountText.setText("1/" + count);
				backText.setText(((FileInfo) displayedFiles.get(0)).fileName);

			} else if (index == 1) {
				displayedFiles.add(files.get(index - 1));
				displayedFiles.add(files.get(index));
				new LoadImageTask(this).execute(displayedFiles.get(0),
						imageHandler.obtainMessage(0), 0, false, false);
				new LoadImageTask(this).execute(displayedFiles.get(1),
						imageHandler.obtainMessage(1), 1, true, false);
				picCountText.setText("2/" + count);
				backText.setText(((FileInfo) displayedFiles.get(1)).fileName);

			}

			break;
		default:

			// Builds a window centred on the current file that wraps at both ends. With 5 files,
			// index 0 gives files [4, 0, 1] and index 4 gives [3, 4, 0].
			if (index >= 0) {
				if (index == 0) {
					displayedFiles.add(files.get(picCount - 1));
					displayedFiles.add(files.get(index));
					displayedFiles.add(files.get(index + 1));
				} else if (index == picCount - 1) {
					displayedFiles.add(files.get(index - 1));
					displayedFiles.add(files.get(index));
					displayedFiles.add(files.get(0));
				} else {
					displayedFiles.add(files.get(index - 1));
					displayedFiles.add(files.get(index));
					displayedFiles.add(files.get(index + 1));
				}

				// Slot 1 is the visible page; the neighbouring slots show their loading bars while
				// they load.
				for (int i = 0; i < displayedFiles.size(); i++) {
					FileInfo f = (FileInfo) displayedFiles.get(i);
					switch (i) {
					case 0:
						leftView.showLoading();
						new LoadImageTask(this).execute(f,
								imageHandler.obtainMessage(0), i, false, false);
						break;
					case 1:
						new LoadImageTask(this).execute(f,
								imageHandler.obtainMessage(1), i, true, false);
						// The counter is 1-based: index 2 of 5 displays "3/5".
						picCountText.setText((index + 1) + "/" + count);
						backText.setText(((FileInfo) displayedFiles.get(1)).fileName);
						break;
					case 2:
						rightView.showLoading();
						new LoadImageTask(this).execute(f,
								imageHandler.obtainMessage(2), i, false, false);
						break;

					default:
						break;
					}

				}
			}

			break;
		}
	}

	private int indexOfFile(FileInfo fileInfo) {
		return fileList != null ? fileList.indexOf(fileInfo) : -1;
	}

	private void hideControls() {
		bottomLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
	}

	final void showControls() {
		bottomLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
	}

	private boolean isControlsShown() {
		return bottomLayout.isShown() && topLayout.isShown();
	}

	private int getScrollDirection() {
		int currentScroll = scroller.getCurrentIndex();
		int currentView = scroller.getCurrentOffset();
		// Returns 1 (right to left) when the current index minus the current offset is 1 or -2,
		// and 2 otherwise. For example, index 2 with offset 1 gives 1, and the wrap from offset 2
		// to index 0 gives -2, so both return 1.
		boolean isRight2Left = currentScroll - currentView == 1||currentScroll -currentView == -2;
		return isRight2Left ? 1 : 2;
	}

	final void showDetails(FileInfo fileInfo) {
		AlertDialog.Builder detailsDialog = new AlertDialog.Builder(activity);
		detailsDialog.setTitle(R.string.img_browser_details_title);
		detailsDialog.setIcon(android.R.drawable.ic_dialog_alert);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// modifiedDate is treated as seconds; the 1000L factor makes the millisecond product a
		// long.
		String date = dateFormat.format(new Date(fileInfo.modifiedDate * 1000L));

		String path = activity.getString(R.string.img_browser_details_path);
		String type = activity
				.getString(R.string.img_browser_details_mimetype);
		String size = activity.getString(R.string.img_browser_details_size);
		String dateStr = activity.getString(R.string.img_browser_details_date);
		String resolution = activity
				.getString(R.string.img_browser_details_resolution);
		// Only the image bounds are decoded, to report the resolution, which is printed as
		// height*width.
		BitmapFactory.Options options = BitmapLoader.getInstance().decodeBounds(
				fileInfo.fullFilePath);
		String str = path + ": " + fileInfo.fullFilePath + "\n" + type + ": "
				+ fileInfo.mimeType + "\n" + size + ": "
				+ fileInfo.fileSize / 1024 + "kb\n" + dateStr + ": " + date
				+ "\n" + resolution + ": " + options.outHeight + "*"
				+ options.outWidth;
		detailsDialog.setMessage(str);

		detailsDialog.setPositiveButton(
				R.string.img_browser_delete_dialog_btn_ok, null);

		detailsDialog.show();
	}

	private void confirmDelete(DialogInterface.OnClickListener listenter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.img_browser_delete_dialog_title);
		builder.setMessage(R.string.img_browser_delete_dialog_message);
		builder.setPositiveButton(
				R.string.img_browser_delete_dialog_btn_ok, listenter);
		builder.setNegativeButton(
				R.string.img_browser_delete_dialog_btn_cancle, null);
		// The dialog is created once. Later calls reuse it, so they do not apply the builder or
		// listener made on that call.
		if (deleteDialog == null) {
			deleteDialog = builder.create();
			deleteDialog.show();
		} else {
			if(!deleteDialog.isShowing()){
				deleteDialog.show();
			}
		}

	}

	public FileInfo getFileInfo(int index) {
		// Throws if fileList is null or the index is out of range.
		return (FileInfo) fileList.get(index);
	}

	/**
	 * Tears down pages, listeners, the scroller, the handler and the menu. showImage and the
	 * scroll callbacks need the handler, so call this last.
	 */
	public void recycle() {

		scroller.removeAllViews();
		if (leftView != null) {
			leftView.clear();
		}
		if (centerView != null) {
			centerView.clear();
		}
		if (rightView != null) {
			rightView.clear();
		}

		backText.setOnClickListener(null);
		shareButton.setOnClickListener(null);
		deleteButton.setOnClickListener(null);
		menuButton.setOnClickListener(null);
		scroller.release();
		imageHandler = null;
		optionsMenu.dismiss();
		optionsMenu = null;
	}

	/**
	 * Creates as many pages as the list needs, up to three. With three or more files, the shown
	 * file always starts in the centre slot 1. tmpBitmap is posted to that slot as the message
	 * object, together with the index, temp and cache flags.
	 */
	public void showImage(FileInfo info, boolean temp, boolean cache, List files,Bitmap tmpBitmap) {
		int picCount = files.size();
		int index = files.indexOf(info);
		int position = 0;
		switch (picCount) {
		case 1:
			scroller.getScroller().setCurrentScreen(0);
			leftView = createItemView();
			position = 0;
			break;
		case 2:

			// With two files, index 0 starts on screen 0 in slot 0, and index 1 starts on screen 1
			// in slot 1.
			if (index == 0) {
				scroller.getScroller().setCurrentScreen(0);
			} else {
				position = 1;
			}
			if (index == 1) {
				scroller.getScroller().setCurrentScreen(1);
			}
			leftView = createItemView();
			centerView = createItemView();
			break;
		default:

			leftView = createItemView();
			centerView = createItemView();
			rightView = createItemView();

			scroller.getScroller().setCurrentScreen(1);
			position = 1;
			break;
		}
		this.fileList = files;

		Message msg = imageHandler.obtainMessage(position, tmpBitmap);
		Bundle bundle = new Bundle();
		bundle.putInt("index", files.indexOf(info));
		bundle.putBoolean("temp", temp);
		bundle.putBoolean("cache", cache);
		msg.setData(bundle);
		imageHandler.sendMessage(msg);
	}

	public void registerForEvents() {
		GoLauncher.sendMessage(this, GoLauncher.ID, 200,
				4000, null, null);
		GoLauncher.sendMessage(this, GoLauncher.ID, 201,
				25000, null, null);
	}
	/**
	 *  Refreshes the options menu when the size changes
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// optionsMenu is null after recycle, so the refresh is skipped then.
		if(optionsMenu != null){
			optionsMenu.refresh();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
