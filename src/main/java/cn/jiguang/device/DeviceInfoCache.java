/*
 * Caches model, manufacturer, SDK version and device id in one shared instance, backed by
 * persistent Storage entries. Each getter first checks the field, then the stored value, and last
 * collects from the platform or DeviceIdUtil when CollectionControl allows it, writing the result
 * back so later calls and restarts skip collection. setSdkVersion writes both memory and storage,
 * so a later getSdkVersion returns that value.
 */
package cn.jiguang.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.config.CollectionControl;
import cn.jiguang.storage.Storage;
import cn.jiguang.storage.StorageKey;
import cn.jiguang.util.DeviceIdUtil;

import java.util.Locale;

public class DeviceInfoCache {

    private String model;
    private String manufacturer;
    private String sdkVersion;
    private String deviceId;
    private static DeviceInfoCache instance = new DeviceInfoCache();

    private DeviceInfoCache() {
    }

    /**
     * Returns the instance that the nested holder class creates the first time it is used; the JVM
     * initializes that class once.
     */
    public static DeviceInfoCache getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final DeviceInfoCache INSTANCE = new DeviceInfoCache();
    }

    // Each value is read from memory, then from storage, and is only collected when its switch id is allowed.
    public String getModel(Context context) {
        if (!TextUtils.isEmpty(model)) {
            return model;
        }

        model = Storage.get(context, StorageKey.modelKey());
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        // When the switch is denied, an empty string is returned and nothing is stored, so every
        // later call repeats the storage read and the switch check.
        if (CollectionControl.getInstance().isAllowed(2009)) {
            model = String.format(Locale.ENGLISH, Build.MODEL);
            Storage.set(context, StorageKey.modelKey().withValue(model));
            return model;

        } else {
            return "";
        }
    }

    /**
     * An empty version is still stored, but the getter treats it as missing and falls back to
     * storage and then the platform value.
     */
    public void setSdkVersion(Context context, String version) {
        sdkVersion = version;
        Storage.set(context, StorageKey.sdkVersionKey().withValue(sdkVersion));
    }

    public String getManufacturer(Context context) {
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer;
        }

        manufacturer = Storage.get(context, StorageKey.manufacturerKey());
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer;
        }

        if (CollectionControl.getInstance().isAllowed(2008)) {
            manufacturer = String.format(Locale.ENGLISH, Build.MANUFACTURER);
            Storage.set(context, StorageKey.manufacturerKey().withValue(manufacturer));
            return manufacturer;
        } else {
            return "";
        }

    }

    public String getSdkVersion(Context context) {
        if (!TextUtils.isEmpty(sdkVersion)) {
            return sdkVersion;
        }
        sdkVersion = Storage.get(context, StorageKey.sdkVersionKey());
        if (!TextUtils.isEmpty(sdkVersion)) {
            return sdkVersion;
        }

        if (CollectionControl.getInstance().isAllowed(2011)) {
            // The numeric API level is kept as text, for example 30 becomes "30".
            sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
            Storage.set(context, StorageKey.sdkVersionKey().withValue(sdkVersion));
            return sdkVersion;
        } else {
            return "";
        }

    }

    public String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = Storage.get(context, StorageKey.deviceIdKey());
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (CollectionControl.getInstance().isAllowed(1019)) {
            // The result is stored as returned; if it is empty, the next call reads storage again
            // and may collect again.
            deviceId = DeviceIdUtil.getDeviceId(context);

            Storage.set(context, StorageKey.deviceIdKey().withValue(deviceId));
            return deviceId;
        } else {
            return "";
        }

    }

}
