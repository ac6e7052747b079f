/*
 * Offers a list of five screen transition values with the first one preselected. Pressing try-it
 * saves the chosen value into the general settings, sends message 2095, sets
 * should_show_screen_effect_second_tip to true and closes the guide. A selection error leaves the
 * guide open with a toast.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class GuideForScreenEffectView extends RelativeLayout implements 
 View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView effectsList;
    private Button tryItButton;
    private DesktopTransitionAdapter effectAdapter;

    public GuideForScreenEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createAdapter();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tryItButton = (Button) findViewById(R.id.tryit);
        tryItButton.setOnClickListener(this);

        effectsList = (ListView) findViewById(R.id.effects);
        createAdapter();
        effectsList.setAdapter(effectAdapter);
        // Position 0 is value 3, so pressing try-it without touching the list applies that value.
        effectAdapter.setSelectedIndex(0);
        effectsList.setOnItemClickListener(this);
    }

    private void createAdapter() {
        int[] effectNames = new int[] {
                3, 
                7, 
                13,
                16,
                1
        };
        // List position i maps to effectNames[i]; position 4 is value 1.
        effectAdapter = new DesktopTransitionAdapter(getContext(), effectNames);
    }

    @Override
    public void onItemClick(AdapterView listView, View view, int position, long id) {
        // Only moves the selection; saving waits for try-it.
        effectAdapter.setSelectedIndex(position);
    }

    @Override
    public void onClick(View v) {
        // Any other view skips saving and only sends the closing message.
        if(v == tryItButton) {
            try {
                int selectedEffect = effectAdapter.getSelectedValue();
                DataManager2 dataManager2 = GOLauncherApp.getSettingsManager();
                ScreenEffectInfo generalInfo = dataManager2.getGeneralInfo();
                // Written only when the value changes; the update happens before message 2095 is
                // sent.
                if(generalInfo.effectorType != selectedEffect) {
                    generalInfo.effectorType = selectedEffect;
                    dataManager2.updateGeneralInfo(generalInfo);
                }
                // Sent before the tutorial flag is committed.
                GoLauncher.sendMessage(this, 1000, 2095, -1, null, null);
                SharedPreferences sp = getContext().getSharedPreferences("tutorial", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putBoolean("should_show_screen_effect_second_tip", true);
                ed.commit();
            } catch(IllegalStateException e) {
                // Returns without the closing message, so the user can pick again.
                Toast.makeText(getContext(), R.string.guide_screen_effect_noselect_effect, Toast.LENGTH_SHORT).show();  
                return;
            } catch(Exception e) {
                // ignored, the guide is closed anyway
            }
        }
        // Also reached after other exceptions, which are swallowed above.
        GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
    }

}
