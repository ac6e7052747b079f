/*
 * Callback contract for a change in edit state, carrying the new flag and the affected item.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

public interface EditStateListener {
    void onEditStateChanged(boolean isEdit, Selectable item);

}
