/*
 * Keeps serialized log records in a private SharedPreferences file, one string per numeric key,
 * and uploads them in bulk. saveLog appends a record. uploadAsync starts a thread running
 * NetLogUploadTask, which first calls readLogs to join all records with newlines. The task then
 * calls gzipCompress to pack them and postLogs to send them as an HTTP POST body. clearLogs
 * empties the file only after the post succeeds. saveLog and clearLogs are synchronized on this
 * instance.
 */
package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 使用SharePerference进行日志本地化存储
 * 需要在合适的时机把存储的log上传到服务器后在清除掉
 */
public class NetLogStorage {
    public synchronized void saveLog(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("netlog_statistics_data",
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();

        // The key is 1 for an empty file and otherwise the entry count plus one; e.g. with keys
        // "1" to "3" stored, the next record goes under "4".
        int key = 1; // 自增键值
        String temp = preferences.getString("1", "");
        if (!"".equals(temp)) { // 进行自增键值赋予
            key = preferences.getAll().size() + 1;
        }

        // commit writes synchronously, so the record is stored by the time this returns.
        editor.putString(String.valueOf(key), content).commit();
    }

    public void uploadAsync(Context context, String url) {
        Thread t = new Thread(new NetLogUploadTask(this, context, url));
        t.start();
    }

    String readLogs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("netlog_statistics_data",
                Context.MODE_PRIVATE);
        // Records are joined in the map's iteration order, which need not follow key order; an
        // empty file gives an empty string.
        Map logsMap = preferences.getAll();
        StringBuffer sb = new StringBuffer();
        if (logsMap != null) {
            Iterator iter = logsMap.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                sb.append(logsMap.get(key)).append("\n");
            }
        }
        return sb.toString();
    }

    final synchronized void clearLogs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("netlog_statistics_data",
                Context.MODE_PRIVATE);

        Editor editor = preferences.edit();

        // Empties the whole file, so the next saveLog starts again at key 1.
        editor.clear().commit();
    }

    boolean postLogs(byte[] data, String url) {
        DefaultHttpClient httpclient = null;
        try {
            ByteArrayEntity entity = new ByteArrayEntity(data);
            HttpPost httpRequest = new HttpPost(url);
            httpRequest.setEntity(entity);
            httpclient = new DefaultHttpClient();
            // Success means only that execute returned without throwing; the response status is
            // not inspected.
            httpclient.execute(httpRequest);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (httpclient != null) {
                // Shutting down the connection manager releases the connection on both the success
                // and the failure path.
                httpclient.getConnectionManager().shutdown();
            }
        }

        return true;
    }

    byte[] gzipCompress(String s) {
        byte[] result = null;

        // Null or empty input returns null, which the upload task treats as nothing to send.
        if (s == null || "".equals(s)) {
            return result;
        }

        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(s.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the gzip stream writes its trailer, which is why the bytes are taken
                // only after this finally block.
                if (gzipOutputStream != null) {
                    gzipOutputStream.flush();
                    gzipOutputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        result = byteArrayOutputStream.toByteArray();

        return result;
    }
}
