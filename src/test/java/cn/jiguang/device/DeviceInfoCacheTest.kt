/*
 * Tests a singleton cache that returns model, manufacturer, SDK version and device ID, each gated
 * by a collection switch, and that keeps each value both in memory and in storage. Before each
 * test, forget() clears the in-memory fields and the build and Settings values are fixed. After
 * each test, every switch is re-allowed so one test's denials cannot reach the next. The first
 * test traces collection, then write-through, then memory winning over storage. The second traces
 * denied switches and the explicit version setter.
 */
package cn.jiguang.device

import android.provider.Settings
import cn.jiguang.config.CollectionControl
import cn.jiguang.storage.Storage
import cn.jiguang.storage.StorageKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DeviceInfoCacheTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The cache is a process-wide instance, so values it keeps in memory survive from one test
     * into the next unless forget() clears them.
     */
    private val cache = DeviceInfoCache.getInstance()
    /**
     * Switch numbers this cache consults; allowAll() turns each back on after every test.
     */
    private val switches = listOf(2009, 2008, 2011, 1019)
    /**
     * The keys are ordered like the getters in all(), so stored() lines up item for item with
     * all().
     */
    private val keys = listOf(StorageKey.modelKey(), StorageKey.manufacturerKey(), StorageKey.sdkVersionKey(), StorageKey.deviceIdKey())

    /** The singleton outlives one test's application: start each test with nothing in memory. */
    @Before
    fun device() {
        forget()
        // These shadowed values, plus the ANDROID_ID written below, are what the first get of each
        // field collects ("M1", "Maker", "a1").
        ShadowBuild.setModel("M1")
        ShadowBuild.setManufacturer("Maker")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1")
    }

    /**
     * Clears only the four in-memory fields, reached by reflection and named as strings that must
     * match the cache's fields; stored values stay, so the next get can fall back to them.
     */
    private fun forget() = listOf("model", "manufacturer", "sdkVersion", "deviceId").forEach { ReflectionHelpers.setField(cache, it, null) }

    @After
    fun allowAll() = switches.forEach { CollectionControl.getInstance().setAllowed(it, true) }

    private fun all() = listOf(cache.getModel(app), cache.getManufacturer(app), cache.getSdkVersion(app), cache.getDeviceId(app))
    /**
     * Reads the raw stored entries; an entry that was never written comes back as null.
     */
    private fun stored() = keys.map { Storage.get(app, it) }

    @Test
    fun collectsWhenAllowedThenServesMemoryBeforeStorage() {
        val collected = listOf("M1", "Maker", "35", "a1")
        assertEquals(collected, all())
        assertEquals(collected, stored())

        // Changes the model source and overwrites every stored value with "s"; the unchanged
        // result on the next line shows that memory wins over both.
        ShadowBuild.setModel("M2")
        keys.forEach { Storage.set(app, it.withValue("s")) }
        assertEquals(collected, all())
        // With memory cleared, each get returns the stored "s" instead of collecting "M2" again,
        // so storage wins over a fresh read of the device.
        forget()
        assertEquals(listOf("s", "s", "s", "s"), all())
    }

    @Test
    fun deniedSwitchGivesEmptyAndStoresNothingUntilVersionIsSet() {
        CollectionControl.getInstance().setAllowed(2009, false)
        CollectionControl.getInstance().setAllowed(1019, false)
        // Denied fields come back as "" and are not written (null at the next line), while allowed
        // fields are still collected and stored.
        assertEquals(listOf("", "Maker", "35", ""), all())
        assertEquals(listOf(null, "Maker", "35", null), stored())
        CollectionControl.getInstance().setAllowed(2011, false)

        // Even with 2011 denied too, the setter stores the version: after forget() the getter
        // reads "3.1" back from storage.
        cache.setSdkVersion(app, "3.1")
        forget()
        assertEquals("3.1", cache.getSdkVersion(app))
        // A second set replaces the value already held in memory rather than leaving the first one
        // in place.
        cache.setSdkVersion(app, "3.2")
        assertEquals("3.2", cache.getSdkVersion(app))
    }
}
