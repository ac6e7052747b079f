/*
 * Shows a swipeable set of wallpaper images and manages downloading and applying the one on
 * screen. onCreate reads parallel id, image-URL and download-URL lists from the intent and builds
 * one SimpleImageView page per image in a ScrollerViewGroup. It then resolves the current item's
 * file name, URL and task id and sets the download button from what already exists in the download
 * folder. setButtonState swaps the button's text, background and click listener, so each state
 * chooses the next action, and a receiver registered in onCreate and unregistered in
 * releaseResources takes progress and completion broadcasts. Scrolling keeps only the current page
 * and its neighbours loaded.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.DipUtil;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.gowidget.gostore.component.MyScrollView;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.config.StoreConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ScrollerViewGroup;
import com.evrotia.ggheart.components.ComponentManager;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 显示壁纸详细信息的界面
 */
public class WallpaperDetailActivity extends Activity implements ScrollHost
{
    private ThemeTitle titleBar;
    /**
     * Suffix that marks a partial download: a file named fileName plus this suffix means a
     * download began but did not finish.
     */
    private static final String SUFFIX = ".tmp";
    public final int defaultSampleSize = 1;
    private BroadcastReceiver downloadReceiver = null;
    /**
     * Appended to each item id to form the saved file name, so id 123 becomes 123.png.
     */
    private static String imageSuffix = ".png";
    /**
     * Built once, when the class loads, from the external storage root; it ends with a slash, so
     * fileExists and setAsWallpaper just append the file name.
     */
    private static String downloadDir = Environment.getExternalStorageDirectory()
            + "/GoStore_Kim/download/Picture/";
    private final int timeoutSeconds = 30;
    private final int preloadCount = 3;

    /**
     * Index of the page on screen, first taken from the "id" extra, then updated by
     * onScreenChanged and loadCurrentImage.
     */
    private int currentIndex = 0;
    private String title = "";
    /**
     * itemIds, imageUrls and downloadUrls are read as parallel lists: index i in each describes
     * the same wallpaper.
     */
    private ArrayList<String> itemIds = null;
    private ArrayList<String> imageUrls = null;
    private ArrayList<String> downloadUrls = null;
    /**
     * One view per image, in the same order as the scroller's pages; onScrollFinish uses it to
     * reset pages far from the current one.
     */
    private ArrayList<SimpleImageView> thumbnailViews = null;

    private MyScrollView mainScrollView = null;
    private TextView downloadButton = null;
    private LinearLayout downloadLayout = null;
    /**
     * The progress widgets are looked up by initDownloadViews and must exist before
     * setButtonState(2) or hide/showProgress run, since those write to them.
     */
    TextView downloadPercentText = null;
    ProgressBar downloadProgress = null;
    private TextView setWallpaperButton = null;

    Context context = null;
    private RelativeLayout titleContainer = null;
    /**
     * Parsed from the current item id by loadItemData; stopDownload sends it with the stop
     * broadcast to name the task.
     */
    long downloadTaskId = 0;
    private String fileName = "";
    private String fileUrl = "";
    /**
     * Set by setAsWallpaper when the image file was missing and a download was started instead.
     */
    boolean downloadRequested = false;
    boolean flagged = false;
    private ScrollerViewGroup scrollerView = null;

