/*
 * Dispatches each message code to the activity's views. Package notifications update the manage
 * view and any open containers, and other codes open the store, app details or the uninstall view.
 * Message 7 either shows an overlay container on the activity's content layout, creating it
 * lazily, or removes and releases it. The overlay field is null whenever no overlay is shown, and
 * the other cases check that field before using it.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;

import java.util.ArrayList;

class AppsManagementActivityHandler extends Handler {
	final AppsManagementActivity activity;

	AppsManagementActivityHandler(AppsManagementActivity activity2) {
		this.activity = activity2;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1 :
				// Codes 1 and 2 differ only in the flag passed with the package, true here and
				// false for code 2; msg.obj must be a String package name.
				activity.manageView.onPackageChanged((String)msg.obj, true);
				if (activity.noUpdateContainer != null) {
					activity.noUpdateContainer.refresh();
				}
				break;
			case 2 :
				activity.manageView.onPackageChanged((String)msg.obj, false);
				if (activity.noUpdateContainer != null) {
					activity.noUpdateContainer.refresh();
				}
				if (activity.uninstallView != null) {
					activity.uninstallView.refresh();
				}
				break;
			// Starts the store activity class and finishes this one, so the user leaves the
			// management screen.
			case 5 :
				Intent intent = new Intent();
				intent.setClass(activity, GoStore.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			case 6 :
				String mTag = (String)msg.obj;
				activity.openAppDetails(mTag);
				break;
			case 7 :
				if (msg.arg1 == 0) {
					// With arg1 0, the update container's matched beans are shown in an overlay;
					// any other arg1 removes the overlay and refreshes the update container
					// instead.
					ArrayList items = activity.manageView.getUpdateContainer().getMatchedBeans();

					if (activity.noUpdateContainer == null) {
						// Created only on the first show; later messages reuse it and only replace
						// its data.
						activity.noUpdateContainer = new AppsNoUpdateViewContainer(activity);
						activity.noUpdateContainer.setClickable(true);
						activity.noUpdateContainer.setHandler(activity.handler);
						activity.contentLayout.addView(activity.noUpdateContainer,
							new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.FILL_PARENT));
						// Item actions in the overlay are routed back through this handler to the
						// update container's updatePackage.
						activity.noUpdateContainer
							.setListener(new AppsNoUpdateItemListener(this));
					}
					activity.noUpdateContainer.setData(items);
				} else {
					if (activity.noUpdateContainer != null) {
						activity.contentLayout.removeView(activity.noUpdateContainer);
						activity.noUpdateContainer.release();
						activity.noUpdateContainer = null;
					}
					activity.manageView.getUpdateContainer().refresh();
				}
				break;
			case 8 :
				String pkgName = (String)msg.obj;
				// arg1 is passed through unchanged as the action for updatePackage.
				int append = msg.arg1;
				activity.manageView.getUpdateContainer().updatePackage(pkgName, append);
				break;
			case 9 :
				activity.showUninstallView();
				break;
			case 10 :
				// Releases the uninstall view, clears uninstallShown and puts the content layout
				// back as the activity's view.
				activity.uninstallView.release();
				activity.uninstallView = null;
				activity.uninstallShown = false;
				activity.setContentView(activity.contentLayout);
				break;
			default :
				break;
		}
	}
}
