/*
 * Exercises the download path end to end. A broadcast with task extras reaches
 * DownloadBrocastReceiver, the manager records the task and asks for DownloadService, and the test
 * builds that service by hand from the recorded start intent. Transfers go to a StoreServer, or to
 * a raw socket in one test, through the server address system property, and each test saves into
 * its own temporary directory. DownloadManager is one instance for the whole process, so setUp
 * empties its task table before each test. The transfer makes progress while the test only sleeps,
 * so tests poll the task status and idle the main looper in between to let its reports arrive.
 */
package com.evrotia.ggheart.apps.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.component.DownloadItem;
import com.evrotia.ggheart.appgame.base.component.FinishedTaskList;
import com.evrotia.ggheart.data.DataManager;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;
import gostoreserver.StoreServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads through the start broadcast, DownloadManager, DownloadService and DownloadStartTask. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	/**
	 * Common prefix of the actions used here; each broadcast appends its own suffix, such as
	 * GOSTORE_DOWNLOAD_START.
	 */
	private static final String ACTION = "com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.";
	private static final String PKG = "com.example.store.app1";
	private StoreServer server;
	private Application app;
	private File dir;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer(3);
		// The download code takes its server address from this property. tearDown clears it, and
		// the socket test overrides it for its own request.
		System.setProperty(HttpConnection.SERVER_PROPERTY, server.getUrl());
		app = RuntimeEnvironment.getApplication();
		dir = Files.createTempDirectory("dl").toFile();
		// the manager lives as long as the process: tasks of earlier tests are dropped, and a
		// launcher closed in an earlier test leaves a released one in its data manager
		DownloadManager manager = DownloadManager.getInstance(app);
		if (DataManager.getInstance() != null && DataManager.getInstance().getDownloadManager() != manager) {
			DataManager.init(app);
		}
		for (Object id : manager.getTasks().keySet()) {
			manager.removeTask((Long) id, false);
		}
		// Robolectric gives a manifest receiver the actions of its filters alone, so it misses
		// the broadcasts that carry data; the system matches each filter whole, as done here.
		ComponentName receiver = new ComponentName(app, DownloadBrocastReceiver.class);
		// Only filters with at least one data scheme are registered here at runtime; action-only
		// filters are left to the manifest receiver.
		for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(receiver)) {
			if (filter.countDataSchemes() > 0) {
				app.registerReceiver(new DownloadBrocastReceiver(), filter);
			}
		}
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		// Closes this test's StoreServer; the socket test also closes its own server socket before
		// its assertions.
		server.close();
	}

	/**
	 * Sends the start broadcast with the id, a name such as "App 42", the apk URL for pkg, the
	 * save path dir/pkg.apk and the package. It then idles the main looper so the receiver and
	 * manager handle it before the caller looks for a started service.
	 */
	private void start(long id, String pkg) {
		Intent intent = new Intent(ACTION + "GOSTORE_DOWNLOAD_START");
		intent.putExtra("download_task_id_key", id);
		intent.putExtra("download_file_name_key", "App " + id);
		intent.putExtra("download_url_key", "http://store.example/apk/" + pkg + ".apk");
		intent.putExtra("download_save_file_path_key", new File(dir, pkg + ".apk").getPath());
		intent.putExtra("download_package_name_key", pkg);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service for the next start request, until its transfer has reported its end. */
	private DownloadTask runService() throws Exception {
		// Takes the oldest queued service start; its task id extra, read with default -1, selects
		// the task from the manager.
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		DownloadTask task = DownloadManager.getInstance(app).getTask(
				started.getLongExtra("download_task_id_key", -1));
		// create then startCommand(0, 1) run the service's start path once, with start id 1.
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
		// Polls up to 500 times at 10 ms each, about five seconds plus idle time, until the status
		// reaches 5, 4 or 7. Otherwise the task is returned as it stands and the caller's status
		// assertion fails.
		for (int i = 0; i < 500 && task.getStatus() != 5 && task.getStatus() != 4
				&& task.getStatus() != 7; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return task;
	}

	@Test
	public void startBroadcastDownloadsNotifiesAndInstalls() throws Exception {
		start(42L, PKG);
		DownloadTask task = runService();
		assertEquals(5, task.getStatus());
		// The saved file has to match, byte for byte, what StoreServer serves for this package.
		assertArrayEquals(StoreServer.apkBytes(PKG), Files.readAllBytes(new File(dir, PKG + ".apk").toPath()));
		// After the download the manager no longer holds task 42, and the newest pending item in
		// FinishedTaskList carries its id.
		assertNull(DownloadManager.getInstance(app).getTask(42L));
		DownloadItem finished = (DownloadItem) FinishedTaskList.pendingItems.get(FinishedTaskList.pendingItems.size() - 1);
		assertEquals(Long.valueOf(42L), finished.taskId);
		// The download also starts a VIEW intent with the package-archive MIME type and leaves at
		// least one notification posted.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void oneRunsAtATimeAndStopRestartDeleteAndListWork() throws Exception {
		start(1L, PKG);
		start(2L, "com.example.store.app2");
		DownloadManager manager = DownloadManager.getInstance(app);
		// Both starts are handled before any service runs. The first task is expected in state 2
		// and the second in state 1; after the stop below, the second is expected in state 2.
		assertEquals(2, manager.getTask(1L).getState());
		assertEquals(1, manager.getTask(2L).getState());

		final ArrayList<DownloadTask> listed = new ArrayList<DownloadTask>();
		// Collects the tasks from the answer broadcast's serializable extra; the request below has
		// to be answered with both tasks.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				listed.addAll((ArrayList<DownloadTask>) intent.getSerializableExtra("key_all_download_task"));
			}
		}, new IntentFilter(ACTION + "ACTION_RETURN_ALL_DOWNLOAD_TASK"));
		app.sendBroadcast(new Intent(ACTION + "ACTION_GET_ALL_DOWNLOAD_TASK"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, listed.size());

		// stopped before its transfer: the waiting task gets the slot
		app.sendBroadcast(new Intent(ACTION + "GOSTORE_DOWNLOAD_STOP").putExtra("download_task_id_key", 1L));
		shadowOf(Looper.getMainLooper()).idle();
		// runService runs the oldest queued start, and the task it returns has to end at status 7.
		assertEquals(7, runService().getStatus());
		assertEquals(2, manager.getTask(2L).getState());

		app.sendBroadcast(new Intent(ACTION + "GOSTORE_DOWNLOAD_DELETE").putExtra("download_task_id_key", 2L));
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting takes task 2 out of the manager completely, so getTask returns null.
		assertNull(manager.getTask(2L));

		// restarted, the stopped task downloads to its end
		app.sendBroadcast(new Intent(ACTION + "GOSTORE_DOWNLOAD_RESTART").putExtra("download_task_id_key", 1L));
		shadowOf(Looper.getMainLooper()).idle();
		// Queued starts for other tasks are thrown away so that runService gets task 1's start.
		// peek leaves the matching intent in the queue.
		while (shadowOf(app).peekNextStartedService() != null
				&& shadowOf(app).peekNextStartedService().getLongExtra("download_task_id_key", -1) != 1L) {
			shadowOf(app).getNextStartedService();
		}
		assertEquals(5, runService().getStatus());
		// The saved file ends at the full length StoreServer serves for this package.
		assertTrue(new File(dir, PKG + ".apk").length() == StoreServer.apkBytes(PKG).length);
	}

	@Test
	public void theNotificationsStopButtonStopsTheTransfer() throws Exception {
		// a server that sends half of the file, then the rest once released
		final CountDownLatch release = new CountDownLatch(1);
		// A loopback server socket on a port the system picks accepts one connection. It declares
		// 20000 bytes, sends 10000, and holds the rest until release is counted down or 10 seconds
		// pass.
		final ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket socket = held.accept()) {
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
				out.write(new byte[10000]);
				out.flush();
				release.await(10, TimeUnit.SECONDS);
				out.write(new byte[10000]);
			} catch (Exception e) {
			}
		}).start();
		// Points this test's request at the socket above instead of at StoreServer.
		System.setProperty(HttpConnection.SERVER_PROPERTY, "http://127.0.0.1:" + held.getLocalPort());
		start(51L, "com.example.store.app5");
		Intent started = shadowOf(app).getNextStartedService();
		DownloadTask task = DownloadManager.getInstance(app).getTask(51L);
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
		// 10000 of 20000 bytes is half, so progress 50 is the most that can arrive before the
		// release. The loop waits for it without idling, since progress is read straight from the
		// task.
		for (int i = 0; i < 500 && task.getProgress() < 50; i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress notification is looked up by its tag and by id 51, the task id. Inflating
		// its RemoteViews shows the 50% text.
		Notification shown = shadowOf(nm).getNotification("GO LauncherEX notify tag", 51);
		View progress = shown.contentView.apply(app, new FrameLayout(app));
		assertEquals("50%", ((TextView) progress.findViewById(R.id.downloadProgressTextView)).getText().toString());
		shown.contentIntent.send();
		// Handles the stop that the content intent sent before the rest of the file is released.
		shadowOf(Looper.getMainLooper()).idle();
		release.countDown();
		// Releasing the held bytes lets the transfer go on, and up to 500 rounds of 10 ms wait for
		// status 7.
		for (int i = 0; i < 500 && task.getStatus() != 7; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		held.close();
		assertEquals(7, task.getStatus());
		// The saved file stays under the declared 20000 bytes, so the transfer did not write the
		// whole file after the stop.
		assertTrue(new File(dir, "com.example.store.app5.apk").length() < 20000);
	}

	@Test
	public void theAppCenterAsksForTheDownloadListAndIsAnswered() throws Exception {
		start(61L, PKG);
		// Building AppsManagementActivity is expected to lead to the list request being sent and
		// answered. The loop below scans every broadcast the application sent for an answer that
		// lists task 61.
		Robolectric.buildActivity(com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		boolean listed = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ((ACTION + "ACTION_RETURN_ALL_DOWNLOAD_TASK").equals(sent.getAction())) {
				for (Object task : (ArrayList) sent.getSerializableExtra("key_all_download_task")) {
					// The |= keeps listed true once any entry of any answer has id 61.
					listed |= ((DownloadTask) task).getId() == 61L;
				}
			}
		}
		assertTrue(listed);
	}
}
