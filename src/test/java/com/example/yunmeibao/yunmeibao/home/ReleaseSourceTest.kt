/*
 * Robolectric tests of the release-source form in its default bulk mode and in the factory mode
 * switched on by btn_chang. `open` stores a name and phone in MMKV, and the form shows both
 * prefilled. Helpers stand in for the other screens: `place` answers the map picker, `pick`
 * injects chosen records by request code, and `dates` sets the start date in the date dialog.
 * Publishing is checked in two ways. One is a direct POST to saveReleaseSource, whose JSON body is
 * compared field by field. The other is a hand-off to SourcePayActivity when a bounty is chosen,
 * after which an EventBus message closes the form.
 */
package com.example.yunmeibao.yunmeibao.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.target
import com.example.yunmeibao.yunmeibao.find.activity.MapSelectActivity
import com.example.yunmeibao.yunmeibao.home.activity.ReleaseSourceActivity
import com.example.yunmeibao.yunmeibao.home.activity.SourcePayActivity
import com.example.yunmeibao.yunmeibao.home.moudel.ReleaseSourceData
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ReleaseSourceTest {
    /**
     * Answers the publish request with the reply set through `reply` and keeps it for `request`.
     */
    @get:Rule val servers = FakeServers()

    /**
     * Factory-mode fields from top to bottom. A new pick keeps the fields above it and resets
     * those below it.
     */
    private val chain = listOf(R.id.re_factory, R.id.re_xie_adddress, R.id.re_company, R.id.re_mine, R.id.re_zhuang_address, R.id.re_goods)

    private fun open(): ReleaseSourceActivity {
        MMKV.defaultMMKV().putString("realityname", "张三")
        MMKV.defaultMMKV().putString("user_phone", "13800000000")
        return Robolectric.buildActivity(ReleaseSourceActivity::class.java).setup().get()
    }

    private fun Activity.v(id: Int) = findViewById<TextView>(id)

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Clicks publish and checks the latest toast, which is how each validation step reports.
     */
    private fun Activity.push(toast: String) {
        v(R.id.re_push).performClick()
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    /**
     * Picks a start date a number of days from today. DatePicker months start at 0, hence
     * monthValue - 1.
     */
    private fun Activity.dates(startDaysFromToday: Long) {
        v(R.id.re_time).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val start = LocalDate.now().plusDays(startDaysFromToday)
        dialog.findViewById<DatePicker>(R.id.dp_start).updateDate(start.year, start.monthValue - 1, start.dayOfMonth)
        dialog.findViewById<View>(R.id.tv_date_sure).performClick()
    }

    /**
     * Checks that MapSelectActivity was opened, then returns lat 39.9, lon 116.4 and a fixed
     * province, city and district.
     */
    private fun Activity.place(view: Int, address: String) {
        v(view).performClick()
        val started = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(MapSelectActivity::class.java.name, started.component!!.className)
        shadowOf(this).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("lat", "39.9").putExtra("lon", "116.4")
            .putExtra("address", address).putExtra("province", "山西").putExtra("city", "太原").putExtra("district", "小店"))
    }

    /**
     * By the assertions below, code 10 sets the factory and unloading address, 20 the company, 30
     * the mine and goods, and 40 the mine address.
     */
    private fun Activity.pick(code: Int, data: ReleaseSourceData) =
        shadowOf(this).callOnActivityResult(code, Activity.RESULT_OK, Intent().putExtra("releaseSource", data))

    private fun Activity.chainTexts() = chain.map { v(it).text.toString() }

    private fun Activity.fillFactoryChain() {
        pick(10, ReleaseSourceData(id = "v1", vendername = "电厂", address = "厂址", province = "晋", city = "并", areas = "区", coord = "1,2"))
        pick(20, ReleaseSourceData(id = "c1", companyname = "供应"))
        pick(30, ReleaseSourceData(mineId = "m1", mineralName = "矿", attribute = "精煤"))
        pick(40, ReleaseSourceData(mineAddress = "矿址", province = "晋", city = "吕", areas = "县", coord = "3,4"))
    }

    @Test
    fun publishesBulkSourceWithoutBounty() {
        val a = open()
        // Opening the form shows a dialog whose picture view is visible.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_pop_picture).visibility)
        assertEquals("张三", a.v(R.id.re_name).text.toString())
        assertEquals("13800000000", a.v(R.id.re_phone).text.toString())
        // In bulk mode the first failing check is the unloading address.
        a.push("请选择卸货地址")
        a.place(R.id.re_xie_adddress_san, "卸货场")
        a.place(R.id.re_zhuang_address_san, "装货场")
        a.v(R.id.re_goods_san).text = "原煤"
        a.dates(0)
        a.v(R.id.edt_carnum).text = "5"
        a.v(R.id.edt_ton).text = "30.5"
        servers.reply("""{"code":"200","msg":"发布成功"}""")
        a.v(R.id.re_push).performClick()
        servers.await { a.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        val req = servers.request()
        assertEquals("http://freight.example//app/yundaoYdSourceOfGoods/saveReleaseSource", req.target)
        val body = JSONObject(req.body.readUtf8())
        // The body must carry exactly 26 keys, not just the ones checked below.
        assertEquals(26, body.length())
        val today = LocalDate.now().toString()
        // The simple address joins province, city and district, and lnglat is "lon,lat", here
        // 116.4,39.9. Bulk mode sends type 2 with an empty bounty and venderId.
        mapOf("unloadingAddress" to "卸货场", "unloadingSimpleAddress" to "山西太原小店", "unloadingLnglat" to "116.4,39.9",
            "loadingAddress" to "装货场", "product" to "原煤", "startUnloadingDate" to today, "unloadingDate" to today,
            "carsCount" to "5", "tons" to "30.5", "shipper" to "张三", "publisherMobile" to "13800000000",
            "type" to "2", "bounty" to "", "venderId" to "").forEach { (k, v) -> assertEquals(k, v, body.getString(k)) }
    }

    @Test
    fun factoryModeChainClearsFieldsBelowEachChoice() {
        val a = open()
        a.v(R.id.btn_chang).performClick()
        assertTrue(a.shown(R.id.rl_1) && !a.shown(R.id.rl_san_1))
        // Company before factory is refused with a toast.
        a.v(R.id.re_company).performClick()
        assertEquals("请选择卸货厂家", ShadowToast.getTextOfLatestToast())
        a.v(R.id.re_factory).performClick()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("/UI/ReleaseFactoryActivity") })
        a.fillFactoryChain()
        assertEquals(listOf("电厂", "厂址", "供应", "矿", "矿址", "精煤"), a.chainTexts())
        // A new mine pick clears the mine address but refills goods from its attribute.
        a.pick(30, ReleaseSourceData(mineralName = "矿2", attribute = "块煤"))
        assertEquals(listOf("电厂", "厂址", "供应", "矿2", "", "块煤"), a.chainTexts())
        a.pick(40, ReleaseSourceData(mineAddress = "矿址"))
        // A company pick clears mine, mine address and goods.
        a.pick(20, ReleaseSourceData(companyname = "供应2"))
        assertEquals(listOf("电厂", "厂址", "供应2", "", "", ""), a.chainTexts())
        a.pick(10, ReleaseSourceData(vendername = "电厂2", address = "厂址2"))
        assertEquals(listOf("电厂2", "厂址2", "", "", "", ""), a.chainTexts())
        // Switching back shows the bulk fields and hides the factory rows.
        a.v(R.id.btn_san).performClick()
        assertTrue(!a.shown(R.id.rl_1) && a.shown(R.id.rl_san_1))
    }

    @Test
    fun publishChecksFieldsInOrderThenRoutesBountyToPayment() {
        val a = open()
        a.v(R.id.btn_chang).performClick()
        a.push("请选择卸货厂家")
        a.fillFactoryChain()
        a.push("请选择卸货日期")
        a.dates(-1)
        // Yesterday is refused, and the date stays unset, so the next publish still asks for it.
        assertEquals("开始时间不能小于当前时间", ShadowToast.getTextOfLatestToast())
        a.push("请选择卸货日期")
        a.dates(1)
        a.push("请输入承运车数  辆")
        a.v(R.id.edt_carnum).text = "0"
        a.push("请输入正确的承运车数")
        a.v(R.id.edt_carnum).text = "2"
        a.v(R.id.edt_ton).text = "0"
        a.push("请输入正确的承运吨数")
        a.v(R.id.edt_ton).text = "60"
        a.v(R.id.re_name).text = ""
        a.push("请输入联系人")
        a.v(R.id.re_name).text = "李四"
        // Pressing 100 then 300 leaves 300 as the bounty sent.
        a.v(R.id.btn_100).performClick()
        a.v(R.id.btn_300).performClick()
        a.v(R.id.re_push).performClick()
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(SourcePayActivity::class.java.name, pay.component!!.className)
        // The loading address "晋吕县" comes from the code 40 pick and the unloading address from the
        // code 10 pick. type 1 marks factory mode.
        mapOf("bounty" to "300", "type" to "1", "venderId" to "v1", "venderName" to "电厂", "companyId" to "c1",
            "mine" to "矿", "product" to "精煤", "loadingLnglat" to "3,4", "loadingSimpleAddress" to "晋吕县",
            "unloadingSimpleAddress" to "晋并区", "shipper" to "李四", "publisher" to "张三",
            "startUnloadingDate" to LocalDate.now().plusDays(1).toString()).forEach { (k, v) -> assertEquals(k, v, pay.getStringExtra(k)) }
        // The bounty path posts nothing itself; the form stays open until the event below arrives.
        assertEquals(0, servers.server.requestCount)
        assertTrue(!a.isFinishing)
        EventBus.getDefault().post("needFinished")
        assertTrue(a.isFinishing)
    }
}
