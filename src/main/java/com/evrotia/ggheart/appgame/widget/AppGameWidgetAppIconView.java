/*
 * Lays out one horizontal row with an equal-width cell for each AppInfo2. Each cell is a default
 * icon above the app's single-line name, tagged with its AppInfo2 and sharing one
 * AppIconClickListener. The image URL is requested from AsyncImageManager under the URL's MD5 in
 * the recommended-icon directory. A bitmap returned at once is shaped and shown right away;
 * otherwise AppIconLoadCallback holds the image view for a later load. Shaping scales type-1
 * icons, crops other types to a centred square, then rounds the corners.
 */
package com.evrotia.ggheart.appgame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * One row of the desktop widget: the icons of its apps (view type 1 square icons from
 * appTitle, 2 banner images from detail.desc) over their names, each opening the app's page when
 * tapped.
 */
public class AppGameWidgetAppIconView extends LinearLayout {
	final Context context;
	final int viewType;
	final float cornerRadius;
	private final int size;

	public AppGameWidgetAppIconView(Context context, int viewType, List apps) {
		super(context);
		this.context = context;
		this.viewType = viewType;
		// Sizes are in dp: on a density-2 screen the icon is 96 px square and the corner radius is
		// 12 px.
		float density = context.getResources().getDisplayMetrics().density;
		cornerRadius = 6 * density;
		size = (int) (48 * density);
		View.OnClickListener listener = new AppIconClickListener(this);
		for (Object o : apps) {
			AppInfo2 app = (AppInfo2) o;
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setTag(app);
			cell.setOnClickListener(listener);
			ImageView image = new ImageView(context);
			image.setImageResource(R.drawable.default_icon);
			image.setTag(app);
			cell.addView(image, new LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setText(app.detail.name);
			name.setSingleLine();
			name.setTextColor(0xffffffff);
			cell.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
			// Any view type other than 1 reads detail.desc and takes the crop path. A null or
			// empty URL leaves the default icon in place.
			String url = viewType == 1 ? app.appTitle : app.detail.desc;
			if (url != null && !"".equals(url)) {
				Bitmap bitmap = AsyncImageManager.getInstance().loadBitmap(
						StoragePaths.recommendedIconDir, Md5.md5(url), url, true, false,
						new AppIconLoadCallback(this, image));
				if (bitmap != null) {
					image.setImageBitmap(roundBitmap(viewType == 1 ? scaleBitmap(bitmap)
							: convertBitmap(bitmap), cornerRadius));
				}
			}
		}
	}

	/** The icon at the row's icon size. */
	Bitmap scaleBitmap(Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/** A banner image cropped to a square from its middle, at the icon size. */
	Bitmap convertBitmap(Bitmap bitmap) {
		// Crops the middle square: a 200x100 banner gives side 100 and x offset 50, keeping
		// columns 50 to 149, before scaling to the icon size.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		return scaleBitmap(square);
	}

	/** The index of the tapped icon in its row. */
	int resolvePosition(View view) {
		// Counts cells among this row's children, so the view passed must be a cell. Any other
		// view gives -1.
		return indexOfChild(view);
	}

	static Bitmap roundBitmap(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque rounded rectangle acts as a mask. SRC_IN then keeps the bitmap's pixels only
		// inside it, leaving the corners transparent.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius,
				paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
