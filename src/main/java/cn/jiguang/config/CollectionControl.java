package cn.jiguang.config;

import android.util.SparseBooleanArray;

/**
 * Switches that allow or deny collecting each kind of device info, by id. A switch that was never
 * set is allowed.
 */
public class CollectionControl {

    private final SparseBooleanArray switches = new SparseBooleanArray();

    private CollectionControl() {
    }

    public static CollectionControl getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final CollectionControl INSTANCE = new CollectionControl();
    }

    public synchronized boolean isAllowed(int id) {
        return switches.get(id, true);
    }

    public synchronized void setAllowed(int id, boolean allowed) {
        switches.put(id, allowed);
    }
}
