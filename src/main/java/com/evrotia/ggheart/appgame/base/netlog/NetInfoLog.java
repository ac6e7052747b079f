/*
 * Collects details about one HTTP request and renders them as a single record of fields separated
 * by "||". The request details are network type, resolved server IP, data length, client version
 * and error code. The SIM operator, device id, SIM country, timestamp and source id are added to
 * the same record. The network type is captured once at construction, and the IP is captured when
 * setUrl is called. Operator, country, time and device id are read only when toLogString runs.
 * Unset values keep their construction defaults: client version "9999", length 0 and an empty
 * error code.
 */
package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络日志数据封装及操作类
 */
public class NetInfoLog {
    private Context context;
    private String url = null;
    private String networkType = null;
    /**
     * Stays null until setUrl runs; in that case toLogString writes the text "null" in this field.
     */
    private String ipAddress = null;

    private long dataLength; // 请求数据大小
    private String clientVersion; // 请求接口版本号
    private String errorCode; // 错误日志
    /**
     * Written verbatim into the tenth field of the record.
     */
    private int sourceId;

    /**
     * 构造函数-获取初始化数据
     */
    public NetInfoLog(Context context, int sourceId) {
        this.context = context;
        this.url = null;
        // Resolved only here, so a network change during the request does not show in the record.
        this.networkType = resolveNetworkType(context);
        this.sourceId = sourceId;
        this.clientVersion = "9999"; // 无此信息，预设值
        this.dataLength = 0; // 请求时未显示定义，预设值
        this.errorCode = "";
    }

    /**
     * @param dataLength
     *            the dataLength to set
     */
    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * @param clientVersion
     *            the clientVersion to set
     */
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * set请求url, 并解析出url包含的ip地址
     */
    public void setUrl(String url) {
        this.url = url;
        // Resolves the host with a blocking DNS lookup on the calling thread; a null or empty url,
        // or any parse or lookup failure, yields "UNKNOW".
        ipAddress = resolveIpAddress();
    }

    /**
     * 通过异常获取错误码
     */
    public void recordError(Throwable t) {
        // A null throwable leaves the previous code, initially empty, unchanged.
        if (t != null) {
            // Order matters: ConnectException is a subclass of SocketException and must be tested
            // first, and every earlier type is also an IOException, so the IOException branch only
            // takes what they miss.
            if (t instanceof UnknownHostException) {
                this.errorCode = "1001"; // 无法联网
            } else if (t instanceof ConnectTimeoutException) {
                this.errorCode = "1002"; // 连接超时
            } else if (t instanceof ConnectException) {
                this.errorCode = "1000"; // 服务器连接失败
            } else if (t instanceof SocketException) {
                this.errorCode = "1003"; // 传输中断
            } else if (t instanceof IOException) {
                this.errorCode = "1004"; // IO操作失败
            } else {
                this.errorCode = "1005"; // 未知错误
            }
        }
    }

    private String currentTimestamp() {
        // kk prints the hour as 1–24, so midnight appears as 24; a new formatter is built on each
        // call, so no SimpleDateFormat instance is shared.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        return dateformat1.format(new Date());
    }

    /**
     * 获取以"||"分隔的log
     */
    public String toLogString() {
        // Fields carry no names, so position is their only identifier: network type, operator, IP,
        // length, version, error code, time, device id, country, source id, and url last with no
        // trailing separator.
        StringBuffer sb = new StringBuffer();
        sb.append(networkType).append("||");
        sb.append(resolveSimOperator(context)).append("||");
        sb.append(ipAddress).append("||");
        sb.append(dataLength).append("||");
        sb.append(clientVersion).append("||");
        sb.append(errorCode).append("||");
        sb.append(currentTimestamp()).append("||");
        sb.append(NetworkUtil.getDeviceId(context)).append("||");
        sb.append(resolveSimCountry(context)).append("||");
        sb.append(sourceId).append("||");
        sb.append(url);
        return sb.toString();
    }

    // 现网络类型
    private String resolveNetworkType(Context context) {
        String type = "";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network, getActiveNetworkInfo returns null; the resulting exception
            // is caught below, and the method returns the empty string.
            NetworkInfo nInfo = connMgr.getActiveNetworkInfo();
            if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            } else if (nInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes map to "2G" or "3G/4G", with LTE grouped among the 3G types; any
                // other subtype becomes "UNKNOW".
                switch (nInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS :
                    case TelephonyManager.NETWORK_TYPE_CDMA :
                    case TelephonyManager.NETWORK_TYPE_EDGE :
                    case TelephonyManager.NETWORK_TYPE_1xRTT :
                    case TelephonyManager.NETWORK_TYPE_IDEN :
                        type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS :
                    case TelephonyManager.NETWORK_TYPE_EVDO_0 :
                    case TelephonyManager.NETWORK_TYPE_EVDO_A :
                    case TelephonyManager.NETWORK_TYPE_HSDPA :
                    case TelephonyManager.NETWORK_TYPE_HSUPA :
                    case TelephonyManager.NETWORK_TYPE_HSPA :
                    case TelephonyManager.NETWORK_TYPE_HSPAP :
                    case TelephonyManager.NETWORK_TYPE_LTE :
                        type = "3G/4G" ;
                        break;

                    default :
                        type = "UNKNOW";
                        break;
                }
            } else {
                // Any connection that is neither Wi-Fi nor mobile.
                type = "UNKNOW";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    // 网络运营商
    private String resolveSimOperator(Context context) {
        // Stays empty when there is no telephony service or the lookup throws; every throwable is
        // swallowed.
        String operator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                operator = telephonyManager.getSimOperator();
            }
        } catch (Throwable e) {
        }
        return operator;
    }

    private static String resolveSimCountry(Context context) {
        String simCountry = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                simCountry = telephonyManager.getSimCountryIso();
            }
        } catch (Throwable e) {
        }

        // Example: a device without a SIM gives an empty ISO code, so a default locale of en_US
        // yields "us".
        if (simCountry == null || simCountry.equals("")) {
            // 取不到SIM卡国家码时使用本地化信息中的国家
            simCountry = Locale.getDefault().getCountry().toLowerCase();
        }

        if (simCountry == null) {
            simCountry = "error";
        }

        return simCountry;
    }

    private String resolveIpAddress() {
        if (url == null || url.equals("")) {
            return "UNKNOW";
        }
        try {
            String hostStr = new URL(url).getHost();
            InetAddress servInet = InetAddress.getByName(hostStr);
            return servInet.getHostAddress();
        } catch (Exception e) {
            return "UNKNOW";
        }
    }

}
