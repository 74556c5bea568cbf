/*
 * Robolectric tests that drive the main screen's waybill tabs and the waybill detail activity
 * against canned server replies. Each test sets r.answer, which maps a request path and body to a
 * JSON reply or null, and bills builds the waybill lists those replies carry. The tests then click
 * tabs, rows and buttons, wait with servers.await for the lists to change, and check the started
 * intents, routes, recorded request bodies, texts and view visibility.
 */
package com.example.yunmeibao.yunmeibao.message

import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.activity.MainActivity
import com.example.yunmeibao.yunmeibao.home.activity.SourceUploadPoundActivity
import com.example.yunmeibao.yunmeibao.message.activity.SourceManagerDetailActivity
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager2
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager3
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerData
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 8 jobs 5-6: the waybill tabs of the main screen and the waybill detail. */
@RunWith(RobolectricTestRunner::class)
class WaybillTest {
    @get:Rule val servers = FakeServers()
    private val r = Replies(servers)

    /**
     * Builds a JSON list of n waybills with ids k1 to kn and hyId "h" plus k, so bills(2, "a")
     * gives ids a1 and a2, both with hyId ha; more goes after the fixed fields, so it can repeat a
     * key such as status.
     */
    private fun bills(n: Int, k: String, more: String = "") = ok((1..n).joinToString(",", "[", "]") {
        """{"id":"$k$it","hyId":"h$k","status":"1","createDate":"2000-01-01 00:00:00","shipperMobile":"13800001111"$more}"""
    })

    private fun list(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.rey_view)
    /**
     * Clicks child i of the tab bar and runs idle(), then takes the one fragment of type F;
     * single() throws if that tab added none or more than one.
     */
    private inline fun <reified F : Fragment> tab(m: MainActivity, i: Int): RecyclerView {
        m.findViewById<ViewGroup>(R.id.ll_tabs).getChildAt(i).performClick()
        idle()
        return list(m.supportFragmentManager.fragments.filterIsInstance<F>().single())
    }

