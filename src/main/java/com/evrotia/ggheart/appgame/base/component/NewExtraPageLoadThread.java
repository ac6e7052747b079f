/*
 * Background thread that loads one page of apps and reports it through owner.notifyResult with
 * RESULT_PAGE and task id Integer.MAX_VALUE; a thread cancelled before the load returns drops its
 * result.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.util.Log;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.netlog.AppLoader;

import java.util.List;

/**
 * 分页加载线程
 */
class NewExtraPageLoadThread extends Thread {
    final NewExtraPageLoader owner;
    private boolean cancelled = false; // 取消标记
    private Object lock = new Object(); // 并发锁
    private int typeId; // 类别ID
    private int pageIndex; // 页码

    /**
     * 构造函数
     * 
     * @param owner
     *            数据加载器对象
     * @param typeId
     *            分类ID
     * @param pageIndex
     *            页码
     */
    public NewExtraPageLoadThread(NewExtraPageLoader owner, int typeId, int pageIndex) {
        super();
        this.owner = owner;
        this.typeId = typeId;
        this.pageIndex = pageIndex;
    }

    /**
     * 取消任务
     */
    public void cancel() {
        // cancel and isCancelled share lock, so a flag set on another thread is seen by run.
        synchronized (lock) {
            cancelled = true;
        }
    }

    /**
     * 是否被取消
     * 
     * @return true表示取消，false表示活动
     */
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    @Override
    public void run() {
        final List data;

        int[] typeIds = new int[] {
            typeId
        };
        // Only entrances 71201 and 71202 load; any other, including an unset 0, logs and reports
        // null. Page pageIndex + 1 is requested, so pageIndex 0 asks for page 1.
        if (owner.entrance == 71201
                || owner.entrance == 71202) {
            data = AppLoader.loadApps(owner.context2, owner.entrance, typeIds, -1,
                    pageIndex + 1);
        } else {
            Log.e("ExtraContainer", "LoadNextPage bad entrance = " + owner.entrance);
            data = null;
        }

        // Checked only after the load returns, so cancelling skips the report, not the request.
        if (isCancelled()) {
            return;
        }

        // A result is sent only for exactly one non-null AppListResult whose apps list is
        // non-null; anything else reports null.
        if (data != null && data.size() == 1 && data.get(0) != null
                && ((AppListResult) data.get(0)).apps != null) {
            AppListResult result = (AppListResult) data.get(0);
            owner.notifyResult(NewExtraPageLoader.RESULT_PAGE, Integer.MAX_VALUE, result);
            // Marks the thread cancelled once it has reported.
            cancel();
        } else {
            owner.notifyResult(NewExtraPageLoader.RESULT_PAGE, Integer.MAX_VALUE, null);
            cancel();
        }
    }
}
