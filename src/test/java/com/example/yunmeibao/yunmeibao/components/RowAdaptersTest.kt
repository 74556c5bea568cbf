/*
 * Binds each row adapter to a RecyclerView inside a running AppCompatActivity and reads the rows
 * back from their views. Each row is checked for text, visibility, text colour, strike-through,
 * and the model Glide was asked to load. start() installs a global Glide listener that fills loads
 * for each image view, and image() waits until its view has an entry. Each rows() call replaces
 * the content view with a new list, so row() and rv always refer to the most recent one. The tall
 * screen qualifier gives every item in these short lists a laid-out holder. Several tests rebind
 * one position and assert the same view comes back, checking that a reused view drops state from
 * its previous item.
 */
package com.example.yunmeibao.yunmeibao.components

import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.adapter.*
import com.example.yunmeibao.yunmeibao.home.moudel.*
import com.example.yunmeibao.yunmeibao.message.adapter.*
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerData
import com.example.yunmeibao.yunmeibao.message.moudel.TradingRecordData
import com.example.yunmeibao.yunmeibao.weight.CenterAlignImageSpan
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Each row adapter bound in a RecyclerView of a running activity; rows are read back from their views. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp")
class RowAdaptersTest {
    /**
     * Besides the server, the rule's await lets image() idle the looper until Glide reports a
     * load.
     */
    @get:Rule
    val servers = FakeServers()

    /**
     * Keyed by image view; the value is whatever model Glide received, either a resource id or a
     * path string.
     */
    private val loads = HashMap<View, Any?>()
    private lateinit var activity: AppCompatActivity
    private lateinit var rv: RecyclerView

