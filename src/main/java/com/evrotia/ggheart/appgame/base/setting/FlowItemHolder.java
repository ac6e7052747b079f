/*
 * View holder kept as a row's tag, so NetworkFlowAdapter can reuse a recycled row's title and
 * check views without looking them up again.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.widget.ImageView;
import android.widget.TextView;

class FlowItemHolder {
    TextView titleView = null;
    ImageView checkBox = null;
    
    final NetworkFlowAdapter adapter;
    FlowItemHolder(NetworkFlowAdapter adapter) {
        this.adapter = adapter;
    }
}
