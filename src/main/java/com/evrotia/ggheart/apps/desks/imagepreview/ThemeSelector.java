/*
 * Gathers theme choices and the image resources of a selected theme for picker views. The
 * constructor loads the installed theme list with the default theme put in front. With
 * withFolders, it also builds two parallel lists of folder styles: package names and their folder
 * image names. selectTheme then sets resourceList to the chosen theme's resource names and, with
 * withFolders, puts that theme's folder image in front and raises selectedIndex. resourceList is
 * null when the chosen theme has no draw-resource bean.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.DefaultResources;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskFolderThemeBean;
import com.evrotia.ggheart.data.theme.bean.DrawResourceThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 主题选择器，用于构造主题相关视图
 * 
 */
public class ThemeSelector {

    /**
     * 图标
     */
    private Drawable icon;

    /**
     * 选中的条目名
     */
    private String selectedName;

    /**
     * 选中条目的索引
     */
    private int selectedIndex;

    /**
     * 主题的资源列表
     */
    private ArrayList resourceList;

    /**
     * 资源名数组
     */
    private String[] resourceNames;

    /**
     * 主题列表
     */
    private ArrayList themeList;

    /**
     * 以主题包名标识的文件夹样式列表
     */
    private ArrayList packageNames;

    /**
     * 以资源名标识的文件夹样式列表
     */
    private ArrayList folderNames;

    /**
     * 上下文
     */
    private Context context;
    
    /**
     * When false, packageNames and folderNames stay null and addThemeFolder returns at once.
     */
    private boolean withFolders;

    /**
     * 以指定上下文构造选择器
     * 
     * @param c
     */
    public ThemeSelector(Context c, boolean withFolders) {
        context = c;
        this.withFolders = withFolders;
        // Folder styles are loaded once here. Later selectTheme calls only look them up.
        loadThemes();
        if (withFolders) {
            loadFolderStyles();
        }
    }

    /**
     * 加载主题列表
     */
    private void loadThemes() {
        themeList = GOLauncherApp.getThemeBridge().getAllThemeInfos();
        if (themeList == null) {
            themeList = new ArrayList();
        }
        ThemeInfoBean bean = new ThemeInfoBean();
        bean.setThemeName(context.getString(R.string.theme_title));
        bean.setPackageName(ThemeManager.DEFAULT_PACKAGE_NAME);
        // The default theme is inserted at index 0, so it heads the list.
        themeList.add(0, bean);
    }

    /**
     * 选择一个主题
     * 
     * @param name
     */
    public void selectTheme(String name) {
        if (name == null) {
            return;
        }
        // Each selection resets these three fields, and resourceNames and selectedName are left
        // null.
        selectedName = null;
        resourceNames = null;
        selectedIndex = 0;

        // 获取选中主题的图片资源列表
        if (ThemeManager.DEFAULT_PACKAGE_NAME.equals(name)) {
            // resourceList holds the list returned by DefaultResources, and addThemeFolder may
            // insert at its front.
            resourceList = DefaultResources.getDefaultResourceList();
        } else {
            DrawResourceThemeBean bean = GOLauncherApp.getThemeBridge()
                    .getDrawResourceBean(name);
            // When no bean is found, resourceList is cleared.
            resourceList = bean != null ? bean.getDrawrResourceList() : null;
        }

        // This runs after resourceList is set, because addThemeFolder inserts into it.
        if (withFolders) {
            addThemeFolder(name);
        }
    }

    /**
     * 加载可用的文件夹样式
     */
    private void loadFolderStyles() {
        // The two lists stay parallel: entry i of folderNames is the folder image name for entry i
        // of packageNames.
        packageNames = new ArrayList();
        folderNames = new ArrayList();

        // 添加文件夹列表中的各个文件夹样式（文件夹图标）
        ArrayList list = GOLauncherApp.getThemeBridge().getAllThemeInfos();
        int count = list == null ? 0 : list.size();
        // The default package is seeded first with folder_back, so it has an entry even when no
        // theme supplies a folder style.
        packageNames.add(ThemeManager.DEFAULT_PACKAGE_NAME);
        folderNames.add("folder_back");
        // Example: installed themes X (the current one) and Y, both with a folder text, give
        // packageNames [X, default, Y].
        for (int i = 0; i < count; i++) {
            addFolderStyle(((ThemeInfoBean) list.get(i)).getPackageName(),
                    packageNames, folderNames);
        }
    }

    /**
     * 添加指定主题包的文件夹样式
     * 
     * @param packageName
     * @param packageNames 以主题包名标识的文件夹样式列表
     * @param folderNames 以资源名标识的文件夹样式列表
     * @return false则该主题没有文件夹样式
     */
    private boolean addFolderStyle(String packageName, ArrayList packageNames,
            ArrayList folderNames) {
        boolean found = false;
        ThemeManager manager = GOLauncherApp.getThemeBridge();
        String currentThemePackage = manager.getCurrentThemePackage();
        DeskFolderThemeBean bean;
        if (packageName.equals(currentThemePackage)) {
            bean = manager.getDeskFolderBean(currentThemePackage);
        } else {
            bean = manager.getDeskFolderBean(packageName);
        }
        // found is true for any folder style, but a style with null text adds nothing to the
        // lists.
        if (bean != null && bean.mFolderStyle != null) {
            found = true;
            if (bean.mFolderStyle.backgroundBar.text != null) {
                // The current theme's style is inserted at the front of both lists and the others
                // are appended, which keeps the two lists aligned.
                if (packageName.equals(currentThemePackage)) {
                    packageNames.add(0, packageName);
                    folderNames.add(0, bean.mFolderStyle.backgroundBar.text);
                } else {
                    packageNames.add(packageName);
                    folderNames.add(bean.mFolderStyle.backgroundBar.text);
                }
            }
        }
        return found;
    }

    /**
     * 将文件夹图片加入当前选中主题的资源列表
     * 
     * @param packageName
     */
    public void addThemeFolder(String packageName) {
        if (packageNames == null || folderNames == null) {
            return;
        }
        int count = packageNames.size();
        for (int i = 0; i < count; i++) {
            // The match uses equals, and the first match wins.
            if (((String) packageNames.get(i)).equals(packageName)) {
                // 添加文件夹图标
                if (resourceList != null) {
                    // The folder image is added only if it loads from that package, so a style
                    // whose image cannot be loaded never appears in the list.
                    Drawable d = ThemeDrawableLoader.getInstance(context)
                            .getDrawable(packageName,
                                    (String) folderNames.get(i));
                    if (d != null) {
                        // Example: resources [a, b] become [folder, a, b], and selectedIndex goes
                        // from 0 to 1, still pointing at a.
                        selectedIndex++;
                        resourceList.add(0, folderNames.get(i));
                    }
                }
                break;
            }
        }
    }

    /**
     * @return the packageNames
     */
    public ArrayList getPackageNames() {
        return packageNames;
    }

    /**
     * @return the folderNames
     */
    public ArrayList getFolderNames() {
        return folderNames;
    }

    /**
     * @return the icon
     */
    public Drawable getIcon() {
        return icon;
    }

    public String getSelectedName() {
        return selectedName;
    }

    /**
     * @return the resourceNames
     */
    public String[] getResourceNames() {
        return resourceNames;
    }

    /**
     * @return the resourceList
     */
    public ArrayList getResourceList() {
        return resourceList;
    }

    /**
     * @return the themeList
     */
    public ArrayList getThemeList() {
        return themeList;
    }

    /**
     * @return the selectedIndex
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void clearSelection() {
        // -1 marks no selection, and the next selectTheme resets it to 0.
        selectedIndex = -1;
    }
}
