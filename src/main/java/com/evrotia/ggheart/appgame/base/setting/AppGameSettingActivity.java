/*
 * Builds the app-center settings screen from a preference XML file. It adds a header row whose
 * back button finishes the activity, and a network-traffic mode preference whose summary is the
 * label of the stored mode. Picking a mode goes through a dialog built in onCreateDialog, whose
 * list adapter marks the current mode. The click listener classes in this package read the
 * activity's package-private fields (networkDialog, networkFlowPref, settings) to dismiss the
 * dialog, update the summary and save the choice. onCreate and createNetworkDialog set those
 * fields, so the listeners assume both have run before they fire.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import go.launcher.theme.KissMe.R;

public class AppGameSettingActivity extends PreferenceActivity {
    /**
     * Id that onCreateDialog maps to the network mode dialog; any other id falls through to the
     * default handling.
     */
    static final int dialogId = 1;
    
    PreferenceScreen networkFlowPref = null;
    
    private NetworkFlowAdapter networkAdapter = null;
    private View dialogView = null;
    Dialog networkDialog = null;
    
    AppGameSettings settings = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.appgame_setting);
        
        // settings must be set before initNetworkFlowPref, which reads the stored mode from it.
        settings = AppGameSettings.getInstance(this);
        
        initNetworkFlowPref();
        addHeadView();
    }
    
    private void addHeadView() {
        PreferenceScreen prefScreen = getPreferenceScreen();
        
        AppGameSettingHeadView headView = new AppGameSettingHeadView(this);
        headView.setBackClickListener(new FinishClickListener(this));
        // Order 0 places the header ahead of the rows loaded from XML, even though it is added
        // after them.
        headView.setOrder(0);
        
        prefScreen.addPreference(headView);
    }
    
    private void initNetworkFlowPref() {
        networkFlowPref = (PreferenceScreen) findPreference(getString(R.string.key_appgame_network_flow));
        String[] items = getResources().getStringArray(R.array.network_flow_select_item);
        // The stored mode is used directly as an index into the label array, so it must lie within
        // its bounds; the default mode 2 needs at least three labels.
        networkFlowPref.setSummary(items[settings.getMode()]);
        networkFlowPref.setOnPreferenceClickListener(new NetworkFlowPrefClickListener(this));
        networkFlowPref.setLayoutResource(R.layout.appgame_setting_item);
        
        ListView listView = getListView();
        Drawable finalDrawable = getResources().getDrawable(R.drawable.allfunc_allapp_menu_line);
        listView.setDivider(finalDrawable);
        listView.setBackgroundColor(0xfff2f2f2);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
        case dialogId:
            dialog = createNetworkDialog();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    private View createNetworkDialogView() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.appgame_network_dialog, null);
        
        ListView listView = (ListView) dialogView.findViewById(R.id.appgame_network_dialog_listView);
        String[] items = getResources().getStringArray(R.array.network_flow_select_item);
        networkAdapter = new NetworkFlowAdapter(this, items);
        listView.setAdapter(networkAdapter);
        listView.setOnItemClickListener(new DialogItemClickListener(this, items));
        
        Button cancel = (Button) dialogView.findViewById(R.id.appgame_network_dialog_cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        
        return dialogView;
    }
    
    private Dialog createNetworkDialog() {
        // Each call inflates a fresh view and dialog and replaces networkDialog, so the cancel and
        // item listeners always act on the most recently created dialog.
        dialogView = null;
        dialogView = createNetworkDialogView();
        
        networkDialog = null;
        networkDialog = new Dialog(this, R.style.AppGameSettingDialog);
        networkDialog.setContentView(dialogView);
        
        return networkDialog;
    }
    
    /**
     * The null check lets callers pass networkFlowPref before it has been looked up.
     */
    final void setPrefSummary(PreferenceScreen pref, String content) {
        if (pref != null) {
            pref.setSummary(content);
        }
    }
}
