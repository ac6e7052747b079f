/*
 * Runnable that NetLogStorage.uploadAsync runs on its own thread. It reads all stored records,
 * gzips them and posts them to the given url. The local store is cleared only when the post
 * reports success.
 */
package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;

/**
 * Log上传过程封装
 */
class NetLogUploadTask implements Runnable {

    final NetLogStorage owner;
    final Context context;
    final String url;

    NetLogUploadTask(NetLogStorage storage, Context context, String url) {
        this.owner = storage;
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        String contentString = owner.readLogs(context);
        byte[] compressedData = owner.gzipCompress(contentString);
        if (compressedData != null && compressedData.length > 0) {
            boolean commitResult = owner.postLogs(compressedData, url);
            if (commitResult) {
                owner.clearLogs(context); // 上传成功后再对本地存储的记录进行清除
            }
        }
    }
}
