/*
 * Exercises smaller components: a CustomAttachPopup dismissed from its title, a Parcel round trip
 * of CurrentAppointData, and the network calls of five view models plus one on BaseViewModel.
 * calls() runs each row twice against FakeServers. The "200" run checks the URL and that the map
 * was sent. The "500" run checks which of toast and onError the code triggers. A single recorder
 * callback writes the shared ok and failed fields for every call, so each run resets them before
 * it starts.
 */
package com.example.yunmeibao.yunmeibao.components

import android.os.Parcel
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.target
import com.example.yunmeibao.yunmeibao.customer.viewmoudel.CustomerServiceViewModel
import com.example.yunmeibao.yunmeibao.home.moudel.ButtonC
import com.example.yunmeibao.yunmeibao.home.moudel.CurrentAppointData
import com.example.yunmeibao.yunmeibao.home.viewmoudel.KouDunViewMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.QueueViewMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.UploadPoundViewMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.startRealtimePlayRequest
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.weight.CustomAttachPopup
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ComponentCallsTest {
    @get:Rule
    val servers = FakeServers()

    @Test
    fun attachPopupShowsSelectionAndTitleTapCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val popup = CustomAttachPopup(activity)
        popup.show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Tapping the popup's title view must dismiss the dialog that show() opened.
        popup.findViewById<TextView>(R.id.tv_new_title).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun currentAppointmentRoundTripsThroughParcel() {
        // Building the object by reflection needs exactly one argument per constructor parameter,
        // so 43 must match the parameter count. Each argument is a distinct string "f0" to "f42",
        // so a swapped field breaks equality; index 3 holds the button list.
        val args = Array<Any>(43) { "f$it" }
        args[3] = listOf(ButtonC("导航", "u1"), ButtonC("取消", "u2"))
        val data = CurrentAppointData::class.java.constructors.single().newInstance(*args) as CurrentAppointData
        val parcel = Parcel.obtain()
        parcel.writeParcelable(data, 0)
        parcel.writeString("end")
        parcel.setDataPosition(0)
        assertEquals(data, parcel.readParcelable<CurrentAppointData>(javaClass.classLoader))
        assertEquals("end", parcel.readString())
    }

    /**
     * Written by the shared recorder: the last data passed to onSuccess and to onError.
     */
    private var ok: Any? = null
    private var failed: Any? = null
    private val recorder = object : AndCallBackImp<Any?> {
        override fun onSuccess(data: Any?) {
            ok = data
        }

        override fun onError(data: Any?) {
            failed = data
        }
    }

    /**
     * The unchecked cast lets one recorder serve as a callback of any element type; it only stores
     * the data as Any?.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> cb() = recorder as AndCallBackImp<T>
    /**
     * The single key "kq7" marks the map: finding it in the query or the body shows the call sent
     * the map.
     */
    private val m = mapOf("kq7" to "v")
    /**
     * Created lazily, so a temp file exists only once an upload row runs.
     */
    private val file by lazy { File.createTempFile("kq7", ".jpg") }

    /**
     * Each row: what another code does (T toast, E onError, B both, N nothing), host and path, and a part of the
     * query where the code builds one. The call is answered "200" (must reach onSuccess, carrying the
     * map, or for a bare upload the file), then "500".
     */
    private fun <V : BaseViewModel> calls(vm: V, vararg rows: Pair<String, V.() -> Unit>) = rows.forEach { (spec, call) ->
        val (path, url, query) = (spec + " ").split(" ")
        // Both replies are queued up front: the first answers the success run and the second
        // answers the repeat.
        servers.reply("""{"code":"200","msg":"ok"}""", """{"code":"500","msg":"no"}""")
        ok = null
        vm.call()
        // Waits until onSuccess fires with the "200" reply.
        servers.await { ok != null }
        val sent = servers.request()
        val named = sent.target.toHttpUrl()
        // Compares host, port and encoded path, adding the port only when it is not 80 so that the
        // last row's address keeps it, and keeping double slashes as sent.
        assertEquals(spec, url, named.run { host + (if (port == 80) "" else ":$port") + encodedPath })
        // GET calls carry the map in the query and POST calls in the body, so both are searched.
        // query is the third word of the row, or "" when the row has none, because the appended
        // space gives split a third part; "" is found in every string.
        assertTrue(spec, (named.query + sent.body.readUtf8()).contains("kq7") && "${named.query}".contains(query))
        ok = null
        failed = null
        // Resets toastUI to "", so "no" later can only come from the second reply, and rows marked
        // N must leave it at "".
        vm.showToastUI("")
        vm.call()
        // Consumes the second request so that it cannot be taken as the next row's first request.
        servers.request()
        // The row's letter picks the wait. settle(0) has nothing to wait for and just idles the
        // looper ten times so that any handler can run before the check.
        when (path) {
            "T" -> servers.await { vm.toastUI.value == "no" }
            "E" -> servers.await { failed != null }
            "B" -> servers.await { vm.toastUI.value == "no" && failed != null }
            else -> servers.settle(0)
        }
        // For the "500" reply onSuccess must not run, onError must run only for E and B, and the
        // toast must be "no" only for T and B. For example, a B row expects [null, true, "no"].
        assertEquals(spec, listOf(null, path in "EB", if (path in "TB") "no" else ""), listOf(ok, failed != null, vm.toastUI.value))
    }

    @Test
    fun viewModelCallsReachTheirEndpoints() {
        // The queue rows expect userId=u7 in the query, taken from this stored user_id.
        MMKV.defaultMMKV().putString("user_id", "u7")
        calls(CustomerServiceViewModel(),
            "T api.example//app/chat/getFiveQuestionList" to { getFiveQuestionList(m, cb()) },
            "T api.example//app/chat/chat" to { sendChat(m, cb()) },
            "T api.example//app/agent/chat" to { sendChatNew(m, cb()) },
            "T api.example//app/ymbFeedback/feedBackList" to { feedBackList(m, cb()) },
            "E api.example//app/appointmentunloading/checkHasPlatenum" to { checkHasPlateNum(m, cb()) },
            "E api.example//app/yundaoYdSourceOfGoods/getPlatenumList" to { loadCarList(m, cb()) },
            "T api.example//app/yundaoYdSourceOfGoods/dispathOrderBounty" to { dispathOrderBounty(m, cb()) },
            "T api.example//app/yundaoYdWaybill/getDispatchList" to { getDispatchList(m, cb()) },
            "T api.example//app/yundaoYdWaybill/getAllDispatchListGroup" to { getAllDispatchListGroup(m, cb()) })
        // These calls take a MutableMap, hence the copy of m.
        calls(KouDunViewMoudel(),
            "E yundao.example//ymbJpushRecord/getKouDunDetail" to { getKouDunDetail(m.toMutableMap(), cb()) },
            "E yundao.example//ymbJpushRecord/getVenderNoticeDetail" to { getVenderNoticeDetail(m.toMutableMap(), cb()) })
        // The detail and call-number rows must end their path with the id "r1" passed as the last
        // argument.
        calls(QueueViewMoudel(),
            "T app.example//ymbAppointmentQueue/appointQueue_app userId=u7" to { getQueueXH(m, cb()) },
            "T app.example//ymbAppointmentLoading/getAppointmentLoadingByUserid userId=u7" to { getQueueZH(m, cb()) },
            "T app.example//ymbAppointmentQueue/appointQueueDetails_app/r1" to { getQueueXHdetail(m, cb(), "r1") },
            "T app.example//ymbAppointmentLoading/getAppointmentLoadingDetailsByUserid/r1" to { getQueueZHdetail(m, cb(), "r1") },
            "T app.example//ymbAppointmentQueue/appointQueueCallNumber/r1" to { getQueueCallNumXH(m, cb(), "r1") },
            "T app.example//ymbAppointmentLoading/appointLoadingQueueCallNumber/r1" to { getQueueCallNumZH(m, cb(), "r1") },
            "E app.example//ymbAppointmentQueue/checkInDetail" to { checkInDetail(m, cb()) },
            "E app.example//ymbAppointmentQueue/hiddenNav" to { hiddenNav(m, cb()) },
            "E app.example//app/ymbStandardRoute/checkHasRoutItem" to { checkHasRoutItem(m, cb()) },
            "E app.example//app/yundaoQueueMaster/getQueueMaster" to { getQueueMaster(m, cb()) },
            "N app.example//app/userOperate/operateRecord" to { operateRecord(m, cb()) })
        calls(UploadPoundViewMoudel(),
            "T backend.example//app/appointmentunloading/manualDone" to { uploadPound(m, cb()) },
            "T backend.example//app/appointmentLoading/manualDone" to { uploadLoadPound(m, cb()) },
            "T backend.example//app/sysUser/imageRecognition" to { uploadImage(m, file.path, cb()) },
            "T backend.example//app/appointmentLoading/uploadLoadPound" to { uploadLoadPound2(m, cb()) },
            "T backend.example//app/appointmentLoading/uploadUnLoadPound" to { uploadLoadPound3(m, cb()) },
            "T backend.example//app/appointmentunloading/weightNoteOcr" to { weightNoteOcr(m, cb()) },
            "T backend.example//app/appointmentLoading/factoryTonnageSave" to { factoryTonnageSave(m, cb()) },
            "T backend.example//app/yundaoYdWaybill/uploadPound" to { uploadPoundSource(m, cb()) },
            "T backend.example//app/yundaoYdWaybill/handSuccess" to { handSuccess(m, cb()) })
        // This view model's rows reach three different hosts, so the expected host is checked per
        // row.
        calls(FragmentYidaDriverViewMoudel(),
            "E api.example//app/yundaoYdSourceOfGoods/getPlatenumList" to { loadCarList(m, cb()) },
            "E freight.example//app/yundaoYdSourceOfGoods/takeOrder" to { takeOrder(m, cb()) },
            "B freight.example//app/yundaoYdWaybill/driverwWaybillList" to { driverwWaybillList(m, cb()) },
            "T freight.example//app/pic/uploadPic" to { uploadImage(file.path, cb()) },
            "E freight.example//app/yundaoYdWaybill/getServerCostPercent" to { getServerCostPercent(m, cb()) },
            "E freight.example//app/yundaoYdWaybill/applyFreight" to { applyFreight(m, cb()) },
            "E freight.example//app/yundaoYdWaybill/quickAppointment" to { quickAppointment(m, cb()) },
            "T freight.example//app/appointmentunloading/getNoticeFlag" to { getNoticeFlag(m, cb()) },
            "T freight.example//app/yundaoYdTradingRecord/getTradingRecord" to { getTradingRecord(m, cb()) },
            "E freight.example//app/yundaoYdTradingRecord/getMoneyInfo" to { getMoneyInfo(m, cb()) },
            "T freight.example//app/ymbBankcard/selectBank" to { loadBankCardList(m, cb()) },
            "E freight.example//app/yundaoYdWaybill/getdetail" to { getdetail(m, cb()) },
            "T freight.example//app/yundaoYdDispatchSourceOfGoods/getTwoSourceOfGoods" to { getTwoSourceOfGood(m, cb()) },
            "T freight.example//app/yundaoYdSourceOfGoods/sourceOfGoodsHall" to { gethallSourceOfGood(m, cb()) },
            "B freight.example//app/yundaoYdSourceOfGoods/getOrderList" to { getOrderList(m, cb()) },
            "E app.example//app/userOperate/operateRecord" to { operateRecord(m, cb()) },
            "E freight.example//app/yundaoYdSourceOfGoods/goodsDetail" to { goodsDetail(m, cb()) },
            "T freight.example//app/sysUser/getPersonalData" to { getPersonalData(m, cb()) },
            "T freight.example//app/yundaoYdWaybill/carousel" to { loadMsg(m, cb()) },
            "T freight.example//app/yundaoYdSourceOfGoods/shipperTopLoop" to { loadMsgOwner(m, cb()) },
            "E freight.example//app/yundaoYdSourceOfGoods/touxinagDetail" to { touxinagDetail(m, cb()) },
            "T freight.example//app/yundaoYdSourceOfGoods/deleteGoodSource" to { deleteGoodSource(m, cb()) },
            "T freight.example//app/yundaoQueueMaster/saveQueueMaster" to { saveQueueMaster(m, cb()) },
            "E app.example//app/yundaoQueueMaster/getQueueMaster" to { getQueueMaster(m, cb()) },
            "E api.example//app/appointmentunloading/checkHasPlatenum" to { checkHasPlateNum(m, cb()) })
        // startRealtimePlayRequest runs inside viewModelScope.launch. Its query must hold the
        // channel and stream parameters plus clientId taken from its first argument "D1".
        calls(BaseViewModel(),
            "E 203.0.113.32:96/api/screenMonitor/realtime/videoList2 channelNo=1&streamType=1&clientId=D1" to { viewModelScope.launch { startRealtimePlayRequest("D1", m.toMutableMap(), cb()) } })
    }
}
