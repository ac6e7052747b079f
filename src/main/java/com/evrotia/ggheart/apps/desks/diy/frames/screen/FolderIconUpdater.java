/*
 * Runnable that refreshes a folder icon by passing the icon and its item count to
 * FolderIcon.refresh.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

class FolderIconUpdater implements Runnable {
    final FolderIcon folderIcon;

    FolderIconUpdater(FolderIcon icon) {
        folderIcon = icon;
    }

    @Override
    public void run() {
        // The item count is read when run executes, not when the updater is created.
        FolderIcon.refresh(folderIcon, folderIcon.getItemCount());
    }
}
