/*
 * Receives a finished list as a raw ArrayList with an unspecified element type.
 */
package com.evrotia.ggheart.apps.desks.settings;

import java.util.ArrayList;

public interface ListResultCallback {
    void onListResult(ArrayList list);
}
