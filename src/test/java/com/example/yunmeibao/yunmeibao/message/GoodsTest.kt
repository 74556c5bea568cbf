/*
 * Robolectric tests for the driver's goods tab and goods detail and the owner's goods hall and
 * order detail. It also holds package-wide helpers that other tests in this package can reuse. A
 * Replies dispatcher takes over the FakeServers server. Each test sets r.answer by endpoint name
 * before starting a screen, because requests go out as soon as it opens, and afterwards reads what
 * was sent through r.of. Screens are driven by taps, by binding RecyclerView rows through row(),
 * and by waiting with servers.await or idle; dialogs, toasts, ARouter log lines and started
 * intents are read through Robolectric shadows.
 */
package com.example.yunmeibao.yunmeibao.message

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.PermissionGroupInfo
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.services.core.AndroidGeocoder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.activity.MainActivity
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceData
import com.example.yunmeibao.yunmeibao.home.moudel.TempListData
import com.example.yunmeibao.yunmeibao.message.activity.SourceOfGoodDriverDetailActivity
import com.example.yunmeibao.yunmeibao.message.activity.SourceOfGoodOwnerActivity
import com.example.yunmeibao.yunmeibao.message.activity.SourceOwnerDetailActivity
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentYidaDriver
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

internal val app get() = RuntimeEnvironment.getApplication()
/**
 * A far-future date. A source whose end date is D is still open, while one that ended 2000-01-01
 * is treated as expired; its place button is disabled in the second driver test.
 */
internal const val D = "2099-01-01"
/**
 * Success envelope. data is pasted in raw, so it must already be JSON, such as an array or an
 * object built by src().
 */
internal fun ok(data: String) = """{"code":"200","msg":"ok","data":$data}"""
internal fun kv(k: String, v: String) = MMKV.defaultMMKV().putString(k, v)
/**
 * Without login() the driver screens route to the login page; the phone stored here is sent as
 * mobile in the owner list query.
 */
internal fun login() { kv("user_id", "u1"); kv("user_phone", "13900000000") }
/**
 * Advances the main looper's clock by ms and runs whatever falls due; the default is 100 ms.
 */
internal fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
/**
 * setup() takes the activity through create, start, resume and visible; a null intent gives the
 * default launch intent.
 */
internal fun <T : Activity> start(c: Class<T>, i: Intent? = null): T = Robolectric.buildActivity(c, i).setup().get()
internal fun View.t(id: Int) = findViewById<TextView>(id).text.toString()
internal fun View.vis(id: Int) = findViewById<View>(id).visibility
internal fun View.tap(id: Int) = findViewById<View>(id).performClick()
/**
 * The decor view, so lookups reach the whole window, including views outside the content layout.
 */
internal val Activity.v: View get() = window.decorView
internal val Dialog.v: View get() = window!!.decorView
/**
 * The most recent dialog still on screen. It skips progress dialogs, so a loading spinner shown
 * over a popup is never taken for the popup. Returns null if no dialog qualifies.
 */
internal fun dialogOrNull() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it !is ProgressDialog }
internal fun dialog(): Dialog = dialogOrNull()!!
/**
 * Identifies the dialog on top by looking for one of its views, so waits can target a specific
 * popup.
 */
internal fun shows(id: Int) = dialogOrNull()?.v?.findViewById<View>(id) != null
/**
 * Registers an activity that answers ACTION_DIAL for tel: URIs in the default category, so a dial
 * intent has somewhere to resolve; call it before tapping a phone button.
 */
internal fun dialer() = shadowOf(app.packageManager).run {
    val c = ComponentName("com.dial", "com.dial.Dial")
    addActivityIfNotPresent(c)
    addIntentFilterForActivity(c, IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
}
internal fun toasted(s: String) = ShadowToast.showedToast(s)
/**
 * Counts ARouter log lines that mention the quoted path. The count is cumulative over the test, so
 * a second navigation to the same path gives 2.
 */
internal fun routed(p: String) = ShadowLog.getLogsForTag("ARouter").count { "\"$p\"" in it.msg }
/**
 * Pops the next started activity intent; each call consumes one.
 */
internal fun next(): Intent = shadowOf(app).nextStartedActivity
internal val RecyclerView.quick get() = adapter as BaseQuickAdapter<*, *>
/**
 * Scrolls to i and forces a 480 by 800 measure and layout so that a holder for i is bound; the !!
 * fails if the row is still not laid out. Binding the last row is also how the owner tests start
 * loading the next page.
 */
internal fun RecyclerView.row(i: Int): View {
    scrollToPosition(i)
    measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY)); layout(0, 0, 480, 800)
    return findViewHolderForAdapterPosition(i)!!.itemView
}
/**
 * Calls the layout's private refresh listener through reflection, running the same code a pull
 * gesture would, without simulating touch.
 */
