package cn.jiguang.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    // The device's ANDROID_ID, which stays the same for this app on this device until a factory
    // reset.
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
