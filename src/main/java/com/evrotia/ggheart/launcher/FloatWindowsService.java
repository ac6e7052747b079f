/*
 * Shows a small always-on-top text overlay in the top-left corner and sets up the tools to refresh
 * it with this process's memory figures. onCreate takes the application context, adds the overlay,
 * resolves ActivityManager.getProcessMemoryInfo by reflection, and starts a background
 * HandlerThread whose looper backs a FloatHandler. onStart then starts a Timer that runs
 * FloatWindowRefreshTask every interval milliseconds, and getMemoryInfo serves the memory reading.
 * onDestroy quits the looper, cancels the timer and removes the overlay.
 */
package com.evrotia.ggheart.launcher;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Debug;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowsService extends Service {
	private static int interval = 1000;
	TextView floatText = null;
	WindowManager windowManager = null;
	Context context = null;
	private Timer timer = null;
	private TimerTask timerTask = null;
	FloatHandler handler = null;
	private Looper looper = null;
	String label = "";
	RectF rect = null;
	Paint paint = null;
	private Method memoryInfoMethod = null;
	private int[] pids = null;
	ActivityManager activityManager = null;
	int counter = 0;
	int index = 0;
	int offset = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startTimer();
	}

	private void startTimer() {
		// onStart runs again for each start request; the null check keeps one timer and task, so
		// repeated starts do not stack refreshes.
		if (timer == null) {
			timer = new Timer();
			timerTask = new FloatWindowRefreshTask(this);
			timer.schedule(timerTask, interval, interval);
		}
	}

	@SuppressWarnings("unchecked")
	private void initMemoryTools() {
		// Any failure is swallowed and leaves memoryInfoMethod null, which makes getMemoryInfo
		// return null rather than throw.
		try {
			GOLauncherApp.getAppContext();
			activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only this process's id is queried, so the reflected call yields a one-element array.
			pids = new int[] { android.os.Process.myPid() };
			Class activityManagerClass = Class
					.forName("android.app.ActivityManager");
			memoryInfoMethod = activityManagerClass.getDeclaredMethod(
					"getProcessMemoryInfo", new Class[] { int[].class });
		} catch (Exception e) {

		}
	}

	final Debug.MemoryInfo getMemoryInfo() {
		Debug.MemoryInfo result = null;
		if (memoryInfoMethod != null) {
			try {
				// pids is wrapped in an Object array so it is passed as the single int[] argument
				// rather than spread as varargs; any invocation or cast failure leaves result
				// null.
				Object obj = memoryInfoMethod.invoke(activityManager,
						new Object[] { pids });
				Debug.MemoryInfo[] memInfoArray = (Debug.MemoryInfo[]) obj;
				result = memInfoArray[0];
			} catch (Exception e) {

			}
		}
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// context must be set before addFloatView and initMemoryTools, which both read it.
		context = GOLauncherApp.getAppContext();
		addFloatView();

		initMemoryTools();
		HandlerThread thread = new HandlerThread("zyp",
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		looper = thread.getLooper();
		handler = new FloatHandler(this, looper);
		rect = new RectF();
		paint = new Paint();
		paint.setColor(Color.RED);

	}

	private void addFloatView() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		floatText = new FloatWindowTextView(this, context);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Not focusable, so key input keeps going to the windows beneath the overlay.
		params.flags = params.flags
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		params.y = 0;
		params.width = 300;
		params.height = 25;
		floatText.setText("");

		windowManager.addView(floatText, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		looper.quit();
		timerTask.cancel();
		timer.cancel();
		windowManager.removeView(floatText);
	}

}
