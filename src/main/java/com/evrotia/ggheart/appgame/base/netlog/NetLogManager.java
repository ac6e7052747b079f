/*
 * Process-wide singleton that tracks one pending NetInfoLog per request id and persists finished
 * records through NetLogStorage. A request calls startLog first, then optionally the url, length
 * and version setters, and finally finishLog or failLog. Either of those last two serializes the
 * log, saves it and removes it from the map. Setter and finish calls on an id that was never
 * started, or has already finished, do nothing. Id -1 stands for the calling thread's hashCode, so
 * every call for such a request has to come from the same thread. uploadLogs later ships the
 * stored records when logging is enabled.
 */
package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;
import android.util.Log;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 网络日志相关接口的公开类-接口和log对象都在这里管理
 */
public class NetLogManager {
    /**
     * One static monitor guards both singleton creation and every access to pendingLogs.
     */
    private static byte[] lock = new byte[0];

    /**
     * Raw map keyed by boxed int request ids; an entry exists only between startLog and finishLog
     * or failLog.
     */
    private HashMap pendingLogs = new HashMap(); // 等待上传日志Map
    private NetLogStorage storage; // 日志存储对象

    private static NetLogManager instance = null;

    private NetLogManager() {
        storage = new NetLogStorage();
    }

    /**
     * 获取NetLogManager-单例模式
     */
    public static NetLogManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetLogManager();
                }
            }
        }
        return instance;
    }

    // 对外接口, 在每次httpclient请求开始时进行调用
    public void startLog(Context context, int logId, int sourceId) {
        // When logging is off no entry is created, so every later call for this id does nothing.
        if (!isEnabled(context)) {
            return;
        }

        synchronized (lock) {
            if (pendingLogs == null) {
                Log.e("zj", "mNetInfoLogMap is null,clear data ");
                return;
            }
            if (logId == -1) {
                logId = Thread.currentThread().hashCode();
            }
            // A repeated startLog for an id that is already pending keeps the existing log and
            // ignores the new sourceId and context.
            NetInfoLog log = (NetInfoLog) pendingLogs.get(logId);
            if (log == null) {
                log = new NetInfoLog(context, sourceId);
                pendingLogs.put(logId, log);
            }
        }
    }

    // 对外接口, 在每次httpclient请求结束时进行调用，记录相关信息
    public void finishLog(int logId, Context context) {
        synchronized (lock) {
            NetInfoLog log = findLog(logId);
            if (log != null) {
                String outputString = log.toLogString();
                // Saved with the context passed here, whereas failLog uses the context the log
                // captured at start.
                storage.saveLog(context, outputString);
                pendingLogs.remove(logId);
            }
        }
    }

    // 对外接口, 在httpclient请求过程中目标url确定时进行调用，记录相关信息
    public void setLogUrl(int logId, String url) {
        // These setters read the map under the lock taken in findLog.
        NetInfoLog log = findLog(logId);
        if (log != null) {
            log.setUrl(url);
        }
    }

    // 对外接口, 设置log保存请求数据大小的属性
    public void setLogDataLength(int logId, long len) {
        NetInfoLog log = findLog(logId);
        if (log != null) {
            log.setDataLength(len);
        }
    }

    // 对外接口, 设置log保存的client版本号
    public void setLogClientVersion(int logId, String clientVersion) {
        NetInfoLog log = findLog(logId);
        if (log != null) {
            log.setClientVersion(clientVersion);
        }
    }

    /**
     * 对外接口, 请求异常发生时进行调用，记录异常信息并保存log
     */
    public void failLog(int logId, Throwable t) {
        synchronized (lock) {
            NetInfoLog log = findLog(logId);
            if (log != null) {
                // The error code is set before serializing, so the saved record includes it.
                log.recordError(t);
                String outputString = log.toLogString();
                storage.saveLog(log.getContext(), outputString);
                pendingLogs.remove(logId);
            }
        }
    }

    /**
     * 对外接口, 异步上传本地存储的log
     */
    public void uploadLogs(Context context) {
        synchronized (lock) {
            if (isEnabled(context)) {
                // 构造url
                String url = AppCacheCleaner.getServerUrl(context) + "/recommendedapp/postlog.do"
                        + "?funid=1&rd="
                        + new Random(new java.util.Date().getTime()).nextLong();
                // The rd query value is a random long seeded with the current time in
                // milliseconds; the upload runs on its own thread, so this call returns at once.
                storage.uploadAsync(context, url);
            }
        }
    }

    /**
     * 外部接口，判断是否启动统计日志
     */
    public boolean isEnabled(Context context) {
        // Logging is enabled only when the stored preference equals exactly "1".
        return AppCacheCleaner.getPreference(context, "key_netlog_mark").equals("1");
    }

    private NetInfoLog findLog(int logId) {
        if (logId == -1) { // 未进行人工编号的logId
            // Must match the substitution in startLog so that a thread finds its own entry.
            logId = Thread.currentThread().hashCode();
        }
        NetInfoLog log;
        synchronized (lock) {
            log = (NetInfoLog) pendingLogs.get(logId);
        }
        return log;
    }
}