    @Before
    fun start() {
        // Records which model Glide put into each image view, whether it loaded or failed.
        val seen = object : RequestListener<Any> {
            // Returning false leaves the load to Glide's normal handling, so the listener only
            // observes.
            fun put(model: Any?, t: Target<Any>?): Boolean {
                loads[(t as ViewTarget<*, *>).view] = model
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<Any>?, first: Boolean) = put(model, t)
            override fun onResourceReady(r: Any?, model: Any?, t: Target<Any>?, d: DataSource?, first: Boolean) = put(model, t)
        }
        // Replaces Glide's global instance so that every load in the test passes through the
        // listener.
        Glide.init(RuntimeEnvironment.getApplication(), GlideBuilder().addGlobalRequestListener(seen))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun <T> rows(adapter: BaseQuickAdapter<T, *>, vararg items: T): List<View> {
        // With no item animator, a change rebinds the same holder instead of animating between
        // two, which the assertSame checks after setData rely on.
        rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); itemAnimator = null }
        activity.setContentView(rv)
        rv.adapter = adapter
        adapter.setList(items.toList())
        // Runs the layout pass, so the holders exist before row() looks them up; !! in row() fails
        // if a position was not laid out.
        idle()
        return items.indices.map { row(it) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun row(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun View.color(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun View.struck(id: Int) = findViewById<TextView>(id).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0
    /**
     * Waits until Glide has reported a load for this view, then returns the model it received.
     */
    private fun View.image(id: Int): Any? = findViewById<View>(id).let { v -> servers.await { v in loads }; loads[v] }
    private fun View.enabled(id: Int) = findViewById<View>(id).isEnabled
    private fun store(k: String, v: String) = MMKV.defaultMMKV().putString(k, v)

    @Test
    fun queueRowIconFollowsStatus() {
        // Statuses run "0" to "5"; the expected list shows statuses 3, 4 and 5 map to icons 8, 5
        // and 6, not to icons of their own number.
        val r = rows(QueueinfoZhuangAdapter(), *Array(6) { QueueinfoZhuang("晋A1", "A", "3", "张", "138", "d", "$it") })
        assertEquals(
            listOf(R.mipmap.status_queue_0, R.mipmap.status_queue_1, R.mipmap.status_queue_2, R.mipmap.status_queue_8, R.mipmap.status_queue_5, R.mipmap.status_queue_6),
            r.map { it.image(R.id.img_status_queue) })
        // The sulfur text joins the second and third values ("A" + "3"), and the driver text joins
        // name and phone with a space.
        assertEquals("A3|张 138", r[0].text(R.id.sulfur) + "|" + r[0].text(R.id.driver_ifo))
    }

    @Test
    fun receiveXsjStatusLabelColourAndStrike() {
        // Only the sixth argument, the status, varies between the rows.
        fun d(s: String) = DispatchListData("", "", "", "", "", s, "50", "c", "", "晋A1", "u", "张", "138")
        val adapter = ReceiveXsjAdapter()
        val r = rows(adapter, d("0"), d("1"), d("2"))
        assertEquals("晋A1|50元", r[0].text(2131363602) + "|" + r[0].text(R.id.deposit_tv))
        // Statuses 0, 1 and 2 each get their own label and colour, and only status 2 strikes
        // through the deposit.
        assertEquals(listOf("指派成功", "赏金到账", "运单失效"), r.map { it.text(R.id.itemReStatus_tv) })
        assertEquals(listOf("#0C8EFF", "#237300", "#FF002A").map(Color::parseColor), r.map { it.color(R.id.itemReStatus_tv) })
        assertEquals(listOf(false, false, true), r.map { it.struck(R.id.deposit_tv) })
        // Rebinding row 2 to status 1 must clear the strike-through on the same view, so the
        // adapter has to reset the flag as well as set it.
        adapter.setData(2, d("1"))
        idle()
        assertSame(r[2], row(2))
        assertFalse(r[2].struck(R.id.deposit_tv))
    }

    @Test
    fun reportRecordShowsOnlyRealImagesAndStatusIcon() {
        val r = rows(ReprotRecodeAdapter(),
            ReportRecordContent(vehicleLicenceImage = "/a.png", vehicleListImage = "null", status = "0"),
            ReportRecordContent(vehicleListImage = "", otherImage = "/c.png", status = "1"),
            ReportRecordContent(status = "2"))
        val imgs = listOf(R.id.img_one, R.id.img_two, R.id.img_thr)
        // An image view is shown only for a non-empty value other than the text "null". Row 0
        // shows img_one, and row 1 shows only img_thr because its list image is "".
        assertEquals(listOf(true, false, false, false, false, true), r.take(2).flatMap { v -> imgs.map { v.shown(it) } })
        assertEquals("/a.png", r[0].image(R.id.img_one))
        assertEquals("null", r[0].text(R.id.item_car_num))
        // Statuses 0, 1 and 2 choose the wait, agreed and refused icons in that order.
        assertEquals(listOf(R.mipmap.icon_push_wait_agree, R.mipmap.icon_already_agree, R.mipmap.icon_push_refuse), r.map { it.image(R.id.img_order_status) })
    }

    @Test
    fun safeClassPutsIconSpanBeforeContent() {
        val v = rows(SafeClassAdapter(), SafeListData("系好安全带", "2024-01-02"))[0]
        val s = v.findViewById<TextView>(R.id.questionContent_tv).text as Spanned
        val span = s.getSpans(0, s.length, CenterAlignImageSpan::class.java).single()
        // The text is two spaces followed by the content, and the image span covers only offset 0
        // to 1, the first space.
        assertEquals("  系好安全带 0-1", "$s ${s.getSpanStart(span)}-${s.getSpanEnd(span)}")
        // The created date gets a fixed label in front of it.
        assertEquals("创建时间：2024-01-02", v.text(R.id.tv_createDate))
    }

    @Test
    fun sealPictureZeroShowsFixedIconWithoutDelete() {
        val r = rows(SealPictureAdapter(), "0", "/p.jpg")
        // The item "0" hides the delete view and loads a fixed icon, while a real path shows
        // delete and loads the path itself.
        assertEquals(listOf(false, true), r.map { it.shown(R.id.img_sr) })
        assertEquals(listOf(R.mipmap.seal_icon3, "/p.jpg"), r.map { it.image(R.id.img_sealpicture) })
        assertEquals("/q.jpg", rows(SealPicturedetAdapter(), "/q.jpg")[0].image(R.id.img_sealpicture))
    }

    @Test
    fun searchAndSubscribeRowsFormatTheirFields() {
        assertEquals("晋A9", rows(SearchListAdapter(), SearchListData("晋A9", "c", "s", "e"))[0].text(2131363898))
        // The estimated time is reformatted without zero padding: "2024-03-05 08:05:00" gives
        // 3月5日8时5分. The second row passes its type as the second constructor argument and has no
        // time.
        val r = rows(SubscribeQueryAdapter(), Subscribe("K1", estimatedTime = "2024-03-05 08:05:00"), Subscribe("K2", "敞车"))
        // The trailer number gets a label, and a missing type shows "--".
        assertEquals("车号：K1|--|2024年3月5日8时5分", listOf(R.id.tv_trailerNum, R.id.tv_trailerType, R.id.tv_estimatedTime).joinToString("|") { r[0].text(it) })
        assertEquals("敞车|--", r[1].text(R.id.tv_trailerType) + "|" + r[1].text(R.id.tv_estimatedTime))
    }

    @Test
    fun transportRowsFallBackToDashes() {
        // Both transport adapters must meet the same expectations.
        for (adapter in listOf(TransportAdapter(), TransportNewAdapter())) {
            val r = rows(adapter, TransportData(startDate = "1日", endDate = "3日"), TransportData(commisionVenderName = "委托方", unloadingAddress = "厂"))
            // The date is start, then 至, then end; a missing commissioning party or address shows
            // "--".
            assertEquals("1日至3日|--|--", listOf(R.id.tv_date, R.id.tv_commisionVender, R.id.tv_address).joinToString("|") { r[0].text(it) })
            assertEquals("委托方|厂", r[1].text(R.id.tv_commisionVender) + "|" + r[1].text(R.id.tv_address))
        }
    }

    @Test
    fun unloadingForecastButtonsOnlyForStatusTwo() {
        val r = rows(UnLoadingForecastListAdapter(), Content(createDate = "c1", totalVehicle = "3", status = "2", isZhuangche = "1"),
            Content(status = "2"), Content(status = "1"), Content(status = "5"))
        assertEquals("c1|3辆|null", r[0].text(2131362588) + "|" + r[0].text(R.id.item_car_num) + "|" + r[0].text(R.id.item_company_name))
        val ids = listOf(R.id.check_yundan, R.id.bt_zhuangche, R.id.fuhao)
        // Per row, check_yundan, bt_zhuangche and fuhao: status 2 shows check_yundan, bt_zhuangche
        // also needs isZhuangche "1", and only the status 1 row shows fuhao.
        assertEquals(listOf(true, true, false, true, false, false, false, false, true), r.take(3).flatMap { v -> ids.map { v.shown(it) } })
        // Both status 2 rows get the agree icon, status 1 gets to_sure, and status 5 gets refuse.
        assertEquals(listOf(R.mipmap.icon_agree, R.mipmap.icon_agree, R.mipmap.icon_to_sure, R.mipmap.icon_refuse), r.map { it.image(R.id.img_order_status) })
        // A reused status-2 row bound to another status drops the old icon.
        loads.remove(r[0].findViewById(R.id.img_order_status))
        (rv.adapter as UnLoadingForecastListAdapter).setData(0, Content(status = "3"))
        idle()
        assertSame(r[0], row(0))
        assertEquals(R.mipmap.icon_empty, r[0].image(R.id.img_order_status))
    }

    @Test
    fun warningButtonsFollowVenderTypeStatusAndRole() {
        // approvevenderlist and menuRole are read from MMKV when a row binds.
        store("approvevenderlist", "v1,v2")
        store("menuRole", "3")
        fun w(v: String, msg: String, s: String, why: String = "") = WarningListData(commandmsg = msg, venderid = v, status = s, resaon = why)
        val adapter = WarningManageAdapter()
        val r = rows(adapter, w("v1", "停车超时", ""), w("v2", "路线偏离", "1", "已处理"), w("v9", "北斗定位异常", "0"), w("v1", "超速", "0"))
        val ids = listOf(R.id.btnlayout, R.id.btn_up, R.id.btn_shenhe, R.id.edtlayout)
        // Row 0 (status "") shows btn_up but no review or input; row 1 (status "1") shows review
        // plus the input holding the reason.
        assertEquals(listOf(true, true, false, false, true, false, true, true), r.take(2).flatMap { v -> ids.map { v.shown(it) } })
        assertEquals("已处理", r[1].text(R.id.edt))
        // Neither last row shows the button layout: one has a vender outside the stored list, and
        // the other a listed vender with status "0".
        assertEquals(listOf(false, false), r.drop(2).map { it.shown(R.id.btnlayout) })
        // After the role changes to "2", rebinding row 1 hides its buttons, so the role is read at
        // bind time, not cached.
        store("menuRole", "2")
        adapter.notifyItemChanged(1)
        idle()
        assertFalse(row(1).shown(R.id.btnlayout))
    }

    @Test
    fun xsjDetailNestsItsDispatchRows() {
        // Each inner row's plate is "晋B" followed by its status, which keeps the rows apart in the
        // joined texts.
        fun s(st: String) = DispatchList1Data("", "", "", "", "", st, "8", "", "", "晋B$st", "", "李", "139")
        val v = rows(XsjDetailAdapter(), DispatchListGroupData("138", "王", mutableListOf(s("1"), s("2"))))[0]
        assertEquals("王  138", v.text(R.id.price))
        val inner = v.findViewById<RecyclerView>(R.id.recyclerView)
        // The nested list is laid out in the same idle pass as the outer one, so its holders
        // already exist.
        val k = (0..1).map { inner.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("晋B1 赏金到账 8元 李 139", "晋B2 运单失效 8元 李 139"),
            k.map { c -> listOf(R.id.platenum, R.id.status, R.id.price, R.id.driver).joinToString(" ") { c.text(it) } })
        // Status 1 is green without a strike and status 2 is red with a strike, as in
        // ReceiveXsjAdapter.
        assertEquals(listOf(Color.parseColor("#237300"), Color.parseColor("#FF002A")), k.map { it.color(R.id.status) })
        assertEquals(listOf(false, true), k.map { it.struck(R.id.price) })
        // The animator is removed from the nested list before the rebind so that the same holder
        // is reused.
        inner.itemAnimator = null
        (inner.adapter as XsjDetailSonAdapter).setData(1, s("0"))
        idle()
        assertSame(k[1], inner.findViewHolderForAdapterPosition(1)!!.itemView)
        assertFalse(k[1].struck(R.id.price))
    }

    @Test
    fun zhinengMarksOnlyTheFirstRow() {
        val z = ZhinengData("矿", "", "厂", "厂址", "u", "t", "5")
        val r = rows(ZhinengAdapter(), z, z)
        // Only the first row shows the marked view, even though both rows hold the same data.
        assertEquals(listOf(true, false), r.map { it.shown(2131364224) })
        assertEquals("矿|厂址|5元", listOf(R.id.tvleft, R.id.enddown, R.id.yunfei).joinToString("|") { r[0].text(it) })
        val one = rows(ZhinengAdapter1(), z.copy(mineAddress = "矿址", venderAddress = ""))[0]
        // The second adapter never shows the marked view. It fills tvleft from mineAddress and
        // enddown from the third constructor value, and leaves the freight text empty.
        assertEquals("false|矿址|厂|", "${one.shown(2131364224)}|" + listOf(R.id.tvleft, R.id.enddown, R.id.yunfei).joinToString("|") { one.text(it) })
    }

    @Test
    fun foundCarMasksMobileForStatusZero() {
        val r = rows(FoundCarAdapter(), FoundCarData(count = "4", mobile = "13812345678", status = "0"),
            FoundCarData(mobile = "13812345678", status = "1"), FoundCarData(status = "1"))
        // Status "0" masks the middle four digits ("13812345678" gives "138****5678"), status "1"
        // shows the full number, and a missing mobile shows "".
        assertEquals(listOf("138****5678", "13812345678", ""), r.map { it.text(R.id.mobile) })
        assertEquals(listOf(false, true, false), r.map { it.shown(R.id.btn_detail) })
        assertEquals("预约总次数：4次", r[0].text(R.id.count))
    }

    @Test
    fun moneyRowSignsAndColoursAmount() {
        // addOrSub "1" gives "+" in black and "2" gives "-" in red. Only the first row, whose
        // title carries the failure suffix and a ydId, shows the plate and the reason.
        val r = rows(MoneyinfoAccountAdapter(), TradingRecordData("运费提现-失败", ydId = "9", addOrSub = "1", money = "10"),
            TradingRecordData("运费", addOrSub = "2", money = "10"))
        assertEquals(listOf("+10", "-10"), r.map { it.text(R.id.tv_money) })
        assertEquals(listOf(Color.BLACK, Color.RED), r.map { it.color(R.id.tv_money) })
        assertEquals(listOf(true, true, false, false), r.flatMap { listOf(it.shown(R.id.ll_plateNum), it.shown(R.id.tv_reason)) })
    }

    @Test
    fun sourceManagerRowsFollowStatusAndType() {
        // The creation time is 24 hours minus 10 min 30 s before now, so 10 minutes 30 seconds
        // remain; the spare 30 s keeps the shown minutes at 10 while the test runs.
        val soon = LocalDateTime.now().minusHours(24).plusMinutes(10).plusSeconds(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val r = rows(SourceManagerAdapter(), SourceManagerData(status = "1", createDate = soon, isShareMoney = "1"),
            SourceManagerData(status = "2", type = "2", price = "120"), SourceManagerData(status = "4", type = "1", remarks = "r"),
            SourceManagerData(status = "5", price = "面议"))
        // A missing price, or type 1 without a price, shows "面议". Type 2 with "120" gets the
        // per-ton unit, and the text "面议" is shown as given.
        assertEquals(listOf("面议", "120元/吨", "面议", "面议"), r.map { it.text(R.id.tv_price) })
        assertEquals("10分钟后失效，请预约|快速预约", r[0].text(R.id.tv_remark) + "|" + r[0].text(R.id.btn_remind))
        val ids = listOf(R.id.tv_remark, R.id.btn_remind, R.id.btn_share, R.id.ll_namephone, R.id.ll_jinzhong, R.id.btn_xiehuo, R.id.btn_shoudong, R.id.tv_totalprice)
        assertEquals(listOf(
            "11110001", // status 1: expiry remark, quick booking, share
            "00001010", // status 2 + type 2: manual loading, no unloading button
            "00010001", // type 1 overrides status 4: contact only
            "00001101"), r.map { v -> ids.joinToString("") { if (v.shown(it)) "1" else "0" } })
        // Reused rows bound to a plain item show the total price and trajectory again.
        for (i in 1..2) (rv.adapter as SourceManagerAdapter).setData(i, SourceManagerData(status = "5"))
        idle()
        // The total price and the trajectory return on rows 1 and 2, which had hidden them, so
        // binding has to show them again.
        assertEquals(listOf(true, true, true, true), (1..2).flatMap { i -> assertSame(r[i], row(i)); listOf(r[i].shown(R.id.tv_totalprice), r[i].shown(R.id.tv_freightTrajectory)) })
    }

    @Test
    fun sourceManagerOwnerMasksDriverAndShowsTrack() {
        val r = rows(SourceManagerOwnerAdapter(), SourceManagerData(status = "2", type = "1", driverMobile = "13812345678", orderNum = "o1"),
            SourceManagerData(status = "0", driverMobile = "13912345678"))
        // The driver's phone is masked on both rows, whatever the status.
        assertEquals(listOf("138****5678", "139****5678"), r.map { it.text(R.id.tv_driverphone) })
        val ids = listOf(R.id.btn_alltrack, R.id.tv_freightTrajectory, R.id.tv_orderNum)
        // The status 2, type 1 row shows track, trajectory and order number, while the status 0
        // row shows only the order number.
        assertEquals(listOf(true, true, true, false, false, true), r.flatMap { v -> ids.map { v.shown(it) } })
        assertEquals("订单编号：o1", r[0].text(R.id.tv_orderNum))
    }

    @Test
    fun sourceOfGoodLocksPastAndClosedAndOffersBounty() {
        // The stored user_phone "139" is compared with each row's publisherMobile.
        store("user_phone", "139")
        val r = rows(SourceOfGoodAdapter(),
            PopSourceData(type = "1", shipper = "张", shipperMobile = "13812345678", bounty = "5", publisherMobile = "137", unloadingDate = "2999-01-01"),
            PopSourceData(shipper = "张", shipperMobile = "138", bounty = "5", publisherMobile = "139", unloadingDate = "2000-01-01"),
            PopSourceData(status = "2", unloadingDate = "2999-01-01", price = "80"))
        // Row 0 (type 1) masks the contact's eleven digits and labels its remark 承运要求, while row 1
        // uses 备注; both show "--" for the empty remark.
        assertEquals("联系人：张    138****5678|承运要求：--|赏金：5元", r[0].text(R.id.tv_driverinfo) + "|" + r[0].text(R.id.tv_remark) + "|" + r[0].text(R.id.tv_reward))
        assertEquals("联系人：张    138|备注：--|80元/吨", r[1].text(R.id.tv_driverinfo) + "|" + r[1].text(R.id.tv_remark) + "|" + r[2].text(R.id.tv_price))
        // The publish button becomes INVISIBLE rather than GONE on the rows that lose it, so it
        // keeps its space.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), r.map { it.findViewById<View>(R.id.btn_publish).visibility })
        assertEquals(listOf(true, true, false), r.map { it.shown(R.id.ll_xuanshang) })
        assertEquals(listOf(false, true, true), r.map { it.shown(R.id.tv_freightTrajectory) })
        // Only row 0 enables both buttons: row 1 has a past unloading date and its own phone as
        // publisher, and row 2 has status "2".
        assertEquals(listOf(true, true, false, false, false, false), r.flatMap { listOf(it.enabled(R.id.btn_remind), it.enabled(R.id.btn_place)) })
    }

    @Test
    fun sourceOfGoodOwnerButtonsByTypeStatusAndPublisher() {
        store("user_phone", "139")
        val r = rows(SourceOfGoodOwnerAdapter(),
            PopSourceData(status = "1", type = "1", bounty = "5", publisherMobile = "139", tempList = mutableListOf(TempListData())),
            PopSourceData(status = "3", bounty = "5", publisherMobile = "137", orderDistance = "9", tempList = mutableListOf(TempListData("4", "", "2", "1"))))
        // Status 1 is in progress in blue and status 3 is done in green.
        assertEquals(listOf("进行中", "已完成"), r.map { it.text(R.id.time) })
        assertEquals(listOf("#0C8EFF", "#007F1E").map(Color::parseColor), r.map { it.color(R.id.time) })
        // An empty TempListData gives zeros and "--" for distance; row 1's counts come from its
        // TempListData, and its first value also fills the accepted-count text.
        assertEquals("0 0 0 承运距离：--公里       已接单: 0 辆", listOf(R.id.tv_allcount, R.id.tv_startcount, R.id.tv_endcount, R.id.tv_km).joinToString(" ") { r[0].text(it) })
        assertEquals("4 2 1 承运距离：9公里       已接单: 4 辆", listOf(R.id.tv_allcount, R.id.tv_startcount, R.id.tv_endcount, R.id.tv_km).joinToString(" ") { r[1].text(it) })
        val ids = listOf(R.id.btn_xuanyao, R.id.go_message, R.id.btn_out, R.id.ll_houtai, R.id.rl_huozhu, R.id.btn_hcode, R.id.btn_xsj, R.id.btn_send)
        // Button visibility for the type 1 row with the user as publisher versus the status 3 row
        // with another publisher; each digit follows the order of ids.
        assertEquals(listOf("11100110", "00011001"), r.map { v -> ids.joinToString("") { if (v.shown(it)) "1" else "0" } })
    }
}
