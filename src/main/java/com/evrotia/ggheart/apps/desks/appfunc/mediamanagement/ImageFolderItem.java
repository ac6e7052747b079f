/*
 * Tile for an image folder, drawn as a rounded backdrop with a nine-patch frame centred on it, a
 * thumbnail inside the frame, the selection mark at the frame's top-right corner and a label
 * below. Both constructors run the same four steps in a fixed order. Resources load first, then
 * sizes are measured, then the frame, image and check-mark rectangles are laid out, and last the
 * label is placed. Each step reads fields written by the step before it. The thumbnail is loaded
 * on show and on a switch to the soft cache, and it is cached on hide, always under the "image_"
 * prefix and the file's thumbnail id.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.evrotia.ggheart.apps.appfunc.component.AppNameLabel;

import go.launcher.theme.KissMe.R;

public class ImageFolderItem extends MediaItemView {

	/**
	 * Backdrop drawn beneath the frame; its bounds are shaderBounds, set in updateIconPainter.
	 */
	private Drawable roundBackground = null;
	private Rect shaderBounds = new Rect();
	/**
	 * Frame size: the inner image size plus the nine-patch padding on each side, filled by
	 * measureIcon.
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;
	/**
	 * Size of the backdrop area that the frame is centred in; read from dimension resources.
	 */
	private int shaderWidth = 0;
	private int shaderHeight = 0;

	public ImageFolderItem(Activity activity, int x, int y, int w, int h,
			int index, String title, int checkedRes, boolean draggable) {
		super(activity, x, y, w, h, index, null, null, null, null, title,
				checkedRes, draggable);

		initListener();
	}

	public ImageFolderItem(Activity activity, int x, int y, int w, int h,
			int index, String title, boolean draggable) {
		super(activity, x, y, w, h, index, null, null, null, null, title,
				draggable);

		initListener();
	}

	/**
	 * Order matters here. measureIcon reads the nine-patch padding loaded by onInitResources,
	 * updateIconPainter needs the sizes it computes, and updateLabelItem places the label under
	 * rect. The label becomes a child component only when labelVisible is set.
	 */
	private void initListener() {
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
		// An OutOfMemoryError is swallowed, so any drawable not yet loaded stays null; the drawing
		// and layout code checks each one for null before use. The null guards also make repeat
		// calls reuse drawables already loaded.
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
						.getDrawable(R.drawable.appfunc_mediamanagement_icon_bg);
			}

			if (roundBackground == null) {
				roundBackground = activity
						.getResources()
						.getDrawable(R.drawable.appfunc_mediamanagement_icon_r_bg);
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

		// Layers are painted back to front: backdrop, thumbnail, selection mark, overlay, then
		// label on top.
		drawBackground(canvas);
		drawThumbnail(canvas);
		drawSelectionOverlay(canvas);
		drawOverlay(canvas);
		drawLabel(canvas);
	}

	private void drawBackground(Canvas canvas) {
		if (roundBackground != null) {
			roundBackground.setAlpha(iconAlpha);
			roundBackground.draw(canvas);
		}
		if (ninePatch != null) {
			ninePatch.setAlpha(iconAlpha);
			ninePatch.draw(canvas);
		}
	}

	private void drawOverlay(Canvas canvas) {

	}

	@Override
	protected void measureIcon() {
		// innerHeight is used as the horizontal size and innerWidth as the vertical size
		// throughout this class.
		innerWidth = densityHelper
				.getDimension(R.dimen.media_management_image_folder_icon_height);
		innerHeight = densityHelper
				.getDimension(R.dimen.media_management_image_folder_icon_width);

		// Padding stays all zero when the nine-patch failed to load, so the frame then equals the
		// inner image size.
		Rect padding = new Rect();
		if (ninePatch != null) {
			ninePatch.getPadding(padding);
		}
		// The horizontal inner size is innerHeight, per the note above. For example, innerHeight
		// 100 with padding 5 left and 5 right gives contentWidth 110.
		contentWidth = innerHeight + padding.left + padding.right;
		contentHeight = innerWidth + padding.top + padding.bottom;
		counterFontSize = densityHelper
				.getDimension(R.dimen.media_management_check_icon_size);

		gapSize = densityHelper
				.getDimension(R.dimen.media_management_image_folder_icon_text_dst);
		// labelPadding also serves as the label's text size (see updateLabelItem). The label block
		// is the text offset plus one text size, plus one more when the label is multi-line.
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
		shaderWidth = densityHelper
				.getDimension(R.dimen.media_management_image_folder_icon_shader_width);
		shaderHeight = densityHelper
				.getDimension(R.dimen.media_management_image_folder_icon_shader_height);
		// Centres the backdrop, gap and label block together vertically, clamped at 0. For
		// example, height 200, gap 10, label 40 and shader 120 give (200-10-40-120)/2 = 15.
		offsetX2 = (height - gapSize - labelBlockHeight - shaderHeight) / 2;

		if (offsetX2 < 0) {
			offsetX2 = 0;
		}
		// Horizontal offset that centres the frame; width 150 and contentWidth 110 give 20.
		offsetY2 = (width - contentWidth) / 2;
		if (offsetY2 < 0) {
			offsetY2 = 0;
		}
	}

	@Override
	protected void updateIconPainter() {
		// The backdrop is centred horizontally and starts at the vertical offset from measureIcon.
		int left = (width - shaderWidth) / 2;
		int top = offsetX2;
		shaderBounds.set(left, top, left + shaderWidth, top + shaderHeight);
		if (roundBackground != null) {
			roundBackground.setBounds(shaderBounds);
		}
		// The frame is centred inside the backdrop. With shaderWidth 130 and contentWidth 110, the
		// frame starts 10 px right of the backdrop; a frame larger than the backdrop overhangs it.
		left = shaderBounds.left + (shaderWidth - contentWidth) / 2;
		top = shaderBounds.top + (shaderHeight - contentHeight) / 2;
		rect.set(left, top, left + contentWidth, top + contentHeight);
		if (ninePatch != null) {
			ninePatch.getPaint().setAntiAlias(true);
			ninePatch.setBounds(rect);
		}

		// clipRect is the inner image area centred in the frame, innerHeight wide and innerWidth
		// tall.
		left = rect.left + (contentWidth - innerHeight) / 2;
		top = rect.top + (contentHeight - innerWidth) / 2;
		clipRect.set(left, top, left + innerHeight, top + innerWidth);
		// The check mark is a square with side counterFontSize at the frame's top-right corner.
		// With size 25 it starts 15 px left of the frame's right edge and 10 px above its top.
		left = rect.right - (counterFontSize * 3 / 5);
		top = rect.top - (counterFontSize * 2 / 5);
		tmpRect.set(left, top, left + counterFontSize, top + counterFontSize);
		// Both check states share one rectangle, so toggling selection doesn't move the mark.
		if (uncheckedDrawable != null) {
			uncheckedDrawable.setBounds(tmpRect);
		}
		if (selectedDrawable != null) {
			selectedDrawable.setBounds(tmpRect);
		}
	}

	@Override
	protected void updateLabelItem() {
		// The label spans the full item width and starts gapSize below the frame, so rect must
		// already be laid out.
		int width = this.width;
		int x = 0;
		int y = rect.bottom + gapSize;
		// An existing label is updated in place rather than recreated, and its title is reapplied,
		// so a changed title shows after relayout.
		if (labelItem == null) {
			labelItem = new AppNameLabel(activity, itemIndex, x, y, width,
					labelBlockHeight, labelPadding, title, multiLine);
		} else {
			labelItem.setPosition(x, y);
			labelItem.setSize(width, labelBlockHeight);
			labelItem.setTextSize(labelPadding);
			labelItem.setMultiLine(multiLine);
			labelItem.setText(title);
		}

		// Runs after the label has its final size, text size and text.
		ellipsizeAlias();
	}

	@Override
	public void onShow() {
		super.onShow();

		// fileInfo must be set before the item is shown; the thumbnail is looked up by prefix, id
		// and path.
		loadThumbnail("image_", fileInfo.thumbnailId,
				fileInfo.thumbnailPath);
	}

	@Override
	public void onHide() {
		super.onHide();

		// Uses the same prefix and id as onShow and switchToSoftCache.
		cacheThumbnail("image_", fileInfo.thumbnailId);
	}

	@Override
	public void switchToSoftCache() {
		super.switchToSoftCache();

		// Reloads the thumbnail after the parent class has switched caches.
		loadThumbnail("image_", fileInfo.thumbnailId,
				fileInfo.thumbnailPath);
	}

}
