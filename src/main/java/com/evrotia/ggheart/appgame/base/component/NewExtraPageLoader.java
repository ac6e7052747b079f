/*
 * Loader whose fetchData loads nothing itself: LOAD_PAGE starts a NewExtraPageLoadThread for the
 * Bundle's typeId and currentPage, CANCEL_PAGE cancels the thread started last, and each call
 * returns null while results come later from the thread.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.ggheart.apps.gowidget.gostore.request.BaseDataLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;

/**
 * 分页数据加载器
 */
public class NewExtraPageLoader extends BaseDataLoader {
    public static int LOAD_PAGE = 1001;
    public static int CANCEL_PAGE = 1002;
    public static int RESULT_PAGE = 1003;

    /**
     * Read by the load thread, so setEntrance must run before LOAD_PAGE or the default 0 makes the
     * thread report null.
     */
    int entrance;
    Context context2 = null;
    /**
     * 加载线程
     */
    private NewExtraPageLoadThread loadThread = null;

    public NewExtraPageLoader(Context context, LoadCallback callback) {
        super(context, callback);
        context2 = context;
    }

    @Override
    protected Object fetchData(int type, Object param) {
        if (type == LOAD_PAGE) {
            Bundle bundle = (Bundle) param;
            // Bundle.getInt gives 0 for a missing key, so an absent currentPage requests page 1.
            int typeId = bundle.getInt("typeId");
            int pageIndex = bundle.getInt("currentPage");

            loadThread = new NewExtraPageLoadThread(this, typeId, pageIndex);
            loadThread.start();
        } else if (type == CANCEL_PAGE) {
            if (loadThread != null) {
                loadThread.cancel();
            }
        }
        return null;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }
}
