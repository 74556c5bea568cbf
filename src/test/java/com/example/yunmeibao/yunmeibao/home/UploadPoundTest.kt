/*
 * Robolectric tests for the pound-slip upload screen, which opens with a waybill id and a type.
 * open() seeds permissions, a GPS fix and a geocoder answer so the screen can show a location and
 * send its coordinates. pickImage() walks the chooser, delivers a picked file back as an activity
 * result and checks the image-recognition upload that follows. The upload button then posts the
 * slip: type 0 goes to uploadPound with user and location fields, and type 1 goes to handSuccess
 * with only id, picture and tons. In both tests, submitting before an image is picked only toasts
 * a prompt.
 */
package com.example.yunmeibao.yunmeibao.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.amap.api.services.core.AndroidGeocoder
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.activity.SourceUploadPoundActivity
import com.example.yunmeibao.yunmeibao.target
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UploadPoundTest {
    @get:Rule val servers = FakeServers()
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Grants location and camera up front, so no permission prompt appears, and fixes the last GPS
     * location at 37.5, 112.5; the first test sees these values sent as lat and lng.
     */
    private fun open(type: String, address: String): SourceUploadPoundActivity {
        val app = RuntimeEnvironment.getApplication()
        MMKV.defaultMMKV().putString("user_id", "u1")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 112.5; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // The geocoder returns one address whose first line is the given text. The screen shows it
        // in tv_location, and the second test shows that an empty line is displayed as 未知.
        shadowOf(AndroidGeocoder.geocoder(app)).setFromLocation(listOf(Address(Locale.CHINA).apply { setAddressLine(0, address) }))
        // Extras id and type; every submit body in these tests is expected to carry id w1.
        val intent = Intent(app, SourceUploadPoundActivity::class.java).putExtra("id", "w1").putExtra("type", type)
        return Robolectric.buildActivity(SourceUploadPoundActivity::class.java, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)

    private fun Activity.submit(toast: String) {
        text(R.id.btn_upload).performClick()
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    /**
     * choice is the id of the chooser entry to tap, album or camera. url is what the recognition
     * upload answers, and it becomes the pic field of the later submit.
     */
    private fun Activity.pickImage(choice: Int, url: String) {
        servers.reply("""{"code":"200","data":{"url":"$url"}}""")
        val sent = servers.server.requestCount
        Thread.sleep(800) // PictureSelector ignores a second opening within 800 ms
        text(R.id.btn_upload_pound).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
        // Takes the intent the screen started for a result, so the result delivered below is
        // routed back to that same request.
        val picker = shadowOf(this).nextStartedActivityForResult.intent
        // The picked item points at a real temp file, since the upload sends the file's contents
        // under its name pound.jpg.
        val media = LocalMedia().apply { realPath = tmp.root.resolve("pound.jpg").apply { writeText("jpg") }.path }
        shadowOf(this).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // After a pick, the preview area shows and the pick button hides, before the upload reply
        // has even been awaited.
        assertTrue(findViewById<View>(R.id.rl_show).visibility == View.VISIBLE && text(R.id.btn_upload_pound).visibility == View.GONE)
        servers.settle(sent + 1)
        val upload = servers.request()
        assertEquals("http://backend.example//app/sysUser/imageRecognition", upload.target)
        val form = upload.body.readUtf8()
        // The multipart form carries a one-byte type part with value 9, and a file part named
        // pound.jpg.
        assertTrue(form.contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n9") && form.contains("filename=\"pound.jpg\""))
    }

    @Test
    fun uploadsPoundSlipWithLocation() {
        val a = open("0", "太原市小店区")
        // Waits until the geocoded address is shown before going on.
        servers.await { a.text(R.id.tv_location).text == "太原市小店区" }
        // Submitting before any image is picked toasts the upload-slip prompt.
        a.submit("请上传卸车磅单")
        a.pickImage(R.id.tv_photo_album, "http://img.example/p.jpg")
        // The tons typed as 32.5 are sent back unchanged, as a string.
        a.text(R.id.et_poundNum).text = "32.5"
        servers.reply("""{"code":"200","msg":"上传成功"}""")
        a.text(R.id.btn_upload).performClick()
        servers.await { a.isFinishing }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
        val req = servers.request()
        assertEquals("http://backend.example//app/yundaoYdWaybill/uploadPound", req.target)
        val body = JSONObject(req.body.readUtf8())
        // userId and the coordinates come from open(); pic is the url that the recognition upload
        // answered.
        assertEquals(listOf("u1", "w1", "http://img.example/p.jpg", "32.5", "37.5", "112.5"),
            listOf("userId", "id", "pic", "tons", "lat", "lng").map { body.getString(it) })
    }

    @Test
    fun otherTypeConfirmsWithPictureOnlyAndDeleteNeedsNewImage() {
        // Type 1, with an empty address line.
        val a = open("1", "")
        servers.await { a.text(R.id.tv_location).text == "未知" }
        a.pickImage(R.id.tv_photo_camera, "http://img.example/a.jpg")
        Thread.sleep(800)
        // Tapping the thumbnail starts an activity whose class name contains Preview; the pause
        // before it, as in pickImage, spaces this open from the previous one.
        a.findViewById<View>(R.id.iv_show).performClick()
        assertTrue(shadowOf(a).nextStartedActivity.component!!.className.contains("Preview"))
        // Deleting the image clears it, so the next submit toasts again as if nothing had been
        // picked.
        a.findViewById<View>(R.id.iv_del).performClick()
        a.submit("请上传卸车磅单")
        a.pickImage(R.id.tv_photo_camera, "http://img.example/b.jpg")
        a.text(R.id.et_poundNum).text = "20"
        servers.reply("""{"code":"200","msg":"已确认"}""")
        a.text(R.id.btn_upload).performClick()
        servers.await { a.isFinishing }
        val req = servers.request()
        assertEquals("http://backend.example//app/yundaoYdWaybill/handSuccess", req.target)
        val body = JSONObject(req.body.readUtf8())
        // Exactly three fields: this type sends no user id and no coordinates.
        assertEquals(3, body.length())
        assertEquals(listOf("w1", "http://img.example/b.jpg", "20"), listOf("id", "pic", "tons").map { body.getString(it) })
    }
}
