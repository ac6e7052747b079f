/*
 * Lets the user pick a screen transition from a list of six effect values and saves it into the
 * general settings. The adapter is preselected from the saved effectorType, and a list click only
 * moves the selection. OK and continue both save a changed effect and record whether the second
 * tip should show again; continue also sends message 2095. Every path except a selection error
 * ends by sending the closing message.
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
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class GuideForScreenEffectSecondTipView extends RelativeLayout implements  View.OnClickListener, AdapterView.OnItemClickListener{

    private TextView titleView; 
    private ListView effectsList;
    private Button okButton;    
    private Button continueButton;  
    private DesktopTransitionAdapter effectAdapter;
    
    public GuideForScreenEffectSecondTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createAdapter();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.title);
        okButton = (Button)findViewById(R.id.ok);   
        okButton.setOnClickListener(this);
        continueButton = (Button)findViewById(R.id.continuetry);    
        continueButton.setOnClickListener(this);
        effectsList = (ListView) findViewById(R.id.effects);
        createAdapter();
        effectsList.setAdapter(effectAdapter);
        // Run after setAdapter so the list opens on the currently saved effect.
        applySavedEffect();
        effectsList.setOnItemClickListener(this);
    }
    
    private void applySavedEffect() {
        DataManager2 dataManager2 = GOLauncherApp.getSettingsManager();
        ScreenEffectInfo generalInfo = dataManager2.getGeneralInfo();
        effectAdapter.setSelectedByInfo(generalInfo);
    }
    
    private void createAdapter() {
        // Passed to the adapter in list order, so list position 0 stands for value 3 and position
        // 5 for value 1.
        int[] effectNames = new int[] {
                3,
                7,
                13,
                16,
                0,
                1
        };
        effectAdapter = new DesktopTransitionAdapter(getContext(), effectNames);
    }

    @Override
    public void onItemClick(AdapterView listView, View view, int position, long id) {
        // Only records the position; nothing is saved until a button is pressed.
        effectAdapter.setSelectedIndex(position);
    }
    
    @Override
    public void onClick(View v) {
        if(v == okButton || v == continueButton) {
            try {
                // An IllegalStateException from this block shows a toast and returns, leaving the
                // guide open without the closing message.
                int selectedEffect = effectAdapter.getSelectedValue();  
                DataManager2 dataManager2 = GOLauncherApp.getSettingsManager();
                ScreenEffectInfo generalInfo = dataManager2.getGeneralInfo();
                // The settings are written only when the chosen effect differs from the saved one.
                if(generalInfo.effectorType != selectedEffect) {
                    generalInfo.effectorType = selectedEffect;
                    dataManager2.updateGeneralInfo(generalInfo);
                }
                SharedPreferences sp = getContext().getSharedPreferences("tutorial", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                // True after continue, false after OK.
                ed.putBoolean("should_show_screen_effect_second_tip", v != okButton);
                ed.commit();
                if(v == continueButton) {
                    GoLauncher.sendMessage(this, 1000, 2095, -1, null, null);
                }
            } catch(IllegalStateException e) {
                Toast.makeText(getContext(), R.string.guide_screen_effect_noselect_effect, Toast.LENGTH_SHORT).show();  
                return;
            } catch(Exception e) {
                // ignored, the guide is closed anyway
            }
        }
        // Also reached when any other exception has been swallowed by the catch above.
        GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
    }
}
