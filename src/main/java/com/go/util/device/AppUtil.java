package com.go.util.device;

/**
 * The application's helper, made once when the application starts (GOLauncherApp.getAppUtil()).
 */
public class AppUtil {
}
