/*
 * App-wide helpers: toasts on the application context, ARouter navigation, a login check and
 * one-time notices backed by MMKV, image preview through PictureSelector, and date formatting.
 * setPopNotice builds on PopUtils.popDialog. It checks the caller's key before showing the notice
 * and writes that same key when the notice is confirmed.
 */
package com.example.yunmeibao.yunmeibao.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date

object Utils {

    fun ToastNewShort(msg: String?) {
        // Uses the application object from Blankj's Utils, so callers need no context.
        Toast.makeText(com.blankj.utilcode.util.Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
    }

    fun ToastNewLong(msg: String?) {
        Toast.makeText(com.blankj.utilcode.util.Utils.getApp(), msg, Toast.LENGTH_LONG).show()
    }

    fun goNext(route: String) {
        ARouter.getInstance().build(route).navigation()
    }

    fun goWeb(route: String, code: Int, title: String, url: String?) {
        // The target page reads these extras under the keys "code", "title" and "url"; WebUrl
        // holds values for code and title.
        ARouter.getInstance().build(route)
            .withInt("code", code)
            .withString("title", title)
            .withString("url", url)
            .navigation()
    }

    /**
     * Logged in means a user_id is stored.
     */
    fun checkLogin(): Boolean {
        // With an empty default, a missing key and a stored "" both count as logged out.
        return !StringUtils.isEmpty(MMKV.defaultMMKV().getString("user_id", ""))
    }

    fun previewImg(activity: Activity?, list: List<String>, index: Int = 0) {
        // Each URL becomes a LocalMedia whose path is the URL itself.
        val medias = ArrayList<LocalMedia>()
        for (url in list) {
            val media = LocalMedia()
            media.path = url
            medias.add(media)
        }
        // index selects the image shown first; it is 0 by default.
        PictureSelector.create(activity)
            .themeStyle(com.luck.picture.lib.R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(index, medias)
    }

    fun getShortTime(date: Date?): String {
        // Formats as year-month-day with zero-padded month and day, in the default time zone.
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    /**
     * Shows a notice with the given buttons. With onlyOnce the notice is stored under key when
     * confirmed and not shown again.
     */
    fun setPopNotice(
        context: Context,
        key: String,
        title: String,
        content: String,
        cancel: String,
        sure: String,
        onlyOnce: Boolean
    ) {
        // Any non-empty stored value counts as already confirmed. Without onlyOnce the stored
        // value is ignored.
        if (onlyOnce && !StringUtils.isEmpty(MMKV.defaultMMKV().getString(key, ""))) {
            return
        }
        // An empty cancel text hides the cancel button, giving a notice with only sure that a
        // touch outside does not close.
        PopUtils.popDialog(context, title, content, cancel, sure, cancel.isNotEmpty(),
            object : PopUtils.ClickButton {
                override fun clickCancle(cancle: String?) {}

                override fun clickSure(sure: String?) {
                    if (onlyOnce) {
                        // Only sure records the key. Cancel leaves it unset, so the notice shows
                        // again next time.
                        MMKV.defaultMMKV().putString(key, "1")
                    }
                }
            })
    }
}
