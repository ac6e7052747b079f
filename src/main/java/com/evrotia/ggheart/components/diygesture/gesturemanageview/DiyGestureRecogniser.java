/*
 * Popup activity that matches a freshly drawn gesture against the saved library and acts on the
 * outcome. onCreate checks that external storage is mounted, wires the views and registers this
 * screen as a GestureManager user; onDestroy drops that registration. onGesturePerformed freezes
 * the overlay and asks the manager for matches. No match shows a warning with a redraw option, and
 * a single match runs that item's response and closes with RESULT_OK. Two or more matches fill a
 * short list of up to three. Button clicks switch between the drawing, result and
 * response-selection layouts, or leave for the add or manage screens.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.diygesture.model.GestureItem;
import com.evrotia.ggheart.components.diygesture.model.GestureManager;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * <br>类描述: 手势识别器弹出框
 */
public class DiyGestureRecogniser extends Activity implements GestureOverlayView.OnGesturePerformedListener,
        View.OnClickListener {

    /**
     * Backing list for resultAdapter; showResultList refills it in place so the adapter keeps the
     * same list instance.
     */
    ArrayList resultList;

    private Gesture gesture;

    // UI elements
    private LinearLayout uiLayout;
    private GestureOverlayView overlayView;
    private ImageView addBtn;
    private ImageView manageBtn;
    private TextView drawOneGestureText;
    private Button cancelOneBtn;
    private ListView resultListView;

    private DiyGestureItemView drawResultImageView;

    private GestureManager gestureManager;
    private float strokeWidth;

    /**
     * Matches from the last recognize call; showResultList reads from it.
     */
    private ArrayList matchedGestures;
    private MatchResultAdapter resultAdapter;

    // 各控制布局
    private LinearLayout warmingLayout;
    private LinearLayout cancelLayout;
    private LinearLayout reDrawLayout;
    private LinearLayout recongniserLayout;
    private LinearLayout reslutLayout;
    private LinearLayout selectResponseLayout;

    private Button addResponseBtn;
    private Button reDrawBtn;

    private Button backRedrawBtn;
    private Button selectResponseBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gesture_recogniser);

        // When storage is missing the activity is already finishing, and none of the views or the
        // manager are set up.
        if (checkSdCard()) {
            initViews();
            GestureHelper.adjustLayout(this, uiLayout);
            initResultList(); // init gesture list
            gestureManager = GestureManager.getInstance(this);
            // Paired with removeUser in onDestroy, which also releases the manager.
            gestureManager.addUser(GestureManager.RECOGNISER_USER); // request gesture
            // An empty library redirects straight to the add screen and finishes this one.
            checkGestureCount();
        }
    }

    public void initViews() {
        uiLayout = (LinearLayout) findViewById(R.id.uiLayout);
        addBtn = (ImageView) findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        manageBtn = (ImageView) findViewById(R.id.manageBtn);
        manageBtn.setOnClickListener(this);

        cancelOneBtn = (Button) findViewById(R.id.cancleOneBtn);
        cancelOneBtn.setOnClickListener(this);
        addResponseBtn = (Button) findViewById(R.id.addResponseBtn);
        addResponseBtn.setOnClickListener(this);
        reDrawBtn = (Button) findViewById(R.id.reDrawBtn);
        reDrawBtn.setOnClickListener(this);
        backRedrawBtn = (Button) findViewById(R.id.backRedrawBtn);
        backRedrawBtn.setOnClickListener(this);
        selectResponseBackBtn = (Button) findViewById(R.id.selectResponseBackBtn);
        selectResponseBackBtn.setOnClickListener(this);

        drawOneGestureText = (TextView) findViewById(R.id.drawOneGestureText);
        drawResultImageView = (DiyGestureItemView) findViewById(R.id.drawResultImageView);

        warmingLayout = (LinearLayout) findViewById(R.id.warmingLayout);
        cancelLayout = (LinearLayout) findViewById(R.id.cancleLayout);
        reDrawLayout = (LinearLayout) findViewById(R.id.reDrawLayout);
        recongniserLayout = (LinearLayout) findViewById(R.id.recongniserLayout);
        reslutLayout = (LinearLayout) findViewById(R.id.reslutLayout);
        selectResponseLayout = (LinearLayout) findViewById(R.id.selectResponseLayout);

        overlayView = (GestureOverlayView) findViewById(R.id.overlayView);
        // A threshold of 0 makes the overlay treat every stroke as a finished gesture, whatever
        // its shape.
        overlayView.setGestureStrokeSquarenessTreshold(0.0f);
        strokeWidth = getResources().getDimension(R.dimen.gesture_stroke_width);
        overlayView.setGestureStrokeWidth(strokeWidth);
        // Separate stroke listener for this overlay; the activity itself only receives the
        // completed gesture.
        final GestureStrokeListener listener = new GestureStrokeListener(strokeWidth);
        overlayView.addOnGestureListener(listener);

        overlayView.addOnGesturePerformedListener(this);
    }

    /**
     * Initializes the result list.
     */
    public void initResultList() {
        resultList = new ArrayList();
        resultAdapter = new MatchResultAdapter(this, resultList);
        resultListView = (ListView) findViewById(R.id.resultListView);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new ResultItemClickListener(this));
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        this.gesture = gesture;
        // Adjusts the gesture for the stroke width before it is previewed and matched.
        GestureHelper.adjustGesture(gesture, strokeWidth);
        drawResultImageView.setGesture(gesture);

        drawResultImageView.setVisibility(View.VISIBLE);
        // Disables the overlay so no further stroke can replace the gesture while its result is
        // shown; resetDrawing enables it again.
        overlayView.setEnabled(false);

        // match gesture here
        matchedGestures = gestureManager.recognize(gesture);
        int count = matchedGestures.size();

        if (count == 0) {
            warmingLayout.setVisibility(View.VISIBLE);
            drawOneGestureText.setVisibility(View.GONE);
            reDrawLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
        }
        else {
            if (count == 1) { // return
                GestureItem item = (GestureItem) matchedGestures.get(0);
                // Response origin is a zero-size rect at the bottom centre of the screen, e.g.
                // 480x800 gives Rect(240, 800, 240, 800).
                int height = GoLauncher.getScreenHeight();
                int width = GoLauncher.getScreenWidth();
                item.performResponse(new Rect(width / 2, height, width / 2, height));
                // RESULT_OK lets a caller such as MyGesture (request 14) close as well.
                setResult(RESULT_OK);
                finish();
            }
            else if (count > 1) { // show result list
                showResultList();
            }
        }
    }

    /**
     * Update ResultList data , and show result list
     */
    public void showResultList() {
        // resultList is normally already created by initResultList; the null branch only covers a
        // call made before that.
        if (resultList == null) {
            resultList = new ArrayList();
        }
        else {
            resultList.clear();
        }

        recongniserLayout.setVisibility(View.GONE);
        reslutLayout.setVisibility(View.VISIBLE);

        int size = matchedGestures.size();
        // Only the first three matches are listed, e.g. five matches give three rows.
        if (size > 3) {
            size = 3;
        }

        GestureItem item = null;

        for (int i = 0; i < size; i++) {
            item = (GestureItem) matchedGestures.get(i);
            resultList.add(item);
        }

        resultAdapter.notifyDataSetChanged();

    }

    /**
     * Clears the drawn gesture and lets the user draw again.
     */
    public void resetDrawing() {
        // overlayView is null when onCreate stopped at the storage check, so the null test skips
        // all view work in that case.
        if (overlayView != null) {
            gesture = null;
            drawResultImageView.setVisibility(View.GONE);
            overlayView.setEnabled(true);
            // false clears the drawn stroke immediately, without the fade-out animation.
            overlayView.clear(false);
            overlayView.removeAllViews();

            warmingLayout.setVisibility(View.GONE);
            drawOneGestureText.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);
            reDrawLayout.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                Intent intent = new Intent(this, DiyGestureAddActivity.class);
                // The drawn gesture is passed on as a parcelable extra so the add screen can reuse
                // it instead of asking for a new drawing.
                if (gesture != null) {
                    intent.putExtra("is_add_gesture", gesture);
                    startActivity(intent);

                }
                else {
                    startActivity(intent);
                }
                // Every navigation away closes this popup rather than keeping it on the back
                // stack.
                finish();
                break;
            case R.id.manageBtn:
                Intent intent1 = new Intent(this, MyGesture.class);
                startActivity(intent1);
                finish();
                break;

            case R.id.cancleOneBtn:
                finish();
                break;
            case R.id.addResponseBtn:
                // Replaces the recogniser panel with the response-selection panel;
                // selectResponseBackBtn reverses this.
                recongniserLayout.setVisibility(View.GONE);
                selectResponseLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.reDrawBtn:
                resetDrawing();
                break;
            case R.id.selectResponseBackBtn:
                recongniserLayout.setVisibility(View.VISIBLE);
                selectResponseLayout.setVisibility(View.GONE);

                break;
            case R.id.backRedrawBtn:
                // Leaves the match list and returns to drawing, clearing the previous gesture.
                recongniserLayout.setVisibility(View.VISIBLE);
                reslutLayout.setVisibility(View.GONE);
                resetDrawing();
                break;
        }
    }

    /**
     * 检测手势数量，库为空，则显示库为空提示
     */
    public void checkGestureCount() {
        // The check_gesture_size extra tells the add screen it was opened because the library was
        // empty.
        if (gestureManager.getGestureCount() == 0) {
            Intent intent = new Intent(this, DiyGestureAddActivity.class);
            intent.putExtra("check_gesture_size", true);
            startActivity(intent);
            finish();
        }

    }

    public boolean checkSdCard() {
        // Storage is usable only when its state is exactly MEDIA_MOUNTED; a read-only mount counts
        // as missing.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            finish();
            Toast.makeText(this,
                    getResources().getString(R.string.no_sdcard), Toast.LENGTH_SHORT)
                    .show();
        }
        return sdCardExist;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the response pickers are delegated together with the gesture currently
        // drawn.
        GestureHelper.handleActivityResult(this, gestureManager, gesture, requestCode, resultCode, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GestureHelper.adjustLayout(this, uiLayout); // adjust orientation
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gestureManager stays null when the storage check failed, so there is no user to remove
        // then.
        if (gestureManager != null) { // release memory
            gestureManager.removeUser(GestureManager.RECOGNISER_USER); // release gesture
            gestureManager.release();
            gestureManager = null;
        }
    }
}
