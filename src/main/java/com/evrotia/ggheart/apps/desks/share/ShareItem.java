/*
 * Holds one shareable entry: its checked state, a type code, three bitmaps, a nine-patch
 * background, and the int fields width, height, x and y, all public and mutable.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

public class ShareItem
{
	public boolean checked = false;
	public int type = 0;
	public Bitmap bitmap = null;
	public int width = 0;
	public int height = 0;
	public Bitmap thumbnail = null;
	public Bitmap previewBitmap = null;
	public NinePatchDrawable background = null;
	public int x = 0;
	public int y = 0;

	public ShareItem(boolean checked, Bitmap bitmap, int type, int width, int height, Bitmap thumbnail, Bitmap previewBitmap,
			NinePatchDrawable background, int x, int y)
	{
		this.checked = checked;
		this.bitmap = bitmap;
		this.type = type;
		this.width = width;
		this.height = height;
		this.thumbnail = thumbnail;
		this.previewBitmap = previewBitmap;
		this.background = background;
		this.x = x;
		this.y = y;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * Recycles each of the three bitmaps it holds and nulls every reference, so a second call does
	 * nothing; the background is only dropped, not freed.
	 */
	public void recycle()
	{
		if (this.bitmap != null)
		{
			this.bitmap.recycle();
			this.bitmap = null;
		}
		if (this.previewBitmap != null)
		{
			this.previewBitmap.recycle();
			this.previewBitmap = null;
		}
		if (this.thumbnail != null)
		{
			this.thumbnail.recycle();
			this.thumbnail = null;
		}

		if (this.background != null)
		{
			this.background = null;
		}
	}
}
