/*
 * Pages through remote search results for one keyword at a time. search cancels any pending
 * request, resets the paging state and asks for the first page. requestNextPage builds form
 * parameters, and startRequest hands an HttpRequest with a SearchNetListener to the shared
 * RequestManager. The paging fields are package-private, so other classes in this package can
 * reach them.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.content.Context;
import android.os.Handler;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主题商店搜索异步加载器
 */
public class SearchDataLoader {

    private final int STATE_IDLE = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_DONE = 2;

    Context context = null;

    Handler handler = null;
    SearchResultCallback listener = null;

    /**
     * The next request sends pageIndex + 1 as pn, so 0 asks for page 1.
     */
    int pageIndex = 0;
    int pageCount = 0;
    /**
     * Counts requestNextPage calls since the last search; only calls after the first can be
     * skipped.
     */
    int requestCount = 0;
    String keyword = null; // 当前搜索的关键字
    boolean loading = false; // 是否当前正在加载

    private HttpRequest request = null;
    private RequestManager dataManager = null;

    public SearchDataLoader(Context context) {
        this.context = context;
        createHandler();
        initDataManager();
    }

    /**
     * 加载指定关键字的搜索结果
     * 
     * @param keyword
     *            搜索的关键字
     */
    public void search(String keyword, SearchResultCallback callback, String uid) {
        // Cancelling first removes the old keyword's request from RequestManager before the
        // listener and keyword are replaced.
        this.cancelRequest();
        this.listener = callback;
        this.keyword = keyword;
        this.resetState();
        requestNextPage();
    }

    /**
     * 重置接口状态
     */
    private void resetState() {
        pageIndex = 0;
        pageCount = 0;
        loading = false;
        requestCount = 0;
    }

    /**
     * 请求下一页搜索结果
     */
    public void requestNextPage() {
        requestCount++;
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("pn", String.valueOf(pageIndex + 1)));
        parameters.add(new BasicNameValuePair("key", keyword));
        parameters.add(new BasicNameValuePair("source", "desktop"));
        parameters.add(new BasicNameValuePair("appuid", "4"));
        boolean skip = false;
        // A call is skipped only from the second request on and only while pageIndex >= pageCount.
        // For example, pageIndex 2 with pageCount 5 sends pn=3, while pageIndex 5 with pageCount 5
        // sends nothing.
        if (hasMore() && requestCount > 1) {
            skip = true;
        }

        if (!skip) {
            startRequest(
                    "http://search-service.example/entrance",
                    parameters, 4);
        }
    }

    /**
     * 返回当前是否正在加载更多
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 返回是否已加载完所有页
     */
    public boolean hasMore() {
        // True once pageIndex has reached pageCount. Both are 0 right after resetState, which is
        // why the first request bypasses this check through requestCount.
        return pageIndex >= pageCount;
    }

    /**
     * 向服务器请求新的任务
     * 
     * @param url
     *            要访问的URL
     * @param parameters
     *            要提交的参数
     */
    private void startRequest(String url, List<NameValuePair> parameters, int flag) {
        // Set before the request is built, so isLoading reports true from the attempt onward;
        // cancelRequest and resetState clear it.
        loading = true;
        try {
            // RequestBuilder turns the parameters and flag into the request body, and the header
            // declares that body as URL-encoded UTF-8 form data.
            byte[] byteRequestInfo = RequestBuilder
                    .build(context, parameters, flag);
            request = new HttpRequest(url, byteRequestInfo,
                    new SearchNetListener(this));
            request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            ResponseParser parser = new ResponseParser();
            request.setParser(parser);

            // Without a manager the request is built but never queued. A build exception is only
            // printed, and no request is queued.
            if (dataManager != null) {
                dataManager.addRequest(request);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建用于切换到UI线程的Handler
     */
    private void createHandler() {

        handler = new SearchHandler(this);
    }

    /**
     * 取消当前的数据请求
     */
    public void cancelRequest() {
        // Removes the most recently created request, if there is one, from the shared
        // RequestManager.
        this.loading = false;
        if (request != null) {
            RequestManager.getInstance(context).removeRequest(request);
        }
    }

    /**
     * 初始化下载器
     */
    private void initDataManager() {
        // Caps the request manager at 8 threads.
        dataManager = RequestManager.getInstance(context);
        dataManager.setMaxThreads(8);
    }
}
