/*
 * Layout that lists the kinds of response a gesture can trigger (app, launcher shortcut, system
 * shortcut) and launches the matching picker for the hosting activity. The constructor inflates
 * its own layout and fills the list from a fixed icon array paired with a string array resource;
 * item clicks go to ResponseItemClickListener, which gets this view and the activity. The static
 * launchers start pickers for result with request codes 10, 11 and 12, the same codes
 * MyGesture.onActivityResult handles. An optional Dialog can be attached so the view can close it
 * after a choice.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenEditAddGoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenModifyFolderActivity;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <br>类描述: 手势回应选择窗口
 */
public class DiyGestureSelectRespondView extends LinearLayout {

    private final int appType = 0;
    private final int shortcutType = 1;
    private final int pickType = 2;

    private ListView selectListView;

    private Dialog dialog = null;

    /**
     * Constructor called from XML.
     */
    public DiyGestureSelectRespondView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view must be inflated inside an Activity, since the pickers are started for a result
        // from it.
        final Activity activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gesture_select_response_view, this);

        selectListView = (ListView) findViewById(R.id.selectResponseListView);
        selectListView.setAdapter(createTypeAdapter(context));

        selectListView.setOnItemClickListener(new ResponseItemClickListener(this, activity));
    }

    /**
     * Opens the folder screen to choose an app as the response.
     */
    static void openFolderForApp(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ScreenModifyFolderActivity.class);
        intent.putExtra("gesture_for_app", true);
        // Request code 10 marks an app chosen from the folder screen.
        activity.startActivityForResult(intent, 10);
    }

    /**
     * Opens the shortcut editor to choose a shortcut as the response.
     */
    static void openShortcutEditor(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ScreenEditAddGoLauncher.class);
        intent.putExtra("gesture_for_shortcut", true);
        // Request code 11 marks a launcher shortcut chosen in the shortcut editor.
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Opens the system picker for creating a shortcut.
     */
    static void pickAppIcon(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK_ACTIVITY);
        // The system activity picker lists activities that answer ACTION_CREATE_SHORTCUT; the
        // chosen one comes back as an intent that still has to be started to build the shortcut.
        intent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        intent.putExtra(Intent.EXTRA_TITLE, activity.getText(R.string.select_app_icon));
        try {
            activity.startActivityForResult(intent, 12);
        }
        catch (ActivityNotFoundException e) {
            // Without any picker on the device, a toast is shown and no result arrives.
            Toast.makeText(activity, "Activity not founded.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates the Adapter of response types.
     */
    private static SimpleAdapter createTypeAdapter(Context context) {
        Resources resources = context.getResources();
        // Icon order must match the order of the gesture_dialog_types strings, row for row.
        int[] images = {R.drawable.gesture_application, R.drawable.screen_edit_go_shortcut,
                R.drawable.tab_add_shortcut_icon};

        String[] strings = resources.getStringArray(R.array.gesture_dialog_types);
        SimpleAdapter adapter = null;

        // When the array sizes differ the adapter stays null, so the list shows no rows.
        if (images.length == strings.length) {
            // creating SimpleAdapter
            List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < strings.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("itemIcon", images[i]);
                map.put("itemText", strings[i]);
                mapList.add(map);
            }

            adapter = new SimpleAdapter(context, mapList, R.layout.gesture_dialog_item,
                    new String[] {
                            "itemIcon", "itemText"
                    }, new int[] {
                            R.id.gesture_dialog_item_icon, R.id.gesture_dialog_item_text
                    });
        }
        return adapter;
    }

    /**
     * A null argument is ignored, so an attached dialog cannot be cleared this way; dismissDialog
     * clears it.
     */
    public void setDialog(Dialog dialog) {
        if (dialog != null)
            this.dialog = dialog;
    }

    /**
     * Dismisses at most once, since the reference is dropped afterwards.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
