package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.nineoldandroids.a.a_2;
import com.nineoldandroids.a.c;

/**
 * Ends the close: the cell layout is told first, then the icon is shown again.
 */
class FolderShowListener extends c {
    final FolderIconAnimator owner;
    FolderShowListener(FolderIconAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void a(a_2 animator) {
        if (owner.cellLayout != null) {
            owner.cellLayout.onFolderAnimationEnd(owner);
        }
        if (owner.folderIcon != null) {
            owner.folderIcon.setVisibility(0);
        }
    }
}
