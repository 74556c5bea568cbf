/*
 * Drives the unloading appointment screen and the loading screen's factory-type picker under
 * Robolectric with queued fake replies. Tapping a car row runs a chain of requests: an optional
 * axle save, checkQuickIn, checkCarnum, then popVehicleInfo or popPowerInfo. Dialogs are confirmed
 * between these steps. Each helper that reads a request goes through body, which keeps the running
 * request count in taken. Replies for a whole chain are queued in order before the tap that starts
 * it, and a refusal reply stops the chain.
 */
package com.example.yunmeibao.yunmeibao.home

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.activity.AppointLoadingActivity
import com.example.yunmeibao.yunmeibao.home.activity.AppointmentUnloadingActivity
import com.example.yunmeibao.yunmeibao.weight.MultiLineChooseLayout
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

/** The unloading appointment's plate checks and the loading appointment's factory-type picker. */
@RunWith(RobolectricTestRunner::class)
class AppointTest {
    @get:Rule
    val servers = FakeServers()

    /**
     * Running total of requests consumed through body; it carries across both screens opened in
     * one test because they share the same fake servers.
     */
    private var taken = 0
    private val no = """{"code":"500","msg":"refused"}"""
    private val ok = """{"code":"200","msg":""}"""

    /**
     * Builds a checkQuickIn reply; flag "1" offers the quick lane, and the 3 and 5 waiting counts
     * show up in that dialog's text.
     */
    private fun quick(flag: String) =
        """{"code":"200","msg":"","data":{"quickInFlag":"$flag","quickInQueuePerson":"3","commonQueuePerson":"5"}}"""

