/*
 * Base for the edit-box tabs. Subclasses supply the item count, the item views and the hide
 * handling. This class holds the shared context, inflater, title, index and listener references,
 * and its click handlers do nothing. The constructor loads the body and mask bitmaps that
 * composeIcon uses to build square tab icons. release drops all of these references, so
 * composeIcon then fails inside its try and returns null.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.go.util.DrawableUtil;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.TabActionListener;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.TabCallback;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public abstract class BaseEditTab implements View.OnClickListener, View.OnLongClickListener {

	public LayoutInflater inflater;
	public Context context;
	public String title;
	public TabCallback editBox;
	protected boolean ready;
	public int tabIndex;
	public TabActionListener callback;
	private Paint paint;
	/**
	 * DST_IN keeps the pixels already drawn only where the mask is opaque, scaled by the mask's
	 * alpha.
	 */
	private PorterDuffXfermode maskXfermode;
	private BitmapDrawable iconBody;
	private BitmapDrawable iconMask;
	private boolean visible;

	/**
	 * The body and mask resources must decode to BitmapDrawable, because the casts here and
	 * getBitmap in composeIcon depend on it.
	 */
	public BaseEditTab(Context context, String id, int index) {
		this.context = context;
		this.title = id;
		this.tabIndex = index;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		paint = new Paint();
		maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		iconBody = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.screen_edit_icon_body);
		iconMask = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.screen_edit_icon_mask);
		setVisible(true);
	}

	public void setCallback(TabActionListener callback) {
		this.callback = callback;
	}

	public abstract int getCount();

	public abstract View getView(int position);

	public abstract void onHide();
	public void onExternalEvent(int actionId, String value) {

	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public boolean onLongClick(View view) {

		return false;
	}

	/**
	 * Boxes id and value into a two-element list, sends it with fixed message codes through the
	 * static sendMessage call, and returns the Boolean reply unboxed.
	 */
	public boolean sendIntPairRequest(int id, int value) {
		ArrayList list = new ArrayList();
		list.add(id);
		list.add(value);
		Boolean ret = GoLauncher.sendMessage(this, 1000,
				10019, 0, null, list);
		return ret.booleanValue();

	}

	/**
	 * True only when a top frame exists and its id equals 9000.
	 */
	public boolean isCurrentFrameActive() {
		BaseFrame frame = GoLauncher.getTopFrame();
		if (frame != null)
			if (frame.getId() == 9000) {
				return true;
			}
		return false;

	}

	public void release() {
		callback = null;
		title = null;
		inflater = null;
		context = null;
		editBox = null;
		paint = null;
		maskXfermode = null;
		iconBody = null;
		iconMask = null;
	}

	public String getTitle() {
		return title;
	}

	public void setEditBox(TabCallback editBox) {
		this.editBox = editBox;
	}

	/**
	 * Scales the icon into the tab icon size; with showFrame it is masked and framed.
	 */
	public BitmapDrawable composeIcon(Drawable icon, boolean showFrame) {

		BitmapDrawable retVal = null;
		try {
			// The canvas always takes the intrinsic size of the body resource, whatever size the
			// source icon has.
			int height = iconBody.getIntrinsicHeight();
			int width = iconBody.getIntrinsicWidth();
			Bitmap output = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			if (showFrame) {
				canvas.drawColor(Color.WHITE);
			}
			if (icon != null) {
				Bitmap tempIcon;
				if (icon instanceof BitmapDrawable) {
					tempIcon = ((BitmapDrawable) icon).getBitmap();
				} else {
					tempIcon = DrawableUtil.drawableToBitmap(icon);
				}
				int sw = tempIcon.getWidth();
				int sh = tempIcon.getHeight();
				float scale = 0;
				int top = 0;
				int left = 0;
				Matrix m = new Matrix();
				// Crops the longer side equally at both ends to get a centred square, then scales
				// it to the canvas side along the shorter axis. Example: a 120x80 icon on a 60x60
				// body gives left 20, an 80x80 crop and a scale of 0.75, so the result is 60x60.
				if (sw > sh) {
					left = (sw - sh) / 2;
					scale = (float) height / (float) sh;// 计算缩放比例
				} else {
					top = (sh - sw) / 2;
					scale = (float) width / (float) sw;// 计算缩放比例
				}
				m.postScale(scale, scale);
				Bitmap tempBitMap = Bitmap.createBitmap(tempIcon, left, top, sw
						- (left * 2), sh - (top * 2), m, true);
				// The scaled bitmap is centred horizontally and aligned to the bottom. Negative
				// offsets from an oversized result are clamped to zero.
				int itemTop = Math.max(0, height - tempBitMap.getHeight());
				canvas.drawBitmap(tempBitMap,
						Math.max(0, (width - tempBitMap.getWidth()) / 2),
						itemTop, paint);
			}
			if (showFrame) {
				// The mask pass trims the white fill and the icon to the mask shape. The original
				// transfer mode is then restored so the body frame is drawn over the result
				// normally.
				Xfermode orgMode = paint.getXfermode();
				paint.setXfermode(maskXfermode);
				canvas.drawBitmap(iconMask.getBitmap(), 0, 0, paint);
				paint.setXfermode(orgMode);
				canvas.drawBitmap(iconBody.getBitmap(), 0, 0, paint);
			}
			retVal = new BitmapDrawable(context.getResources(), output);
		} catch (Exception e) {
		}
		// Any failure on the way, including a call after release, returns null instead of a
		// partial icon.
		return retVal;

	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isReady() {
		return ready;
	}

}
