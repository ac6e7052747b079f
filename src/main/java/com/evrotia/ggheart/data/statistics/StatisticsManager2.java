/*
 * Keeps per-item event counters in a local table whose rows are keyed by secondType, className and
 * command, and reports install and action events to a separate recorder. The record methods insert
 * a row with one counter at 1 on first sight of a key; on later calls they raise that counter with
 * an UPDATE. Install and action events are sent as "secondType#className#flag#command" strings,
 * the same format saveRecord parses to raise a flag count. exportRecords writes every row as a
 * "||"-separated line after a header, and clearRecords empties the table. A single lazily built
 * instance is shared, and its constructor creates the table if it is missing.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.data.statistics.tables.LauncherStatsTable;

/**
 * 
 * <br>类描述:统计记录的保存、导出和上报
 */
public class StatisticsManager2 implements StatisticsListener
{
	/**
	 * Stays null if the constructor threw, so getInstance returns null in that case and tries
	 * again on the next call.
	 */
	private static StatisticsManager2 instance = null;
	
	/**
	 * Application context, used for the network type, the export header, the app id fallback and
	 * package checks.
	 */
	private Context appContext = null;
	
	private StatisticsDataManager  database;
	private StatisticsRecorder2 sender;
	
	private StatisticsManager2(Context context){
		appContext = context.getApplicationContext();
		// The table is created here if needed, before the recorder is fetched, so every record
		// method can assume the table exists.
		database = StatisticsDataManager.getInstance(context);
		//表不存在时建表
		if(!database.tableExists(LauncherStatsTable.TABLE_NAME)){
			database.execSqlTransactional(LauncherStatsTable.createSql);
		}
		sender = StatisticsRecorder2.getInstance(context);
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance; any exception from
	 * construction is swallowed.
	 */
	public static synchronized StatisticsManager2 getInstance(Context context){
		if(instance == null){
			try{
				instance = new StatisticsManager2(context);
			}catch(Exception e){
				
			}
		}
		return instance;
	}
	
	/**
	 * Null data, or data with fewer than four '#' parts, is ignored, and parts after the fourth
	 * are dropped. A third part of "1" raises the action flag and anything else raises the install
	 * flag. For example, "sec#cls#1#cmd" adds 1 to ACTION_FLAG_COUNT of the row (sec, cls, cmd).
	 */
	@Override
	public void saveRecord(String name, String data) {
		//data格式: secondType#className#isAction#command
	    if(data != null) {
	    	String[] params = data.split("#");
	    	if(params != null && params.length >=4){
	    	}else{
	    		return;
	    	}
	    	incrementFlag(params[0], params[1], params[2].equals("1"), params[3]);
	    }
    }
	
	/**
	 * Returns true only when it inserted a row; callers treat false as "row exists, update it
	 * instead".
	 */
	private boolean insertIfAbsent(Context context, String firstType, String secondType, String label, int price, String className, int iCountType, String nCommand)
	{
		boolean insertState = false;
		if(!exists(secondType, className, nCommand)){
			insertState = true;
			insertRecord(firstType, secondType, label, price, className, iCountType, nCommand);
		}
		return insertState;
	}
	
	/**
	 * The third argument is matched against the COMMAND column, not LABEL; callers pass their
	 * command value here.
	 */
	public boolean exists(String secondType, String className, String label){
		String whereCaulse = buildWhereClause(secondType, className, label);
		return database.exists(LauncherStatsTable.TABLE_NAME, whereCaulse, null);
	}
	
	/**
	 * Matches on secondType, className and COMMAND. Each value is quoted after escapeSql has run
	 * on it.
	 */
	public String buildWhereClause(String secondType, String className, String label){
		String whereStr = LauncherStatsTable.SECOND_TYPE + " = '" + escapeSql(secondType) + "'"
				+ " and " + LauncherStatsTable.CLASS_NAME + " = '" + escapeSql(className) + "'"
				+ " and " + LauncherStatsTable.COMMAND + " = '" + escapeSql(label) + "'";
		return whereStr;
	}
	
	//转义单引号，避免拼接的SQL被破坏
	private static String escapeSql(String value){
		// String.valueOf turns null into the text "null" before quotes are doubled, so O'Neil
		// becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * iCountType picks which counter starts at 1: 0 show, 1 click, 2 install, 3 action. Any other
	 * value starts all four counters at 0. Both flag counts always start at 0.
	 */
	public void insertRecord(String firstType, String secondType, String label, int price, String className, int iCountType, String nCommand)
	{
		int iIntallCount = 1;
		int iClickCount;
		int iActionCount;
		int iShowCount;
		switch(iCountType){
			//展示
			case 0:
				iIntallCount = 0;
				iClickCount = 0;
				iActionCount = 0;
				iShowCount = 1;
				break;
			//点击
			case 1:
				iIntallCount = 0;
				iClickCount = 1;
				iActionCount = 0;
				iShowCount = 0;
				break;
			//安装
			case 2:
				iIntallCount = 1;
				iClickCount = 0;
				iActionCount = 0;
				iShowCount = 0;
				break;
			//行为
			case 3:
				iIntallCount = 0;
				iClickCount = 0;
				iActionCount = 1;
				iShowCount = 0;
				break;
			default:
				iIntallCount = 0;
				iClickCount = 0;
				iActionCount = 0;
				iShowCount = 0;
				break;
		}
		
		ContentValues values = new ContentValues();
		values.put(LauncherStatsTable.FIRST_TYPE, firstType);
		values.put(LauncherStatsTable.SECOND_TYPE, secondType);
		values.put(LauncherStatsTable.LABEL, label);
		values.put(LauncherStatsTable.PRICE, price);
		values.put(LauncherStatsTable.SHOW_COUNT, iShowCount);
		values.put(LauncherStatsTable.INSTALL_COUNT, iIntallCount);
		values.put(LauncherStatsTable.CLICK_COUNT, iClickCount);
		values.put(LauncherStatsTable.ACTION_COUNT, iActionCount);
		values.put(LauncherStatsTable.INSTALL_FLAG_COUNT, 0);
		values.put(LauncherStatsTable.ACTION_FLAG_COUNT, 0);
		values.put(LauncherStatsTable.CLASS_NAME, className);
		values.put(LauncherStatsTable.COMMAND, nCommand);
		database.insert(LauncherStatsTable.TABLE_NAME, values);
		
		//安装和行为类记录首次插入时立即上报
		if(iCountType == 2 || 
				iCountType == 3){
			// Install rows are sent with flag "0" and action rows with "1". This is the third
			// field saveRecord reads to choose between the install flag and the action flag.
			String iIsShow = "0";
			if(iCountType == 3 ){
				iIsShow = "1";
			}else if(iCountType == 2 ){
				iIsShow = "0";
			}
			sendRecord(firstType, secondType, className, iIsShow, nCommand);
		}
	}
	
	/**
	 * Builds the same '#' string that saveRecord splits, and passes a count of 1 to the recorder.
	 */
	private void sendRecord(String firstType, String secondType, String className, String iIsShow, String label){
		String nInfoID = secondType + "#" + className+ "#" + iIsShow + "#" + label;
		sender.upsertRecord(firstType, 1, nInfoID);
	}
	
	/**
	 * Used when a row already exists. true adds 1 to ACTION_COUNT and false adds 1 to
	 * INSTALL_COUNT; the event is then reported again, so every repeat install or action is sent.
	 */
	public void saveStatics(String firstType, String secondType, String className, boolean iIsShow, String label)
	{
		String sCountColumn;
		String isShowValue;
		if (iIsShow)
		{
			sCountColumn = LauncherStatsTable.ACTION_COUNT;
			isShowValue = "1";
		} else
		{
			sCountColumn = LauncherStatsTable.INSTALL_COUNT;
			isShowValue = "0";
		}
		
		String strSql = "update " + LauncherStatsTable.TABLE_NAME +  " set " + sCountColumn + "=" + sCountColumn + "+" + "1"
		 												+ " where " + buildWhereClause(secondType, className, label);	
			
		database.execSql(strSql);
		sendRecord(firstType, secondType, className, isShowValue, label);
	}
	
	/**
	 * This is the only place that raises the flag counts, and it is reached through saveRecord.
	 */
	public void incrementFlag(String secondType, String className, boolean iIsShow, String lable)
	{
		String sCountColumn = null;
		if (iIsShow)
		{
			sCountColumn = LauncherStatsTable.ACTION_FLAG_COUNT;
		}
		else
		{
			sCountColumn = LauncherStatsTable.INSTALL_FLAG_COUNT;
		}
		
		String strSql = "update " + LauncherStatsTable.TABLE_NAME +  " set " + sCountColumn + "=" + sCountColumn + "+" + "1"
		 												+ " where " + buildWhereClause(secondType, className, lable);
		database.execSql(strSql);
	}
	
	public void incrementShowCount(String secondType, String className, String label)
	{
		String strSql = "update " + LauncherStatsTable.TABLE_NAME +  " set " + LauncherStatsTable.SHOW_COUNT + "=" + LauncherStatsTable.SHOW_COUNT + "+" + "1"
		+ " where " + buildWhereClause(secondType, className, label);
		database.execSql(strSql);
	}
	
	
	public void incrementClickCount(String secondType, String className, String label)
	{
		String strSql = "update " + LauncherStatsTable.TABLE_NAME +  " set " + LauncherStatsTable.CLICK_COUNT + "=" + LauncherStatsTable.CLICK_COUNT + "+" + "1"
		 												+ " where " + buildWhereClause(secondType, className, label);
		database.execSql(strSql);
	}
	
	/**
	 * Each row becomes "3||1||<network type>||2||" followed by secondType, label, price, show,
	 * install, click, action, install flag, action flag, className and command, and ends with
	 * CRLF. An empty table returns the header alone. Any exception stops the loop and returns the
	 * lines built so far.
	 */
	public String exportRecords()
	{
		StringBuffer strRecords = new StringBuffer();
		String strLine = null;
		String strDefaultLetter = "3||1||" + NetworkUtil.getNetworkType(appContext) + "||2||";
		strRecords.append(new StringBuffer().append(AppIdRouter.getRecordHeader(appContext)));
		// 每条记录以换行符分割，而行内数据则以||分割
		Cursor c = null;
		try
		{
			c = database.query(LauncherStatsTable.TABLE_NAME, null, null, null, null, null, null);
			if (c!= null && c.getCount() > 0)
			{
				int firstTypeColumn = c.getColumnIndex(LauncherStatsTable.FIRST_TYPE);
				int secondTypeColumn = c.getColumnIndex(LauncherStatsTable.SECOND_TYPE);
				int lableColumn = c.getColumnIndex(LauncherStatsTable.LABEL);
				int priceColumn = c.getColumnIndex(LauncherStatsTable.PRICE);
				int showCountColumn = c.getColumnIndex(LauncherStatsTable.SHOW_COUNT);
				int installCountColumn = c.getColumnIndex(LauncherStatsTable.INSTALL_COUNT);
				int clickCountColumn = c.getColumnIndex(LauncherStatsTable.CLICK_COUNT);
				int actionCountColumn = c.getColumnIndex(LauncherStatsTable.ACTION_COUNT);
				int nCInstallFlagCountColumn = c.getColumnIndex(LauncherStatsTable.INSTALL_FLAG_COUNT);
				int nCActionFlagCountColumn = c.getColumnIndex(LauncherStatsTable.ACTION_FLAG_COUNT);
				int classNameColumn = c.getColumnIndex(LauncherStatsTable.CLASS_NAME);
				int commandColumn = c.getColumnIndex(LauncherStatsTable.COMMAND);
				
				String name = null;
				while (c.moveToNext())
				{
					name = c.getString(firstTypeColumn);
					int installCount = c.getInt(installCountColumn);
					int installFlagCount = c.getInt(nCInstallFlagCountColumn);
					//有安装数但安装标记未置位时，检查本地是否已安装该包
					if (installCount > 0 && installFlagCount <= 0)
					{
						try
						{
							if (PackageUtils.isPackageInstalled(appContext, name))
							{
								installFlagCount = 1;
							}
						}catch(Exception e){
						}
					}
					strLine = new StringBuffer(strDefaultLetter + c.getString(secondTypeColumn) + "||").append(
									c.getString(lableColumn) + "||").append(c.getInt(priceColumn) + "||").append(
									c.getInt(showCountColumn)+ "||").append(installCount
									+ "||").append(c.getInt(clickCountColumn)+ "||")
									.append(c.getInt(actionCountColumn)+ "||")
									.append(installFlagCount + "||")
									.append(c.getInt(nCActionFlagCountColumn)+ "||")
									.append(c.getString(classNameColumn)+ "||")
									.append(c.getString(commandColumn)).toString();
					strRecords.append(strLine).append("\r\n");
				}				
			}			
		} catch (Exception e)
		{
		}finally{
			if (c != null)
			{
				// Failures while closing are ignored, so they do not replace the result already
				// built.
				try
				{
					c.close();
				}catch(Exception e){
				}
			}
		}
		return strRecords.toString();
	}
	
	public void clearRecords()
	{
		// A null where clause deletes every row; the next record call for any key inserts a new
		// row.
		database.delete(LauncherStatsTable.TABLE_NAME, (String)null, (String[])null);
	}
	
	public void recordShow(String firstType, String secondType, String label, int price, String className,String nCommand)
	{
		// A null or empty className is replaced with the app id as text, so the same value is used
		// in the row key and in later updates.
		if (className == null || className.equals(""))
		{
			className = String.valueOf(AppIdRouter.getAppId(appContext));
		}
		// On first sight the row is inserted with show count 1; otherwise the existing row's show
		// count is raised by 1.
		if (!insertIfAbsent(appContext, firstType, secondType, label, price, className, 0, nCommand))
		{
			incrementShowCount(secondType, className, nCommand);
		}
	}
	
	public void recordClick(String firstType, String secondType, String label, String className, String nCommand)
	{
		if (className == null || className.equals(""))
		{
			className = String.valueOf(AppIdRouter.getAppId(appContext));
		}
		if (!insertIfAbsent(appContext, firstType, secondType, label, 0, className, 1, nCommand))
		{
			incrementClickCount(secondType, className, nCommand);
		}
	}
	
	public void recordAction(String firstType, String secondType, String label, int price, boolean isAction, String className,String nCommand)
	{
		if (className == null || className.equals(""))
		{
			className = String.valueOf(AppIdRouter.getAppId(appContext));
		}
		// isAction selects type 3 (action) or 2 (install). An existing row goes to saveStatics,
		// which raises the matching count and reports the event again.
		if (!insertIfAbsent(appContext, firstType, secondType, label, price, className, isAction? 3 : 2, nCommand))
		{
			saveStatics(firstType, secondType, className, isAction, nCommand);
		}
	}
}
