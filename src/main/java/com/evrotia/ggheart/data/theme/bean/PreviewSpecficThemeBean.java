package com.evrotia.ggheart.data.theme.bean;

/**
 * 某个主题专为预览提供的数据，主题编辑页和小部件主题选择中的一项携带它
 */
public class PreviewSpecficThemeBean {
}
