package sysavan.bible.kjv.dbt4;

import android.util.Log;

import sysavan.bible.kjv.pinkbible.holybible.BuildConfig;

/**
 * Settings of the Digital Bible Platform (v4) audio API. A run can point the API elsewhere with the
 * system properties {@code dbt4.base_url} (ending in "/") and {@code dbt4.key}.
 */
public class Constant {
    public static String DBT_4_BASE_URL = System.getProperty("dbt4.base_url", "https://4.dbt.io/api/");
    public static String DBT_4_API_KEY = System.getProperty("dbt4.key", "");

    public static void printLog(String message) {
        if (BuildConfig.DEBUG) {
            Log.d("DBT4", message);
        }
    }
}