    /**
     * Builds the pager: one placeholder SimpleImageView per image URL, padded 5.33dp on each side,
     * added to a ScrollerViewGroup placed inside the main scroll view. context and imageUrls must
     * be set before this runs.
     */
    private void initViews()
    {
        LinearLayout itemList = (LinearLayout) findViewById(R.id.scrollerview);
        //业务按钮
        downloadButton = (TextView) findViewById(R.id.cgostore_wallpaper_detail_download_button_TextView);
        downloadButton.setOnClickListener(new WallpaperDetailClickListener(this));

        //滚动视图
        mainScrollView = (MyScrollView) findViewById(R.id.main_scrollview_layout);
        scrollerView = new ScrollerViewGroup(context, this);
        mainScrollView.setScrollerViewGroup(scrollerView);
        LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        itemList.addView(scrollerView, leftparams);

        int count = imageUrls.size();

        scrollerView.setScreenCount(count);

        int wallpaperPadding = DipUtil.dipToPx(5.33F);
        thumbnailViews = new ArrayList<SimpleImageView>();
        for (int i = 0; i < count; i++)
        {
            SimpleImageView view = new SimpleImageView(this);
            view.setImageResource(R.drawable.themestore_mainview_sort_default);
            //左右设置空余边
            view.setPadding(wallpaperPadding, 0, wallpaperPadding, 0);
            scrollerView.addContent(view);
            thumbnailViews.add(view);
        }
        // An out-of-range starting index leaves the pager on its first page with nothing loaded
        // here. Page 0 needs no scroll, so its image loads at once; pages reached by scrolling are
        // loaded in onScrollFinish.
        if (this.currentIndex >= 0 && this.currentIndex < count)
        {
            scrollerView.smoothScrollTo(this.currentIndex);
            if (this.currentIndex == 0)
            {
                loadCurrentImage();
            }
        }

        scrollerView.setScrollListener(new WallpaperDetailActionListener(this));
        setWallpaperButton = (TextView) findViewById(R.id.gostore_wallpaper_detail_set_wallpaper_button_TextView);
        setWallpaperButton.setOnClickListener(new WallpaperDetailOpenListener(this));
        initTitle();
    }

    /**
     * Inflates the ThemeTitle bar with search shown and update hidden, wires its back and search
     * actions, and adds it to the title container; nothing happens while context is still null.
     */
    private void initTitle()
    {
        this.titleContainer = (RelativeLayout) findViewById(R.id.title);

        if (this.context != null)
        {
            this.titleBar = (ThemeTitle) ((LayoutInflater) this.context
                    .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.themestore_toptitle, null);
            this.titleBar.setTitle(this.title);
            this.titleBar.setBackgroundResource(R.drawable.themestore_detail_topbar_bg);
            this.titleBar.showSearch();
            this.titleBar.hideUpdate();

            LinearLayout.LayoutParams centertitleparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //布局定义结束
            //事件绑定
            this.titleBar.setBackClickListener(new WallpaperDetailCloseListener(this));
            this.titleBar.setSearchTouchListener(new SearchIconTouchListener(this));
            //界面加入
            this.titleContainer.addView(this.titleBar, centertitleparams);
        }
    }

    /**
     * Looks up each progress view only while it is still null, so repeated calls keep the existing
     * references.
     */
    private void initDownloadViews()
    {
        if (this.downloadLayout == null)
        {
            this.downloadLayout = (LinearLayout) findViewById(R.id.gostore_wallpaper_wallpaper_detail_download_layout);
        }

        if (this.downloadPercentText == null)
        {
            this.downloadPercentText = (TextView) findViewById(R.id.gostore_wallpaper_detail_download_percent_TextView);
        }

        if (this.downloadProgress == null)
        {
            this.downloadProgress = (ProgressBar) findViewById(R.id.gostore_wallpaper_detail_download_progress);
        }

    }

    /**
     * Listens for two broadcast actions, a percent update and a download completion; the receiver
     * must be unregistered again, which releaseResources does.
     */
    private void registerDownloadReceiver()
    {
        this.downloadReceiver = new DownloadProgressReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT");
        filter.addAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE");
        registerReceiver(this.downloadReceiver, filter);
    }

    /**
     * 读取当前条目的下载信息。
     */
    final void loadItemData()
    {
        // An index at or past the list end leaves downloadTaskId, fileName and fileUrl as they
        // were, 0 and empty strings at first. The id string must parse as a long or parseLong
        // throws; id 123 gives task 123, file 123.png and the download URL at the same index.
        int size = this.itemIds.size();
        if (size > this.currentIndex)
        {
            this.downloadTaskId = Long.parseLong(this.itemIds.get(this.currentIndex));
            this.fileName = this.itemIds.get(this.currentIndex) + imageSuffix;
            this.fileUrl = this.downloadUrls.get(this.currentIndex);
        }
    }

