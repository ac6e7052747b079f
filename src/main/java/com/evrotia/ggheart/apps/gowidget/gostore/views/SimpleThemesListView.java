/*
 * A ListView that shows one of three store lists, chosen by viewMode: detail items, sort
 * categories or wallpapers, each with its own backing list and adapter. The request methods pass a
 * key, a color and a page number to a ThemeCategoryLoader, which answers through onResult. For
 * page requests, handleResult forwards each returned bean to a ListMessageHandler as a Message.
 * The set methods switch viewMode, copy each bean's page counters into mCurrentPage and
 * mTotalPage, append rows and refresh the matching adapter, and those counters then gate
 * loadNextPage and loadMore. After recycle the adapters, lists and loader are released, and the
 * request methods do nothing.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeEventListener;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.ThemeCategoryLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 简单的列表界面
 */
public class SimpleThemesListView extends ListView implements LoadCallback {

    /**
     * View modes stored in viewMode; each one selects which backing list and which adapter
     * isListEmpty, isAdapterEmpty and getAdapter look at.
     */
    public final int modeElement = 0;
    public final int modeSort = 0x1;
    public final int modeWallpaper = 0x2;
    /**
     * Starts at modeElement, matching the element adapter that initList installs.
     */
    private int viewMode = 0;

    private StoreListAdapter elementAdapter;
    private WallpaperListAdapter wallpaperAdapter;
    private SortListAdapter sortAdapter;

    /**
     * Backing rows for each adapter: mElementList holds ItemDetailInfo, mSortList holds ItemConfig
     * and mWallpaperList holds WallpaperElement beans; the sort and wallpaper lists are created by
     * their first non-empty result.
     */
    private ArrayList mElementList;
    private ArrayList mWallpaperList;
    private ArrayList mSortList;
    /**
     * Holds only the ItemDetailInfo rows of the latest element batch; appendElements clears it
     * each time, and AppIdRouter receives it.
     */
    private ArrayList mItemList;

    /**
     * Page counters copied from the last bean applied. The defaults 0 and 1 make hasMorePages true
     * and make page 1 the first next page before any data arrives.
     */
    private int mCurrentPage = 0;
    private int mTotalPage = 1;
    private int mTypeId = 0;
    Context mContext = null;

    ThemeEventListener mComponent = null;
    private ThemeCategoryLoader mLoader = null;
    /**
     * When false, appendElements skips ImageUtils.prepareImages for incoming elements.
     */
    private boolean mCacheEnabled = true;

    /**
     * Raised when a request starts and lowered by results, failures and showEmptyState; isLoading
     * exposes it.
     */
    private boolean mLoading = false;
    /**
     * Sent as key_color with first-page and next-page requests.
     */
    private int mColor = 0;
    /**
     * Property id of the last element batch, handed to the element adapter as its more type.
     */
    private int mPropertyId = 0;
    private ListMessageHandler mHandler = new ListMessageHandler(this);
    /**
     * Source tag for element rows; if it is still null or empty when an element batch arrives,
     * appendElements fills it with that batch's type id.
     */
    String sourceKey = "";

