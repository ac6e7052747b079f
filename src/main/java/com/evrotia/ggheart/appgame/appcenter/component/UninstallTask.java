/*
 * AsyncTask that uninstalls every package checked in the container's list. On the worker thread,
 * each package is removed in turn with a root "pm uninstall" shell command. A failed command posts
 * an event through AppsManagementActivity and does not stop the loop. Back on the UI thread, the
 * task dismisses the progress dialog, refreshes the list through onAppListChanged and shows a
 * completion toast.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.os.AsyncTask;
import android.widget.Toast;

import com.go.root.RootShell;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 卸载
 */
class UninstallTask extends AsyncTask<Void, Void, Void> {
    final AppsUninstallContainer container;

    UninstallTask(AppsUninstallContainer appsUninstallContainer) {
        container = appsUninstallContainer;
    }

    protected Void deleteApps(Void... params) {
        // A null list skips the uninstall here, and onDeleteFinished makes the same check, so no
        // UI update follows either.
        if (container.appsList == null) {
            return null;
        }
        ArrayList<String> arrayList = container.appsList.getCheckedItems();
        for (String pkgName : arrayList) {
            // Commands run one at a time, so the background phase lasts as long as all the
            // uninstalls together.
            boolean result = RootShell.getInstance().runCommands(new String[] {"pm uninstall " + pkgName});
            if (!result) {
                AppsManagementActivity.postEvent(this, 
                        26001, 13012, 0, pkgName, null);
            }
        }
        return null;
    }

    protected void onDeleteFinished(Void result) {
        if (container.appsList == null) {
            return;
        }
        // 关闭提示框
        container.dismissProgressDialog();
        // 更新列表
        container.onAppListChanged(null);

        // 提示卸载完成
        String toastText = container.context.getString(R.string.appsuninstall_finish);
        Toast.makeText(container.context, toastText, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return deleteApps(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDeleteFinished(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
