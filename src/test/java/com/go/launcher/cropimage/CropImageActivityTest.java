/*
 * Runs CropImageActivity on a real bitmap. It sends the extras a settings screen would: the source
 * as data, the output size, an aspect equal to that size, scale, and an output file URI. The first
 * test writes a 300 by 100 picture whose middle third is blue. It expects RESULT_OK and a 50 by 50
 * output file with a blue centre. The second test points at a file that does not exist and expects
 * RESULT_CANCELED and a finishing activity.
 */
package com.go.launcher.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

	private Intent cropIntent(File source, File output, int outX, int outY) {
		// the request the background settings screen sends for a gallery picture
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
		intent.setData(Uri.fromFile(source));
		intent.putExtra("outputX", outX);
		intent.putExtra("outputY", outY);
		// Aspect equals the output size, so a 50 by 50 request asks for a square crop.
		intent.putExtra("aspectX", outX);
		intent.putExtra("aspectY", outY);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("output", Uri.parse("file://" + output.getAbsolutePath()));
		return intent;
	}

	@Test
	public void cropsTheMiddleToTheScreenShapeAndWritesTheOutput() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File source = new File(dir, "wide.png");
		// Red at the sides and blue for x from 100 to 199. A full-height square taken from the
		// middle is exactly the 100 by 100 blue block, which is then scaled to 50 by 50.
		Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		for (int x = 100; x < 200; x++) {
			for (int y = 0; y < 100; y++) {
				wide.setPixel(x, y, Color.BLUE);
			}
		}
		FileOutputStream out = new FileOutputStream(source);
		wide.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File output = new File(dir, "cropped.jpg");

		Activity activity = Robolectric.buildActivity(CropImageActivity.class,
				cropIntent(source, output, 50, 50)).setup().get();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		FileInputStream in = new FileInputStream(output);
		Bitmap result = BitmapFactory.decodeStream(in);
		in.close();
		assertNotNull(result);
		assertEquals(50, result.getWidth());
		assertEquals(50, result.getHeight());
		int centre = result.getPixel(25, 25);
		// only the blue middle square is kept
		assertEquals(0, Color.red(centre) / 128);
		assertEquals(1, Color.blue(centre) / 128);
	}

	@Test
	public void anUnreadablePictureGivesNoResult() {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// The source file is never created, so reading the picture fails.
		Activity activity = Robolectric.buildActivity(CropImageActivity.class,
				cropIntent(new File(dir, "missing.png"), new File(dir, "out.jpg"), 50, 50))
				.setup().get();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals(true, activity.isFinishing());
	}
}
