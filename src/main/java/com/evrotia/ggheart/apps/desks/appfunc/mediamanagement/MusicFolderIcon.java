/*
 * Draws a music folder tile: a nine-patch background, an album thumbnail clipped inside its
 * padding, a corner selection checkbox, and a name label below. Construction loads resources,
 * measures, positions the painters and sets up the label, in that order, because each step reads
 * fields the previous one sets. Thumbnails are keyed by the album id of the folder's first audio
 * file. The tile loads one when shown, caches it when hidden, and takes a later result through
 * onBCChange. While shown, the bitmap is held strongly; otherwise it is held only through a soft
 * reference, when kept at all.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.go.util.file.media.AudioFile;
import com.go.util.file.media.Category;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.appfunc.component.AppNameLabel;

import go.launcher.theme.KissMe.R;

import java.lang.ref.SoftReference;
import java.util.List;

public class MusicFolderIcon extends MediaItemView {
	/**
	 * Background size: the inner icon area plus the nine-patch padding, set by measureIcon.
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;
	private int iconTop = 0; // 须从9-Patch中计算
	
	public MusicFolderIcon(Activity activity, int row,
			int col, int itemW, int itemH,
			int index, String category,
			int type, boolean selectable) {
		super(activity, row, col, itemW,
				itemH, index, null,
				null, null, null,
				category, type, selectable);
		initListener();
	}

	public MusicFolderIcon(Activity activity, int row,
			int col, int itemW, int itemH,
			int index, String category,
			boolean selectable) {
		super(activity, row, col, itemW,
				itemH, index, null,
				null, null, null,
				category, selectable);
		initListener();
	}

	/**
	 * Order matters. measureIcon needs ninePatch from onInitResources, updateIconPainter needs the
	 * offsets from measureIcon, and updateLabelItem places the label under the rect set by
	 * updateIconPainter.
	 */
	private void initListener() {
		onInitResources();
		measureIcon();
		updateIconPainter();
		updateLabelItem();
		if(labelVisible && labelItem != null) {
			addComponent(labelItem);
			labelItem.setCacheDirty(true);
		}
	}

	@Override
	protected void onInitResources() {
		// Each drawable is loaded only while still null, so repeated calls keep the existing ones.
		// On OutOfMemoryError the rest stay null, and the null checks in onDraw and
		// updateIconPainter skip them.
		try {
			if (selectedDrawable == null) {
				selectedDrawable = activity.getResources().getDrawable(
						R.drawable.appfunc_mediamanagement_selected);
			}
			if (uncheckedDrawable == null) {
				uncheckedDrawable = activity.getResources().getDrawable(
						R.drawable.appfunc_mediamanagement_no_selected);
			}
			if(ninePatch == null) {
				ninePatch = (NinePatchDrawable)activity.getResources().
					getDrawable(R.drawable.appfunc_mediamanagement_muisc_folder_bg);
			}
			if(defaultBitmap == null) {
				BitmapDrawable bd = (BitmapDrawable)activity.getResources().
					getDrawable(R.drawable.appfunc_mediamanagement_music_default_icon);
				if(bd != null) {
					defaultBitmap = bd.getBitmap();
				}
			}
		} catch (OutOfMemoryError e) { }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background is drawn with the current iconAlpha, then the thumbnail and the selection
		// overlay go on top of it.
		if(ninePatch != null) {
			ninePatch.setAlpha(iconAlpha);
			ninePatch.draw(canvas);
		}
		drawThumbnail(canvas);
		drawSelectionOverlay(canvas);
	}

	@Override
	protected void measureIcon() {
		innerWidth = densityHelper.getDimension(
				R.dimen.media_management_music_folder_icon_height);
		innerHeight = densityHelper.getDimension(
				R.dimen.media_management_music_folder_icon_width);
		
		// 适配M9
		if(NetworkUtils.isM9()) {
			innerWidth = densityHelper.getDimension(
					R.dimen.media_management_music_folder_icon_height_m9);
			innerHeight = densityHelper.getDimension(
					R.dimen.media_management_music_folder_icon_width_m9);
		}
		
		Rect padding = new Rect();
		if(ninePatch != null) {
			ninePatch.getPadding(padding);
		}
		iconTop = padding.top;
		// Example: with padding 6 left and right, 8 top and 10 bottom, and inner sizes of 80 each
		// way, the background is 92 wide and 98 high, and iconTop is 8.
		contentWidth = padding.left + innerHeight + padding.right;
		contentHeight = padding.top + innerWidth + padding.bottom;
		
		// position is the checkbox's edge length, used by updateIconPainter.
		position = densityHelper.getDimension(
				R.dimen.media_management_check_icon_size);
		gapSize = densityHelper.getDimension(
				R.dimen.media_management_music_folder_icon_text_dst);

		if(labelVisible) {
			computeLabelPadding();
		} else {
			labelPadding = 0;
		}
		
		int labelTextPadding = densityHelper.getDimension(
				R.dimen.media_management_icon_text_offset);

		labelBlockHeight = labelPadding + labelTextPadding;
		if(multiLine) {
			// Multi-line labels reserve labelPadding twice.
			labelBlockHeight = labelPadding * 2 + labelTextPadding;
		}
		
		// Centres the background, gap and label block within the tile height. For example, height
		// 200, gap 10, label 40 and content 98 give 26. Negative results are clamped to 0, so the
		// background never starts above the tile.
		offsetX2 = (height - gapSize - labelBlockHeight - contentHeight) / 2;
		if(offsetX2 < 0) offsetX2 = 0;
		offsetY2 = (width - contentWidth) / 2;
		if(offsetY2 < 0) offsetY2 = 0;
	}

	@Override
	protected void updateIconPainter() {
		// 进行绘图变换
		int left = (width - contentWidth) / 2;
		// The background is shifted down by a fifth of the checkbox size, part of the two fifths
		// by which the checkbox rises above it.
		int top = offsetX2 + position * 1 / 5;
		rect.set(left, top, left + contentWidth, top + contentHeight);
		Rect padding = new Rect();
		if(ninePatch != null) {
			ninePatch.getPaint().setAntiAlias(true);
			ninePatch.setBounds(rect);
			ninePatch.getPadding(padding);
		}
		// The thumbnail clip sits inside the nine-patch padding and is sized to the inner area.
		int cl = rect.left + padding.left;
		int ct = rect.top + iconTop;
		clipRect.set(cl, ct, cl + innerHeight, ct + innerWidth);
		
		// 复选框相对于9-Patch背景来对齐
		// 宽度1/5伸出右侧，高度2/5伸出顶部
		int offsetX = rect.right - position * 4 / 5;
		int offsetY = rect.top - position * 2 / 5;
		// Example: position 30, rect.right 100 and rect.top 20 give a box from (76, 8) to (106,
		// 38).
		tmpRect.set(offsetX, offsetY, offsetX + position, offsetY + position);
		
		if (uncheckedDrawable != null) {
			uncheckedDrawable.setBounds(tmpRect);
		}
		if (selectedDrawable != null) {
			selectedDrawable.setBounds(tmpRect);
		}
	}

	@Override
	protected void updateLabelItem() {
		// The label spans the full tile width and starts gapSize below the background. An existing
		// label is updated in place rather than rebuilt.
		int left = 0;
		int top = rect.bottom + gapSize;
		int itemW = width;
		if(labelItem == null) {
			labelItem = new AppNameLabel(
					activity, itemIndex, left,
					top, itemW, labelBlockHeight,
					labelPadding, title,
					multiLine);
		} else {
			labelItem.setPosition(left, top);
			labelItem.setSize(itemW, labelBlockHeight);
			labelItem.setTextSize(labelPadding);
			labelItem.setMultiLine(multiLine);
			labelItem.setText(title);
		}
		ellipsizeAlias();
	}

	// type为0且object非空时表示缩略图已加载
	@Override
	public void onBCChange(int type, int param, Object object, List outParams) {
		Category item = (Category)fileInfo;
		// Only results whose param equals this folder's album id apply; a folder without files
		// uses -1. On screen, a loaded bitmap is kept strongly and the fadeOut animation runs from
		// 0 to 255. Off screen, it is held only softly and a redraw is requested. Any other result
		// for the album drops both references.
		int albumId = -1;
		if(item.files != null && !item.files.isEmpty()) {
			albumId = ((AudioFile)item.files.get(0)).albumId;
		}
		if(param == albumId) {
			if(type == 0 && object != null) {
				if(itemShown) {
					cachedBitmapRef = null;
					bitmap = (Bitmap)object;
					fadeOut(0, 255, animListener, false);
				} else {
					bitmap = null;
					cachedBitmapRef = new SoftReference<Bitmap>((Bitmap)object);
					invalidate();
				}
			} else {
				bitmap = null;
				cachedBitmapRef = null;
			}
		}
	}

	@Override
	protected void loadThumbnail(String name, int pos, String category) {
		// Passes this view and the album id to ThumbnailLoader. A bitmap returned at once is kept
		// strongly when shown, or softly only when cacheEnabled; otherwise it is dropped. A null
		// return leaves the fields as they are.
		Category item = (Category)fileInfo;
		int albumId = -1;
		if(item.files != null && !item.files.isEmpty()) {
			albumId = ((AudioFile)item.files.get(0)).albumId;
		}
		Bitmap bitmap = ThumbnailLoader.getInstance(context).load(
				this, name, albumId, category);
		if(bitmap != null) {
			if(itemShown) {
				this.bitmap = bitmap;
				cachedBitmapRef = null;
			} else {
				if(cacheEnabled) {
					this.bitmap = null;
					cachedBitmapRef = new SoftReference<Bitmap>(bitmap);
				}
			}
		}
		// Redraws even when nothing was loaded.
		invalidate();
	}

	@Override
	public void onShow() {
		super.onShow();
		// Loading and caching both use the album_ prefix with the same thumbnail id.
		loadThumbnail("album_", fileInfo.thumbnailId,
				fileInfo.thumbnailPath);
	}
	
	@Override
	public void onHide() {
		super.onHide();
		// When the tile is hidden, its thumbnail is handed to the base class's cacheThumbnail.
		cacheThumbnail("album_", fileInfo.thumbnailId);
	}
	
	@Override
	public void switchToSoftCache() {
		super.switchToSoftCache();
		// Reloading after the base switch lets loadThumbnail place the bitmap according to the
		// current itemShown state.
		loadThumbnail("album_", fileInfo.thumbnailId,
				fileInfo.thumbnailPath);
	}
}
