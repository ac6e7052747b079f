/*
 * On the dialog's button, removes the owner's folder through the static
 * AppFuncIconElement.removeFolder. This happens only while the owner holds a FunFolderItemInfo;
 * otherwise the click does nothing.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

import com.evrotia.ggheart.data.info.FunFolderItemInfo;

class FolderRemoveListener implements DialogInterface.OnClickListener {
	final AppFuncIconElement owner;

	FolderRemoveListener(AppFuncIconElement appFuncIconElement) {
		owner = appFuncIconElement;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.itemInfo != null && owner.itemInfo instanceof FunFolderItemInfo) {
			FunFolderItemInfo fInfo = (FunFolderItemInfo) owner.itemInfo;
			AppFuncIconElement.removeFolder(owner, fInfo);
		}
	}
}