    public SimpleThemesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The loader reports back to this view through onResult.
        mLoader = new ThemeCategoryLoader(context, this);
        initList();
    }

    public void setCacheEnabled(boolean enabled) {
        mCacheEnabled = enabled;
    }

    private void initList() {
        mElementList = new ArrayList();
        mItemList = new ArrayList();

        elementAdapter = new StoreListAdapter(mContext, mElementList);
        // hasMore starts set; appendElements clears it once a batch reaches the last page, and
        // refresh sets it again.
        elementAdapter.setHasMore(true);
        setAdapter(elementAdapter);
        setOnItemClickListener(new ListItemClickListener(this));
    }

    /**
     * Checks only the backing list of the current mode; a list not yet created counts as empty.
     */
    public boolean isListEmpty() {
        boolean isEmpty = false;
        switch (viewMode) {
            case modeElement :
                isEmpty = (mElementList == null || mElementList.size() <= 0);
                break;

            case modeSort :
                isEmpty = (mSortList == null || mSortList.size() <= 0);
                break;

            case modeWallpaper :
                isEmpty = (mWallpaperList == null || mWallpaperList.size() <= 0);
                break;

            default :
                break;
        }

        return isEmpty;
    }

    /**
     * Returns false only when the current mode's adapter exists and has rows; a missing adapter
     * counts as empty.
     */
    public boolean isAdapterEmpty() {
        switch (viewMode) {
            case modeElement :
                if (elementAdapter != null) {
                    if (elementAdapter.getCount() > 0) {
                        return false;
                    }
                }
                break;

            case modeSort :
                if (sortAdapter != null) {
                    if (sortAdapter.getCount() > 0) {
                        return false;
                    }
                }
                break;

            case modeWallpaper :
                if (wallpaperAdapter != null) {
                    if (wallpaperAdapter.getCount() > 0) {
                        return false;
                    }
                }
                break;

            default :
                break;
        }

        return true;
    }

    /**
     * Clears mLoading, then updates the footer of the first non-null adapter, checked in the order
     * element, sort, wallpaper rather than by viewMode.
     */
    public void showEmptyState() {
        mLoading = false;

        if (elementAdapter != null) {
            elementAdapter.showProgressFooter();
        } else if (sortAdapter != null) {
            sortAdapter.showNoMore();
        } else if (wallpaperAdapter != null) {
            wallpaperAdapter.showEnd();
        }
    }

    /**
     * Applies an element page: page 1 replaces the rows and later pages add to them. A null or
     * empty bean only reaches showEmptyState.
     */
    public void setElementsPage(ListElementBean bean, int page) {
        if (bean != null && bean.mElementsList != null && bean.mElementsList.size() != 0) {
            viewMode = modeElement;
            if (page == 1) {
                if (mElementList != null) {
                    mElementList.clear();
                }
            }
            // Runs before the adapter update because it also refreshes mPropertyId and, when
            // blank, sourceKey, which the next lines pass to the adapter.
            appendElements(bean, mElementList);

            if (elementAdapter != null) {
                elementAdapter.setMoreType(mPropertyId);
                elementAdapter.setSourceTag(sourceKey);
                elementAdapter.notifyDataSetChanged();
            }
            // mItemList holds only the rows just appended, so each batch is routed once.
            AppIdRouter.routeAppIds(mItemList, mContext, sourceKey);
        } else {
            showEmptyState();
        }
    }

    /**
     * Same as setElementsPage, but it always appends and never clears for page 1.
     */
    public void setElements(ListElementBean bean) {
        if (bean != null && bean.mElementsList != null && bean.mElementsList.size() != 0) {
            viewMode = modeElement;
            appendElements(bean, mElementList);
            if (elementAdapter != null) {
                elementAdapter.setMoreType(mPropertyId);
                elementAdapter.setSourceTag(sourceKey);
                elementAdapter.notifyDataSetChanged();
            }
            AppIdRouter.routeAppIds(mItemList, mContext, sourceKey);
        } else {
            showEmptyState();
        }
    }

    /**
     * sourceTag is used only when the wallpaper adapter is first created; later calls keep the
     * existing tag.
     */
    public void setWallpapers(ListElementBean bean, String sourceTag, int currentPage) {
        if (bean != null && bean.mElementsList != null && bean.mElementsList.size() != 0) {
            viewMode = modeWallpaper;
            if (mWallpaperList == null) {
                mWallpaperList = new ArrayList();
            }
            // The adapter must exist before appendWallpapers runs, because that method sets the
            // adapter's hasMore flag.
            if (wallpaperAdapter == null) {
                wallpaperAdapter = new WallpaperListAdapter(mContext, mWallpaperList, sourceTag);
            }
            appendWallpapers(bean, mWallpaperList);
            if (wallpaperAdapter != null) {
                // Page 1 removes the divider, sets 1.8dp padding on every side and installs the
                // wallpaper adapter in place of the current one; later pages only reload the
                // adapter that is already installed.
                if (currentPage == 1) {
                    setDivider(null);
                    int padding = DipUtil.dipToPx(1.8f);
                    setPadding(padding, padding, padding, padding);

                    setAdapter(wallpaperAdapter);
                }
                wallpaperAdapter.reload();
                wallpaperAdapter.notifyDataSetChanged();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Copies the bean's type, property and page counters into this view, then turns its elements
     * into ItemDetailInfo rows that are appended to items and mirrored into mItemList.
     */
    private void appendElements(ListElementBean brr, ArrayList items) {
        if (brr == null || items == null) {
            return;
        }
        int count = 0;
        mTypeId = brr.mTypeId;
        mPropertyId = brr.mPropertyId;
        mCurrentPage = brr.mCurrentPage;
        mTotalPage = brr.mTotalPage;
        // This only clears hasMore and never sets it; for example mCurrentPage 3 with mTotalPage 3
        // turns it off.
        if (mCurrentPage >= mTotalPage) {
            elementAdapter.setHasMore(false);
        }
        if (brr.mElementsList != null) {
            if (mCacheEnabled) {
                ImageUtils.prepareImages(mContext, brr.mElementsList);
            }
            count = brr.mElementsList.size();
        }
        // Emptied so that it holds just this batch.
        if (mItemList != null) {
            mItemList.clear();
        } else {
            mItemList = new ArrayList();
        }
        if (sourceKey == null || sourceKey.equals("")) {
            sourceKey = String.valueOf(brr.mTypeId);
        }
        // Positions continue from the rows already present and start at 1: with 20 rows in items,
        // the first new row gets position 21.
        int pos = items.size();
        for (int i = 0; i < count; i++) {
            ItemDetailInfo ele = new ItemDetailInfo();
            ListElementBean.Element element = brr.mElementsList.get(i);
            // Only elements with mDateType 1 are cast to SoftwareElement and filled in; any other
            // element is still added as an empty ItemDetailInfo, so positions stay aligned.
            if (element.mDateType == 1) {
                ListElementBean.SoftwareElement softwareElement = (ListElementBean.SoftwareElement) element;
                ele.setCount(1);
                ele.setReviewCount(softwareElement.mImgId);
                ele.setStatus(softwareElement.mLogoIconId);
                ele.setCategory(softwareElement.mName);
                ele.setInstalls(softwareElement.mType);
                ele.setUrl(softwareElement.mVersion);
                ele.setScore(softwareElement.mVersionCode);
                ele.setFlags(softwareElement.mPrice);
                ele.setRank(softwareElement.mSize);
                ele.setPreviewUrl(softwareElement.mUpdateTime);
                ele.setExtras(softwareElement.mUrlMap);
                ele.setDownloadUrl(softwareElement.mDetail);
                ele.setTitle(softwareElement.mId);
                ele.setSummary(softwareElement.mPkgName);
                ele.setSource(softwareElement.mSource);
                ele.setAuthor(softwareElement.mCallbackUrl);
                ele.setHot(softwareElement.mIsHot);
                ele.setPosition(pos + 1);
                ele.setFileSize(softwareElement.mIsNew);
                ele.setChecksum(softwareElement.mStar);
                ele.setPageCount(softwareElement.mDownloadCount);
            }
            items.add(ele);
            mItemList.add(ele);
            pos++;
        }
        // Both lists have their item states refreshed; for this batch they hold the same row
        // objects.
        ImageUtils.refreshItemStates(mContext, items);
        ImageUtils.refreshItemStates(mContext, mItemList);
    }

    /**
     * Page 1 clears the old sort items before appending, so a reload replaces the list. Later pages
     * add to it, and the footer and the adapter are refreshed.
     */
    public void setSortsPage(SortsBean bean, int page) {
        if (bean != null && bean.mSortElements != null && bean.mSortElements.size() != 0) {
            viewMode = modeSort;
            // A new list needs no clearing, so page 1 clears only an existing one.
            if (mSortList == null) {
                mSortList = new ArrayList();
            } else if (page == 1) {
                mSortList.clear();
            }
            appendSorts(bean, mSortList);
            if (sortAdapter == null) {
                sortAdapter = new SortListAdapter(mContext, mSortList);
            }
            // The page counters were just set from this bean by appendSorts().
            if (mCurrentPage >= mTotalPage) {
                sortAdapter.setShowFooter(false);
            } else {
                sortAdapter.setShowFooter(true);
            }
            // The sort adapter is installed on every call, replacing whatever adapter the view
            // had, and its items are regrouped before the refresh.
            if (sortAdapter != null) {
                setAdapter(sortAdapter);
                sortAdapter.regroupItems();
                sortAdapter.notifyDataSetChanged();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Appends a sort page without clearing earlier ones; appendSorts sets the page counters again
     * from the same bean.
     */
    public void setSorts(SortsBean bean) {
        if (bean != null && bean.mSortElements != null && bean.mSortElements.size() != 0) {
            viewMode = modeSort;
            mCurrentPage = bean.mCurrentPage;
            mTotalPage = bean.mTotalPage;
            if (mSortList == null) {
                mSortList = new ArrayList();
            }
            appendSorts(bean, mSortList);

            if (sortAdapter == null) {
                sortAdapter = new SortListAdapter(mContext, mSortList);
            }
            if (mCurrentPage >= mTotalPage) {
                sortAdapter.setShowFooter(false);
            } else {
                sortAdapter.setShowFooter(true);
            }
            if (sortAdapter != null) {
                setAdapter(sortAdapter);
                sortAdapter.regroupItems();
                sortAdapter.notifyDataSetChanged();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Sets the wallpaper adapter's hasMore to true or false from the counters and appends the
     * elements unchanged. wallpaperAdapter must be non-null, and every element must be a
     * WallpaperElement, or the cast throws ClassCastException.
     */
    private void appendWallpapers(ListElementBean brr, ArrayList items) {
        if (brr == null || items == null) {
            return;
        }
        int count = 0;
        mTypeId = brr.mTypeId;
        mPropertyId = brr.mPropertyId;
        mCurrentPage = brr.mCurrentPage;
        mTotalPage = brr.mTotalPage;
        if (mCurrentPage >= mTotalPage) {
            wallpaperAdapter.setHasMore(false);
        } else {
            wallpaperAdapter.setHasMore(true);
        }
        if (brr.mElementsList != null) {
            count = brr.mElementsList.size();
        }

        for (int i = 0; i < count; i++) {
            ListElementBean.WallpaperElement element = (ListElementBean.WallpaperElement) brr.mElementsList
                    .get(i);
            items.add(element);
        }
    }

    /**
     * Updates the page counters and maps each sort element to an ItemConfig: child type as mode,
     * URL as label, name as path, count as a decimal-string subtitle and image id as tag. Footer
     * state is left to the caller.
     */
    private void appendSorts(SortsBean brr, ArrayList items) {
        if (brr == null || items == null) {
            return;
        }
        int count = 0;
        mCurrentPage = brr.mCurrentPage;
        mTotalPage = brr.mTotalPage;
        if (brr.mSortElements != null) {
            count = brr.mSortElements.size();
        }

        for (int i = 0; i < count; i++) {
            ItemConfig config = new ItemConfig();
            SortsBean.SortElement element = brr.mSortElements.get(i);

            config.setMode(element.mChildType);
            config.setLabel(element.mUrl);
            config.setPath(element.mName);
            config.setSubtitle(String.valueOf(element.mCount));
            config.setId(element.mId);
            config.setTag(element.mImgId);

            items.add(config);
        }
    }

    /**
     * Result types 1 and 2 are both dispatched by request type; type 3 only clears mLoading, and
     * any other value is ignored.
     */
    @Override
    public void onResult(int resultType, int requestType, Object data) {
        switch (resultType) {
            case 1 :
                handleResult(requestType, data, resultType);
                break;

            case 2 :
                handleResult(requestType, data, resultType);
                break;

            case 3 :
                mLoading = false;
                break;

            default :
                break;
        }

    }

    private void handleResult(int requestType, Object data, int resultType) {
        switch (requestType) {
            // Request type 1 carries no rows here; it ends loading and shows the empty state if
            // the current adapter has nothing.
            case 1 :
                mLoading = false;
                if (isAdapterEmpty()) {
                    showEmptyState();
                }
                break;

            case 2 :
                mLoading = false;
                // Each non-null bean goes to the handler as its own Message, with the result type
                // in arg1; an empty list breaks out before the prefetch below is posted.
                if (data instanceof ArrayList) {
                    ArrayList<?> results = (ArrayList<?>) data;
                    if (results.size() == 0) {
                        break;
                    }
                    for (BaseBean result : (ArrayList<BaseBean>) results) {
                        if (result != null) {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.arg1 = resultType;
                            if (mHandler != null) {
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }
                // When more pages remain and the network is up, the page after this one is fetched
                // into the loader's cache. The check is posted behind the beans, so it reads the
                // page counters that they set.
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoader != null && NetworkUtil.isNetworkAvailable(mContext)
                                    && hasMorePages()) {
                                loadMore();
                            }
                        }
                    });
                }
                break;

            // Ends loading, shows the empty state when nothing is shown and reports the network
            // error with a short toast.
            case 3 :
                mLoading = false;
                if (isAdapterEmpty()) {
                    showEmptyState();
                }
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.http_exception, Toast.LENGTH_SHORT).show();
                }
                break;

            // Only ends loading.
            case Integer.MAX_VALUE :
                mLoading = false;
                break;

            default :
                break;
        }
    }

    /**
     * Detaches the adapter from the ListView before releasing it, resets the element and sort
     * rows, drops the lists, releases the loader and clears the context. Afterwards the request
     * calls do nothing, and getAdapter returns null in every mode.
     */
    public void recycle() {
        setAdapter(null);
        if (elementAdapter != null) {
            elementAdapter.release();
            elementAdapter = null;
        }
        if (sortAdapter != null) {
            sortAdapter.release();
            sortAdapter = null;
        }
        if (wallpaperAdapter != null) {
            wallpaperAdapter.release();
            wallpaperAdapter = null;
        }
        if (mElementList != null) {
            for (Object item : mElementList) {
                ItemDetailInfo ele = (ItemDetailInfo) item;
                if (ele != null) {
                    ele.reset();
                }
            }
            mElementList.clear();
            mElementList = null;
        }
        if (mSortList != null) {
            for (Object item : mSortList) {
                ItemConfig config = (ItemConfig) item;
                if (config != null) {
                    config.clearValues();
                }
            }
            mSortList.clear();
            mSortList = null;
        }
        if (mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }
        if (mLoader != null) {
            mLoader.release();
            mLoader = null;
        }
        if (mComponent != null) {
            mComponent = null;
        }

        mContext = null;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * True while the last page applied is below the total; before any data, 0 < 1 makes it true.
     */
    public boolean hasMorePages() {
        return mCurrentPage < mTotalPage;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Request type 1 sends the key and color without a page number; mLoading stays raised until a
     * result comes back.
     */
    public void requestFirstPage(String key) {
        if (mLoader != null) {
            mLoading = true;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("key_url_data", key);
            param.put("key_color", String.valueOf(mColor));
            mLoader.requestDataAsync(1, param);
        }
    }

    /**
     * Resets only element mode: the rows are cleared, the footer is hidden and hasMore is
     * restored. The page counters keep their values.
     */
    public void refresh() {
        switch (viewMode) {
            case modeElement :
                if (mElementList != null) {
                    mElementList.clear();
                }
                if (elementAdapter != null) {
                    elementAdapter.hideProgressFooter();
                    elementAdapter.setHasMore(true);
                    elementAdapter.notifyDataSetChanged();
                }
                break;

            default :
                break;
        }
    }

    /**
     * Does nothing on the last page. For example, with mCurrentPage 2 and mTotalPage 5 it sends
     * request type 2 for page 3.
     */
    public void loadNextPage(String key) {
        if (mLoader != null && mCurrentPage < mTotalPage) {
            mLoading = true;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("key_url_data", key);
            param.put("key_color", String.valueOf(mColor));
            param.put("key_page", String.valueOf(mCurrentPage + 1));
            mLoader.requestDataAsync(2, param);
        }
    }

    /**
     * Passes only the next page number to the loader, as request type 3, with no key or color; the
     * prefetch in handleResult calls it.
     */
    public void loadMore() {
        if (mLoader != null && mCurrentPage < mTotalPage) {
            mLoading = true;
            mLoader.requestDataAsync(3, mCurrentPage + 1);
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Returns the adapter of the current mode, which can differ from the one installed; the
     * installed one is returned only when viewMode matches no mode.
     */
    @Override
    public ListAdapter getAdapter() {
        ListAdapter adapter = super.getAdapter();

        switch (viewMode) {
            case modeElement :
                adapter = elementAdapter;
                break;

            case modeSort :
                adapter = sortAdapter;
                break;

            case modeWallpaper :
                adapter = wallpaperAdapter;
                break;

            default :
                break;
        }

        return adapter;
    }

    public void setSourceKey(String key) {
        sourceKey = key;
    }

    /**
     * Only the element adapter receives the component.
     */
    public void setComponent(ThemeEventListener component) {
        mComponent = component;
        if (elementAdapter != null) {
            elementAdapter.setActionCallback(mComponent);
        }

    }
}
