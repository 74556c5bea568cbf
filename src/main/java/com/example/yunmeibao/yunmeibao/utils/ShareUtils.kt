/*
 * Packs a bitmap into a WeChat image message, adds a small JPEG thumbnail, and sends it through
 * the WeChat open SDK. A null bitmap sends nothing.
 */
package com.example.yunmeibao.yunmeibao.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

class ShareUtils {

    /**
     * Sends the image to a WeChat chat; the SDK hands it to the WeChat app.
     */
    fun ShareWeiXinImg(context: Context, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        val api = WXAPIFactory.createWXAPI(context, APP_ID)
        val message = WXMediaMessage(WXImageObject(bitmap))
        // The thumbnail width is fixed at 150 and the height keeps the aspect ratio, so a 600×300
        // bitmap gives a 150×75 thumbnail. A bitmap of width 0 would throw on the integer
        // division.
        val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.height / bitmap.width, true)
        val out = ByteArrayOutputStream()
        // JPEG at quality 80 keeps thumbData small.
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out)
        message.thumbData = out.toByteArray()
        val req = SendMessageToWX.Req()
        // Tags the request with the time it was sent.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = message
        // WXSceneSession targets a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    companion object {
        private const val APP_ID = "YOUR_WECHAT_APP_ID"
        private const val THUMB_SIZE = 150
    }
}
