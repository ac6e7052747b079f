/*
 * Click handler for theme cells that dispatches on the bound bean's type. Types 1 and 3 open a
 * local or custom theme. Types 2 and 4 record a click statistic, then open either a store page or
 * the bean's URL map. Clicks on other views, on cells without a bean, or with an empty package
 * name do nothing.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.view.View;

import com.evrotia.ggheart.data.statistics.SearchStatistics;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

//主题点击处理类
class ThemeItemClickListener implements View.OnClickListener {
    final ThemeListView owner;

    ThemeItemClickListener(ThemeListView themeListView) {
        owner = themeListView;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ItemThemeView) {
            ThemeInfoBean bean = ((ItemThemeView) v).getThemeInfo();
            if (bean != null) {
                String packageName = bean.getPackageName();
                if (packageName != null && !"".equals(packageName)) {
                    int position = ((ItemThemeView) v).getPosition();
                    // Types other than 1 to 4 fall through the switch with no action.
                    switch (bean.getBeanType()) {
                        case 1: {
                            owner.openLocalTheme(packageName);
                            break;
                        }

                        case 2: {
                            SearchStatistics.getInstance(owner.mContext).recordClick(
                                    owner.mContext, packageName, position, 1, 1);
                            // A null URL map selects the store path; any non-null map, even an
                            // empty one, goes to openThemeUrl.
                            if (bean.getUrlMap() == null) {
                                owner.openStoreTheme(packageName);
                            } else {
                                owner.openThemeUrl(bean);
                            }
                            break;
                        }

                        case 3: {
                            owner.openCustomTheme(packageName);
                            break;
                        }

                        case 4: {
                            String pkg = packageName;
                            // One leading s, n or t is stripped only for the statistic; for
                            // example sabc is recorded as abc, while openPaidStoreTheme still
                            // receives sabc.
                            if (pkg.startsWith("s") || pkg.startsWith("n") || pkg.startsWith("t")) {
                                pkg = pkg.substring(1);
                            }
                            // The last argument, 2, separates this record from the type 2 record,
                            // which passes 1.
                            SearchStatistics.getInstance(owner.mContext).recordClick(
                                    owner.mContext, pkg, position, 1, 2);
                            if (bean.getUrlMap() == null) {
                                owner.openPaidStoreTheme(packageName);
                            } else {
                                owner.openThemeUrl(bean);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
