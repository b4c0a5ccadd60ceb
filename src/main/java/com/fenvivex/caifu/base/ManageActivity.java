/*
 * Keeps activities in a static map keyed by name. Adding under an existing name replaces the
 * earlier entry.
 */
package com.fenvivex.caifu.base;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字登记打开的页面
 */
public class ManageActivity {
    private static Map<String, Activity> activitys = new HashMap<>();

    public static void addActiviy(String name, Activity activity) {
        activitys.put(name, activity);
    }
}