internal fun pull(s: SwipeRefreshLayout) = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
    .apply { isAccessible = true }.let { (it.get(s) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
/**
 * Answers the last permission request as denied. The single result entry matches the
 * one-permission requests these tests see.
 */
internal fun deny(a: Activity) = shadowOf(a).lastRequestedPermission.let {
    a.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, intArrayOf(PERMISSION_DENIED))
}

/** Answers by the path's last segment through [answer] (null: an empty reply) and keeps each request as "segment body". */
internal class Replies(servers: FakeServers) : Dispatcher() {
    /**
     * Thread-safe, because dispatch runs on the server's threads while the test reads on the main
     * thread.
     */
    val sent = CopyOnWriteArrayList<String>()
    /**
     * Receives the endpoint name and the request body. The default answers null, so every request
     * gets {} until a test sets its own answer.
     */
    var answer: (String, String) -> String? = { _, _ -> null }
    /**
     * Replaces the server's dispatcher at construction, so every request made during this class's
     * tests reaches dispatch below.
     */
    init { servers.server.dispatcher = this }
    override fun dispatch(request: RecordedRequest): MockResponse {
        // A request line reads like POST /app/x/takeOrder HTTP/1.1: its second word is the path,
        // and the text after the last slash is the endpoint, here takeOrder. A query string would
        // stay attached to the endpoint.
        val seg = request.requestLine.split(' ')[1].substringAfterLast('/')
        // The body buffer can be read only once, so it is captured here for both the answer and
        // the log.
        val body = request.body.readUtf8()
        sent += "$seg $body"
        return MockResponse().setBody(answer(seg, body) ?: "{}")
    }
    /**
     * The trailing space in the prefix stops one endpoint from matching another whose name merely
     * starts with it.
     */
    fun of(seg: String) = sent.filter { it.startsWith("$seg ") }
}

/** Issue 8 jobs 1-4: the driver's goods tab, goods detail, the owner's goods hall and order detail. */
@RunWith(RobolectricTestRunner::class)
class GoodsTest {
    @get:Rule val servers = FakeServers()
    private val r = Replies(servers)
    /**
     * One plate, 晋A1, which the take-order tests expect back as platenum.
     */
    private val cars = ok("""[{"divernumber":"晋A1"}]""")

    /**
     * end sets the unload end date, and with it whether the source counts as expired. more is
     * appended inside the object, so it must begin with a comma. For example, src("g1") has
     * orderNum Ng1 and a start and end both equal to D.
     */
    private fun src(id: String, end: String = D, more: String = "") =
        """{"id":"$id","orderNum":"N$id","product":"煤","price":"85","startUnloadingDate":"$D","unloadingDate":"$end","shipper":"王","shipperMobile":"13800001111","venderName":"V","mine":"M","status":"1","tempList":[{"allCount":"3"}]$more}"""

    /**
     * Opens the second bottom tab and idles 600 ms so the driver fragment is attached; single()
     * fails if that fragment is missing or duplicated.
     */
    private fun driverTab(): Pair<MainActivity, RecyclerView> {
        val main = start(MainActivity::class.java)
        main.findViewById<ViewGroup>(R.id.ll_tabs).getChildAt(1).performClick()
        idle(600)
        val f = main.supportFragmentManager.fragments.filterIsInstance<FragmentYidaDriver>().single()
        return main to f.requireView().findViewById(R.id.rey_view)
    }

    /** The system's location permission group, which PermissionX's explain dialog lists. */
    private fun locationGroup() = shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
        name = "android.permission-group.LOCATION"; labelRes = android.R.string.untitled
    })

    /**
     * Grants fine location and fixes the last GPS position at 37.87, 112.55; the goods query is
     * expected to carry these as the strings lat and lng.
     */
    private fun locate() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 37.87; longitude = 112.55; time = 1 })
        shadowOf(AndroidGeocoder.geocoder(app)).setFromLocation(listOf(Address(Locale.CHINA).apply { setAddressLine(0, "太原") }))
    }

    @Test
    fun driverTabLoadsGoodsNearTheDriverAndTakesAnOrder() {
        // Both logged in and located, so opening the tab goes straight to the goods query.
        login(); locate()
        r.answer = { p, _ ->
            when (p) {
                "getTwoSourceOfGoods" -> ok("[${src("g1")}]")
                "getPlatenumList" -> cars
                "takeOrder" -> """{"code":"200","msg":"接单成功"}"""
                else -> null
            }
        }
        val (_, list) = driverTab()
        servers.await { list.quick.data.size == 1 }
        val q = r.of("getTwoSourceOfGoods")[0]
        // Every value goes out as a JSON string, the coordinates included.
        listOf("\"lat\":\"37.87\"", "\"lng\":\"112.55\"", "\"userId\":\"u1\"").forEach { assertTrue(q, it in q) }
        // The price of 85 is shown per ton.
        assertEquals("85元/吨", list.row(0).t(R.id.tv_price))

        list.row(0).performClick()
        val open = next()
        assertEquals(SourceOfGoodDriverDetailActivity::class.java.name, open.component!!.className)
        // The row's PopSourceData travels to the detail as a serializable extra.
        assertEquals("g1", (open.getSerializableExtra("sourceData") as PopSourceData).id)

        list.row(0).tap(R.id.btn_take_order)
        servers.await { shows(R.id.re_car_list) }
        val cars = dialog()
        // Start and end are both D, so the unload date is already filled in. In the next test,
        // where start and end differ, a date must be picked.
        assertEquals(D, cars.v.t(R.id.tv_unload_time))
        // Choosing a car is what sends takeOrder. On success the car dialog closes, and one
        // operateRecord with title 接单 follows.
        cars.v.findViewById<RecyclerView>(R.id.re_car_list).row(0).performClick()
        servers.await { toasted("接单成功") }
        assertFalse(cars.isShowing)
        val sent = r.of("takeOrder").single()
        listOf("\"platenum\":\"晋A1\"", "\"id\":\"g1\"", "\"unloadDate\":\"$D\"").forEach { assertTrue(sent, it in sent) }
        assertTrue(r.of("operateRecord").single().contains("\"title\":\"接单\""))

        list.row(0).tap(R.id.btn_qcode)
        val qr = dialog()
        assertEquals("订单号：Ng1", qr.v.t(R.id.tv_ordernumber))
        // The QR bitmap is 500 px wide; share broadcasts a media-scanner intent for the saved
        // image.
        assertEquals(500, (qr.v.findViewById<ImageView>(R.id.iv_qcode).drawable as BitmapDrawable).bitmap.width)
        qr.v.tap(R.id.btn_share)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })

        dialer()
        list.row(0).tap(R.id.btn_dianhua)
        // The confirm popup names the shipper's mobile, and confirming it starts the dial intent
        // with that number.
        assertEquals("确定拨打电话13800001111", dialog().v.t(R.id.tv_pop_content))
        dialog().v.tap(R.id.tv_pop_sure)
        assertEquals(Uri.parse("tel:13800001111"), next().data)
    }

    @Test
    fun driverTabChecksLoginAndAsksForAnUnloadDateWithinTheSource() {
        // Located, but not logged in.
        locate()
        r.answer = { p, _ ->
            when (p) {
                "getTwoSourceOfGoods" -> ok("[${src("g2", "2099-01-05")},${src("g5", "2000-01-01")}]")
                "getPlatenumList" -> cars
                "takeOrder" -> """{"code":"10001","msg":"请完善车辆"}"""
                else -> null
            }
        }
        val (_, list) = driverTab()
        servers.await { list.quick.data.size == 2 }
        // g2 ends 2099-01-05 and can be placed; g5 ended 2000-01-01 and cannot.
        assertEquals(listOf(true, false), (0..1).map { list.row(it).findViewById<View>(R.id.btn_place).isEnabled })
        // Without login, both the row and its take-order button route to the login page and start
        // nothing else; the count rises from 1 to 2.
        list.row(0).performClick()
        assertEquals(1, routed("/UI/LoginActivity"))
        assertNull(shadowOf(app).nextStartedActivity)
        list.row(0).tap(R.id.btn_take_order)
        assertEquals(2, routed("/UI/LoginActivity"))

        login()
        list.row(0).tap(R.id.btn_take_order)
        servers.await { shows(R.id.re_car_list) }
        val cars = dialog()
        val carRow = cars.v.findViewById<RecyclerView>(R.id.re_car_list).row(0)
        // With a start-to-end range no date is preset, so choosing a car only toasts, and no
        // takeOrder goes out.
        carRow.performClick()
        assertTrue(toasted("请选择卸货日期"))
        assertTrue(r.of("takeOrder").isEmpty())

        cars.v.tap(R.id.tv_unload_time)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = { s: String -> java.text.SimpleDateFormat("yyyy-MM-dd").parse(s)!!.time }
        // The picker is bounded by the source's start and end, both parsed at local midnight.
        assertEquals(day(D), picker.datePicker.minDate)
        assertEquals(day("2099-01-05"), picker.datePicker.maxDate)
        // Months are zero-based, with 0 for January, so this picks 2099-01-03.
        picker.updateDate(2099, 0, 3)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("2099-01-03", cars.v.t(R.id.tv_unload_time))
        carRow.performClick()
        // Waits for the request and for a popup other than the car dialog, which shows the error
        // reply's message.
        servers.await { r.of("takeOrder").size == 1 && dialogOrNull().let { it != null && it !== cars } }
        assertTrue(r.of("takeOrder")[0].contains("\"unloadDate\":\"2099-01-03\""))
        // Only one plate-list query: the tap made before login fetched none.
        assertEquals(1, r.of("getPlatenumList").size)
        assertEquals("请完善车辆", dialog().v.t(R.id.tv_pop_content))
        dialog().v.tap(R.id.tv_pop_sure)
        // Code 10001 leads, after confirming, to the car number list.
        assertEquals(1, routed("/UI/CarNumberListActivity"))
    }

    @Test
    fun locationIsAskedUntilRefusedAndNeverAfter() {
        // Logged in, but location is not granted, so opening the tab asks for it.
        login()
        val (main, _) = driverTab()
        val ask = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(ACCESS_FINE_LOCATION), ask.requestedPermissions)
        deny(main)
        idle()
        assertTrue(toasted("您拒绝了定位权限"))
        // A refusal is stored as 0 under dingwei_quan.
        assertEquals("0", MMKV.defaultMMKV().getString("dingwei_quan", ""))

        val tabs = main.findViewById<ViewGroup>(R.id.ll_tabs)
        // Leaving and reopening the tab, then idling 4 s, produces no new permission request (the
        // same object is still the last one) and no goods query.
        tabs.getChildAt(0).performClick(); tabs.getChildAt(1).performClick()
        idle(4000)
        assertSame(ask, shadowOf(main).lastRequestedPermission)
        assertTrue(r.sent.none { it.startsWith("getTwoSourceOfGoods") })
    }

    @Test
    fun driverDetailLoadsByIdDrawsTheRouteGrabsAndReportsTheStay() {
        // No location grant here, so the detail first shows the explain dialog.
        login(); locationGroup()
        // Coordinates are written as lng,lat: 112.5,37.8 and 113.0,38.0 give the two markers.
        // operateRecord fails with 500, yet the back tap below still finishes the screen.
        r.answer = { p, _ ->
            when (p) {
                "goodsDetail" -> ok(src("g1", D, ""","loadingLnglat":"112.5,37.8","unloadingLnglat":"113.0,38.0","bounty":"50","publisherMobile":"139""""))
                "touxinagDetail" -> ok("""{"name":"张三","mobile":"139","count":"5","idCardStatus":"0","staffStatus":"1"}""")
                "getPlatenumList" -> cars
                "takeOrder" -> """{"code":"200","msg":"已抢单"}"""
                "operateRecord" -> """{"code":"500","msg":"拒绝"}"""
                else -> null
            }
        }
        // Only the id is passed, as value, so the screen fetches goodsDetail with id g1.
        val a = start(SourceOfGoodDriverDetailActivity::class.java, Intent().putExtra("value", "g1"))
        servers.await { a.v.t(R.id.tv_name) == "张三" && shows(R.id.messageText) }
        assertTrue(dialog().v.t(R.id.messageText).startsWith("货源详情功能需要手机的定位权限"))
        // No route is drawn before the permission is granted; granting it below draws one polyline
        // and the two markers.
        assertEquals(0, a.aMap!!.polylines.size)
        dialog().v.tap(R.id.positiveBtn)
        val ask = shadowOf(a).lastRequestedPermission
        assertArrayEquals(arrayOf(ACCESS_FINE_LOCATION), ask.requestedPermissions)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        servers.await { a.aMap!!.polylines.size == 1 }
        assertTrue(r.of("goodsDetail").single().contains("\"id\":\"g1\""))
        // Fields absent from the reply show as --, and the distance as --km. Status 1 shows as
        // 进行中, and name and phone are joined by five spaces.
        assertEquals(listOf("Ng1", "85元/吨", "--km", "进行中", "--", "王     13800001111", "${D}至$D", "发货数：5"),
            listOf(R.id.tv_orderNum, R.id.tv_price, R.id.tv_distance, R.id.tv_status, R.id.tv_remark, R.id.tv_namephone,
                R.id.tv_unloadingData, R.id.tv_goodsnum).map { a.v.t(it) })
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE),
            listOf(R.id.iv_shiming, R.id.iv_qiye, R.id.ll_xsj, R.id.btn_receivexsj).map { a.v.vis(it) })
        assertEquals(2, a.aMap!!.markers.size)

        a.v.tap(R.id.btn_graborders)
        servers.await { shows(R.id.rv_list) }
        // Again start equals end, so picking a car alone sends takeOrder with unloadDate D, and
        // the screen stays open.
        dialog().v.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        servers.await { toasted("已抢单") }
        assertTrue(r.of("takeOrder").single().let { "\"id\":\"g1\"" in it && "\"unloadDate\":\"$D\"" in it })
        assertFalse(a.isFinishing)

        a.v.tap(R.id.iv_back)
        servers.await { a.isFinishing }
        // Leaving reports the stay: the last operateRecord names this page and carries a numeric
        // time.
        assertTrue(r.of("operateRecord").last().let { "\"title\":\"货源详情\"" in it && Regex("\"time\":\"\\d+\"") in it })
    }

    @Test
    fun driverDetailLocksExpiredOrCompletedSourcesAndAppliesTypeRules() {
        // Phone stored, but no user_id; location granted.
        kv("user_phone", "139"); shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val old = PopSourceData(id = "g3", type = "1", status = "1", unloadingDate = "2000-01-01", shipperMobile = "13800001111",
            unloadingLnglat = "113.0,38.0")
        // An expired source passed whole: type 1, status 1.
        val a = start(SourceOfGoodDriverDetailActivity::class.java, Intent().putExtra("sourceData", old))
        idle()
        // Empty shipper, and the mobile masked down to its first three and last four digits.
        assertEquals("     138****1111", a.v.t(R.id.tv_namephone))
        // Expired, so grabbing and the code button are disabled, and the call and bounty views are
        // hidden.
        assertEquals(listOf(false, false), listOf(R.id.btn_graborders, R.id.btn_Hcode).map { a.v.findViewById<View>(it).isEnabled })
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.tv_call, R.id.ll_xsj, R.id.btn_receivexsj).map { a.v.vis(it) })
        // Only the unloading point is given, so there is one marker, at lat 38.0 and lng 113.0,
        // from the lng,lat string.
        assertEquals(listOf(38.0, 113.0), a.aMap!!.markers.single().position.let { listOf(it.latitude, it.longitude) })
        // The publisher detail is still fetched, for the passed source's id.
        servers.await { r.of("touxinagDetail").any { "\"id\":\"g3\"" in it } }

        // Type 2 and status 2, for the deep-linked screen below.
        r.answer = { p, _ -> if (p == "goodsDetail") ok(src("g4", D, ""","type":"2","status":"2","bounty":"9","publisherMobile":"139"""")) else null }
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION); locationGroup()
        // The id comes from the deep link's id query parameter; the goodsDetail request carries
        // g4.
        val b = start(SourceOfGoodDriverDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("yd://app/sourcegood?id=g4")))
        // Status 2 shows as 已完成.
        servers.await { b.v.t(R.id.tv_status) == "已完成" && shows(R.id.positiveBtn) }
        dialog().v.tap(R.id.positiveBtn)
        deny(b)
        servers.await { toasted("您拒绝了定位权限") }
        // With location refused, no markers are placed.
        assertTrue(b.aMap!!.markers.isEmpty())
        assertTrue(r.of("goodsDetail").single().contains("\"id\":\"g4\""))
        assertFalse(b.v.findViewById<View>(R.id.btn_graborders).isEnabled)
        // Type 2 hides the factory, mine and company rows; the bounty row shows, but its receive
        // button does not.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.ll_changjia, R.id.ll_kuangdian, R.id.ll_compamy, R.id.ll_xsj, R.id.btn_receivexsj).map { b.v.vis(it) })
        b.v.tap(R.id.iv_back)
        // Back from the deep-linked screen opens MainActivity, and no stay report is sent.
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertTrue(r.of("operateRecord").isEmpty())
    }

    @Test
    fun driverDetailBackBeforeTheSourceLoadsStillReportsTheStay() {
        login()
        // goodsDetail gets the default {} reply, so the source never fills in.
        val a = start(SourceOfGoodDriverDetailActivity::class.java, Intent().putExtra("value", "g8"))
        servers.await { r.of("goodsDetail").isNotEmpty() }
        // The hardware back key ends the same way as iv_back: the stay is still reported, with an
        // empty venderName because no source arrived.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        servers.await { a.isFinishing }
        assertTrue(r.of("operateRecord").single().contains("\"venderName\":\"\""))
    }

    @Test
    fun ownerHallFailedPageOffersARetry() {
        login()
        // Page 1 returns 20 rows; every other request, page 2 included, gets {}.
        r.answer = { p, b -> if (p == "getOrderList" && "\"page\":\"1\"" in b) ok((1..20).joinToString(",", "[", "]") { src("a$it") }) else null }
        val list = start(SourceOfGoodOwnerActivity::class.java).findViewById<RecyclerView>(R.id.rey_view)
        servers.await { list.quick.data.size == 20 }
        // Binding the last row starts loading page 2; its empty reply leaves the load-more footer
        // in Fail, which offers a retry.
        list.row(list.quick.itemCount - 1)
        servers.await { list.quick.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
    }

    @Test
    fun ownerHallPagesByTwentyAndOpensOrders() {
        login()
        // Counts page-1 requests, so that only the first one returns a full page.
        var firsts = 0
        val rows = { n: Int, k: String -> ok((1..n).joinToString(",", "[", "]") { src("$k$it") }) }
        r.answer = { p, b ->
            when {
                // One banner entry, checked below as one item in scl_view.
                p == "shipperTopLoop" -> """{"code":"200","msg":"","data":["新货源"]}"""
                p != "getOrderList" -> null
                "\"page\":\"2\"" in b -> rows(3, "b")
                // The first page-1 load returns 20 rows; later ones (after the delete and after
                // the refresh) return a single row, c1.
                ++firsts == 1 -> rows(20, "a")
                else -> rows(1, "c")
            }
        }
        val a = start(SourceOfGoodOwnerActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.rey_view)
        servers.await { list.quick.data.size == 20 && a.findViewById<RecyclerView>(R.id.scl_view).adapter!!.itemCount == 1 }
        list.row(list.quick.itemCount - 1)
        servers.await { list.quick.data.size == 23 }
        val more = list.quick.loadMoreModule
        assertEquals(com.chad.library.adapter.base.loadmore.LoadMoreStatus.End, more.loadMoreStatus)

        // Confirming the delete reloads page 1, which now returns one row.
        list.row(0).tap(R.id.btn_delete)
        dialog().v.tap(R.id.tv_pop_sure)
        servers.await { list.quick.data.size == 1 }
        pull(a.findViewById(R.id.swf_view))
        servers.await { r.of("getOrderList").size == 4 }
        // Pages requested, in order: 1 at start, 2 for more, 1 to reload after the delete, and 1
        // for the pull refresh.
        assertEquals(listOf("1", "2", "1", "1"), r.of("getOrderList").map { Regex("\"page\":\"(\\d)\"").find(it)!!.groupValues[1] })
        // The list query sends pageSize 20 and the logged-in phone as mobile.
        assertTrue(r.of("getOrderList")[0].let { "\"pageSize\":\"20\"" in it && "\"mobile\":\"13900000000\"" in it })

        list.row(0).performClick()
        val open = next()
        assertEquals(SourceOwnerDetailActivity::class.java.name, open.component!!.className)
        // The owner detail receives the row's data; c1 is the only row left.
        assertEquals("c1", (open.getSerializableExtra("sourceData") as PopSourceData).id)
        list.row(0).tap(R.id.btn_hcode)
        assertEquals("订单号：Nc1", dialog().v.t(R.id.tv_ordernumber))
        dialog().dismiss()
        dialer()
        list.row(0).tap(R.id.btn_call)
        dialog().v.tap(R.id.tv_pop_sure)
        assertEquals(Uri.parse("tel:13800001111"), next().data)
        list.row(0).tap(R.id.btn_manager)
        assertEquals(1, routed("/UI/SourceManagerOwnerActivity"))
    }

    private fun owner(d: PopSourceData) = start(SourceOwnerDetailActivity::class.java, Intent().putExtra("sourceData", d))

    @Test
    fun ownerDetailShowsTheOrderWithItsCounts() {
        // No price is given here, so tv_pricedan shows 面议; with price 120, the next test shows
        // 120元/吨.
        val a = owner(PopSourceData(orderNum = "N9", status = "1", shipper = "王", shipperMobile = "138", bounty = "100",
            bemainingBounty = "40", tempList = mutableListOf(TempListData("5", "1", "2", "3", "4"))))
        // The five TempListData values land in tv_yjd, tv_dyy, tv_ysz, tv_yjs and tv_ysb in
        // constructor order; bounty 100 and bemainingBounty 40 fill the two bounty lines.
        assertEquals(listOf("N9", "进行中", "面议", "--km", "--", "5", "1", "2", "3", "4", "王     138", "赏金：100元", "剩余：40元"),
            listOf(R.id.tv_orderNum, R.id.tv_status, R.id.tv_pricedan, R.id.tv_distance, R.id.tv_cartype, R.id.tv_yjd,
                R.id.tv_dyy, R.id.tv_ysz, R.id.tv_yjs, R.id.tv_ysb, R.id.tv_namephone, R.id.tv_xsj, R.id.tv_xsj_ye).map { a.v.t(it) })
        assertEquals(View.VISIBLE, a.v.vis(R.id.ll_xsj))
        a.v.tap(R.id.tv_checkdetail)
        // Checking details routes to the owner's manager page.
        assertEquals(1, routed("/UI/SourceManagerOwnerActivity"))
    }

    @Test
    fun ownerDetailTypeRules() {
        // Type 1 and completed, with an empty TempListData, whose count shows as 0.
        val one = owner(PopSourceData(type = "1", status = "2", price = "120", tempList = mutableListOf(TempListData())))
        assertEquals(listOf("已完成", "120元/吨", "0"), listOf(R.id.tv_status, R.id.tv_pricedan, R.id.tv_yjd).map { one.v.t(it) })
        // Type 1 keeps ll_1 and ll_2 taking up space (INVISIBLE) but drops ll_3 and the bounty
        // row.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_xsj, R.id.rl_total).map { one.v.vis(it) })
        // Type 2 hides the total and the factory, mine and company rows, and keeps ll_1.
        val two = owner(PopSourceData(type = "2", tempList = mutableListOf(TempListData())))
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.rl_total, R.id.ll_changjia, R.id.ll_kuangdian, R.id.ll_compamy, R.id.ll_1).map { two.v.vis(it) })
    }
}