    @Test
    fun waybillTabsLoadTheirStatusInPagesOfTenAndActOnRows() {
        login()
        // Branches are tried top down, so their order decides the reply: a status 1 body gets an
        // empty list even on page 2, a plate filter wins over the page check, and an all-status
        // first page falls to else and gets bills a1 to a10.
        r.answer = { p, b ->
            when {
                p == "quickAppointment" -> """{"code":"200","msg":""}"""
                p != "driverwWaybillList" -> null
                "\"status\":\"1\"" in b -> ok("[]")
                "\"status\":\"2\"" in b -> bills(1, "t", ""","type":"2","status":"2"""")
                "晋A9" in b -> bills(1, "f")
                "\"pageNo\":\"2\"" in b -> bills(4, "b")
                else -> bills(10, "a", ""","unloadingDate":"$D"""")
            }
        }
        val main = start(MainActivity::class.java)
        val all = tab<FragmentSourceManager>(main, 2)
        servers.await { all.quick.data.size == 10 }
        // A full first page of 10 lets load-more ask for page 2, which holds 4 bills, so the list
        // reaches 10 plus 4 = 14 and the test expects the short page to set End.
        all.row(all.quick.itemCount - 1)
        servers.await { all.quick.data.size == 14 }
        assertEquals(LoadMoreStatus.End, all.quick.loadMoreModule.loadMoreStatus)

        all.row(0).performClick()
        assertEquals("a1", (next().getSerializableExtra("sourceData") as SourceManagerData).id)
        all.row(0).tap(R.id.rl_bottom)
        assertEquals(listOf(SourceUploadPoundActivity::class.java.name, "a1", "0"), next().let {
            listOf(it.component!!.className, it.getSerializableExtra("id"), it.getSerializableExtra("type")) })
        idle()
        // Inviting posts quickAppointment with the row's hyId and id, then reloads from page 1, so
        // after a third all-status request the data drops from 14 back to a1 to a10.
        all.row(0).tap(R.id.btn_invite_delegate)
        servers.await { routed("/UI/SourceAutoVolumeActivity") == 1 }
        assertTrue(r.of("quickAppointment").single().let { "\"hyId\":\"ha\"" in it && "\"id\":\"a1\"" in it })
        val pages = { r.of("driverwWaybillList").filter { "\"status\":\"\"" in it } }
        servers.await { pages().size == 3 && all.quick.data.size == 10 }
        assertEquals((1..10).map { "a$it" }, all.quick.data.map { (it as SourceManagerData).id })
        all.row(0).tap(R.id.btn_xiehuo)
        assertEquals(1, routed("/UI/UnloadingManagerActivity"))

        // Filtering by a date range and plate 晋A9 sends a body that answer maps to the single bill
        // f1.
        main.supportFragmentManager.fragments.filterIsInstance<FragmentSourceManager>().single()
            .setDate("2024-01-01", "2024-01-31", "晋A9")
        servers.await { all.quick.data.size == 1 }
        pull(all.parent as SwipeRefreshLayout)
        all.row(0).tap(R.id.btn_invite_delegate)
        servers.await { pages().size == 6 }
        assertEquals(1, routed("/UI/SourceAutoVolumeActivity"))
        assertTrue(pages()[3].let { "\"startDate\":\"2024-01-01\"" in it && "\"endDate\":\"2024-01-31\"" in it })
        // The pages of the first five all-status requests are the first load, load-more, the
        // reload after the invite, the filter and the pull to refresh; each reload starts again at
        // page 1.
        assertEquals(listOf("1", "2", "1", "1", "1"), listOf(0, 1, 2, 3, 4).map { Regex("\"pageNo\":\"(\\d)\"").find(pages()[it])!!.groupValues[1] })
        assertTrue(pages().all { "\"pageSize\":\"10\"" in it && "\"userId\":\"u1\"" in it })

        val waiting = tab<FragmentSourceManager2>(main, 3)
        // The waiting tab's status 1 request is answered with an empty list, so its adapter shows
        // the empty view.
        assertTrue(waiting.quick.hasEmptyView())
        // The moving tab's status 2 request gets one bill of type 2, whose row shows the manual
        // button.
        val moving = tab<FragmentSourceManager3>(main, 4)
        servers.await { moving.quick.data.size == 1 }
        assertEquals(VISIBLE, moving.row(0).findViewById<android.view.View>(R.id.btn_shoudong).visibility)
        moving.row(0).tap(R.id.btn_shoudong)
        assertEquals("1", next().getSerializableExtra("type"))
        assertTrue(r.of("driverwWaybillList").any { "\"status\":\"1\"" in it })
        // The phone button asks for confirmation first, and the dialer intent carries the row's
        // shipperMobile as a tel: URI.
        dialer()
        moving.row(0).tap(R.id.btn_phone)
        dialog().v.tap(R.id.tv_pop_sure)
        assertEquals(Uri.parse("tel:13800001111"), next().data)
    }

    @Test
    fun aFailedWaybillPageOffersARetry() {
        login()
        // Only page 1 is answered; page 2 gets null from answer, and the test expects load-more to
        // end in Fail rather than End.
        r.answer = { p, b -> if (p == "driverwWaybillList" && "\"pageNo\":\"1\"" in b) bills(10, "a") else null }
        val all = tab<FragmentSourceManager>(start(MainActivity::class.java), 2)
        servers.await { all.quick.data.size == 10 }
        all.row(all.quick.itemCount - 1)
        servers.await { all.quick.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
    }

    /**
     * Opens the detail with the data under sourceData, the same extra that a list row tap sets.
     */
    private fun detail(d: SourceManagerData) =
        start(SourceManagerDetailActivity::class.java, Intent().putExtra("sourceData", d))

    @Test
    fun waybillDetailShowsFieldsPreviewsPoundsAndAsksBeforeCalling() {
        val a = detail(SourceManagerData(status = "2", shipper = "王", shipperMobile = "13800001111", price = "35",
            orderDistance = "12", tons = "30", freight = "100", loadingPound = "http://img.example/p.jpg"))
        // Set fields get units (35 gives 35元/吨, 12 gives 12km), missing ones show --, and the name
        // and phone are joined by four spaces.
        assertEquals(listOf("35元/吨", "12km", "30（毛重：--   皮重：--）", "--", "100元", "--", "--", "--", "王    13800001111"),
            listOf(R.id.tv_price, R.id.tv_distance, R.id.tv_jinzhong, R.id.tv_unloadTons, R.id.tv_yunfei,
                R.id.tv_updateDate, R.id.tv_otherReson, R.id.tv_otherMoney, R.id.tv_namephone).map { a.v.t(it) })
        assertEquals(R.mipmap.source_manager_ysz, shadowOf(a.findViewById<ImageView>(R.id.iv_status).drawable).createdFromResId)
        // With no unloading pound URL the tap only toasts, while the loading pound URL opens the
        // picture preview.
        a.v.tap(R.id.tv_pound_xie)
        assertTrue(toasted("暂无图片"))
        a.v.tap(R.id.tv_pound_zhuang)
        assertTrue(next().component!!.className.endsWith("PictureExternalPreviewActivity"))

        dialer()
        a.v.tap(R.id.tv_call)
        val ask = shadowOf(a).lastRequestedPermission
        assertArrayEquals(arrayOf(CALL_PHONE), ask.requestedPermissions)
        // The test grants CALL_PHONE and hands the result to the activity itself; only then does
        // the confirm dialog show the number.
        shadowOf(app).grantPermissions(CALL_PHONE)
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        idle()
        assertEquals("确定拨打电话13800001111", dialog().v.t(R.id.tv_pop_content))
        dialog().v.tap(R.id.tv_pop_sure)
        assertEquals(Uri.parse("tel:13800001111"), next().data)
    }

    @Test
    fun waybillDetailMasksAndHidesByType() {
        // Type 1 masks the middle four digits, so 13812345678 becomes 138****5678; with no shipper
        // passed, the text starts with the four spaces.
        val one = detail(SourceManagerData(type = "1", shipperMobile = "13812345678", carType = "高栏"))
        assertEquals(listOf("    138****5678", "--", "高栏"), listOf(R.id.tv_namephone, R.id.tv_yaoqiu, R.id.tv_chexing).map { one.v.t(it) })
        // Type 1 hides the call button and five other rows, while type 2 shows the call button and
        // hides ll_1 to ll_3.
        assertEquals(listOf(GONE, GONE, GONE, GONE, GONE, GONE, VISIBLE, VISIBLE, VISIBLE),
            listOf(R.id.ll_yhRemark, R.id.tv_call, R.id.ll_jingzhong, R.id.ll_bang, R.id.ll_jiangli, R.id.ll_unloadTons,
                R.id.ll_yaoqiu, R.id.ll_chexing, R.id.ll_1).map { one.v.vis(it) })
        val two = detail(SourceManagerData(type = "2"))
        assertEquals(listOf(GONE, GONE, GONE, VISIBLE, GONE), listOf(R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.tv_call, R.id.ll_yaoqiu).map { two.v.vis(it) })
    }
}
