/*
 * Stand-in for org.acra.a_2, the crash reporter's set-up class of the ACRA library under an
 * obfuscated name (the real ACRA has no class of this name). a(Context) installs an
 * uncaught-exception handler that writes each crash's report to the application's files
 * (crash/crash-<time>.txt) and then hands the crash on to the handler that was there before.
 */
package org.acra;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class a_2 implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	/** Installs this handler for the application. */
	public void a(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	// The folder that holds the reports.
	private File reportDir() {
		return new File(context.getFilesDir(), "crash");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			File dir = reportDir();
			dir.mkdirs();
			PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-"
					+ System.currentTimeMillis() + ".txt")));
			out.println("Thread: " + thread.getName());
			out.println("TotalMemSize=" + e.b() / 1024L / 1024L + "MB");
			out.println("FreeMemSize=" + e.a_4() / 1024L / 1024L + "MB");
			throwable.printStackTrace(out);
			out.close();
		} catch (Exception ignored) {
			// A report that can't be written is dropped; the crash still goes on below.
		}
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