    /**
     * 根据图片下载的状态来设置下载按钮的文字。<br>
     * <ul>
     * <li>pos=0  变成  下载</li>
     * <li>pos=1  变成  取消下载</li>
     * <li>pos=2  变成  安装</li>
     * <li>pos=3  变成  停止下载</li>
     * <li>pos=4  变成  继续下载</li>
     * </ul>
     */
    protected void setButtonState(int pos)
    {
        // Each state replaces the button's click listener, so the next click leads to the action
        // that state offers; unknown values change nothing.
        switch (pos)
        {
            case 0 :
                // 下载
                this.downloadButton.setText(getResources().getString(R.string.gostore_download));
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
                this.downloadButton.setTextColor(-1);
                this.downloadButton
                        .setBackgroundResource(R.drawable.gostore_wallpaper_download_selector);
                this.downloadButton.setOnClickListener(new WallpaperDetailShowListener(this));
                break;
            case 1 :
                // 取消下载
                this.downloadButton.setText(R.string.gostore_detail_cancel_download);
                this.downloadButton.setTextColor(-1);
                this.downloadButton
                        .setBackgroundResource(R.drawable.gostore_detail_cacel_download);
                this.downloadButton.setOnClickListener(new WallpaperDetailHideListener(this));
                break;
            case 2 :
                // 安装
                this.downloadButton.setText(getResources().getString(
                        R.string.gostore_download_finish));
                this.downloadButton.setTextColor(-1);
                this.downloadButton
                        .setBackgroundResource(R.drawable.themestore_mainview_install);
                this.downloadButton
                        .setOnClickListener(new WallpaperDetailDismissListener(this));

                // The finished state also zeroes and hides the progress widgets, which requires
                // initDownloadViews to have run.
                this.downloadPercentText.setText("0%");
                this.downloadProgress.setProgress(0);
                hideProgress();
                break;

            case 3 :
                //停止下载
                this.downloadButton.setText(R.string.gostore_download_stop);
                this.downloadButton.setTextColor(-1);
                this.downloadButton
                        .setBackgroundResource(R.drawable.gostore_detail_cacel_download);
                this.downloadButton.setOnClickListener(new WallpaperDetailCancelListener(this));
                break;

            case 4 :
                this.downloadButton.setText(getResources().getString(
                        R.string.gostore_download_continue));

                this.downloadButton.setTextColor(-1);
                this.downloadButton
                        .setBackgroundResource(R.drawable.gostore_wallpaper_download_selector);
                this.downloadButton.setOnClickListener(new WallpaperDetailStartListener(this));
                break;
            default :
                break;

        }
    }

