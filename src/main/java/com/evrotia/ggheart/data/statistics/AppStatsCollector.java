/*
 * Gathers facts about every package that has a MAIN-action activity, then either turns them into
 * one upload string or stores them through DesktopDatabaseManager. getAppList feeds both paths:
 * buildAppListString adds system status, a certificate public-key hash and the APK size for each
 * package, while resetAndSave clears the table and writes all entries in one transaction.
 * recordLaunch and getLaunchCount act on a single launched component. The entry state from
 * checkEntryState decides whether they reset the table, add a row or read the stored count. All
 * members are static and share no fields.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Base64;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.net.util.RequestUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.database.AppColumns;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppStatsCollector {
    /**
     * Each package becomes seven comma-separated fields ending in '#': package, appType, appFlag,
     * versionName, system flag (1 or 0), signature hash and APK size in bytes. appType stays 0
     * because fillAppInfo never sets it, so a record reads
     * pkg,0,<flag>,<version>,1,<hash>,<size>#. An empty package list yields an empty string.
     */
    public static String buildAppListString(Context context) {
        StringBuffer sb = new StringBuffer();
        List<AppEntry> appList = getAppList(context);
        if (appList == null) {
            appList = new ArrayList<AppEntry>();
        }
        PackageManager pm = context.getPackageManager();
        for (AppEntry appEntry : appList) {
            sb.append(appEntry.packageName);
            sb.append(",");
            sb.append(appEntry.appType);
            sb.append(",");
            sb.append(appEntry.appFlag);
            sb.append(",");
            sb.append(appEntry.versionName);
            sb.append(",");
            boolean isSystemApp = false;
            // A package the PackageManager no longer knows is reported as non-system (0), and the
            // record still continues.
            try {
                ApplicationInfo ai = pm.getApplicationInfo(appEntry.packageName, 0);
                // An updated system app also counts as system, so either flag yields 1.
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    isSystemApp = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            sb.append(isSystemApp ? 1 : 0);
            sb.append(",");
            // The hash field is left empty, but its trailing comma is kept, when the channel
            // equals "200" or the platform is below FROYO. A null result from getSignatureHash is
            // appended by StringBuffer as the text "null".
            if (!"200".equals(NetworkUtil.getChannel(context))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    sb.append(getSignatureHash(pm, appEntry.packageName));
                }
            }
            sb.append(",");
            // getApkSize returns 0 instead of throwing, so this field is always a number.
            sb.append(getApkSize(pm, appEntry.packageName));
            sb.append("#");
        }
        return sb.toString();
    }
    /**
     * Only intents with an explicit component are counted; anything else returns before the
     * database is touched.
     */
    public static void recordLaunch(Intent mIntent, Context context) {
        if (mIntent == null || mIntent.getComponent() == null) {
            return;
        }
        String pkgName = mIntent.getComponent().getPackageName();

        if (pkgName != null) {
        	DesktopDatabaseManager dbManager = DesktopDatabaseManager.getInstance(context);
            // Any state other than 3 causes a new row to be inserted for the package, and state 1
            // also wipes the table before that insert. incrementCounter runs in every case, after
            // any insert.
            int state = dbManager.checkEntryState(pkgName);
			if (state != 3) {
				AppEntry entry = new AppEntry();
				AppStatsCollector.fillAppInfo(entry, context, pkgName);
				if (state == 1) {
					dbManager.resetTable();
				}
				saveApp(dbManager, entry);
			}
			dbManager.incrementCounter(pkgName);
        }
    }
    /**
     * Clears the table, then reinserts one row per package from getAppList inside a single
     * transaction.
     */
    public static void resetAndSave(Context context){
    	DesktopDatabaseManager dbManager = DesktopDatabaseManager.getInstance(context);
    	dbManager.resetTable();
        saveAll(context);
    }
    private static void saveAll(Context context) {
        List<AppEntry> appList = getAppList(context);/*需要上传步骤:1.先取得要保存的数据*/
		DesktopDatabaseManager dbManager = DesktopDatabaseManager
				.getInstance(context);
        dbManager.beginTransaction();/*需要上传步骤:2.再打开DB*/
        // An exception from any insert skips setTransactionSuccessful and is swallowed here, while
        // endTransaction still runs from finally.
        try {
            for (AppEntry appEntry : appList) {
                saveApp(dbManager, appEntry);/*需要上传步骤:3.保存数据到DB*/
            }
            dbManager.setTransactionSuccessful();/*需要上传步骤:4.设置事务结束成功*/
        } catch (Exception e) {
        } finally {
            dbManager.endTransaction();/*需要上传步骤:5.关闭DB*/
        }
    }
    /**
     * Only the four AppEntry fields are stored; the system flag, signature hash and APK size exist
     * only in the upload string.
     */
    private static void saveApp(DesktopDatabaseManager db, AppEntry appEntry) {
        ContentValues values = new ContentValues();
        values.put(AppColumns.PACKAGE_NAME, appEntry.packageName);
        values.put(AppColumns.APP_TYPE, appEntry.appType);
        values.put(AppColumns.APP_FLAG, appEntry.appFlag);
        values.put(AppColumns.VERSION_NAME, appEntry.versionName);
        db.insertDataRecord(values);
    }
    private static List<AppEntry> getAppList(Context context) {
        // The intent has ACTION_MAIN and no category, so every activity declaring MAIN is
        // returned, and several can belong to one package.
        List<ResolveInfo> activities = queryLauncherActivities(context);/*需要上传步骤:1.先取得要保存的数据*/
        int size = activities.size();
        List<AppEntry> appList = new ArrayList<AppEntry>(size);
        Set<String> pkgSet = new HashSet<String>(size); 
        for (ResolveInfo resolveInfo : activities) {
        	try {
	            ActivityInfo activityInfo = resolveInfo.activityInfo;
	            String packageName = activityInfo.packageName.toString();
	            // Only the first activity per package is kept, in query order; a package with
	            // three MAIN activities yields one entry.
	            if(pkgSet.contains(packageName)){
	            	continue;
	            }
	            // The name is recorded before fillAppInfo runs, so a package whose lookup throws
	            // is dropped rather than retried on a later activity.
	            pkgSet.add(packageName); 
	            AppEntry appEntry = new AppEntry();
	            fillAppInfo(appEntry, context, packageName);/*需要上传步骤:2.获取要保存的信息*/
	            appList.add(appEntry);
        	}catch(Exception ignore){}
        }
        return appList;
    }

    /**
     * Leaves the entry unchanged when any argument is null. appType is never set here and keeps
     * its default.
     */
    private static void fillAppInfo(AppEntry appEntry, Context context, String packageName) {
        if (null == appEntry || null == context || null == packageName)
            return;
        appEntry.packageName = packageName;
        appEntry.appFlag = PackageUtils.getAppFlag(context, packageName);
        appEntry.versionName = PackageUtils.getAppVersionName(context, packageName);
    }

    /**
     * Never returns null: a failed query or a null result becomes an empty list, so callers can
     * iterate without checks.
     */
    private static List<ResolveInfo> queryLauncherActivities(Context context) {
        List<ResolveInfo> result = null;
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        try {
            result = packageManager.queryIntentActivities(mainIntent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = new ArrayList<ResolveInfo>();
        }
        return result;
    }
    /**
     * Hashes the public key of the first signing certificate. The key's encoded bytes are
     * Base64-encoded without line breaks and passed to RequestUtils.md5. Any failure, including an
     * unknown package, returns null.
     */
    private static String getSignatureHash(PackageManager pm, String pkgName) {
        InputStream is = null;
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            byte[] signature = pi.signatures[0].toByteArray();
            is = new ByteArrayInputStream(signature);
            
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate)cf.generateCertificate(is);
            String publicKey = cert.getPublicKey().toString();//如果是DSA，直接获取Y值
            // The string slicing below depends on the layout of the key's toString. When a marker
            // is missing, indexOf returns -1 and substring throws; that RuntimeException is
            // ignored, so hashing still goes ahead.
            try {

            if (publicKey.indexOf("DSA Public Key") > -1) {
            	publicKey = publicKey.substring(publicKey.indexOf("y:") + "y:".length() + 1);
            } else { // 如果是其他加密方式取modulus
            	String subStart = "modulus: ";
    			String subEnd = "\n";
    			
    			// From JELLY_BEAN on, the modulus is read between "modulus=" and the next comma
    			// instead of between "modulus: " and a newline; in both forms one extra character
    			// after the start marker is skipped.
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					subStart = "modulus=";
					subEnd = ",";
				}
    			publicKey = publicKey.substring(publicKey.indexOf(subStart) +
    					subStart.length() + 1, publicKey.indexOf(subEnd, publicKey.indexOf(subStart)));
            }
            
            } catch (RuntimeException ignore) {
            }
            String md5Str = null;
            
            String publicKey2 = Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
            
            md5Str = RequestUtils.md5(publicKey2);
            
            return md5Str;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (CertificateException e) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the certificate stream on every exit path, including the early null returns.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns 0 for a null or empty name, an unknown package, a package with no APK path, or an
     * APK file that does not exist.
     */
    private static long getApkSize(PackageManager packageManager, String packageName) {
        if (null == packageName || packageName.equals(""))
            return 0L;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (null != packageInfo) {
                String sourceDir = packageInfo.applicationInfo.publicSourceDir;
                File file = sourceDir != null ? new File(sourceDir) : null;
                return file != null && file.exists() ? file.length() : 0L;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0L;
    }
    
	/**
	 * Reads the stored count only when the entry state is 3. State 1 clears the table and returns
	 * 0, and any other state or a missing component also returns 0. Unlike recordLaunch, it never
	 * inserts or increments.
	 */
	public static int getLaunchCount(Intent mIntent, Context context) {
		if (mIntent == null || mIntent.getComponent() == null) {
			return 0;
		}
		String key = mIntent.getComponent().getPackageName();

		if (key != null) {
			DesktopDatabaseManager db = DesktopDatabaseManager.getInstance(context);
			int state = db.checkEntryState(key);
			if (state == 3) {
				return db.getCountByKey(key);
			}else if(state == 1){
				db.resetTable();
			}
		}
		return 0;
	}
	
	
}
