/*
 * Process-wide cache of theme lists keyed by category 1 to 4, each built by its own loader.
 * loadThemesByType fills one category, tags each bean with its type and stores the list only when
 * it is non-empty. getThemeList then returns that list, or null. The current launcher and locker
 * packages are read at construction and again by reset, which also empties the cache.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;

import com.go.util.PackageUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.data.theme.BigThemeStore;
import com.evrotia.ggheart.data.theme.ExternalThemeStore;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeListCache {

	/**
	 * Raw map from Integer category to ArrayList of ThemeInfoBean. It is concurrent because loads
	 * run on background tasks.
	 */
	private ConcurrentHashMap themeCache = null;
	private ThemeManager themeSettings;
	private String currentThemePackage;
	private Context context;
	private String currentLockerTheme;
	private ExternalThemeStore packageThemeStore;
	private static ThemeListCache instance = null;
	private BigThemeStore bigThemeStore;
	
	private ThemeListCache(Context context) {
		this.context = context;
		packageThemeStore = new ExternalThemeStore(this.context);
		themeSettings = ThemeManager.getInstance(this.context);
		bigThemeStore = BigThemeStore.getInstance(this.context);
		themeCache = new ConcurrentHashMap();
		currentThemePackage = themeSettings.getCurrentThemePackage();
		currentLockerTheme = themeSettings.getCurLockerTheme();
	}
	
	/**
	 * The first caller's context is kept for the life of the process; contexts passed by later
	 * callers are ignored.
	 */
	public static synchronized ThemeListCache getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeListCache(context);
		}
		
		return instance;
	}
	
	public ArrayList getThemeList(int category) {
		if (themeCache.containsKey(category)) {
			return (ArrayList)themeCache.get(category);
		}
		return null;
	}
	
	 public void loadThemesByType(int category) {
		 switch (category) {
		case 1:
		loadLauncherThemes();
			break;
		case 2:
		loadSecondaryThemes();
			break;
		case 3:
		loadLockerThemes();
			break;
		case 4:
		// Falls into default, which only breaks. Values outside 1 to 4 load nothing.
		loadBigThemes();
		default:
			break;
		}
	}
	
	 private void loadBigThemes() {
		ArrayList allBigThemes = bigThemeStore.getBigThemes();
		// Filtering uses the category 3 rules even though the list is cached under key 4.
		filterThemes(allBigThemes, 3);
		if (allBigThemes != null && allBigThemes.size() > 0) {
			int i = 0;
			while (true) {
				if (i >= allBigThemes.size()) {
					break;
				}
				
				ThemeInfoBean temp = (ThemeInfoBean) allBigThemes.get(i);
				temp.setBeanType(4);
				
				i++;
            }
			
			themeCache.put(4, allBigThemes);
		}
    }
	
	 private void loadLockerThemes() {
		ArrayList lockerThemes = new ArrayList();
		ThemeInfoBean defaulttemp = new ThemeInfoBean();
		// The default entry is only added when the lock screen package is installed, but its flag
		// is still cleared below when another theme matches.
		if (PackageUtils.isPackageInstalled(context, "com.evrotia.goscreenlock")) {
			defaulttemp.setBeanType(3);
			defaulttemp.setThemeName(context.getString(R.string.locker_default_theme));
			defaulttemp.setPackageName("com.evrotia.goscreenlock");
			// Marked current at first; the flag is cleared when the random entry or any listed
			// theme equals the saved locker theme.
			defaulttemp.setIsCurTheme(true);
			lockerThemes.add(defaulttemp);
        }
		
		//获取随机
		if (packageThemeStore.getRandomTheme("com.evrotia.goscreenlock") != null) {
			ThemeInfoBean randomTheme = new ThemeInfoBean();
			randomTheme.setBeanType(3);
			randomTheme.setThemeName(context.getString(R.string.random_locker_theme));
			randomTheme.setPackageName("com.evrotia.goscreenlock.theme.random");
			if (currentLockerTheme != null && currentLockerTheme.equals(randomTheme.getPackageName())) {
				randomTheme.setIsCurTheme(true);
				defaulttemp.setIsCurTheme(false);
            }
			lockerThemes.add(randomTheme);
        }
		//普通主题
		Map allLockers = packageThemeStore.getLockerThemes();
        for (Iterator iter = allLockers.keySet().iterator(); iter.hasNext();) {
        	
			CharSequence pkgName = (CharSequence) iter.next();
			ThemeInfoBean lockerTheme = new ThemeInfoBean();
			lockerTheme.setBeanType(3);
			lockerTheme.setPackageName(pkgName.toString());
			// Keys are package names and values are display names, both read as CharSequence and
			// turned into String.
			lockerTheme.setThemeName(((CharSequence) allLockers.get(pkgName)).toString());
			if (currentLockerTheme != null && currentLockerTheme.equals(lockerTheme.getPackageName())) {
				lockerTheme.setIsCurTheme(true);
				defaulttemp.setIsCurTheme(false);
            }
			lockerThemes.add(lockerTheme);
        }

		// Cached only when at least one entry exists; otherwise getThemeList(3) returns null.
		if (lockerThemes != null && lockerThemes.size()>0) {
			themeCache.put(3, lockerThemes);
		}
    }
	
	private void loadSecondaryThemes() {
		ArrayList allSecondaryThemes = themeSettings.getSecondaryThemes();
		// Drops themes whose package is already installed, then tags the rest as type 2.
		filterThemes(allSecondaryThemes, 1);
		
		if (allSecondaryThemes != null && allSecondaryThemes.size() > 0) {
			int i = 0;
			while (true) {
				if (i >= allSecondaryThemes.size()) {
					break;
				}
				
				ThemeInfoBean temp = (ThemeInfoBean) allSecondaryThemes.get(i);
				temp.setBeanType(2);
				
				i++;
            }
			
			themeCache.put(2, allSecondaryThemes);
		}
		
	}
	
	private void loadLauncherThemes() {
		ArrayList launcherThemes = themeSettings.getAllThemeInfos();
		if (launcherThemes != null && launcherThemes.size() > 0) {
			int i = 0;
			while (true) {
				if (i >= launcherThemes.size()) {
					break;
				}
				
				ThemeInfoBean temp = (ThemeInfoBean) launcherThemes.get(i);
				temp.setBeanType(1);
				// Only the bean whose package equals the stored current package is flagged. The
				// others keep whatever flag they already had.
				if (currentThemePackage.equals(temp.getPackageName())) {
					temp.setIsCurTheme(true);
				}
				i++;
            }
			
			themeCache.put(1, launcherThemes);
		}
		
	}
	
	/**
	 * Removes entries in place, and the index advances only when nothing was removed, so the
	 * element shifted into slot i is checked next. Category 1 drops installed packages. Category 3
	 * drops a bean when its name, after the prefix strip, is installed. While a network is
	 * available, category 3 also drops names starting with s. Null or empty lists and other
	 * categories are left unchanged.
	 */
	private void filterThemes(ArrayList list, int category) {
		if (list == null || list.size() <= 0) {
			return;
		}
		
		int i = 0;
		ThemeInfoBean temp;
		if (category == 1) {			
			while (i < list.size()) {
				temp = (ThemeInfoBean) list.get(i);
				if (PackageUtils.isPackageInstalled(context, temp.getPackageName())) {
					list.remove(i);
				} else {
					i++;
				}
            }
		} else if (category == 3) {
			while (i < list.size()) {
				String tempName;
				
				temp = (ThemeInfoBean) list.get(i);
				tempName = temp.getPackageName();
				
				// strip a one-letter prefix ("n", "s" or "t") before checking the installed package
				if (tempName != null && (tempName.startsWith("n") || tempName.startsWith("s") || tempName.startsWith("t"))) {
					// E.g. "tabc.theme" is checked as "abc.theme".
					tempName = tempName.substring(1);
				}
				if (PackageUtils.isPackageInstalled(context, tempName)) {
					list.remove(i);
				} else if (NetworkUtils.isNetworkAvailable(context)) {
					// This tests the unstripped name, so the prefix still decides this branch.
					if (temp.getPackageName().startsWith("s")) {
						list.remove(i);
					} else {
						i++;
					}
				}
				else {
					i++;
				}				
            }
		}
	}
	
	public void reset() {
		themeCache.clear();
		currentThemePackage = themeSettings.getCurrentThemePackage();
		currentLockerTheme = themeSettings.getCurLockerTheme();
	}
}
