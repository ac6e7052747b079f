/*
 * Callback that receives a package name and an action code for a list item.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

interface ItemActionListener {
    void onItemAction(String packageName, int actionType);
}
