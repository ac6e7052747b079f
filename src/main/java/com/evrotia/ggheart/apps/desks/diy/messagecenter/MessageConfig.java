package com.evrotia.ggheart.apps.desks.diy.messagecenter;

public class MessageConfig {
	//信息中心地址
	public static String SERVER_URL = "http://203.0.113.10/launchermsg/msgservice.do?";
	// Setting (a system property) with another address for the message center; SERVER_URL when unset
	public static final String SERVER_PROPERTY = "launchermsg.server";
	//新消息接口
	public static int REQUEST_TYPE_LATEST = 1;
	//详细消息接口
	public static int REQUEST_TYPE_DETAIL = 2;
	//结果，成功
	public static int RESULT_OK = 1;
	public static int RESULT_NONE = 0;
	//结果，失败
	public static int RESULT_ERROR = -1;
	public static int RESULT_NETWORK_ERROR = -2;
}
