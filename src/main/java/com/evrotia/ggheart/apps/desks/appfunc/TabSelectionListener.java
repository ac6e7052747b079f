/*
 * Tab-selection callback for an AppFuncFolderPanel: it stores the chosen index as the panel's
 * focused index and counts tabs 0, 1 and 2 through StatisticsPrefs using Widget.context. It closes
 * the folder after any selection, so other indexes are stored and close the folder but are not
 * counted.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

class TabSelectionListener implements TabSelectListener {

    final AppFuncFolderPanel owner;

    TabSelectionListener(AppFuncFolderPanel appFuncFolderPanel) {
        owner = appFuncFolderPanel;
    }

    @Override
    public void onTabSelected(int index) {
        owner.focusedIndex = index;
        switch (index) {
            case 0 :
                StatisticsPrefs.incrementMenuItem(Widget.context, "tab1");
                break;
            case 1 :
                StatisticsPrefs.incrementMenuItem(Widget.context, "tab2");
                break;
            case 2 :
                StatisticsPrefs.incrementMenuItem(Widget.context, "tab3");
                break;
            default :
                break;
        }
        owner.closeFolder();
    }
}
