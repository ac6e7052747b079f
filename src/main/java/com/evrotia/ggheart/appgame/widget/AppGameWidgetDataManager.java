/*
 * Keeps the list of app and game entries shown by the desktop widget, loading it from a local JSON
 * cache file and from the server and handing it to Observers. getWidgets returns the in-memory
 * list or starts DataLoadTask on a new thread. That task, and ReloadTask started by the alarm
 * broadcast, call postWidgets, which passes each non-null list to DataUpdateHandler on the thread
 * that built the singleton; there the widgets field is set and observers are notified.
 * scheduleUpdate arms the broadcast alarm that restarts the server fetch, and release undoes the
 * receiver, the alarm, the list and the singleton.
 */
package com.evrotia.ggheart.appgame.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.go.util.file.FileUtil;
import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.appgame.appcenter.util.AppCenterIo;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.netlog.AppDataParser;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageConfig;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能简述:桌面应用游戏区widget的数据管理器
 */
public class AppGameWidgetDataManager extends Observable {
	/**
	 * Used for the alarm, the receiver registration, preferences and the request header; release
	 * unregisters the receiver only when it is non-null.
	 */
	private Context context;
	private AlarmManager  alarmManager;
	/**
	 * Last PendingIntent handed to the alarm; release cancels it.
	 */
	private PendingIntent alarmIntent;
	
	/**
	 * Created while the constructor runs, so it binds to the looper of the thread that first calls
	 * getInstance; postWidgets uses it to move results from worker threads onto that thread.
	 */
	private Handler handler = new DataUpdateHandler(this);
	/**
	 * 数据缓存文件位置
	 */
	public  static final String widgetFile = StoragePaths.recommendedDir + "widget.txt";
	private static AppGameWidgetDataManager instance; 
	/**
	 * 当前要显示的widgets
	 */
	ArrayList widgets;
	
	/**
	 * Listens for the same action the alarm fires, so each alarm starts a server reload.
	 */
	private DataReloadReceiver reloadReceiver;
	
	
	private AppGameWidgetDataManager(Context context){
		super();
		this.context = context;
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		
		reloadReceiver = new DataReloadReceiver(this);
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrotia.intent.action.ACTION_LOAD_WIDGET_DATA");
        this.context.registerReceiver(reloadReceiver, filter);
        
        // Arms the first alarm as soon as the singleton exists.
        scheduleUpdate();
	}
	
	final void scheduleUpdate() {
        try {
            // 8 * 60 * 60000 ms = 28,800,000 ms, so the alarm fires eight hours from now.
            long n = System.currentTimeMillis() + 8 * 60* 60000;
            Intent intent = new Intent("com.evrotia.intent.action.ACTION_LOAD_WIDGET_DATA");
            // Request code 0 and the same action give a matching PendingIntent each time, and
            // AlarmManager.set replaces an alarm already set for it, so repeated calls leave a
            // single pending alarm.
            alarmIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
            alarmManager.set(AlarmManager.RTC_WAKEUP, n, alarmIntent);
        } catch (Exception e) {
            Log.e("AppGameWidgetDataManager", "updateData fault");
        }
    }
	
