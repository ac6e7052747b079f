/*
 * Load callback that turns RESULT_PAGE results into messages on the container's handler: 2003 for
 * a null, non-AppListResult or empty result, 2004 carrying the page's app list, and 2002 once the
 * last page arrives. Other result types are ignored.
 */
package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;

import java.util.List;

class PageResultCallback implements LoadCallback {
    final NewExtraContainer container;

    PageResultCallback(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public void onResult(int resultType, int taskId, Object result) {
        if (resultType == NewExtraPageLoader.RESULT_PAGE) { // 下一页结果
            if (result == null || !(result instanceof AppListResult)) {
                container.handler.obtainMessage(2003)
                        .sendToTarget();
            } else {
                AppListResult resultInfo = (AppListResult) result;
                if (resultInfo.apps == null || resultInfo.apps.size() == 0) {
                    container.handler.obtainMessage(2003)
                            .sendToTarget();
                } else {
                    // Paging counters change here, ahead of the queued messages, from the result's
                    // pageCount and pageId.
                    container.totalPages = resultInfo.pageCount;
                    container.currentPage = resultInfo.pageId;

                    List list = resultInfo.apps;
                    container.handler.obtainMessage(2004, list)
                            .sendToTarget();
                    // With pageId 3 and pageCount 3, 2004 is sent and then 2002, so the page is
                    // appended before the footer is hidden.
                    if (container.currentPage >= container.totalPages) {
                        container.handler.obtainMessage(2002)
                                .sendToTarget();
                    }
                }
            }
        }
    }
}
