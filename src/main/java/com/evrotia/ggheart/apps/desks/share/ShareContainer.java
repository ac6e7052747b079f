/*
 * Shows a grid of selectable screen previews for sharing. loadItems loads drawables and sizes,
 * computes the grid, creates one ShareItem and ShareItemView per screen, sizes itself to fit every
 * row and starts ImageLoadTask. The task's messages make loadImage fetch each preview through
 * GoLauncher.sendMessage and then ask the handler to redraw that child. onClick applies the
 * selection limits and switches the share button on or off. release recycles bitmaps and drops
 * references.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class ShareContainer extends ViewGroup implements View.OnClickListener {
	private String noWallpaperTip;
	private Rect paddingRect = new Rect();
	private NinePatchDrawable itemBackground;
	private int columnGap;
	private int columnCount;
	private int itemWidth;
	private int itemHeight;
	private int contentWidth;
	private int contentHeight;
	private int checkboxOffset;
	private int paddingEdge;
	private int lineSpace;
	private int itemPaddingGap;
	private int screenWidth;
	private int screenHeight;
	private Drawable uncheckedDrawable;
	private Drawable checkedDrawable;
	private Button shareButton;
	private String maxSelectTip;
	private Bitmap selectedBitmap;
	private Bitmap unselectedBitmap;
	/**
	 * Holds ShareItem objects in screen order. Child view i shows item i because loadItems adds
	 * items and views in the same order.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Created when the view is constructed, so messages run on the looper of the constructing
	 * thread.
	 */
	Handler handler = new ShareContainerHandler(this);

	public ShareContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void loadResources() {
		Resources r = getResources();
		BitmapDrawable bit = (BitmapDrawable) r.getDrawable(R.drawable.apps_uninstall_selected);
		selectedBitmap = bit.getBitmap();
		bit = (BitmapDrawable) r.getDrawable(R.drawable.apps_uninstall_not_selected);
		unselectedBitmap = bit.getBitmap();
		itemBackground = (NinePatchDrawable) r.getDrawable(R.drawable.theme_item_bg);
		screenWidth = GoLauncher.getScreenWidth();
		screenHeight = GoLauncher.getScreenHeight();
		// The wider of the two screen sides decides between the landscape and portrait item width.
		if (screenWidth > screenHeight) {
			itemWidth = r.getDimensionPixelSize(R.dimen.share_item_width_land);
		} else {
			itemWidth = r.getDimensionPixelSize(R.dimen.share_item_width_port);
		}
		checkboxOffset = r.getDimensionPixelSize(R.dimen.share_item_checkbox_offset);
		paddingEdge = r.getDimensionPixelSize(R.dimen.share_list_item_padding_edge);
		lineSpace = r.getDimensionPixelSize(R.dimen.share_list_line_space);
		itemPaddingGap = r.getDimensionPixelSize(R.dimen.share_list_item_padding_eachother);
		maxSelectTip = r.getString(R.string.share_text_choose_max_tip);
		noWallpaperTip = r.getString(R.string.share_img_no_wallpaper);
	}

	/**
	 * Needs loadResources first, because itemBackground and the sizes must be set. Example:
	 * screenWidth 480, paddingEdge 10, itemPaddingGap 10 and itemWidth 140 give round(470/150)=3
	 * columns. The gap is then (480-420)/4=15, and paddingEdge becomes 15.
	 */
	public void computeLayout() {
		itemBackground.getPadding(paddingRect);
		contentWidth = itemWidth - checkboxOffset - paddingRect.left - paddingRect.right;
		contentHeight = contentWidth * screenHeight / screenWidth;
		itemHeight = contentHeight + checkboxOffset + paddingRect.top + paddingRect.bottom;
		columnCount = Math.round((screenWidth - paddingEdge * 2 + itemPaddingGap)
				/ ((itemWidth + itemPaddingGap) * 1.0F));
		// Rounding can overshoot. For example, 4 columns of 140 exceed 480, so the count falls
		// back to 480/140=3, and never below 1.
		if (columnCount * itemWidth > screenWidth) {
			columnCount = Math.max(1, screenWidth / itemWidth);
		}

		// The leftover width is split into columnCount+1 equal gaps, so the outer margins match
		// the gaps between columns.
		columnGap = (screenWidth - columnCount * itemWidth) / (columnCount + 1);
		// paddingEdge is overwritten, so a second call without loadResources starts from the
		// previous gap.
		paddingEdge = columnGap;
	}

	private boolean isFeatureEnabled() {
		return GoLauncher.sendMessage(this, 1000, 1097, -1, null, null);
	}

	public void loadItems(int itemCount) {
		// An OutOfMemoryError stops item creation. Items made so far are kept, memory is released
		// and the rest of the method still runs.
		try {
			loadResources();
			computeLayout();

			// One LayoutParams instance is shared by every item view, which works because every
			// view gets the same size.
			AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ShareItem item = null;
			ShareItemView itemView = null;
			items.clear();
			// The main screen index is zero-based, and only the item at that index is flagged as
			// main.
			int mainScreen = getMainScreen();
			for (int i = 0; i < itemCount; i++) {
				item = new ShareItem(i == mainScreen, null, i, itemWidth, itemHeight,
						selectedBitmap, unselectedBitmap, itemBackground, contentWidth,
						contentHeight);
				items.add(item);
				itemView = new ShareItemView(getContext());

				itemParams.width = itemWidth;
				itemParams.height = itemHeight;
				itemView.setLayoutParams(itemParams);
				itemView.setOnClickListener(this);

				itemView.bind(item, checkboxOffset);
				addView(itemView);
			}
		} catch (OutOfMemoryError e) {
			NativeHeapMonitor.releaseMemory();
		}
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		int size = items.size();
		// The row count rounds up: 7 items in 3 columns give 3 rows, so the height is
		// 3*(itemHeight+lineSpace).
		int yItemCount = size % columnCount == 0 ? size / columnCount : size / columnCount + 1;
		p.width = screenWidth;
		p.height = yItemCount * (itemHeight + lineSpace);
		setLayoutParams(p);
		invalidate();

		if (!isFeatureEnabled()) {
			Toast.makeText(getContext(), noWallpaperTip, 0xc8).show();
		}

		// Started after all items exist, so every queued index refers to a created item.
		new ImageLoadTask(this).execute();
	}

	private int getMainScreen() {
		Bundle bundle = new Bundle();
		GoLauncher.sendMessage(this, 1000, 1098, -1, bundle, null);
		// 零起始
		int mainScreen = bundle.getInt("mainscreen");
		return mainScreen;
	}

	/**
	 * Sends the index and the ratio contentWidth / screen width as Floats, for example 120/480
	 * gives 0.25. The bitmap comes back in the bundle under "image". If it is null, the item keeps
	 * no image and no redraw is queued.
	 */
	final void loadImage(int index) {
		ArrayList param = new ArrayList(2);
		param.clear();
		param.add(Float.valueOf(index));
		float ratio = (float) (1.0 * contentWidth / GoLauncher.getScreenWidth());
		param.add(Float.valueOf(ratio));

		Bundle bundle = new Bundle();
		GoLauncher.sendMessage(this, 1000, 1096, -1, bundle, param);
		Bitmap bitmap = bundle.getParcelable("image");

		ShareItem shareItem = (ShareItem) items.get(index);
		if (bitmap != null && shareItem != null) {
			shareItem.setBitmap(bitmap);
			Message msg = new Message();
			msg.arg1 = index;
			msg.what = ShareContainerHandler.REDRWA_ITEM;
			handler.sendMessage(msg);
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// columnCount is 0 until computeLayout runs, and returning here avoids a modulo by zero.
		if (columnCount < 1) {
			return;
		}

		int size = items.size();
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);

			int col = i % columnCount;
			int row = i / columnCount;

			// There is no top margin: row r starts at r*(itemHeight+lineSpace), and column c
			// starts at paddingEdge + c*(itemWidth+columnGap).
			int x = paddingEdge + (itemWidth + columnGap) * col;
			int y = (itemHeight + lineSpace) * row;

			child.layout(x, y, x + itemWidth, y + itemHeight);
		}
	}

	/**
	 * Returns the checked indices as Integers in ascending order, or an empty list if none are
	 * checked.
	 */
	public ArrayList getSelectedIndices() {
		ArrayList indices = new ArrayList(3);
		if (items != null) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				ShareItem item = (ShareItem) items.get(i);
				if (item.checked) {
					indices.add(Integer.valueOf(i));
				}
			}
		}
		return indices;
	}

	public void setShareButton(Button button) {
		shareButton = button;
	}

	public void onClick(View v) {
		if (v == null) {
			return;
		}

		if (!((v instanceof ShareItemView))) {
			return;
		}

		ShareItemView itemView = (ShareItemView) v;
		ShareItem item = itemView.getItem();
		boolean checked = item.checked;
		int count = countSelected();
		// The first selection enables the share button.
		if (count == 0) {
			checked = true;
			item.setChecked(checked);
			updateShareButton(true);
		} else if (count == 1 && item.checked) {
			checked = false;
			item.setChecked(checked);
			updateShareButton(false);
		} else if (!item.checked && isSelectionFull()) {
			Toast.makeText(getContext(), maxSelectTip, 0x1f4).show();
		} else {
			checked = !item.checked;
			item.setChecked(checked);
		}
		v.invalidate();
	}

	/**
	 * setShareButton must be called before the first selection change, because shareButton is used
	 * here without a null check.
	 */
	private void updateShareButton(boolean enable) {
		if (enable) {
			shareButton.setCompoundDrawables(checkedDrawable, null, null, null);
			shareButton.setTextColor(0xff6bb24b);
		} else {
			shareButton.setCompoundDrawables(uncheckedDrawable, null, null, null);
			shareButton.setTextColor(0xffaaaaaa);
		}
		shareButton.setClickable(enable);
	}

	/**
	 * With fewer than 4 items there is no limit. Otherwise the selection is full once 3 items are
	 * checked, for example 3 of 5.
	 */
	private boolean isSelectionFull() {
		int size = items.size();
		if (size < 4) {
			return false;
		}
		int count = 0;
		for (int i = 0; i < size; i++) {
			ShareItem item = (ShareItem) items.get(i);
			if (item.checked) {
				count++;
			}
			if (count >= 3) {
				return true;
			}
		}

		return false;
	}

	private int countSelected() {
		int count = 0;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ShareItem item = (ShareItem) items.get(i);
			if (item.checked) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Recycles item bitmaps and the two check bitmaps. Drawables and the button are only
	 * dereferenced.
	 */
	public void release() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ShareItem item = (ShareItem) items.get(i);
				if (item != null) {
					item.recycle();
				}
			}
		}
		if (unselectedBitmap != null) {
			unselectedBitmap.recycle();
			unselectedBitmap = null;
		}
		if (selectedBitmap != null) {
			selectedBitmap.recycle();
			selectedBitmap = null;
		}
		if (itemBackground != null) {
			itemBackground = null;
		}
		if (uncheckedDrawable != null) {
			uncheckedDrawable = null;
		}
		if (checkedDrawable != null) {
			checkedDrawable = null;
		}
		if (shareButton != null) {
			shareButton = null;
		}
	}
}
