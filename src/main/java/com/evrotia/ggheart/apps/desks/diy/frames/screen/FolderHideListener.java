/*
 * Animator listener that hides the owning animator's folder icon as soon as an animation starts;
 * FolderIconAnimator attaches it to the open animation.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class FolderHideListener extends AnimatorListenerAdapter {
    final FolderIconAnimator owner;
    FolderHideListener(FolderIconAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (owner.folderIcon != null) {
            // 4 is View.INVISIBLE, so the icon is hidden but keeps its place in the layout.
            owner.folderIcon.setVisibility(4);
        }
    }
}
