/*
 * Draws one share entry in three layers: a nine-patch background shifted down by the checkbox
 * offset, the preview image inside the background padding, and a check image at the top-right
 * corner. bind must run before layout, because onLayout reads the item and the padding. onLayout
 * builds the rectangles that onDraw reuses.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

public class ShareItemView extends View {
	private Paint paint;
	private Rect backgroundRect;
	private Rect imageRect;
	private Rect padding = new Rect();
	private int width = 0;
	private int height = 0;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private int offsetY = 0;
	private ShareItem item;
	private PaintFlagsDrawFilter pfd;
	private Rect checkRect;

	public ShareItemView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		// Applied in onDraw so that scaled bitmaps are drawn smooth and anti-aliased.
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	public void bind(ShareItem item, int offset) {
		this.item = item;
		offsetY = offset;
		this.item.background.getPadding(padding);
		// The check area is sized from the thumbnail, and previewBitmap is drawn into the same
		// area.
		imageWidth = this.item.thumbnail.getWidth();
		imageHeight = this.item.thumbnail.getHeight();
	}

	protected void onDraw(Canvas canvas) {
		if (item == null) {
			return;
		}
		if (item.background == null) {
			return;
		}
		if (item.thumbnail == null) {
			return;
		}
		// Nothing is drawn until the background, thumbnail and previewBitmap all exist. The
		// preview image may still be null, and it is then skipped.
		if (item.previewBitmap == null) {
			return;
		}
		canvas.setDrawFilter(pfd);

		item.background.setBounds(backgroundRect);

		item.background.draw(canvas);
		if (item.bitmap != null) {
			canvas.drawBitmap(item.bitmap, null, imageRect, paint);
		}
		if (item.checked) {
			canvas.drawBitmap(item.thumbnail, null, checkRect, paint);
		} else {
			canvas.drawBitmap(item.previewBitmap, null, checkRect, paint);
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		width = getWidth();
		height = getHeight();
		// The background leaves offsetY free at the top and right, so the check image overlaps
		// that corner. For example, width 150 and offset 10 give (0,10)-(140,height).
		backgroundRect = new Rect(0, offsetY, width - offsetY, height);
		// Starts at the background padding below the offset and is sized by the item's x and y.
		imageRect = new Rect(padding.left, padding.top + offsetY, padding.left + item.x,
				padding.top + offsetY + item.y);

		checkRect = new Rect(width - imageWidth, 0, width, imageHeight);
	}

	public ShareItem getItem() {
		return item;
	}

}
