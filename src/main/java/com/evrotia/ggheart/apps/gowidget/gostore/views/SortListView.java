/*
 * A vertical page with a title bar above a paged list of sort categories loaded over HTTP.
 * loadData and loadNextPage go through requestSorts, which builds the body, queues an HttpRequest
 * on the RequestManager instance and sets loading. Responses go to a SortListNetCallback.
 * appendSortItems turns the first SortsBean of a result list into ItemConfig rows and updates
 * currentPage and totalPage. Those counters and the loading flag stop repeated requests and
 * requests past the last page, and destroy releases the title bar, adapter and rows.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;

import go.launcher.theme.KissMe.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sort ListView
 */
public class SortListView extends BaseView {
    private final int typeDefault = 0;
    private final int typeSub = 1;
    private final int typeThird = 2;
    private ThemeTitle titleBar = null;
    private RequestManager requestManager = null;
    Handler resultHandler = null;
    private LinearLayout sortLayout;
    ListView listView;
    Context context;
    /**
     * URL for every request, taken from the tab's sortKey.
     */
    String requestUrl = null;
    /**
     * Paging state from the last SortsBean; with the defaults 0 and 1 the first next page is 1,
     * and it is allowed.
     */
    int currentPage = 0;
    int totalPage = 1;
    /**
     * Set when a request is sent; loadData and loadNextPage skip while it is true.
     */
    boolean loading = false;
    SortListAdapter adapter;
    private ArrayList sortItems;
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Order matters: the result handler and scroll listener are built before initSortList, which
     * attaches the scroll listener only if it exists, and the title is added first so it sits
     * above the list.
     */
    public SortListView(Context context, TabItemParams params) {
        super(context, params);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        this.context = context;
        requestManager = RequestManager.getInstance();
        initResultHandler();
        addTitle(params.title);
        requestUrl = params.sortKey;
        initScrollListener();
        initSortList();
    }

    private void initScrollListener() {
        scrollListener = new SortListScrollListener(this);
    }

    private void initResultHandler() {
        resultHandler = new SortListMessageHandler(this);
    }

    private void addTitle(String title) {
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            titleBar = (ThemeTitle) inflater.inflate(R.layout.themestore_toptitle, null);
            titleBar.setTitle(title);
            titleBar.setBackgroundResource(R.drawable.themestore_detail_topbar_bg);
            titleBar.showSearch();
            titleBar.hideUpdate();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(titleBar, params);
        }
    }

    private void initSortList() {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            sortLayout = (LinearLayout) inflater.inflate(R.layout.themestore_sort_listview, null);
            if (sortLayout != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                addView(sortLayout, params);

                // The adapter starts with its footer shown until appendSortItems reaches the last
                // page.
                sortItems = new ArrayList();
                adapter = new SortListAdapter(context, sortItems);
                adapter.setShowFooter(true);
                String newsResult = String.format(
                        context.getString(R.string.themestore_item_new_result), 0);
                listView = (ListView) sortLayout.findViewById(R.id.sortContentListView);
                listView.setOnTouchListener(new SortListTouchListener(this));
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new SortListItemClickListener(this));
            }
            if (scrollListener != null) {
                listView.setOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * loading is raised only when the adapter exists. The body comes from RequestBuilder with the
     * given parameters and request type, is sent form-urlencoded in UTF-8 and is parsed by
     * ResponseParser; either caught exception resets loading.
     */
    private void requestSorts(String url, List parameters, int requestType) {
        if (adapter != null) {
            loading = true;
        }

        try {
            byte[] body = RequestBuilder.build(context, parameters, requestType);
            HttpRequest request = new HttpRequest(url, body, new SortListNetCallback(this));
            request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            request.setParser(new ResponseParser());
            if (requestManager != null) {
                requestManager.addRequest(request);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            loading = false;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            loading = false;
        }
    }

    /**
     * A null or empty result shows the no-more footer and stops. Only the first entry is read, and
     * only if it is a SortsBean; its counters replace the paging state, and the footer is hidden
     * on the last page, for example currentPage 4 of totalPage 4.
     */
    void appendSortItems(ArrayList results) {
        if (results == null || results.size() == 0) {
            if (adapter != null) {
                adapter.showNoMore();
            }
            return;
        }
        if (sortItems == null || context == null) {
            return;
        }

        Object data = results.get(0);
        if (data instanceof SortsBean) {
            SortsBean category = (SortsBean) data;

            totalPage = category.mTotalPage;
            currentPage = category.mCurrentPage;
            if (currentPage >= totalPage && listView != null) {
                adapter.setShowFooter(false);
            }
            if (category.mSortElements != null) {
                int size = category.mSortElements.size();
                for (int l = 0; l < size; l++) {
                    // Each row carries id, name as path, count as a string subtitle, URL as label
                    // and child type as mode.
                    ItemConfig ele = new ItemConfig();
                    SortsBean.SortElement element = category.mSortElements
                            .get(l);

                    ele.setId(element.mId);
                    ele.setPath(element.mName);
                    ele.setSubtitle(String.valueOf(element.mCount));
                    ele.setLabel(element.mUrl);
                    ele.setMode(element.mChildType);
                    sortItems.add(ele);
                }
                // Regrouping runs once all rows of the page are added and before the refresh.
                adapter.regroupItems();
                adapter.notifyDataSetChanged();
            }
        }
        String newsResult = String.format(
                context.getString(R.string.themestore_total_result), sortItems.size());
    }

    @Override
    public void destroy() {
        super.destroy();
        if (titleBar != null) {
            titleBar.recycle();
            titleBar = null;
        }
        sortLayout = null;
        context = null;
        if (adapter != null) {
            adapter.release();
        }

        if (sortItems != null) {
            for (Object item : sortItems) {
                ItemConfig ele = (ItemConfig) item;
                ele.clearValues();
            }

            sortItems.clear();
            sortItems = null;
        }
    }

    @Override
    public boolean hasData() {
        return sortItems == null || sortItems.size() <= 0;
    }

    @Override
    public void loadData() {
        if (adapter != null && !loading) {
            requestSorts(requestUrl, null, -1);
        }
    }

    /**
     * Asks for currentPage + 1 as the pn parameter. For example, currentPage 1 of totalPage 3
     * sends pn=2, while at page 3 of 3 the next page, 4, exceeds the total and nothing is sent.
     */
    final void loadNextPage() {
        int nextPage = currentPage + 1;
        if (adapter != null && !loading && nextPage <= totalPage) {
            loading = true;
            ArrayList filters = new ArrayList();
            filters.add(new BasicNameValuePair("pn", String.valueOf(nextPage)));
            requestSorts(requestUrl, filters, -1);
        }
    }
}