    /** Opens the unloading screen with these extras on the driver's [cars]; the car list request is taken. */
    private fun open(platenum: String, ischezhou: String, cars: String): AppointmentUnloadingActivity {
        // Answers the car-list request made during setup.
        servers.reply("""{"code":"200","msg":"","data":[$cars]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), AppointmentUnloadingActivity::class.java)
            .putExtra("platenum", platenum).putExtra("ischezhou", ischezhou).putExtra("venderId", "V9")
        val a = Robolectric.buildActivity(AppointmentUnloadingActivity::class.java, intent).setup().get()
        // Waits for the car list to reach the adapter before the caller taps rows.
        servers.await { a.carNumAdapter.data.isNotEmpty() }
        // Consumes the car-list request so the next body call starts at the first tap's request.
        body("getPlatenumList")
        return a
    }

    /**
     * Lays out the list so the holder exists, clicks it, then drains the main looper so posted
     * work and dialogs run before the asserts.
     */
    private fun tap(rv: RecyclerView, i: Int) {
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(a: AppointmentUnloadingActivity, i: Int) = tap(a.findViewById(R.id.rv_appointment_cars), i)

    /** The showing dialog holding view [id]. */
    private fun dlg(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    private fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = dlg(id).findViewById<View>(id).performClick()

    /** The body of the next request, which must go to [path]. */
    private fun body(path: String): String {
        // The pre-increment makes each call wait for one request more than the previous one,
        // matching the cumulative count settle expects.
        servers.settle(++taken)
        val r = servers.request()
        // Keeps the last path segment of the request line, so "POST /app/x/saveCarAxle HTTP/1.1"
        // gives "saveCarAxle".
        assertEquals(path, r.requestLine.substringBefore(" HTTP").substringAfterLast('/'))
        return r.body.readUtf8()
    }

    /**
     * Blocks until some showing dialog holds the view, because later chain steps run after
     * asynchronous replies.
     */
    private fun waitDialog(id: Int) = servers.await { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null } }

    @Test
    fun pickPlateSavesAxleChecksAndShowsBoxSizes() {
        // The plate matches the extra, ischezhou is "1" and no axle is stored, so the first step
        // is the axle picker.
        val a = open("A1", "1", """{"divernumber":"A1","canAppoint":"1"}""")
        // Replies in chain order: saveCarAxle, checkQuickIn without the quick lane, checkCarnum,
        // popVehicleInfo with box sizes.
        servers.reply(ok, quick("0"), ok,
            """{"code":"200","msg":"","data":{"tiepiece":"T","length":"9.6","width":"2.4","boxheight":"2","height":"1.2"}}""")
        tap(a, 0)
        val axles = dlg(R.id.content).findViewById<MultiLineChooseLayout>(R.id.content)
        assertEquals("四轴", axles.selectedItemText)
        click(R.id.tv_text_sure)
        assertTrue(body("saveCarAxle").let { it.contains("\"carAxle\":\"四轴\"") && it.contains("\"platenum\":\"A1\"") })
        assertTrue(body("checkQuickIn").contains("\"venderId\":\"V9\""))
        // With quick-lane flag "0", checkCarnum goes out directly with islvtong "0".
        assertTrue(body("checkCarnum").let { it.contains("\"carAxle\":\"四轴\"") && it.contains("\"islvtong\":\"0\"") })
        body("popVehicleInfo")
        waitDialog(R.id.tv_boxb)
        val info = dlg(R.id.tv_boxb)
        assertEquals("A1", text(info, R.id.tv_text_caringnum))
        // Each size is shown with an "m" suffix, so length "9.6" becomes "厢长：9.6m".
        assertEquals("厢长：9.6m", text(info, R.id.tv_boxb))
        assertEquals("厢宽：2.4m", text(info, R.id.tv_boxwidth))
        assertEquals("厢高：2m", text(info, R.id.tv_boxheight))
        assertEquals("底板高：1.2m", text(info, R.id.tv_text_standard))
        click(R.id.tv_text_sure)
        // Confirming the info dialog marks the row as selected.
        assertTrue(a.carNumAdapter.data[0].xuanzhong)
    }

    @Test
    fun plateMatchCanAppointIschezhouAndStoredAxleDecideTheFirstStep() {
        val cars = """{"divernumber":"A1","canAppoint":"0"},{"divernumber":"B2","canAppoint":"1","carAxle":"六轴"}"""
        val a = open("B2", "1", cars)
        // Row A1 differs from the B2 plate extra, so the tap shows a toast and opens no dialog.
        tap(a, 0)
        assertEquals("请选择与磅单一致的车牌号，如未绑定请先新增车辆", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
        // B2 already stores its axle, so no picker opens; the chain starts at checkQuickIn, and
        // the refused checkCarnum ends it.
        servers.reply(quick("0"), no)
        tap(a, 1)
        body("checkQuickIn")
        assertTrue(body("checkCarnum").contains("\"carAxle\":\"六轴\""))
        assertEquals("六轴", a.chezhou)

        // Without a plate extra there is no match check, and ischezhou "0" means no axle is asked
        // for.
        val b = open("", "0", """{"divernumber":"A1","canAppoint":"0"},{"divernumber":"C3","canAppoint":"1"}""")
        tap(b, 0)
        // A1 has canAppoint "0", so the tap gives the unfinished-order dialog instead of requests.
        assertEquals("您选择的车辆还有未完成的预约卸货订单，订单结束后才可预约。", text(dlg(R.id.tv_pop_content), R.id.tv_pop_content))
        servers.reply(quick("0"), no)
        tap(b, 1)
        assertTrue(body("checkQuickIn").contains("\"platenum\":\"C3\""))
        // With no axle chosen, the carAxle field is sent empty.
        assertTrue(body("checkCarnum").contains("\"carAxle\":\"\""))
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.content) != null })
    }

    @Test
    fun quickLaneOfferSetsIslvtongAndRefusalShowsReason() {
        val a = open("", "0", """{"divernumber":"A1","canAppoint":"1"}""")
        // Flag "1" triggers the quick-lane offer; the refusal reply for checkCarnum comes back
        // with msg "refused".
        servers.reply(quick("1"), no)
        tap(a, 0)
        body("checkQuickIn")
        waitDialog(R.id.tv_pop_sure)
        assertEquals("快通通道 等待中: 3 车\n正常排队 等待中: 5 车", text(dlg(R.id.tv_pop_content), R.id.tv_pop_content))
        click(R.id.tv_pop_sure)
        assertTrue(body("checkCarnum").contains("\"islvtong\":\"1\""))
        // The refusal's msg is shown in a pop dialog that must be dismissed before the next tap.
        servers.await { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.tv_pop_content)?.text?.toString() == "refused" } }
        click(R.id.tv_pop_sure)

        // The empty vehicle data ends the chain quietly after a successful checkCarnum.
        servers.reply(quick("1"), ok, """{"code":"200","msg":"","data":{}}""")
        tap(a, 0)
        body("checkQuickIn")
        waitDialog(R.id.tv_pop_cancel)
        // The cancel button picks normal queueing and sends islvtong "0".
        assertEquals("普通排队", text(dlg(R.id.tv_pop_cancel), R.id.tv_pop_cancel))
        click(R.id.tv_pop_cancel)
        assertTrue(body("checkCarnum").contains("\"islvtong\":\"0\""))
    }

    @Test
    fun missingVehicleInfoOffersTypesSavesChoiceAndResumesSamePlate() {
        val a = open("", "0", """{"divernumber":"A1","canAppoint":"1"},{"divernumber":"B2","canAppoint":"1"}""")
        // Replies in chain order: checkQuickIn, checkCarnum, popVehicleInfo failing with "201",
        // popPowerInfo's type list, saveVehivleType, then a second checkQuickIn.
        servers.reply(quick("0"), ok, """{"code":"201","msg":"none"}""", """{"code":"200","msg":"","data":["厢式","平板"]}""", ok, quick("0"))
        tap(a, 1)
        body("checkQuickIn"); body("checkCarnum"); body("popVehicleInfo")
        // The type list request carries only the vender id from the intent.
        assertEquals("{\"venderId\":\"V9\"}", body("popPowerInfo"))
        waitDialog(R.id.content)
        val types = dlg(R.id.content)
        assertEquals("请选择车型", text(types, R.id.title))
        // The first type is preselected, so confirming without a touch saves it.
        assertEquals("厢式", types.findViewById<MultiLineChooseLayout>(R.id.content).selectedItemText)
        click(R.id.tv_text_sure)
        assertTrue(body("saveVehivleType").let { it.contains("\"vehicleType\":\"厢式\"") && it.contains("\"platenum\":\"B2\"") })
        // After the type is saved the chain restarts for the same plate, B2, not the first row.
        assertTrue(body("checkQuickIn").contains("\"platenum\":\"B2\""))
    }

    @Test
    fun pickFactoryTypeFromBottomGrid() {
        val a = Robolectric.buildActivity(AppointLoadingActivity::class.java).setup().get()
        servers.reply("""{"code":"200","msg":"","data":["a","b","c"]}""")
        val field = a.findViewById<TextView>(R.id.tv_factory_type)
        field.performClick()
        body("getFactoryType")
        servers.await { a.factoryAdapter.data.size == 3 }
        val d = a.factoryTypeDialog
        assertTrue(d.isShowing)
        assertEquals(Gravity.BOTTOM, d.window!!.attributes.gravity)
        val rv = d.findViewById<RecyclerView>(R.id.rey_view_1)
        // Factory types are laid out four to a row in a bottom sheet.
        assertEquals(4, (rv.layoutManager as GridLayoutManager).spanCount)
        // Tapping the second item writes its text into the field and closes the sheet.
        tap(rv, 1)
        assertEquals("b", field.text.toString())
        assertFalse(d.isShowing)
    }

    @Test
    fun failedFactoryLoadShowsNothingAndCloseImageDismisses() {
        val a = Robolectric.buildActivity(AppointLoadingActivity::class.java).setup().get()
        // The first click gets a "500" reply, the second gets one type.
        servers.reply("""{"code":"500","msg":"x"}""", """{"code":"200","msg":"","data":["a"]}""")
        val field = a.findViewById<TextView>(R.id.tv_factory_type)
        field.performClick()
        servers.settle(1)
        // A failed load opens no dialog, and the field can be clicked again.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
        field.performClick()
        servers.settle(2)
        // The image in the sheet closes it.
        a.factoryTypeDialog.findViewById<View>(R.id.launch_ad_image).performClick()
        assertFalse(a.factoryTypeDialog.isShowing)
    }
}