	/**
	 *  获取实例单例模式，此方法必须在主线程中调用
	 */
	public static AppGameWidgetDataManager getInstance(Context context){
		if(instance == null){
			synchronized (AppGameWidgetDataManager.class) {
				if(instance == null){
					instance = new AppGameWidgetDataManager(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取游戏和应用数据
	 * @return 内存中没有数据时返回null，并开始异步加载
	 */
	public ArrayList getWidgets() {
		if(this.widgets != null){
			return widgets;
		}else{
			// Each call made while the list is still null starts another load thread; the caller
			// learns of the result only through the observers.
			startLoading();
			return null;
		}
	}
	
	/**
	 * 开始加载数据，包含网络加载和文件加载两部分。
	 */
	private  void startLoading(){
		new Thread(new DataLoadTask(this)).start();
	}
	
	/**
	 * 在网络或者文件加载完毕之后，通知Observer进行数据更新
	 */
	void postWidgets(ArrayList widgets){
		// A null result (no file, no new server data, an error) is dropped, so the list already
		// held stays in place.
		if(widgets != null){
			Message msg = handler.obtainMessage();
			msg.obj = widgets;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 重写以便同包的Handler可以调用
	 */
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}
	
	public static ArrayList loadWidgetsFromFile(){
		// Returns null when the file is missing or empty, or when its text is not a valid JSON
		// array.
		if(FileUtil.isFileExist(widgetFile)){
			try {
				String fileString = AppCenterIo.readFile(widgetFile);
				if(fileString != null && !"".equals(fileString)){
					JSONArray jsonArray = new JSONArray(fileString);
					ArrayList appListResults = parseWidgets(jsonArray);
					return appListResults;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	
	/**
	 * 从服务器拉取数据
	 * @return 当服务器无数据返回或者不需要进行更新时，返回null
	 */
	final ArrayList fetchWidgetsFromServer(){
		if(context == null){
			return null;
		}
		String serverHome = AppCacheCleaner.getServerUrl(context);
		// The rd value is a random long seeded with the current time, so the URL differs between
		// calls.
		String url = serverHome + "/recommendedapp/widgetinfo.do?rd="+new Random(new Date().getTime()).nextLong();
		// Mark saved by the last successful fetch; it is sent with the request and replaced only
		// when a response has hasnew equal to 1.
		String mark = AppCacheCleaner.getPreference(context, "key_appcenter_widget_mark");
		JSONObject jsonObject = new JSONObject();
		JSONObject phead = AppCenterHeader.getPhead(context, "2.1");
		// must is 1 only when no cache file exists yet, 0 otherwise.
		int must = FileUtil.isFileExist(widgetFile) ? 0 : 1;
		try {
			jsonObject.put("phead", phead);
			jsonObject.put("must", must);
			jsonObject.put("mark", mark);
		} catch (JSONException e) {
			
			e.printStackTrace();
			return null;
		}
		
		InputStream inputstream = AppCacheCleaner.requestStream(jsonObject.toString(), url);
		if(inputstream == null){
			return null;
		}else{
			JSONObject jsonResult = AppCacheCleaner.parseJson(inputstream, true);
			if (jsonResult != null) {
				try {
					JSONObject resultObject = jsonResult.getJSONObject("result");
					int status = resultObject.getInt("status");
					// Both a RESULT_OK status and hasnew equal to 1 are needed; anything else
					// returns null and leaves the saved mark, typeid and cache file untouched.
					if (status == MessageConfig.RESULT_OK && jsonResult.getInt("hasnew") == 1) {
						
						String mark_new = jsonResult.getString("mark");
						int typeid = jsonResult.getInt("typeid");
						AppCacheCleaner.setPreference(context, "key_appcenter_widget_mark", mark_new);
						// The saved typeid is read back by AppIconClickListener to overwrite the
						// appId of each clicked app.
						AppCacheCleaner.setPreference(context, "key_appcenter_widget_typeid", String.valueOf(typeid));
						
						JSONArray jsonArray = jsonResult.getJSONArray("widgets");
						//缓存到本地
						FileUtil.writeBytes(jsonArray.toString().getBytes(), widgetFile);
						return parseWidgets(jsonArray);
					} else {
						return null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				
			}else{
				return null;
			}
		}
	}
	
	
	/**
	 * Returns null for a null or empty array, otherwise one AppListResult per entry up to the
	 * first failing one.
	 */
	private static ArrayList parseWidgets(JSONArray jsonArray){
		if(jsonArray == null){
			return null;
		}else{
			int length = jsonArray.length();
			if(length > 0){
				ArrayList<AppListResult> appListResults = new ArrayList<AppListResult>(length);
				for(int i=0;i<length;i++){
					try {
						JSONObject object = (JSONObject) jsonArray.opt(i);
						AppListResult appListResult = new AppListResult();
						// A missing id yields Integer.MIN_VALUE, which is still passed on to the
						// app list parser.
						int typeid = object.optInt("id", Integer.MIN_VALUE);
						int viewType = object.optInt("viewtype", Integer.MIN_VALUE);
						// resultCode keeps the server's viewtype, while viewType below holds the
						// mapped value.
						appListResult.resultCode = viewType;
						
						// A missing appdatas array throws JSONException here, which ends the loop.
						JSONArray appArray = object.getJSONArray("appdatas");
						// viewtype 1 maps to 13 and viewtype 2 to 11; any other value is logged
						// and the entry is still added with its apps left unset.
						if(viewType == 1){
							appListResult.viewType = 13;
							appListResult.apps = AppDataParser.parseAppList(typeid, appArray);
						}else if(viewType == 2){
							appListResult.viewType = 11;
							appListResult.apps = AppDataParser.parseAppList(typeid, appArray);
						}else{
							Log.e("ClassificationDataParser", "parseDataBean bad viewtype = "+viewType);
						}
						
						appListResults.add(appListResult);
					} catch (JSONException e) {
						e.printStackTrace();
						// 解析出错时返回已解析的部分
						break;
					}
					
				}
				return appListResults;
			}
			return null;
		}
		
	}
	
	/**
	 * Cancels the alarm, unregisters the receiver, empties the list and drops the singleton, so
	 * the next getInstance builds a fresh manager that registers and schedules again.
	 */
	public synchronized void release() {
        if (alarmIntent != null) {
        	alarmManager.cancel(alarmIntent);
        }
        if (context != null) {
        	context.unregisterReceiver(reloadReceiver);
        }
        if(widgets != null){
        	widgets.clear();
        	widgets = null;
        }
        if(instance != null){
        	instance = null;
        }
        
    }
	
}
