package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

/**
 * 对服务器数据解析基类
 */
public abstract class BeanParser {
}
