package com.evrotia.ggheart.data.info;

/**
 * 桌面自身提供的程序项（如文件夹、加载中）
 */
public class SelfAppItemInfo extends BaseAppItemInfo {
}
