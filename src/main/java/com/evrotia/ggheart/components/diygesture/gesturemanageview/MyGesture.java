/*
 * Gesture management screen that lists the saved gestures and lets the user assign or change each
 * one's response. onCreate registers this screen as a GestureManager user and binds the list; an
 * empty library shows a notice instead. Background tasks load gestures for the visible range and
 * animate a selected gesture's preview, both driven through the shared index, flag and handler
 * fields. The index fields are written by the list's scroll and click listeners. Results from the
 * response pickers (request codes 10 to 13) write the chosen intent, name and summary into the
 * selected item and save it through writeResponse. Request 14 closes this screen when the
 * recogniser returns RESULT_OK.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureStroke;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrotia.ggheart.components.diygesture.model.GestureItem;
import com.evrotia.ggheart.components.diygesture.model.GestureManager;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.ShortCutInfoHelper;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * <br>类描述: 手势管理
 */
public class MyGesture extends Activity implements View.OnClickListener {
    private ImageView fingerBtn = null;
    private ImageView plusBtn = null;

    // UI
    ListView gestureListView = null;
    private LinearLayout noGestureLayout = null;

    // data
    ArrayList gestureList;
    private GestureManager gestureManager;

    // task
    int selectedIndex = -1;
    /**
     * First and last positions of the visible range handled by the load task; -1 means not known
     * yet, and startLoadTask does nothing while startIndex is -1.
     */
    int startIndex = -1;
    int endIndex = -1;
    int scrollOffset = 0;

    Gesture currentGesture = null;
    DiyGestureItemView itemView = null;
    Path path = null;

    byte[] buffer = new byte[0];

    GestureListAdapter gestureAdapter;

