/*
 * Robolectric tests that drive the home screens against a mock web server. Each test fills `ans`
 * with canned JSON keyed by the last URL path segment and starts an activity or the main tab. It
 * then waits through `servers.await` until the UI reflects a reply. Finally it asserts on view
 * texts, visibility, toasts, dialogs, started intents and the request bodies recorded in `got`.
 * Routing is checked by searching log lines under the ARouter tag, so a route passes when its
 * quoted path was logged. `serve` runs before every test and stores a user id and phone in MMKV,
 * and the screens read both back into requests and labels.
 */
package com.example.yunmeibao.yunmeibao.home

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.maps.MapView
import com.amap.api.services.core.AndroidGeocoder
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.activity.MainActivity
import com.example.yunmeibao.yunmeibao.find.activity.MapListActivity
import com.example.yunmeibao.yunmeibao.home.activity.*
import com.example.yunmeibao.yunmeibao.home.fragment.FragmentQueueXH
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMasterData
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.huawei.hms.ml.scan.HmsScan
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.job
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Home screens (issue 5): billing, current waybill, queue master and its detail, queue tab, notice detail. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    @get:Rule val servers = FakeServers()
    /**
     * Canned replies keyed by path segment. The dispatcher reads this map on the server's thread
     * while the test writes it, hence the concurrent map.
     */
    private val ans = ConcurrentHashMap<String, String>()
    /**
     * Every request as "segment url body", appended from the server thread. `sent` filters it by
     * segment.
     */
    private val got = CopyOnWriteArrayList<String>()
    private val ok = """{"code":"200","msg":"ok","data":{}}"""
    /**
     * Only the second car carries a driver name and mobile, and the vehicle-change tests pick row
     * 1 and expect exactly those values in the charging body.
     */
    private val cars = """{"code":"200","data":[{"divernumber":"蒙A1"},{"divernumber":"蒙A2","divername":"李四","mobile":"139"}]}"""
    /**
     * Queue master reply whose id Q10 differs from the Q9 passed to the screen, so the tests can
     * tell which id a later save uses.
     */
    private val qm = """{"code":"200","msg":"","data":{"id":"Q10","platenum":"蒙A2"}}"""
    /**
     * The detail tests read back "3" as the queue number, "10:30" as the arrival time and Q10 as
     * the id. They use `copy` to blank currentLat, lat or queue.
     */
    private val q = QueueMasterData("3", "10:30", "", "40.6", "109.8", "40.0", "109.0", "Q10", "蒙A2", "精煤")

    /** Replies by the last path segment; unknown requests get an error reply. */
    @Before fun serve() {
        // Installed before each test, so every request of the test reaches this dispatcher.
        servers.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A request line such as "POST /app/x/queryMoney?a=1 HTTP/1.1" splits on spaces,
                // and token 1 is the path with its query.
                val url = request.requestLine.split(' ')[1]
                // "/app/x/queryMoney?a=1" becomes "queryMoney"; a PDF link ending in "/n.pdf"
                // becomes "n.pdf".
                val seg = url.substringBefore('?').substringAfterLast('/')
                // Reading the body drains its buffer, so it is captured once here for later
                // assertions.
                got.add("$seg $url ${request.body.readUtf8()}")
                // A segment the test did not fill gets a code 500 reply, which is how the error
                // tests reach the screens' failure paths.
                return MockResponse().setBody(ans[seg] ?: """{"code":"500","msg":"?"}""")
            }
        }
        // The billing test expects this phone masked as 138****5678: the first three digits, four
        // stars, then the last four.
        kv("user_id", "U1"); kv("user_phone", "13812345678")
    }

    private fun kv(k: String, v: String) = MMKV.defaultMMKV().putString(k, v)
    /**
     * The space after the segment keeps one name from matching another that merely starts with it.
     */
    private fun sent(seg: String) = got.filter { it.startsWith("$seg ") }
    /**
     * `setup` moves the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> start(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    private fun Activity.t(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.vis(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun dlg() = ShadowDialog.getLatestDialog()
    private fun dlgText() = dlg()?.findViewById<TextView>(R.id.tv_pop_content)?.text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Matches the route path in double quotes inside the ARouter log message.
     */
    private fun routed(p: String) = ShadowLog.getLogsForTag("ARouter").any { it.msg.contains("\"$p\"") }
    /**
     * Forces an exact 480×1600 measure and layout so a RecyclerView binds its rows. Without this
     * pass, `findViewHolderForAdapterPosition` has nothing to return.
     */
    private fun lay(v: View) = v.apply { measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(1600, EXACTLY)); layout(0, 0, 480, 1600) }
    /**
     * The `!!` fails the test when row `i` was not bound after layout.
     */
    private fun row(rv: RecyclerView, i: Int) = lay(rv).let { rv.findViewHolderForAdapterPosition(i)!!.itemView }
    /**
     * Depth-first text of a view tree, with siblings joined by "|". A row holding TextViews "a"
     * and "b" gives "a|b", and non-text leaves add "".
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString("|") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /**
     * Appointment with status 3 and all seven button names, each pointing at pound/create. `more`
     * is spliced in after the buttons, and the queued test repeats frontCount there and expects
     * its later empty value to show.
     */
    private fun appt(more: String = "") = """{"code":"200","data":{"id":"A1","platenum":"蒙B12345","status":"3","num":"",
        "venderId":"V1","mine":"M1","venderName":"包头河西智慧停车场","freeParkingSpace":"12","venderCoord":"40.6,109.8",
        "frontCount":"4","remainDistance":"35","ordercode":"OC1","buttons":[${
        "导航,入厂码,生成磅单,中转换车,异常审核,装车信息,查看磅单".split(',').joinToString(",") { """{"buttonName":"$it","url":"pound/create"}""" }
    }]$more}}"""

    /**
     * `putIfAbsent` keeps any reply a test has already set for these two segments.
     */
    private fun dispatch(more: String = ""): NowDispatchActivity {
        ans["currentAppointment"] = appt(more)
        ans.putIfAbsent("queryMoney", """{"code":"200","data":{"enabled":"88"}}""")
        ans.putIfAbsent("checkHasRoutItem", ok)
        val a = start(NowDispatchActivity::class.java)
        // The plate text fills only once the appointment reply is applied.
        servers.await { a.t(R.id.tv_1).isNotEmpty() }
        return a
    }

    /**
     * Opens the car picker with button8, waits for the dialog after the plate list reply, clicks
     * row 1 and confirms. The dialog is returned so callers can still inspect its list.
     */
    private fun pickCar(a: Activity): CustomDialog {
        a.tap(R.id.button8)
        servers.await { dlg() is CustomDialog }
        val cars = dlg() as CustomDialog
        row(cars.findViewById(R.id.rv_cars), 1).performClick()
        dlg().findViewById<View>(R.id.tv_pop_sure).performClick()
        return cars
    }

    /**
     * Waits for the fragment tagged "XX" to have a view, then types into its last child, which
     * must be an EditText. The tests rely on this text alone to trigger the request that follows.
     */
    private fun pay(a: FragmentActivity, pwd: String) {
        servers.await { a.supportFragmentManager.findFragmentByTag("XX")?.view != null }
        val v = a.supportFragmentManager.findFragmentByTag("XX")!!.requireView() as ViewGroup
        (v.getChildAt(v.childCount - 1) as EditText).setText(pwd)
    }

    @Test fun billingShowsUserAndFreightAccount() {
        // Both names come from MMKV, not from the server reply.
        kv("companyname", "云煤公司"); kv("realityname", "张三")
        ans["getBillInfo"] = """{"code":"200","data":{"bankCard":"6222001","freightAccount":"88.50"}}"""
        val a = start(BillingInformationActivity::class.java)
        assertEquals("云煤公司 张三 138****5678", listOf(R.id.tv_companyname, R.id.tv_username, R.id.tv_userPhone).joinToString(" ") { a.t(it) })
        servers.await { a.t(R.id.tv_yfzh) == "6222001" }
        assertEquals("88.50", a.t(R.id.tv_yfzh_money))
        // The phone from `serve` is sent as shipperMobile.
        assertTrue(a.vis(R.id.btn_copy) && sent("getBillInfo")[0].contains("\"shipperMobile\":\"13812345678\""))
        a.tap(R.id.rl_billing); a.tap(R.id.rl_zhanghu)
        assertTrue(routed("/UI/BillingInformationDetailActivity") && routed("/UI/InvoiceAcountActivity"))
    }

    /**
     * No getBillInfo reply is set, so the 500 reply leaves dashes in both fields and hides the
     * copy button.
     */
    @Test fun billingErrorShowsDashesAndHidesCopy() {
        val a = start(BillingInformationActivity::class.java)
        servers.await { a.t(R.id.tv_yfzh) == "--" }
        assertEquals("--", a.t(R.id.tv_yfzh_money))
        assertFalse(a.vis(R.id.btn_copy))
    }

    @Test fun currentWaybillShowsReplyAndListedButtons() {
        // With bigsize "0", tv_3 has size 14 here. The queued test leaves bigsize unset and
        // expects 20.
        kv("bigsize", "0")
        val a = dispatch(""","queueStatus":"1","remark":"走北门","appointmentdate":"05-01","appointmnetProduct":"精煤","tons":"30","companyName":"云煤","queueRemark":"请排队"""")
        servers.await { a.vis(R.id.ll_14) }
        assertEquals(14f, a.findViewById<TextView>(R.id.tv_3).textSize)
        // Status 3 shows as 待卸货 and queueStatus 1 as 进厂中. The freeParkingSpace value 12 ends the
        // line.
        assertEquals("蒙B12345 待卸货 卸货：05-01 精煤 净重：30 包头河西智慧停车场 云煤 M1 走北门 进厂中 请排队 12",
            listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_11, R.id.tv_12, R.id.tv_13).joinToString(" ") { a.t(it) })
        assertTrue(a.vis(R.id.ll_13) && a.vis(R.id.ll_dangqianxuhao) && !a.vis(R.id.ll_paiduihao))
        val bar = a.findViewById<ViewGroup>(R.id.ll_button)
        // The visible order differs from the reply's button order, so the screen places the
        // buttons by its own order.
        assertEquals("入厂码 生成磅单 查看磅单 导航 中转换车 异常审核 装车信息",
            (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.filter { it.visibility == View.VISIBLE }.joinToString(" ") { it.text })
        // Before the tap the serial number is masked as ***, the arrival time is "--" and the
        // distance gets a " km" suffix.
        assertEquals("*** -- 35 km", listOf(R.id.tv_dangqianxuhao, R.id.tv_yujidaoda, R.id.tv_shengyulicheng).joinToString(" ") { a.t(it) })
        // The tap reveals frontCount 4 and records an operateRecord request carrying the 当前序号
        // label.
        a.tap(R.id.btn_xuhao)
        assertEquals("4", a.t(R.id.tv_dangqianxuhao))
        servers.await { sent("operateRecord").any { it.contains("当前序号") } }
        assertTrue(sent("currentAppointment")[0].contains("\"userId\":\"U1\"") && sent("queryMoney").isNotEmpty())
    }

    /**
     * A non-empty num switches to the queue-number rows. The empty frontCount in `more` shows as
     * "--" in the queue text.
     */
    @Test fun queuedWaybillUsesBigLayoutQueueRowsAndEmptyFrontCount() {
        val a = dispatch(""","num":"7","mayMinut":"5","frontCount":"","venderName":"其他厂","noSemicolonReason":"排队满"""")
        assertEquals(20f, a.findViewById<TextView>(R.id.tv_3).textSize)
        assertTrue(a.vis(R.id.ll_paiduihao) && !a.vis(R.id.ll_dangqianxuhao) && !a.vis(R.id.ll_13) && a.vis(R.id.ll_15))
        assertEquals("7 前方有--人排队 5分钟后 排队满", listOf(R.id.tv_paiduihao, R.id.tv_shunxu, R.id.tv_yujijiaohao, R.id.tv_15).joinToString(" ") { a.t(it) })
        // With no frontCount, tapping the serial button gives a toast instead of a number.
        a.tap(R.id.btn_xuhao)
        assertEquals("无其他车辆数据", toast())
    }

    @Test fun noAppointmentOrCode201ShowsEmptyState() {
        // Both a 200 reply without data and a 201 reply lead to the empty state.
        for (reply in listOf("""{"code":"200"}""", """{"code":"201","msg":"无"}""")) {
            ans["currentAppointment"] = reply
            val c = Robolectric.buildActivity(NowDispatchActivity::class.java).setup()
            val a = c.get()
            // Create and resume both ask; wait until every reply is handled, so none lands late.
            val idle = { a.getViewModel().viewModelScope.coroutineContext.job.children.none() }
            servers.await { a.vis(R.id.ll_empty) && idle() }
            assertFalse(a.vis(R.id.ll_content))
            // An appointment found on a later resume replaces the empty state.
            ans["currentAppointment"] = appt()
            c.pause().resume()
            servers.await { a.t(R.id.tv_1).isNotEmpty() && idle() }
            assertTrue(a.vis(R.id.ll_content) && !a.vis(R.id.ll_empty))
        }
    }

    /**
     * Chain under test: plate list, then checkSelect giving module MOD1, then getPayParam with
     * that moduleid, then password entry, then charging. A success toast follows, and the
     * appointment is reloaded.
     */
    @Test fun changeVehiclePaysForTheChosenCar() {
        ans["getPlatenumList"] = cars
        ans["checkSelect"] = """{"code":"200","data":{"code":"MOD1"}}"""
        ans["getPayParam"] = """{"code":"200","data":{"money":"20"}}"""
        ans["charging"] = """{"code":"200","msg":"换车成功"}"""
        val a = dispatch()
        val rv = pickCar(a).findViewById<RecyclerView>(R.id.rv_cars)
        // After the click, only the chosen row's radio button is checked.
        assertEquals(listOf(false, true), (0..1).map { row(rv, it).findViewById<RadioButton>(R.id.rb_car_select).isChecked })
        // The load count is taken before paying, so the wait below can see the reload that follows
        // success.
        val loads = sent("currentAppointment").size
        pay(a, "123456")
        servers.await { toast() == "换车成功" && sent("currentAppointment").size > loads }
        assertTrue(sent("getPayParam")[0].contains("\"moduleid\":\"MOD1\""))
        val body = sent("charging")[0]
        // The charging body combines the appointment id, the chosen car's plate, driver and phone,
        // the money from getPayParam and the typed password.
        listOf("\"id\":\"A1\"", "\"vehicleNum\":\"蒙A2\"", "\"driverName\":\"李四\"", "\"driverPhone\":\"139\"", "\"money\":\"20\"", "\"password\":\"123456\"")
            .forEach { assertTrue(it, body.contains(it)) }
    }

    /**
     * With abnormal_remark present, the dialog shows it rather than msg. Without it, msg is shown.
     * A 301 from charging opens a dialog, and other errors toast msg.
     */
    @Test fun changeVehicleRefusalsAndPaymentErrors() {
        ans["getPlatenumList"] = cars
        ans["checkSelect"] = """{"code":"500","msg":"不可换车","abnormal_remark":"车辆异常"}"""
        val a = dispatch()
        pickCar(a)
        servers.await { dlgText() == "车辆异常" }
        ans["checkSelect"] = """{"code":"500","msg":"不可换车"}"""
        pickCar(a)
        servers.await { dlgText() == "不可换车" }
        ans["checkSelect"] = """{"code":"200","data":{"code":"MOD1"}}"""
        ans["getPayParam"] = """{"code":"200","data":{"money":"20"}}"""
        ans["charging"] = """{"code":"301","msg":"已换过车"}"""
        pickCar(a)
        pay(a, "111111")
        servers.await { dlgText() == "已换过车" }
        // The 301 dialog's confirm button reads 上报.
        assertEquals("上报", dlg().findViewById<TextView>(R.id.tv_pop_sure).text)
        ans["charging"] = """{"code":"500","msg":"密码错误"}"""
        // The password is typed again on the still-open pay fragment, and the 500 reply only
        // toasts.
        pay(a, "222222")
        servers.await { toast() == "密码错误" }
    }

    /**
     * The reason typed in the dialog is sent with the appointment id and password. Success closes
     * the "XX" fragment.
     */
    @Test fun abnormalReviewSendsReasonAndPassword() {
        ans["errorReporting"] = """{"code":"200","msg":"已上报"}"""
        val a = dispatch()
        a.tap(R.id.button9)
        dlg().findViewById<EditText>(R.id.et_pop_reason).setText("车辆故障")
        dlg().findViewById<View>(R.id.tv_pop_sure).performClick()
        pay(a, "123456")
        servers.await { toast() == "已上报" && a.supportFragmentManager.findFragmentByTag("XX") == null }
        // The whole body is compared as one string, so key order and the absence of other keys
        // matter here.
        assertTrue(sent("errorReporting")[0].contains("{\"id\":\"A1\",\"content\":\"车辆故障\",\"password\":\"123456\"}"))
        // A vehicle change after the review is charged, not reported again.
        ans["getPlatenumList"] = cars; ans["checkSelect"] = """{"code":"200","data":{"code":"MOD1"}}"""
        ans["getPayParam"] = """{"code":"200","data":{"money":"20"}}"""; ans["charging"] = """{"code":"200","msg":"换车成功"}"""
        pickCar(a)
        pay(a, "654321")
        servers.await { toast() == "换车成功" }
        // The vehicle change after the review went to charging, so the report count stays at one.
        assertEquals(1, sent("errorReporting").size)
    }

    /**
     * A 200 route check opens StandardRouteActivity. A 201 opens AMap navigation toward the vendor
     * name and coordinates. An empty venderCoord produces an alert instead.
     */
    @Test fun navigateFollowsTheRouteCheck() {
        val a = dispatch()
        a.tap(R.id.button7)
        servers.await { routed("/UI/StandardRouteActivity") }
        ans["checkHasRoutItem"] = """{"code":"201"}"""
        a.tap(R.id.button7)
        servers.await { ShadowLog.getLogsForTag("AmapNaviPage").any { it.msg.contains("end=包头河西智慧停车场(40.6,109.8)") } }
        val b = dispatch(""","venderCoord":"","status":"8"""")
        // Status 8 shows 卸货中 and hides both the serial row and the queue-number row.
        assertTrue(b.t(R.id.tv_2) == "卸货中" && !b.vis(R.id.ll_dangqianxuhao) && !b.vis(R.id.ll_paiduihao))
        b.tap(R.id.button7)
        servers.await { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } == "无法获取厂家位置坐标，请联系厂家或业务员" }
    }

    @Test fun scanResultCreatesPoundAndOtherButtonsOpenTheirScreens() {
        val a = dispatch()
        a.tap(R.id.button2); a.tap(R.id.button6)
        // button2 starts CustomScan2Activity with request 1003 and button6 starts
        // CustomScanActivity with 1002, read back in tap order.
        assertEquals(listOf(CustomScan2Activity::class.java.name to 1003, CustomScanActivity::class.java.name to 1002),
            List(2) { shadowOf(a).nextStartedActivityForResult.let { it.intent.component!!.className to it.requestCode } })
        ans["create"] = """{"code":"200","data":{"url":"http://p/1"}}"""
        val fields = "2024-05-01;S01;08:00;09:00;蒙B12345;精煤;M1;50;20;30;1;2;3;公司;厂家".split(';')
        // Reflection reaches the protected `onActivityResult` so a scan result can be injected
        // with request code 1002.
        val scan = Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
        scan.isAccessible = true
        // The scan text is "QR" followed by the fields; the create reply then routes to
        // PoundDetailActivity.
        scan.invoke(a, 1002, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan("QR" + fields.joinToString(";"))))
        servers.await { routed("/app/PoundDetailActivity") }
        val keys = "poundTime serialNumber enterTime outTime platenum appointmentProduct mine grossWeight tare netWeight buckleGangue buckleMiscellaneous buckleWater companyName venderName".split(' ')
        val body = sent("create").single()
        assertTrue(body.contains("/pound/create"))
        keys.forEachIndexed { i, k -> assertTrue(k, body.contains("\"$k\":\"${fields[i]}\"")) }
        // "QR1;2" has only two fields, and the count check below expects it to send no second
        // create.
        scan.invoke(a, 1002, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan("QR1;2")))
        servers.settle(got.size)
        assertEquals(1, sent("create").size)
        // button11 opens CreateLoadingActivity with the reply's ordercode as OrderCode.
        a.tap(R.id.button11)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(CreateLoadingActivity::class.java.name to "OC1", next.component!!.className to next.getStringExtra("OrderCode"))
        // button4 records an operateRecord request labelled 生成磅单.
        a.tap(R.id.button4)
        servers.await { sent("operateRecord").any { it.contains("生成磅单") } }
    }

    /**
     * The first save sends the Q9 from the intent. The detail screen later returns Q10, and the
     * second save must send Q10.
     */
    @Test fun queueMasterCommitsAndKeepsTheReturnedId() {
        ans["checkHasPlatenum"] = ok; ans["getPlatenumList"] = cars; ans["saveQueueMaster"] = ok; ans["getQueueMaster"] = qm
        val a = start(QueueMasterActivity::class.java, Intent().putExtra("id", "Q9"))
        a.tap(R.id.edt_car_num)
        servers.await { dlg() is CustomDialog }
        // Row 1 of the plate dialog is the second car, so its plate fills the field.
        row(dlg().findViewById(R.id.rv_list), 1).performClick()
        assertEquals("蒙A2", a.t(R.id.edt_car_num))
        a.tap(R.id.tv_select)
        val pick = shadowOf(a).nextStartedActivityForResult
        // The shadowed geocoder returns this one address. The expected destination text joins
        // adminArea, locality and address line, without featureName.
        shadowOf(AndroidGeocoder.geocoder(a)).setFromLocation(listOf(Address(Locale.CHINA).apply {
            latitude = 40.6; longitude = 109.8; adminArea = "内蒙古"; locality = "包头"; featureName = "河西"; setAddressLine(0, "河西路1号")
        }))
        val m = start(MapListActivity::class.java, pick.intent)
        m.findViewById<EditText>(R.id.edt_search).setText("河西")
        servers.await { m.mapListAdapter.data.isNotEmpty() }
        row(m.findViewById(R.id.rv_tips), 0).performClick()
        // Hands the map list screen's result back to the queue master screen as its activity
        // result.
        shadowOf(a).receiveResult(pick.intent, shadowOf(m).resultCode, shadowOf(m).resultIntent)
        assertEquals("内蒙古包头河西路1号", a.t(R.id.tv_select))
        a.findViewById<EditText>(R.id.et_product).setText("精煤")
        a.tap(R.id.btn_commit)
        servers.await { shadowOf(a).peekNextStartedActivityForResult() != null }
        val d = shadowOf(a).nextStartedActivityForResult
        assertEquals(QueueMasterDetailActivity::class.java.name, d.intent.component!!.className)
        // from is "1", and the queue data is the getQueueMaster reply with id Q10.
        assertEquals("1 Q10", d.intent.getStringExtra("from") + " " + (d.intent.getSerializableExtra("queueData") as QueueMasterData).id)
        val body = sent("saveQueueMaster")[0]
        listOf("\"userId\":\"U1\"", "\"mobile\":\"13812345678\"", "\"platenum\":\"蒙A2\"", "\"address\":\"内蒙古包头河西路1号\"",
            "\"lat\":\"40.6\"", "\"lng\":\"109.8\"", "\"id\":\"Q9\"", "\"product\":\"精煤\"").forEach { assertTrue(it, body.contains(it)) }
        shadowOf(a).receiveResult(d.intent, Activity.RESULT_OK, Intent().putExtra("id", "Q10"))
        a.tap(R.id.btn_commit)
        servers.await { sent("saveQueueMaster").size == 2 }
        assertTrue(sent("saveQueueMaster")[1].contains("\"id\":\"Q10\""))
    }

    /**
     * Commit checks the plate first, then the destination. With no plate list reply, the picker
     * shows the no-vehicle dialog, whose confirm routes to AddCarActivity without any save.
     */
    @Test fun queueMasterNeedsPlateDestinationAndACar() {
        val a = start(QueueMasterActivity::class.java)
        a.tap(R.id.btn_commit)
        assertEquals("请选择车牌号码", toast())
        // Setting the text directly skips the picker and lets the next check run.
        a.findViewById<TextView>(R.id.edt_car_num).text = "蒙A1"
        a.tap(R.id.btn_commit)
        assertEquals("请选择目的地", toast())
        a.tap(R.id.edt_car_num)
        servers.await { dlgText() == "您名下还没有车辆，请先添加车辆" }
        dlg().findViewById<View>(R.id.tv_pop_sure).performClick()
        assertTrue(routed("/UI/AddCarActivity") && sent("saveQueueMaster").isEmpty())
    }

    /**
     * With both coordinate pairs, one polyline is drawn and two markers are placed, the current
     * position first. Commit returns the id and finishes.
     */
    @Test fun queueDetailDrawsTheRouteAndReturnsTheId() {
        val a = start(QueueMasterDetailActivity::class.java, Intent().putExtra("queueData", q).putExtra("from", "1"))
        assertEquals("蒙A2 精煤 *** 10:30 -- km", listOf(R.id.tv_carnum, R.id.tv_product, R.id.tv_dangqianxuhao, R.id.tv_yujidaoda, R.id.tv_shengyulicheng).joinToString(" ") { a.t(it) })
        val map = a.findViewById<MapView>(R.id.map_view).map
        servers.await { map.polylines.size == 1 }
        assertEquals("40.0,109.0 40.6,109.8", map.markers.joinToString(" ") { "${it.position.latitude},${it.position.longitude}" })
        a.tap(R.id.btn_xuhao)
        assertEquals("3", a.t(R.id.tv_dangqianxuhao))
        a.tap(R.id.btn_commit)
        assertEquals(Activity.RESULT_OK to "Q10", shadowOf(a).resultCode to shadowOf(a).resultIntent.getStringExtra("id"))
        assertTrue(a.isFinishing)
    }

    /**
     * A blank currentLat leaves a single marker at the destination at zoom 11, and a blank queue
     * gives a toast on tap. A blank lat leaves the current-position marker only.
     */
    @Test fun queueDetailWithOneEndMarksItAndWithoutFromOpensQueueMaster() {
        val a = start(QueueMasterDetailActivity::class.java, Intent().putExtra("queueData", q.copy(currentLat = "", queue = "")))
        val map = a.findViewById<MapView>(R.id.map_view).map
        assertEquals("40.6 11.0", "${map.markers.single().position.latitude} ${map.camera.zoom}")
        a.tap(R.id.btn_xuhao)
        assertEquals("无其他车辆数据", toast())
        val b = start(QueueMasterDetailActivity::class.java, Intent().putExtra("queueData", q.copy(lat = "")))
        assertEquals(40.0, b.findViewById<MapView>(R.id.map_view).map.markers.single().position.latitude, 0.0)
        // Without from, iv_right opens QueueMasterActivity with the id and finishes.
        b.tap(R.id.iv_right)
        val next = shadowOf(b).nextStartedActivity
        assertEquals(QueueMasterActivity::class.java.name to "Q10", next.component!!.className to next.getStringExtra("id"))
        assertTrue(b.isFinishing)
    }

    /**
     * Pairs the main activity with the root view of its FragmentQueueXH, which is the queue tab.
     */
    private fun queueTab() = start(MainActivity::class.java).let { m ->
        m to m.supportFragmentManager.fragments.first { it is FragmentQueueXH }.requireView()
    }

    @Test fun queueTabListsAndRefreshes() {
        ans["appointQueue_app"] = """{"code":"200","data":[{"divernumber":"蒙A1","venderName":"厂家","mines":"M1","appointmentnum":"12","queueFrontPerson":"2","mayMinut":"30"}]}"""
        val v = queueTab().second
        val rv = v.findViewById<RecyclerView>(R.id.rey_view)
        servers.await { texts(lay(rv)).contains("蒙A1") }
        // The full text is the failure message, so a mismatch prints every row.
        assertTrue(texts(rv), texts(rv).contains("厂家  M1|") && texts(rv).contains("我的排号：12|") && texts(rv).contains("前方排队：2车|预计等待：30分钟"))
        // The queue list passes userId in the query string, not the body.
        assertTrue(sent("appointQueue_app")[0].contains("userId=U1"))
        ans["appointQueue_app"] = """{"code":"200","data":[]}"""
        // The refresh listener is a private field, so reflection calls `onRefresh` directly; the
        // now-empty list shows 暂无数据.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(v.findViewById(R.id.swf_view)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        servers.await { texts(lay(rv)).contains("暂无数据") }
    }

    /**
     * A 200 reply opens the detail screen and records an operateRecord request. A 201 opens
     * QueueMasterActivity, and other codes toast msg.
     */
    @Test fun queueBannerFollowsQueueMaster() {
        ans["getQueueMaster"] = qm
        val (m, v) = queueTab()
        v.findViewById<View>(R.id.iv_banner_paidui).performClick()
        // `peek` waits without consuming, so the next line can still take the intent.
        servers.await { shadowOf(m).peekNextStartedActivity() != null }
        val detail = shadowOf(m).nextStartedActivity
        assertEquals(QueueMasterDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Q10", (detail.getSerializableExtra("queueData") as QueueMasterData).id)
        servers.await { sent("operateRecord").any { it.contains("\"title\":\"排队大师\"") } }
        ans["getQueueMaster"] = """{"code":"201","msg":""}"""
        v.findViewById<View>(R.id.iv_banner_paidui).performClick()
        servers.await { shadowOf(m).peekNextStartedActivity() != null }
        assertEquals(QueueMasterActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
        ans["getQueueMaster"] = """{"code":"500","msg":"无排队"}"""
        v.findViewById<View>(R.id.iv_banner_paidui).performClick()
        servers.await { toast() == "无排队" }
    }

    /**
     * fileType 1 loads fileLink as a PDF, whose request the dispatcher answers under the segment
     * n.pdf. The body declares two page objects, and the page label expects a total of 2.
     */
    @Test fun noticeDetailLoadsThePdf() {
        ans["getVenderNoticeDetail"] = """{"code":"200","data":{"fileType":"1","fileLink":"http://files.example/n.pdf"}}"""
        ans["n.pdf"] = "%PDF-1.4 1 0 obj<</Type /Page>> 2 0 obj<</Type /Page>> 3 0 obj<</Type /Pages>>"
        val a = start(VenderNoticeDetailActivity::class.java, Intent().putExtra("msg", "停运通知").putExtra("value", "N1"))
        assertEquals("停运通知", a.t(R.id.tv_1))
        servers.await { a.t(R.id.pdfView) == "第1页，共2页" }
        assertTrue(a.vis(R.id.pdfView) && !a.vis(R.id.iv_1) && sent("getVenderNoticeDetail")[0].contains("\"noticeId\":\"N1\""))
    }

    /**
     * fileType 2 shows the link as an image instead of the PDF view. Tapping it starts an activity
     * whose class name contains Preview.
     */
    @Test fun noticeDetailShowsTheImageAndPreviewsIt() {
        ans["getVenderNoticeDetail"] = """{"code":"200","data":{"fileType":"2","fileLink":"http://files.example/n.png"}}"""
        val a = start(VenderNoticeDetailActivity::class.java, Intent().putExtra("msg", "").putExtra("value", "N2"))
        servers.await { a.vis(R.id.iv_1) }
        assertFalse(a.vis(R.id.pdfView))
        a.tap(R.id.iv_1)
        val preview = shadowOf(a).nextStartedActivity
        assertTrue(preview.component!!.className.contains("Preview"))
    }
}
