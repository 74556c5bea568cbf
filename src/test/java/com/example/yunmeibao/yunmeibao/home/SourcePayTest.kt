/*
 * Robolectric tests for the bounty payment screen, which opens with the order's fields as intent
 * extras. Pressing the sure button queries the balance. The screen then checks that a pay password
 * is stored and that the balance covers the bounty before adding its password fragment. Typing six
 * digits into that fragment sends a charge and, on success, a save of the whole order, after which
 * this screen and the open release screen both finish. Replies are queued on servers before each
 * click, and the recorded requests are read back in the order they were sent.
 */
package com.example.yunmeibao.yunmeibao.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.activity.ReleaseSourceActivity
import com.example.yunmeibao.yunmeibao.home.activity.SourcePayActivity
import com.example.yunmeibao.yunmeibao.message.activity.SourceOfGoodOwnerActivity
import com.example.yunmeibao.yunmeibao.mine.fragment.PayPwdView
import com.example.yunmeibao.yunmeibao.target
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SourcePayTest {
    @get:Rule val servers = FakeServers()

    /**
     * Stores u1 as the user id, which the tests find again in request bodies. It passes bounty
     * 200, start 2030-01-01 and end 2030-01-05; the screen joins the two dates with 至 in tv_date.
     */
    private fun open(): SourcePayActivity {
        MMKV.defaultMMKV().putString("user_id", "u1")
        val intent = Intent(RuntimeEnvironment.getApplication(), SourcePayActivity::class.java)
            .putExtra("bounty", "200").putExtra("startUnloadingDate", "2030-01-01").putExtra("unloadingDate", "2030-01-05")
            .putExtra("unloadingAddress", "卸址").putExtra("loadingAddress", "装址").putExtra("product", "原煤").putExtra("type", "2")
        return Robolectric.buildActivity(SourcePayActivity::class.java, intent).setup().get()
    }

    /**
     * Queues the balance reply first and any further replies after it, then clicks sure. It
     * settles on one more request than before the click, so only the balance query is awaited
     * here; later requests are awaited by the caller.
     */
    private fun SourcePayActivity.submit(balance: String, vararg more: String) {
        servers.reply("""{"code":"200","data":{"enabled":"$balance"}}""", *more)
        val sent = servers.server.requestCount
        findViewById<View>(R.id.btn_sure).performClick()
        servers.settle(sent + 1)
    }

    private fun popText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_pop_content).text.toString()

    /**
     * Depth-first search. A view of the wanted type is returned alone, without looking inside it;
     * a group contributes the matches of each child in order; any other view gives an empty list.
     */
    private fun find(v: View, type: Class<*>): List<View> =
        if (type.isInstance(v)) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } } ?: emptyList()

    /**
     * Fills the first PayPwdView inside the payment fragment. In both tests that call it, a full
     * six-digit entry is what makes the charge request go out.
     */
    private fun SourcePayActivity.password(pwd: String) = (find(fragment.requireView(), PayPwdView::class.java)[0] as TextView).setText(pwd)

    @Test
    fun paysBountyThenSavesOrder() {
        // Started first so the test can check that a successful save also finishes this release
        // screen.
        val release = Robolectric.buildActivity(ReleaseSourceActivity::class.java).setup().get()
        // Marks a pay password as set; without this key the sure click ends in the no-password
        // popup instead (see the next test).
        MMKV.defaultMMKV().putString("payPassword", "1")
        val a = open()
        assertEquals(listOf("200", "2030-01-01至2030-01-05", "卸址", "装址"),
            listOf(R.id.tv_price, R.id.tv_date, R.id.tv_xie, R.id.tv_zhuang).map { a.findViewById<TextView>(it).text.toString() })
        a.submit("500", """{"code":"200"}""", """{"code":"200","msg":"发布成功"}""")
        // The fragment shows the amount due, taken from the 200 bounty.
        assertTrue(find(a.fragment.requireView(), TextView::class.java).any { (it as TextView).text == "实付款：¥ 200" })
        a.password("123456")
        servers.await { a.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        assertEquals(SourceOfGoodOwnerActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(release.isFinishing)
        // Three requests, in order: the balance query carrying only the user id, the charge with
        // type 11, and the save to saveReleaseSource carrying 26 order fields.
        assertEquals("""{"userId":"u1"}""", servers.request().body.readUtf8())
        val charge = JSONObject(servers.request().body.readUtf8())
        assertEquals(listOf("u1", "11", "200", "123456"), listOf("userId", "type", "price", "password").map { charge.getString(it) })
        val save = servers.request()
        assertEquals("http://freight.example//app/yundaoYdSourceOfGoods/saveReleaseSource", save.target)
        val order = JSONObject(save.body.readUtf8())
        assertEquals(26, order.length())
        assertEquals(listOf("200", "原煤", "2", "卸址"), listOf("bounty", "product", "type", "unloadingAddress").map { order.getString(it) })
    }

    @Test
    fun submitChecksPasswordThenBalanceAndFailedChargeOnlyToasts() {
        val a = open()
        // Balance 500 covers the bounty, yet with no stored pay password the popup appears and the
        // fragment is not added; this is request 1.
        a.submit("500")
        assertEquals("您还暂未设置支付密码，请先设置支付密码。", popText())
        assertFalse(a.fragment.isAdded)
        MMKV.defaultMMKV().putString("payPassword", "1")
        // 199.5 is below the bounty of 200, so the balance popup appears and the fragment stays
        // out; this is request 2.
        a.submit("199.5")
        assertEquals("您的账户余额不足，是否去充值？充值完成后请重新提交订单。", popText())
        assertFalse(a.fragment.isAdded)
        // A balance equal to the bounty passes (request 3). The charge answered with code 500 is
        // request 4: its msg is toasted, the screen stays open, and the count stays at 4, so no
        // save is sent.
        a.submit("200", """{"code":"500","msg":"密码错误"}""")
        a.password("654321")
        servers.settle(4)
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertEquals(4, servers.server.requestCount)
    }

    @Test
    fun doubleSubmitShowsThePasswordDialogOnce() {
        MMKV.defaultMMKV().putString("payPassword", "1")
        val a = open()
        // Each click sends its own balance query, so two replies are queued and both are awaited
        // before checking that the payment fragment is added.
        servers.reply("""{"code":"200","data":{"enabled":"500"}}""", """{"code":"200","data":{"enabled":"500"}}""")
        repeat(2) { a.findViewById<View>(R.id.btn_sure).performClick() }
        servers.settle(2)
        assertTrue(a.fragment.isAdded)
    }
}
