/*
 * Preference row used as the settings screen header: it inflates its own layout and forwards taps
 * on its back button to a listener supplied by the owner.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageButton;

import go.launcher.theme.KissMe.R;

public class AppGameSettingHeadView extends Preference {
    View.OnClickListener backClickListener = null;
    
    public AppGameSettingHeadView(Context context) {
        super(context);
        
        setLayoutResource(R.layout.appgame_setting_topview);
    }
    
    @Override
    protected void onBindView(View v) {
        super.onBindView(v);
        
        ImageButton back = (ImageButton) v.findViewById(R.id.appgame_setting_back);
              
        // The forwarding listener reads backClickListener at tap time, so setting it after the row
        // is bound still takes effect, and a null listener makes taps do nothing.
        back.setOnClickListener(new HeadViewClickListener(this));
    }
    
    public void setBackClickListener(View.OnClickListener l) {
        backClickListener = l;
    }
}
