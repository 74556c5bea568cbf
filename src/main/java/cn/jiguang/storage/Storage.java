package cn.jiguang.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device info values kept in their own SharedPreferences file.
 */
public class Storage {

    private static final String FILE_NAME = "cn.jiguang.device_info";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // A key that was never set reads as null.
    public static String get(Context context, StorageKey key) {
        return preferences(context).getString(key.getName(), null);
    }

    public static void set(Context context, StorageKey key) {
        preferences(context).edit().putString(key.getName(), key.getValue()).apply();
    }
}
