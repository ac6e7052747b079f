package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.core.mars.Widget;

/**
 * Listener interface for panel clicks.
 */
public interface PanelClickListener {
    /**
     * This method will be invoked when the button is clicked.
     * @param panel the panel that is clicked
     */
    void onPanelClicked(Widget panel);
}
