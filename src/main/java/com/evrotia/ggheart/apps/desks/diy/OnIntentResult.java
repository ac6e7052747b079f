/*
 * Callback interface that receives a single Intent result.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.Intent;

public interface OnIntentResult {
    void onIntentResult(Intent intent);
}
