/*
 * Tile for a video, drawn as a nine-patch frame around a thumbnail, a selection mark, a strip
 * along the image's bottom edge showing the video duration, and a label. The constructor loads
 * drawables, measures sizes, lays out the frame, image, strip and check-mark rectangles, then
 * places the label. Each step uses what the previous one wrote. The frame, gap and label are
 * centred vertically as one block, and M9 devices use separate image dimensions. Thumbnails are
 * loaded on show and on a soft-cache switch and cached on hide, under the "video_" prefix.
 * fileInfo must be a VideoFile, because the duration is read from it.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.go.util.CommonUtils;
import com.go.util.file.media.VideoFile;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.appfunc.component.AppNameLabel;

import go.launcher.theme.KissMe.R;

public class VideoItem extends MediaItemView {

	private int contentWidth = 0;
	private int contentHeight = 0;
	/**
	 * Strip across the bottom of the inner image; its height comes from the info-region dimension.
	 */
	private Rect videoInfoBounds = new Rect();
	private Drawable videoInfoBackground;
	/**
	 * Reused on every draw; its colour, size and alpha are set again each time.
	 */
	private Paint durationPaint = new Paint();
	private int topPadding = 0;

	public VideoItem(Activity activity, int x, int y, int w, int h, int index,
			String title, boolean draggable) {
		super(activity, x, y, w, h, index, null, null, null, null, title,
				draggable);

		onInitResources();
		measureIcon();
		updateIconPainter();
		updateLabelItem();
		if (labelVisible && labelItem != null) {
			addComponent(labelItem);
			labelItem.setLabelVisible(true);
		}
	}

	@Override
	protected void onInitResources() {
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

			// Loaded last in the try block, so an OutOfMemoryError on an earlier drawable leaves
			// it null, and then no duration is drawn.
			if (videoInfoBackground == null) {
				videoInfoBackground = activity
						.getResources()
						.getDrawable(
								R.drawable.appfunc_mediamanagement_video_info);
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
		// The duration goes over the selection mark but under the label.
		drawVideoDuration(canvas);
		drawLabel(canvas);
	}

	private void drawVideoDuration(Canvas canvas) {
		// The whole duration block, text included, is skipped when the strip background is
		// missing.
		if (videoInfoBackground != null) {
			videoInfoBackground.setAlpha(iconAlpha);
			videoInfoBackground.draw(canvas);
			durationPaint.setColor(activity.getResources().getColor(
					R.color.appfunc_mediamanagement_video_info));
			// The duration uses the label's text size.
			durationPaint.setTextSize(labelPadding);
			// Alpha is set after the colour because setColor replaces the paint's alpha with the
			// colour's own.
			durationPaint.setAlpha(180);
			// Casts fileInfo to VideoFile; any other file type fails here.
			String text = CommonUtils
					.formatDuration(((VideoFile) fileInfo).duration);

			Rect centerBounds = new Rect();
			durationPaint.getTextBounds(text, 0, text.length(), centerBounds);

			// The text's left inset equals the strip height dimension.
			int offset = densityHelper
					.getDimension(R.dimen.media_management_video_icon_info_region_height);
			int x = videoInfoBounds.left + offset;
			// Centres the text's bounding box in the strip. A strip at top 100 and 30 tall with
			// text 14 tall gives y 108, so the baseline passed below is 122.
			int y = videoInfoBounds.top
					+ ((videoInfoBounds.height() - centerBounds.height()) / 2);

			canvas.drawText(text, x, y + centerBounds.height(), durationPaint);
		}
	}

	@Override
	protected void measureIcon() {
		innerWidth = densityHelper
				.getDimension(R.dimen.media_management_video_icon_height);
		innerHeight = densityHelper
				.getDimension(R.dimen.media_management_video_icon_width);
		
		if (NetworkUtils.isM9()) {
			innerWidth = densityHelper
					.getDimension(R.dimen.media_management_video_icon_height_m9);
			innerHeight = densityHelper
					.getDimension(R.dimen.media_management_video_icon_width_m9);
		}

		Rect padding = new Rect();
		if (ninePatch != null) {
			ninePatch.getPadding(padding);
		}
		// Kept so the image sits at the frame's top inset in updateIconPainter.
		topPadding = padding.top;
		contentWidth = innerHeight + padding.left + padding.right;
		contentHeight = innerWidth + padding.top + padding.bottom;
		counterFontSize = densityHelper
				.getDimension(R.dimen.media_management_check_icon_size);

		gapSize = densityHelper
				.getDimension(R.dimen.media_management_video_icon_text_dst);
		// labelPadding is also the text size; a multi-line label reserves it twice.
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

		// Centres frame, gap and label block together. Height 220, gap 8, label 40 and frame 150
		// give 11; a negative result clamps to 0.
		offsetX2 = (height - gapSize - labelBlockHeight - contentHeight) / 2;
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
		// Centred horizontally without the clamp used for offsetY2, so a frame wider than the item
		// starts at a negative x.
		int left = (width - contentWidth) / 2;
		int top = offsetX2;
		rect.set(left, top, left + contentWidth, top + contentHeight);

		Rect padding = new Rect();
		if (ninePatch != null) {
			ninePatch.setBounds(rect);
			ninePatch.getPadding(padding);
		}
		// 偏移
		int left2 = (contentWidth - innerHeight) / 2;
		// The image is centred horizontally and placed at the frame's top padding.
		int top2 = (topPadding);
		left = rect.left + left2;
		top = rect.top + top2;
		clipRect.set(left, top, left + innerHeight, top + innerWidth);
		// The strip spans the image's width and ends at its bottom. An image from y 20 to 140 with
		// a 24 px region gives a strip from 116 to 140.
		videoInfoBounds.set(left, top
				+ innerWidth
				- densityHelper
						.getDimension(R.dimen.media_management_video_icon_info_region_height),
				left + innerHeight, top + innerWidth);
		if (videoInfoBackground != null) {
			videoInfoBackground.setBounds(videoInfoBounds);
			// drawVideoDuration resets this alpha to iconAlpha before every draw.
			videoInfoBackground.setAlpha(180);
		}

		// The mark sits 3/5 of its size inside the right edge and 2/5 above the top; size 25 gives
		// 15 px inside and 10 px above.
		left = rect.right - (counterFontSize * 3 / 5);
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
		// The label starts gapSize below the frame and needs rect from updateIconPainter.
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

		// Thumbnails are keyed with "video_" plus the thumbnail id; onHide and switchToSoftCache
		// use the same prefix.
		loadThumbnail("video_", fileInfo.thumbnailId,
				fileInfo.thumbnailPath);
	}

	@Override
	public void onHide() {
		super.onHide();

		cacheThumbnail("video_", fileInfo.thumbnailId);
	}

	@Override
	public void switchToSoftCache() {
		super.switchToSoftCache();

		loadThumbnail("video_", fileInfo.thumbnailId,
				fileInfo.thumbnailPath);
	}

}
