package com.go.launcher.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片：从 data 读取图片，按 aspectX:aspectY 居中裁剪，缩放到 outputX × outputY，
 * 以 JPEG 写入 output 指定的文件，成功时返回 RESULT_OK 和输出地址。
 */
public class CropImageActivity extends Activity {
	private static final String TAG = "CropImageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri output = intent.getParcelableExtra("output");
		Bitmap source = null;
		try {
			InputStream in = getContentResolver().openInputStream(intent.getData());
			try {
				source = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (source != null && output != null) {
				Bitmap cropped = crop(source, intent.getIntExtra("aspectX", 0),
						intent.getIntExtra("aspectY", 0), intent.getIntExtra("outputX", 0),
						intent.getIntExtra("outputY", 0));
				OutputStream out = new FileOutputStream(output.getPath());
				try {
					cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
				// The caller reads the saved picture's address from the result's action.
				setResult(RESULT_OK, new Intent(output.toString()).setData(output).putExtra("output", output));
			}
		} catch (Exception e) {
			Log.w(TAG, "crop failed", e);
		}
		finish();
	}

	/**
	 * 比例或输出尺寸为 0 时沿用原图的比例或大小
	 */
	static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
		int width = source.getWidth();
		int height = source.getHeight();
		Rect rect = new Rect(0, 0, width, height);
		if (aspectX > 0 && aspectY > 0) {
			if ((long) width * aspectY > (long) height * aspectX) {
				int w = (int) ((long) height * aspectX / aspectY);
				rect.left = (width - w) / 2;
				rect.right = rect.left + w;
			} else {
				int h = (int) ((long) width * aspectY / aspectX);
				rect.top = (height - h) / 2;
				rect.bottom = rect.top + h;
			}
		}
		int outW = outputX > 0 ? outputX : rect.width();
		int outH = outputY > 0 ? outputY : rect.height();
		Bitmap part = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
		return Bitmap.createScaledBitmap(part, outW, outH, true);
	}
}
