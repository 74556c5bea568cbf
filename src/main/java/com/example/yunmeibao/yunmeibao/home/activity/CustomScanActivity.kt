/*
 * Scans a code from the live camera preview with ZXing and returns the decoded text. The camera
 * opens only once the camera permission is granted and the preview surface exists. initData
 * requests the permission and surfaceCreated checks it, so whichever comes last opens the camera,
 * and openCamera ignores a second call. Each preview frame is decoded on its own. The first frame
 * that decodes releases the camera, sets RESULT_OK with an HmsScan holding the text, and finishes.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Message
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.core.content.ContextCompat
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.weight.BaseTitle
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.huawei.hms.ml.scan.HmsScan
import com.mtjsoft.www.kotlinmvputils.base.BaseNotActivity
import com.permissionx.guolindev.PermissionX

/**
 * Reads a code from the camera preview and returns its text as an HmsScan in the "SCAN_RESULT"
 * extra with RESULT_OK.
 */
@Suppress("DEPRECATION")
open class CustomScanActivity : BaseNotActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    private lateinit var surfaceHolder: SurfaceHolder
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so the permission callback opens the
     * camera only while the surface can take the preview.
     */
    private var surfaceReady = false
    private var camera: Camera? = null
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private val reader = MultiFormatReader()

    override fun layoutResId(): Int {
        return R.layout.activity_custom_scan
    }

    override fun initView() {
        removeAllBaseTopLayout()
        findViewById<BaseTitle>(R.id.base_title).setTitle("扫一扫")
        findViewById<BaseTitle>(R.id.base_title).setOnBack()
        surfaceHolder = findViewById<SurfaceView>(R.id.sv_scan).holder
        surfaceHolder.addCallback(this)
    }

    override fun initData() {
        PermissionX.init(this).permissions(Manifest.permission.CAMERA).request { allGranted, _, _ ->
            if (allGranted && surfaceReady) {
                openCamera()
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        releaseCamera()
    }

    private fun openCamera() {
        // Stops a second open when both the permission result and surfaceCreated try to open the
        // camera.
        if (camera != null) {
            return
        }
        val opened = Camera.open()
        opened.setPreviewDisplay(surfaceHolder)
        opened.setPreviewCallback(this)
        opened.startPreview()
        camera = opened
    }

    private fun releaseCamera() {
        // The preview callback is cleared first so no frame reaches onPreviewFrame after release.
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // The crop covers the whole frame, so the code can be anywhere in the preview.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val result: Result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            // A frame without a readable code is dropped, and scanning goes on with the next
            // frame.
            return
        } finally {
            reader.reset()
        }
        // The camera is freed before the result is set and the activity closes.
        releaseCamera()
        setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan(result.text)))
        finish()
    }

    override fun processHandlerMsg(msg: Message) {
    }
}