    /**
     * Set before the load task is cancelled and reset before a new one starts.
     */
    boolean cancelled = false;
    private GestureLoadTask loadTask = null;
    private GesturePreviewTask drawTask = null;
    /**
     * Set when the preview task is cancelled, cleared when a new one starts.
     */
    boolean paused = false;
    // handler
    Handler handler = new GestureActivityHandler(this);
    // duration spread over all points of a gesture
    private long strokeDuration = 800L;
    private final float minSpeed = 3.0f;
    private final int modeStart = 0;
    private final int modeStop = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gesture);
        gestureManager = GestureManager.getInstance(this);
        // Paired with removeUser and release in onDestroy.
        gestureManager.addUser(GestureManager.MY_GESTURE_USER);

        initViews();
    }

    /**
     * <br>功能简述: 初始化数据
     */
    private void initViews() {
        gestureList = gestureManager.getGestures(); // get data
        gestureAdapter = new GestureListAdapter(this, gestureList);
        // With an empty library the list is not bound here and gestureListView stays null, so
        // onResume binds a fresh adapter.
        if (gestureAdapter.getCount() <= 0) {
            noGestureLayout = (LinearLayout) findViewById(R.id.no_gesture_info);
            noGestureLayout.setVisibility(View.VISIBLE);
        }
        else {
            bindAdapter(gestureAdapter);
        }
        fingerBtn = (ImageView) findViewById(R.id.my_gesture_finger);
        fingerBtn.setOnClickListener(this);
        plusBtn = (ImageView) findViewById(R.id.my_gesture_plus);
        plusBtn.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_gesture_plus:
                Intent intent = new Intent(this, DiyGestureAddActivity.class);
                this.startActivity(intent);
                // Drops the selection so no stale item receives a picker result later.
                clearSelection();
                break;
            case R.id.my_gesture_finger:
                // Request 14: the recogniser returns RESULT_OK after running a single match, and
                // onActivityResult then finishes this screen.
                startActivityForResult(new Intent(this, DiyGestureRecogniser.class),
                        14);
                clearSelection();
                break;
        }
    }

    /**
     * <br>功能简述: Clear selected item of the list
     */
    public void clearSelection() {
        if (gestureAdapter != null) {
            gestureAdapter.setSelectedPosition(-1);
            gestureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * <br>功能简述: bind gesture list
     * 
     * @param gestureAdapter
     */
    private void bindAdapter(GestureListAdapter gestureAdapter) {
        gestureListView = (ListView) findViewById(R.id.my_gesture_list);
        gestureListView.setAdapter(gestureAdapter);
        gestureListView.setOnScrollListener(new GestureScrollListener(this));
        gestureListView.setOnItemClickListener(new GestureItemClickListener(this, gestureAdapter));
        startLoadTask();

    }

    /**
     * <br>注意: //scroll target last two items to fit the screen
     * 
     * @param position
     */
    public void scrollToItem(int position) {
        int top = 0;
        // Only the last two items of the visible range move. For example, with endIndex 10 and
        // scrollOffset 4, position 9 gives 9-4+2 and position 8 gives 8-4+3, so both scroll to row
        // 7.
        if (endIndex - 1 == position) {
            top = position - scrollOffset + 2;
        }
        if (endIndex - 2 == position) {
            top = position - scrollOffset + 3;
        }

        // Any other position leaves top at 0, so the list does not move.
        if (top > 0) {
            int offset = (int) getResources().getDimension(R.dimen.gesture_select_last_move_height);
            gestureListView.setSelectionFromTop(top, offset);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        if (gestureListView != null) {
            GestureListAdapter adapater = (GestureListAdapter) gestureListView.getAdapter();
            // Hides the empty-library notice once gestures exist, e.g. after returning from the
            // add screen.
            if (adapater.getCount() > 0) { // update list view
                if (noGestureLayout != null) {
                    noGestureLayout.setVisibility(View.GONE);
                }
            }
            // Invalidates so rows are rebuilt with responses or gestures changed in other screens.
            adapater.notifyDataSetInvalidated();
        }
        else { // initial gesture list
            // First resume after an empty start: binds an adapter over the same gestureList, which
            // also starts the load task.
            gestureAdapter = new GestureListAdapter(this, gestureList);
            bindAdapter(gestureAdapter);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        // Stops both background tasks before the activity leaves the foreground.
        cancelLoadTask();
        cancelDrawTask();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLoadTask();
        cancelDrawTask();
        // Looks the manager up through getInstance again, then removes this screen's user and
        // releases it.
        GestureManager gestureManager = GestureManager.getInstance(this);
        gestureManager.removeUser(GestureManager.MY_GESTURE_USER);
        gestureManager.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 10, 11 and 12 come from DiyGestureSelectRespondView's pickers, 13 from case 12
        // below, 14 from the recogniser.
        switch (requestCode) {// modify data by return data form app, shortcut and pick app
            case 10:
                if (resultCode == RESULT_OK) {
                    Intent appIntent = data
                            .getParcelableExtra("app_intent");
                    String appName = data.getStringExtra("app_name");

                    GestureListAdapter gestureAdapter = (GestureListAdapter) gestureListView
                            .getAdapter();
                    // The item that receives the response is the adapter's selected row; a cleared
                    // selection (-1) or a stale index drops the result.
                    int position = gestureAdapter.getSelectedPosition();

                    if (position >= 0 && position < gestureAdapter.getCount()) {
                        String summary = getString(R.string.gesture_app);
                        GestureItem item = (GestureItem) gestureAdapter.getItem(position);

                        // Type 1 goes with the gesture_app summary, 2 with gesture_goshortcut and
                        // 3 with gesture_shortcut.
                        item.setType(1);
                        item.setIntent(appIntent);
                        item.setSummary(summary);
                        item.setName(appName);

                        // Saves the new response; the list is then invalidated so the row shows
                        // the new name and summary.
                        GestureManager.getInstance(this).writeResponse(item);
                        gestureAdapter.notifyDataSetInvalidated();
                    }
                }
                break;

            case 11:
                if (resultCode == RESULT_OK) {
                    Intent shortcutIntent = data
                            .getParcelableExtra("app_intent");
                    String name = data.getStringExtra("app_name");

                    GestureListAdapter gestureAdapter = (GestureListAdapter) gestureListView
                            .getAdapter();
                    int position = gestureAdapter.getSelectedPosition();
                    if (position >= 0 && position < gestureAdapter.getCount()) {
                        String summary = getString(R.string.gesture_goshortcut);
                        GestureItem item = (GestureItem) gestureAdapter.getItem(position);

                        item.setType(2);
                        item.setIntent(shortcutIntent);
                        item.setSummary(summary);
                        item.setName(name);

                        GestureManager.getInstance(this).writeResponse(item);
                        gestureAdapter.notifyDataSetInvalidated();
                    }
                }
                break;

            case 12:
                if (resultCode == RESULT_OK) {
                    // data is the activity the system picker returned; starting it with code 13
                    // lets it build and return the shortcut.
                    startActivityForResult(data, 13);
                }
                break;

            case 13:
                if (resultCode == RESULT_OK) {
                    // A null info or a shortcut without an intent leaves the item unchanged.
                    ShortCutInfo info = parseShortcut(this, data);
                    if (info != null) {
                        Intent shortcutIntent = info.mIntent;
                        if (shortcutIntent != null) {
                            String name = (String) info.mTitle;
                            GestureListAdapter gestureAdapter = (GestureListAdapter) gestureListView
                                    .getAdapter();
                            int position = gestureAdapter.getSelectedPosition();
                            if (position >= 0 && position < gestureAdapter.getCount()) {
                                String summary = getString(R.string.gesture_shortcut);
                                GestureItem item = (GestureItem) gestureAdapter.getItem(position);

                                item.setType(3);
                                item.setIntent(shortcutIntent);
                                item.setSummary(summary);
                                item.setName(name);

                                GestureManager.getInstance(this).writeResponse(item);
                                gestureAdapter.notifyDataSetInvalidated();
                            }
                        }
                    }
                }
                break;
            case 14: // from add gesture by manual
                if (resultCode == RESULT_OK) {
                    // Closes together with the recogniser after it has already run a matched
                    // response.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds shortcut info from the returned intent.
     * 
     * @param context
     * @param data
     * @return
     */
    private ShortCutInfo parseShortcut(Context context, Intent data) {
        ShortCutInfo info = ShortCutInfoHelper.createShortCutInfo(context, data);
        return info;
    }

    /**
     * Starts the load task.
     */
    private void startLoadTask() {
        if (startIndex != -1) {
            // At the top of the list with no known end, the range is set to positions 0 to 6.
            if (startIndex == 0 && endIndex == -1) {
                endIndex = startIndex + 6;
            }
            // A running task is cancelled and given 20 ms before the next one starts.
            if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
                cancelled = true;
                loadTask.cancel(true);
                try {
                    Thread.sleep(20);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            cancelled = false;
            loadTask = new GestureLoadTask(this);
            loadTask.execute();
        }
    }

    /**
     * Stops the load task.
     */
    final void cancelLoadTask() {
        if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            cancelled = true;
            loadTask.cancel(true);

            loadTask = null;
            // Restores the selected row's preview to its full gesture when the selection lies in
            // the loaded range.
            if ((selectedIndex >= startIndex) && (selectedIndex <= endIndex)
                    && (gestureList != null)) {
                itemView.setGesture(currentGesture);
            }
        }
    }

    /**
     * Starts the draw task.
     */
    final void startDrawTask() {
        paused = false;
        drawTask = new GesturePreviewTask(this);
        drawTask.execute();
    }

    /**
     * Stops the draw task.
     */
    final void cancelDrawTask() {
        // Cancelling mid-animation puts the full current gesture back on the item view.
        if ((drawTask != null) && (drawTask.getStatus() != AsyncTask.Status.FINISHED)) {
            paused = true;
            drawTask.cancel(true);

            drawTask = null;
            if (gestureList != null) {
                itemView.setGesture(currentGesture);
            }
        }
    }

    /**
     * Calculates the delay on each point of the stroke.
     */
    private long calculateDelay(ArrayList strokes) {
        int total = 0;
        // GestureStroke.points holds x and y values in pairs, so total/2 is the number of points.
        // For example, 400 floats give 200 points, and 800 ms / 200 = 4 ms per point.
        for (int count = strokes.size(), i = 0; i < count; i++) {
            GestureStroke stroke = (GestureStroke) strokes.get(i);
            total += stroke.points.length;
        }
        return strokeDuration / (total / 2);
    }

}
