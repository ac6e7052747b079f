/*
 * Confirm-button handler that deletes one theme package through ExternalThemeStore, lets the list
 * view replace the current theme if needed, then rebinds the adapter to the list.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.DialogInterface;

import com.evrotia.ggheart.data.theme.ExternalThemeStore;
import com.evrotia.ggheart.data.theme.ThemeManager;

/**
 * 确认删除主题后的处理
 */
class ThemeDeleteListener implements DialogInterface.OnClickListener {
    final ThemeListView owner;
    final String packageName;

    ThemeDeleteListener(ThemeListView themeTabBody, String packagename) {
        owner = themeTabBody;
        packageName = packagename;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read before deleteTheme, so replaceCurrentTheme receives the theme that was current
        // before the package was removed.
        String currentThemeBeforeDelete = ThemeManager.getInstance(owner.mContext)
                .getCurrentThemePackage();
        ExternalThemeStore themeStore = new ExternalThemeStore(owner.mContext);
        themeStore.deleteTheme(packageName);

        owner.replaceCurrentTheme(packageName, currentThemeBeforeDelete);
        // When themeList is null or empty, the adapter is left unchanged.
        if (owner.themeList != null && owner.themeList.size() > 0) {
            owner.themeAdapter.setData(owner.themeList);
            owner.themeAdapter.notifyDataSetChanged();
        }
    }
}
