/*
 * Tile for a single image, drawn as a nine-patch frame around a thumbnail, with a selection mark
 * at the frame's top-right corner and a label beneath. The constructor loads drawables, measures
 * sizes, lays out the frame, image and check-mark rectangles, then places the label. Each step
 * depends on the fields the step before it wrote. On devices where NetworkUtils.isM9 is true, the
 * inner image uses separate dimension resources. Thumbnails are loaded on show and on a soft-cache
 * switch and cached on hide, under the "image_" prefix. getFrameCenterX and getFrameCenterY report
 * the frame's centre from the same offsets the layout uses.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.appfunc.component.AppNameLabel;

import go.launcher.theme.KissMe.R;

public class ImageItem extends MediaItemView {

	private int contentWidth = 0;
	private int contentHeight = 0;
	/**
	 * Top padding of the nine-patch, kept so the image sits just inside the frame's top edge.
	 */
	private int topPadding = 0;

	public ImageItem(Activity activity, int x, int y, int w, int h, int index,
			String title, boolean draggable) {
		super(activity, x, y, w, h, index, null, null, null, null, title,
				draggable);

		onInitResources();
		measureIcon();
		updateIconPainter();
		updateLabelItem();

		// The label is added as a child only when labels are visible and one was created.
		if (labelVisible && labelItem != null) {
			addComponent(labelItem);
			labelItem.setLabelVisible(true);
		}
	}

	@Override
	protected void onInitResources() {
		// OutOfMemoryError is swallowed; drawables not yet loaded stay null and are null-checked
		// where used.
		try {
			if (selectedDrawable == null) {
				selectedDrawable = activity
						.getResources()
						.getDrawable(
								R.drawable.appfunc_mediamanagement_selected);
			}

			if (uncheckedDrawable == null) {
				uncheckedDrawable = activity
						.getResources()
						.getDrawable(
								R.drawable.appfunc_mediamanagement_no_selected);
			}

			if (ninePatch == null) {
				ninePatch = (NinePatchDrawable) activity.getResources()
						.getDrawable(R.drawable.appfunc_mediamanagement_pic_bg);
			}

			if (defaultBitmap == null) {
				BitmapDrawable defaultDrawable = (BitmapDrawable) activity
						.getResources()
						.getDrawable(
								R.drawable.appfunc_mediamanagement_image_default);
				if (defaultDrawable != null) {
					defaultBitmap = defaultDrawable.getBitmap();
				}
			}
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (ninePatch != null) {
			ninePatch.setAlpha(iconAlpha);
			ninePatch.draw(canvas);
		}

		drawThumbnail(canvas);
		drawSelectionOverlay(canvas);
		drawLabel(canvas);
	}

	@Override
	protected void measureIcon() {
		innerWidth = densityHelper
				.getDimension(R.dimen.media_management_image_icon_height);
		innerHeight = densityHelper
				.getDimension(R.dimen.media_management_image_icon_width);
		
		// The M9 dimensions replace the defaults measured just above.
		if (NetworkUtils.isM9()) {
			innerWidth = densityHelper
					.getDimension(R.dimen.media_management_image_icon_height_m9);
			innerHeight = densityHelper
					.getDimension(R.dimen.media_management_image_icon_width_m9);
		}

		Rect padding = new Rect();
		if (ninePatch != null) {
			ninePatch.getPadding(padding);
		}
		topPadding = padding.top;
		contentWidth = innerHeight + padding.left + padding.right;
		// Frame size is the inner image plus the nine-patch padding, which stays zero if the
		// nine-patch is null.
		contentHeight = innerWidth + padding.top + padding.bottom;
		counterFontSize = densityHelper
				.getDimension(R.dimen.media_management_check_icon_size);

		gapSize = densityHelper
				.getDimension(R.dimen.media_management_image_icon_text_dst);
		// labelPadding doubles as the label text size; a multi-line label reserves it twice in
		// labelBlockHeight.
		if (labelVisible) {
			computeLabelPadding();
		} else {
			labelPadding = 0;
		}
		labelBlockHeight = densityHelper
				.getDimension(R.dimen.media_management_icon_text_offset)
				+ labelPadding;
		if (multiLine) {
			labelBlockHeight += labelPadding;
		}
		// Centres the frame in the full item height, ignoring the label. Height 200 and
		// contentHeight 140 give 30, and a taller frame clamps to 0.
		offsetX2 = (height - contentHeight) / 2;
		if (offsetX2 < 0) {
			offsetX2 = 0;
		}
		offsetY2 = (width - contentWidth) / 2;
		if (offsetY2 < 0) {
			offsetY2 = 0;
		}
	}

	@Override
	protected void updateIconPainter() {
		int left = offsetY2;
		// Moves the frame down by 2/5 of the check size, because the mark rises that far above the
		// frame. With size 25 the frame moves 10 px down, so the mark's top lands at offsetX2,
		// which is never negative.
		int top = (offsetX2 + (counterFontSize * 2 / 5));
		rect.set(left, top, left + contentWidth, top + contentHeight);
		Rect padding = new Rect();
		if (ninePatch != null) {
			ninePatch.setBounds(rect);
			ninePatch.getPadding(padding);
		}
		// 偏移
		int left2 = (contentWidth - innerHeight) / 2;
		// The image is centred horizontally but placed at the top padding, so any extra height
		// ends up below it.
		int top2 = (topPadding);
		left = rect.left + left2;
		top = rect.top + top2;
		clipRect.set(left, top, left + innerHeight, top + innerWidth);
		// The mark sits 4/5 of its size inside the frame's right edge; size 25 gives 20 px inside,
		// 5 px beyond it, and 10 px above the top.
		left = rect.right - (counterFontSize * 4 / 5);
		top = rect.top - (counterFontSize * 2 / 5);
		tmpRect.set(left, top, left + counterFontSize, top + counterFontSize);
		if (uncheckedDrawable != null) {
			uncheckedDrawable.setBounds(tmpRect);
		}
		if (selectedDrawable != null) {
			selectedDrawable.setBounds(tmpRect);
		}
	}

	@Override
	protected void updateLabelItem() {
		int width = this.width;
		int x = 0;
		// The label starts gapSize below the frame and spans the item's width.
		int y = rect.bottom + gapSize;
		if (labelItem == null) {
			labelItem = new AppNameLabel(activity, itemIndex, x, y, width,
					labelBlockHeight, labelPadding, title, multiLine);
		} else {
			labelItem.setPosition(x, y);
			labelItem.setSize(width, labelBlockHeight);
			labelItem.setTextSize(labelPadding);
			labelItem.setMultiLine(multiLine);
		}
	}

	@Override
	public void onShow() {
		super.onShow();

		loadThumbnail("image_", fileInfo.thumbnailId,
				fileInfo.thumbnailPath);
	}

	@Override
	public void onHide() {
		super.onHide();

		cacheThumbnail("image_", fileInfo.thumbnailId);
	}

	@Override
	public void switchToSoftCache() {
		super.switchToSoftCache();

		loadThumbnail("image_", fileInfo.thumbnailId,
				fileInfo.thumbnailPath);
	}

	/**
	 * offsetY2 equals rect.left, so this gives the frame's horizontal centre.
	 */
	public int getFrameCenterX() {
		return offsetY2 + (rect.width() / 2);
	}

	/**
	 * Recomputes rect.top as set in updateIconPainter, then adds half the height. offsetX2 30,
	 * check size 25 and height 140 give 30+10+70 = 110.
	 */
	public int getFrameCenterY() {
		return (offsetX2 + (counterFontSize * 2 / 5) + rect.height() / 2);
	}

}
