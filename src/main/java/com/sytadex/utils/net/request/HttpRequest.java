/*
 * Holds one HTTP request's settings: target URI, optional body, headers, retry count, timeouts,
 * priority, a cancel flag, and the receiver and parser for its response. The constructor rejects a
 * null url or receiver and parses the url into a URI up front, so a malformed url fails at
 * construction. The parser, retry count and header list are filled in lazily on first use.
 */
package com.sytadex.utils.net.request;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.connection.HttpConnection;
import com.sytadex.utils.net.parser.DefaultResponseParser;
import com.sytadex.utils.net.parser.ResponseParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;

/**
 *
 *http请求
 *
 */
public class HttpRequest {
	/**
	 * 请求uri
	 */
	private URI uri;
	/**
	 * 请求头部
	 */
	List headers;
	
	/**
	 * 缺省重试次数
	 */
	private int defaultRetryCount=3;
	/**
	 * 当前重试次数
	 */
	
	private int retryCount=-1;

	/**
	 * 请求状态
	 */
	public int state=0;
	
	/**
	 * 是否已取消了任务
	 */
	private boolean canceled=false;

	/**
	 * 连接超时
	 */
	int connectTimeout=30000;
	
	/**
	 * 读超时
	 */
	int readTimeout=15000;

	/**
	 * 请求响应接收器
	 */
	ResponseReceiver receiver ;

	/**
	 * Left null until getParser fills it with a DefaultResponseParser.
	 */
	ResponseParser parser;

	HttpConnection connection;

	/**
	 * May be null; the constructor does not check it.
	 */
	private byte[] body;

	private final int defaultPriority=8;

	/**
	 * Kept within 1 to 10; setPriority replaces anything outside that range with 8.
	 */
	private int priority=defaultPriority;
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		return copy();
	}
	/**
	 * @param url
	 * @param body
	 * @param receiver
	 * @throws java.net.URISyntaxException
	 */
	public HttpRequest(String url, byte[] body, ResponseReceiver receiver)
			throws IllegalArgumentException, URISyntaxException {
		super();

		if(url==null){
			throw new IllegalArgumentException("url==null");
		}
		if(receiver==null){
			throw new IllegalArgumentException("receiver==null");
		}
		setUri(url);
		
		this.body=body;
		this.receiver=receiver;
	}

	public HttpConnection getConnection(){
		return connection;
	}
	public ResponseParser getParser() {
		if(parser==null){
			parser=new DefaultResponseParser();
		}
		return parser;
	}

	public void setParser(ResponseParser parser) {
		this.parser = parser;
	}

	public int getRetryCount() {
		// -1 means never set: the first read stores the default of 3, and setRetryCount(-1) makes
		// the next read restore it.
		if(retryCount==-1){
			retryCount=defaultRetryCount;
		}
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	

	public int getReadTimeout() {
		return readTimeout;
	}

	public ResponseReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(ResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public URI getUri() {
		return uri;
	}

	public void setUri(String uri) throws URISyntaxException {
		this.uri = new URI(uri);
	}

	public byte[] getBody() {
		return body;
	}
	
	public void addHeader(String name,String value){
		// Null names or values are rejected; a repeated name is kept as a separate header.
		if((name==null)||(value==null)){
			throw new IllegalArgumentException("AddHeader must have name and value");
		}
		BasicHeader bh=new BasicHeader(name, value);
		// Stays null until the first header is added, so getHeaders returns null for a request
		// with none.
		if(headers==null){
			headers=new ArrayList();
		}
		headers.add(bh);
	}
	
	public List getHeaders(){
		return headers;
	}

	/**
	 * Synchronized so that a cancel set from one thread is seen by the thread running the request.
	 */
	public synchronized boolean isCanceled() {
		return canceled;
	}
	public synchronized void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
	public  HttpRequest copy(){
		return null;
	}
	/**
	 * 返回请求的优先级
	 * @return
	 */
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		// For example, setPriority(0) or setPriority(11) gives 8, while 1 and 10 are kept.
		if(priority<1||priority>10){
			this.priority=defaultPriority;
		}else{
			this.priority = priority;
		}
	}

}
