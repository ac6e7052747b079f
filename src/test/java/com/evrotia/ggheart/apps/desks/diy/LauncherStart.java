package com.evrotia.ggheart.apps.desks.diy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;


import com.evrotia.core.frame.BaseFrame;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageConfig;
import com.sytadex.utils.net.connection.HttpConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: starts the servers' stand-ins on 127.0.0.1 with their own data and points
 * the app's settings at them, then starts the launcher as the host does, from the manifest's
 * launcher intent, prints the frames that it shows and writes a picture of its window to
 * target/launcher-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {
	/** The frames that FrameFactory makes, by id. */
	static final int[] FRAME_IDS = { 1000, 1002, 3000, 4000, 4001, 6000, 9000, 10000, 13000,
			14000, 16000, 17000, 18000, 24000, 25000, 27000 };

	/** Starts the activity that the package manager gives for the launcher intent. */
	static Activity startFromLauncherIntent() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Starts the stand-ins with their own data and points the app's settings at them: the store's
	 * and the message center's address settings; the app center's setting (key_appcenter_server)
	 * defaults to its stand-in's address. Closing the result stops them and clears the settings.
	 */
	public static AutoCloseable startStandIns() throws Exception {
		gostoreserver.StoreServer store = gostoreserver.StoreServer.startDefault();
		System.setProperty(HttpConnection.SERVER_PROPERTY, store.getUrl());
		launchermsg.MessageServer messages = launchermsg.MessageServer.startDefault();
		System.setProperty(MessageConfig.SERVER_PROPERTY, messages.getUrl());
		appcenterserver.AppCenterServer center = appcenterserver.AppCenterServer.startDefault();
		System.out.println("  stand-ins: store " + store.getUrl() + ", app center " + center.getUrl()
				+ ", messages " + messages.getUrl());
		return () -> {
			store.close();
			messages.close();
			center.close();
			System.clearProperty(HttpConnection.SERVER_PROPERTY);
			System.clearProperty(MessageConfig.SERVER_PROPERTY);
		};
	}

	@Test
	public void start() throws Exception {
		try (AutoCloseable standIns = startStandIns()) {
			start(startFromLauncherIntent());
		}
	}

	private static void start(Activity activity) throws Exception {
		System.out.println("Started " + activity.getClass().getName());
		int shown = 0;
		for (int id : FRAME_IDS) {
			BaseFrame frame = GoLauncher.getFrame(id);
			if (frame != null) {
				System.out.println("  frame " + id + " " + frame.getClass().getSimpleName()
						+ (frame.getVisibility() == View.VISIBLE ? " shown" : " hidden"));
				shown++;
			}
		}
		BaseFrame top = GoLauncher.getTopFrame();
		System.out.println("  top frame: " + (top == null ? "none" : top.getId()));

		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0) {
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			int height = activity.getResources().getDisplayMetrics().heightPixels;
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The launcher's window shows the wallpaper through; here it lies over a black one.
		canvas.drawColor(Color.BLACK);
		decor.draw(canvas);
		File png = new File("target/launcher-start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot: " + png.getAbsolutePath());
		assertTrue("no frame shown", shown > 0);
	}
}
