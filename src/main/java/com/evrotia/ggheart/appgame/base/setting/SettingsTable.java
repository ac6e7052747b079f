/*
 * Table and column names plus SQL strings for the settings table. Both create statements name the
 * same table with one column each; for example, createTrafficSql is "create table appgametable(
 * traffic_saving_mode numeric);".
 */
package com.evrotia.ggheart.appgame.base.setting;

public class SettingsTable {
    //表名
    public static String tableName = "appgametable";
    
    //加载图片
    public static String columnLoadImages = "load_images_style";
    
    public static String createLoadImagesSql = "create table " + tableName 
            + "( " + columnLoadImages + " numeric);";
    
    //流量节省模式
    public static String columnTrafficSaving = "traffic_saving_mode";
    
    public static String createTrafficSql = "create table " + tableName
            + "( " + columnTrafficSaving + " numeric);";
    
    /**
     * The default row sets the traffic mode to 2, the same fallback loadMode uses.
     */
    public static String insertDefaultSql = "INSERT INTO " + tableName
            + "( " + columnTrafficSaving + ") VALUES( 2 );"; 
}
