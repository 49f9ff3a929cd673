/*
 * Stores one string under a key in the app's private preferences file FILE_NAME, using apply() so
 * the caller does not wait for the write.
 */
package com.lanrilia.reduce_weight.tools;

import android.content.Context;

public class AppSharedUtil {
    public static final String FILE_NAME = "reduce_weight";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
