/*
 * Reads and writes four numbered string slots, kept per theme package, through
 * LauncherSettingModel. Every call picks the package the same way: the ThemeManager's current
 * theme package, or ThemeManager.DEFAULT_THEME_PACKAGE when no ThemeManager was given. Before any
 * get or set, the constructor asks the model to insert the slots for that package if they are
 * absent.
 */
package com.evrotia.ggheart.data.info;

import android.content.Context;

import com.evrotia.ggheart.data.model.LauncherSettingModel;
import com.evrotia.ggheart.data.theme.ThemeManager;

public class ThemeSlotStore {
	private LauncherSettingModel dataModel;
	private ThemeManager theme;

	/**
	 * dataModel must not be null, because the constructor calls applyThemePackage, which uses it
	 * at once; theme may be null.
	 */
	public ThemeSlotStore(Context pContexApplication, LauncherSettingModel dataModel, ThemeManager theme) {
		this.dataModel = dataModel;
		this.theme = theme;
		applyThemePackage();
	}

	public void applyThemePackage() {
		if(theme != null) {
			// The package is read anew on each call, so a later call made after the theme changes
			// targets the new package.
			dataModel.insertThemeSlotsIfAbsent(theme.getCurrentThemePackage());
		} else {
			dataModel.insertThemeSlotsIfAbsent(ThemeManager.DEFAULT_THEME_PACKAGE);
		}
		
	}
	
	/**
	 * The setters write under the current theme, or under the default package when no theme is
	 * set, like the getters.
	 */
	public void setSlotOne(String value) {
		saveSlot(theme != null ? theme.getCurrentThemePackage() : ThemeManager.DEFAULT_THEME_PACKAGE, 1, value);
	}

	public void setSlotTwo(String value) {
		saveSlot(theme != null ? theme.getCurrentThemePackage() : ThemeManager.DEFAULT_THEME_PACKAGE, 2, value);
	}

	public void setSlotThree(String value) {
		saveSlot(theme != null ? theme.getCurrentThemePackage() : ThemeManager.DEFAULT_THEME_PACKAGE, 3, value);
	}

	public void setSlotFour(String value) {
		saveSlot(theme != null ? theme.getCurrentThemePackage() : ThemeManager.DEFAULT_THEME_PACKAGE, 4, value);
	}
	
	/**
	 * Passes the slot number straight to the model as its key; nothing here limits it to 1 to 4.
	 */
	public void saveSlot(String themPkg, int Slot, String value) {
		dataModel.updateSettingValue(themPkg, Slot, value);
	}

	public String getSlotOne() {
		String slotOne = null;
		if(theme != null) {
			slotOne = loadSlot(theme.getCurrentThemePackage(), 1);
		} else {
			slotOne = loadSlot(ThemeManager.DEFAULT_THEME_PACKAGE, 1);
		}
		// A null from the model, such as an unset slot, comes back as the default theme package
		// name, so callers get that name instead of null.
		return slotOne == null ? ThemeManager.DEFAULT_THEME_PACKAGE  : slotOne;
	}

	public String getSlotTwo() {
		String slotTwo = null;
		if(theme != null) {
			slotTwo = loadSlot(theme.getCurrentThemePackage(), 2);
		} else {
			slotTwo = loadSlot(ThemeManager.DEFAULT_THEME_PACKAGE, 2);
		}
		return slotTwo == null ? ThemeManager.DEFAULT_THEME_PACKAGE  : slotTwo;
	}

	public String getSlotThree() {
		String slotThree = null;
		if(theme != null) {
			slotThree = loadSlot(theme.getCurrentThemePackage(), 3);
		} else {
			slotThree = loadSlot(ThemeManager.DEFAULT_THEME_PACKAGE, 3);
		}
		return slotThree == null ? ThemeManager.DEFAULT_THEME_PACKAGE : slotThree;
	}

	public String getSlotFour() {
		String slotFour = null;
		if(theme != null) {
			slotFour = loadSlot(theme.getCurrentThemePackage(), 4);
		} else {
			slotFour = loadSlot(ThemeManager.DEFAULT_THEME_PACKAGE, 4);	
		}
		return slotFour == null ? ThemeManager.DEFAULT_THEME_PACKAGE : slotFour;
	}
	
	public String loadSlot(String themPkg, int key) {
		return dataModel.getThemeSettingByKey(themPkg, key);
	}
	
}
