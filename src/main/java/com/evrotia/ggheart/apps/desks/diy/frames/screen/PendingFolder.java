/*
 * Holds a folder's info, its item list and whether it was opened.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.evrotia.ggheart.data.info.UserFolderInfo;

import java.util.ArrayList;

class PendingFolder {
	boolean folderOpened = false;
	UserFolderInfo folderInfo;
	ArrayList items;
}
