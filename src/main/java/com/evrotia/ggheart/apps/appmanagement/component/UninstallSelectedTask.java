/*
 * Sends one root-shell uninstall command per checked package in the background and collects the
 * packages whose command reported failure. Back on the UI thread it closes the progress dialog and
 * queues each failed package with the activity. It then tells the container that the run finished
 * and shows a toast.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.os.AsyncTask;
import android.widget.Toast;

import com.go.root.RootShell;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * Uninstalls the checked apps through the root shell ("pm uninstall"); a package the shell could
 * not remove is handed to the system's uninstall screen afterwards.
 */
class UninstallSelectedTask extends AsyncTask<Void, Void, ArrayList> {
	final AppsUninstallContainer container;

	UninstallSelectedTask(AppsUninstallContainer container) {
		this.container = container;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		ArrayList failed = new ArrayList();
		// With no list view the result is an empty list, so onPostExecute still closes the dialog
		// and reports the finish.
		if (container.appsView == null) {
			return failed;
		}
		ArrayList<String> selected = container.appsView.getSelectedApps();
		for (String pkg : selected) {
			if (!RootShell.getInstance().runCommands(new String[] { "pm uninstall " + pkg })) {
				failed.add(pkg);
			}
		}
		return failed;
	}

	@Override
	protected void onPostExecute(ArrayList failed) {
		// A cleared context ends here, leaving the progress dialog as it is.
		if (container.context == null) {
			return;
		}
		container.dismissProgressDialog();
		for (Object pkg : failed) {
			((AppsManagementActivity) container.context).queueUninstall((String) pkg);
		}
		container.onUninstallFinished(null);
		Toast.makeText(container.context, R.string.appsuninstall_finish, Toast.LENGTH_SHORT).show();
	}
}