    /**
     * 当图片没有下载的时候开始下载
     */
    public void startDownload()
    {
        // With no mounted external storage only a toast is shown and the button keeps its state.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(this.context, R.string.gostore_no_sdcard, Toast.LENGTH_LONG)
                    .show();
        }
        else
        {
            if (this.downloadLayout != null)
            {
                this.downloadLayout.setVisibility(View.VISIBLE);
            }
            // The file name is passed both as the name and as the last argument; after the call
            // the button switches to state 3, stop.
            StoreDownloader.download(getApplicationContext(), this.fileName,
                    downloadDir, this.fileUrl, this.downloadTaskId, this.fileName);
            setButtonState(3);
        }
    }

    /**
     * 停止下载
     */
    final void stopDownload()
    {
        Intent intent = new Intent();
        intent.setAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_STOP");
        intent.setData(Uri.parse("download://"));
        intent.putExtra("download_task_id_key", this.downloadTaskId);
        getApplicationContext().sendBroadcast(intent);

        setButtonState(4);
    }

    /**
     * 重新下载
     */
    final void restartDownload()
    {
        // Restarting goes through the same storage check and download call as a first start.
        startDownload();
    }

    /**
     * 判断image是否存在于目录dir中。
     * @return true it is exists otherwise false.
     */
    private boolean fileExists(String name)
    {
        // Looks only in downloadDir, with the name appended as given.
        boolean result = false;
        File file = new File(downloadDir + name);
        boolean exists = file.exists();
        result = exists;
        return result;
    }

    /**
     * 判断该wallpaper是不是第一次下载。
     */
    final void checkDownloadStatus()
    {
        // A complete file wins over a partial one: for 123.png it tests 123.png for state 2
        // (finished), then 123.png.tmp for state 4 (continue), and otherwise shows state 0
        // (download).
        if (fileExists(this.fileName))
        {
            setButtonState(2);
        }
        else if (fileExists(this.fileName + SUFFIX))
        {
            setButtonState(4);
        }
        else
        {
            setButtonState(0);
        }
    }

    /**
     * hideProgress and showProgress both dereference the progress views, so initDownloadViews must
     * have run and releaseResources must not have.
     */
    final void hideProgress()
    {
        this.downloadPercentText.setVisibility(View.GONE);
        this.downloadProgress.setVisibility(View.GONE);
    }

    final void showProgress()
    {
        this.downloadPercentText.setVisibility(View.VISIBLE);
        this.downloadProgress.setVisibility(View.VISIBLE);
    }

    final void setAsWallpaper()
    {
        // Without the file a download starts instead and downloadRequested is set, even when the
        // storage check only shows a toast.
        if (fileExists(this.fileName))
        {
            WallpaperManager wpm = WallpaperManager.getInstance(this);
            // The first decode reads bounds without pixels; the sample size is the height divided
            // by 280, floored, with 1 as minimum, so height 1120 gives 4 and height 200 gives 0,
            // raised to 1.
            int sampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(downloadDir + this.fileName, options);
            options.inJustDecodeBounds = false;
            int height = options.outHeight;
            int row = (int) (height / 280.0F);
            sampleSize = row > 0 ? row : 1;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(downloadDir + this.fileName, options);

            // A null bitmap means the file could not be decoded; a duration of 0 is
            // Toast.LENGTH_SHORT.
            if (bitmap == null)
            {
                Toast.makeText(this,
                        getResources().getString(R.string.gostore_set_wallpaper_failed),
                        0).show();
            }
            else
            {
                try
                {
                    wpm.setBitmap(bitmap);
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.gostore_set_wallpaper_succeed),
                            0).show();
                }
                catch (Exception ee)
                {
                    Toast.makeText(this,
                            getResources().getString(R.string.gostore_set_wallpaper_failed),
                            0).show();
                }
                // Recycled after either outcome of setBitmap, so the bitmap must not be used
                // afterwards.
                bitmap.recycle();
            }
        }
        else
        {
            startDownload();

            this.downloadRequested = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it; the screen is not rebuilt from it.
        setIntent(intent);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy and frees the lists, views and download receiver.
        releaseResources();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean b = super.onKeyUp(keyCode, event);
        return b;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consume = false;

        consume = super.onKeyDown(keyCode, event);
        return consume;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Reports every touch as unhandled at the activity level.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape sets both StoreConfig flags true, portrait sets flagA false and flagB true;
        // other orientations leave both unchanged.
        if (newConfig != null)
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                StoreConfig.flagA = true;
                StoreConfig.flagB = true;
            }
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                StoreConfig.flagA = false;
                StoreConfig.flagB = true;
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        // A missing target activity shows a toast instead of letting ActivityNotFoundException
        // escape.
        try
        {
            super.startActivityForResult(intent, requestCode);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, R.string.activitynofound, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Resources getResources()
    {
        Object resources = null;
        // Resources come from ComponentManager when it and its resources are non-null, else from
        // the activity itself; every getResources call in this class, including those in
        // setButtonState and setAsWallpaper, goes through here.
        ComponentManager componentManager = ComponentManager
                .getInstance(getApplicationContext());
        if (componentManager != null)
        {
            Resources res = componentManager.getResources();
            resources = res;
        }
        if (resources == null)
        {
            Resources res = super.getResources();
            resources = res;
        }
        return (Resources) resources;
    }

    /**
     * 释放内存
     */
    private void releaseResources()
    {
        // Each part is freed only while its reference is non-null and is then nulled, so a second
        // call skips what is already released.
        if (this.itemIds != null)
        {
            this.itemIds.clear();
            this.itemIds = null;
        }
        if (this.imageUrls != null)
        {
            this.imageUrls.clear();
            this.imageUrls = null;
        }

        if (this.downloadUrls != null)
        {
            this.downloadUrls.clear();
            this.downloadUrls = null;
        }
        this.context = null;
        this.titleContainer = null;
        if (this.titleBar != null)
        {
            this.titleBar.recycle();
            this.titleBar = null;
        }
        if (this.downloadReceiver != null)
        {
            // Pairs with registerReceiver in onCreate; unregistering a receiver twice throws,
            // which the null check and reset prevent.
            unregisterReceiver(this.downloadReceiver);
            this.downloadReceiver = null;
        }
        if (this.scrollerView != null)
        {
            this.scrollerView.release();
            this.scrollerView = null;
        }
        if (this.thumbnailViews != null && this.thumbnailViews.size() > 0)
        {
            Iterator<SimpleImageView> it = this.thumbnailViews.iterator();
            while (it.hasNext())
            {
                SimpleImageView view = it.next();
                if (view != null)
                {
                    view.release();
                }
            }
        }

        this.downloadButton = null;
        this.downloadLayout = null;
        this.downloadPercentText = null;
        this.downloadProgress = null;
        this.setWallpaperButton = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        System.gc();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_detail_layout);
        // context must be set before initViews, which passes it to ScrollerViewGroup and skips the
        // title while it is null.
        this.context = this;
        // The launching intent must carry the extras "id", "title", "ids", "images" and "urls";
        // they are read without checks.
        Bundle extras = getIntent().getExtras();
        this.currentIndex = extras.getInt("id");
        this.title = extras.getString("title");
        this.itemIds = extras.getStringArrayList("ids");
        this.imageUrls = extras.getStringArrayList("images");
        this.downloadUrls = extras.getStringArrayList("urls");
        // Order matters: loadItemData uses currentIndex as left by initViews, initDownloadViews
        // must precede checkDownloadStatus because the finished state writes to the progress
        // views, and the receiver is registered before the first state is shown.
        initViews();
        loadItemData();
        initDownloadViews();
        registerDownloadReceiver();
        checkDownloadStatus();

    }

    /**
     * Of the ScrollHost callbacks here, only onScreenChanged and onScrollFinish act; the rest are
     * empty or return null or zero.
     */
    @Override
    public void onScrollChanged(int x, int y)
    {
    }

    @Override
    public void setScroller(PageScroller scroller)
    {
    }

    @Override
    public void scrollBy(int x, int y)
    {
    }

    @Override
    public void onScrollStart()
    {
    }

    public void onFlingIntercepted()
    {
    }

    @Override
    public void onFlingStart()
    {
    }

    @Override
    public PageScroller getScroller()
    {
        return null;
    }

    @Override
    public void onScreenChanged(int newScreen, int oldScreen)
    {
        this.currentIndex = newScreen;
    }

    @Override
    public void onScrollFinish(int i)
    {
        // 只保留当前页及其相邻页的图片，其余换回默认图
        if (this.thumbnailViews != null && this.thumbnailViews.size() > 0)
        {
            int count = this.thumbnailViews.size();
            // For i = 3, pages 2, 3 and 4 keep their images and every other page is reset to the
            // default drawable; the current page is then loaded.
            for (int j = 0; j < count; j++)
            {
                if (j >= i - 1 && j <= i + 1)
                {
                    ;
                }
                else
                {
                    SimpleImageView thumbnailView = this.thumbnailViews
                            .get(j);
                    if (thumbnailView != null)
                    {
                        thumbnailView.replaceWithResource(R.drawable.themestore_mainview_sort_default);
                    }
                }

            }

        }
        loadCurrentImage();
    }

    private void loadCurrentImage()
    {
        // Does nothing once releaseResources has nulled scrollerView.
        if (this.scrollerView != null)
        {
            // currentIndex is re-read from the pager, so it follows the page actually shown.
            this.currentIndex = this.scrollerView.getCurrentScreen();
            if (this.currentIndex >= 0 && this.currentIndex < this.scrollerView.getChildCount())
            {
                // Each child is taken as a SimpleImageView added in initViews, at the same index
                // as its URL in imageUrls.
                SimpleImageView view = (SimpleImageView) this.scrollerView
                        .getChildAt(this.currentIndex);
                if (view != null)
                {
                    view.loadImage(this.imageUrls.get(this.currentIndex));
                }
            }
        }
    }

    @Override
    public int getScrollX()
    {
        return 0;
    }

    @Override
    public int getScrollY()
    {
        return 0;
    }

    @Override
    public void invalidate()
    {
    }
}
