/*
 * Immutable name and value pairs used by Storage: each factory method gives a key with a null
 * value for reading, and withValue derives a key that carries a value for Storage.set to write.
 */
package cn.jiguang.storage;

/**
 * The name a value is stored under; withValue gives the key carrying a value to store.
 */
public class StorageKey {

    private final String name;
    private final String value;

    private StorageKey(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static StorageKey modelKey() {
        return new StorageKey("model", null);
    }

    public static StorageKey manufacturerKey() {
        return new StorageKey("manufacturer", null);
    }

    public static StorageKey sdkVersionKey() {
        return new StorageKey("sdk_version", null);
    }

    public static StorageKey deviceIdKey() {
        return new StorageKey("device_id", null);
    }

    /**
     * Returns a new key instead of changing this one, so the key it was called on keeps its null
     * value.
     */
    public StorageKey withValue(String value) {
        return new StorageKey(name, value);
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }
}
