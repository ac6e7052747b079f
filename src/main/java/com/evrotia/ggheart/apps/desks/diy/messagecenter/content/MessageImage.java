/*
 * An image element. load reads src, size and action fields, then at once starts an
 * ImageLoadThread, which fills bitmap, scales it and notifies the listener. bind shows whatever
 * bitmap exists at that moment, so it may be null if loading has not finished. Each field is
 * parsed in its own try, so a missing key skips only that field.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.DataChangeListener;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片元素
 * 
 */
public class MessageImage extends MessageElement {
	
	String src;
	Bitmap bitmap;
	private int height;
	private int width;
	
	/**
	 * Read once, when the class is first used, from a dimension resource in pixels. It caps both
	 * the declared width and the decoded bitmap.
	 */
	private static final float maxImageWidth = GOLauncherApp.getAppContext().getResources().getDimension(R.dimen.max_message_image_wight);
	
	public MessageImage() {
		type = "img";
	}
	
	@Override
	public void load(JSONObject obj) {
		if (obj != null) {
			parseField("src", obj);
			parseField("height", obj);
			parseField("width", obj);
			parseField("acttype", obj);
			parseField("actvalue", obj);
			
			startLoading();
		}
	}
	
	private void parseField(String key, JSONObject obj) {
		try {
			if (key.equals("src")) {
				src = obj.getString("src");
			} else if (key.equals("height")) {
				height = obj.getInt("height");
			} else if (key.equals("width")) {
				width = obj.getInt("width");
				// Example: a declared width of 800 with a cap of 600 is stored as 600.
				if (width > maxImageWidth) {
					width = (int) maxImageWidth;
				}
			} else if (key.equals("acttype")) {
				actType =obj.getInt("acttype");
			} else if (key.equals("actvalue")) {
				actValue = obj.getString("actvalue");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void startLoading() {
		new ImageLoadThread(this).start();
	}
	
	@Override
	public void bind(View view, DataChangeListener listener) {
		super.bind(view, listener);
		((ImageView) view).setImageBitmap(bitmap);
	}
	
	final void scaleBitmap() {
		try {
			int w = bitmap.getWidth(), 
				h = bitmap.getHeight();
			// Example: w=1200 with a cap of 600 gives scalew=0.5, so the result is 600 wide and
			// h/2 high. Bitmaps at or under the cap are kept as they are.
			if (w > 0 && h > 0 && w > maxImageWidth) {
				float scalew = maxImageWidth / w;
				Matrix matrix = new Matrix();
				matrix.postScale(scalew, scalew);
				Bitmap dstBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
				bitmap = dstBmp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
