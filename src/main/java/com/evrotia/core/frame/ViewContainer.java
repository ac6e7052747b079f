/*
 * Wraps a ViewGroup and checks parentage before changing it: null views are ignored, adding a view
 * that already has a parent throws, and removing a view whose parent is not this group throws.
 */
package com.evrotia.core.frame;

import android.view.View;
import android.view.ViewGroup;

public class ViewContainer {
    private ViewGroup parent;

    public ViewContainer(ViewGroup parent) {
        this.parent = parent;
    }

    public ViewGroup getContainer() {
        return parent;
    }

    public void addView(View view) throws IllegalArgumentException {
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {
            throw new IllegalArgumentException("view has a parent!");
        }

        parent.addView(view);
    }

    public void addViewAt(View view, int index) throws IllegalArgumentException {
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {
            throw new IllegalArgumentException("view has a parent!");
        }

        // index is the child position in the ViewGroup, so the children at that position and above
        // move up by one.
        parent.addView(view, index);
    }

    public void removeView(View view) throws IllegalArgumentException {
        if (view == null) {
            return;
        }

        if (view.getParent() == null || view.getParent() != parent) {
            throw new IllegalArgumentException("view parent is not valid!");
        }

        parent.removeView(view);
    }
}
