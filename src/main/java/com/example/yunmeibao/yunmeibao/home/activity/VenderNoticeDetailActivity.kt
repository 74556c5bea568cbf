/*
 * Shows one notice in detail. initView fills the title, back button and message text from the
 * launching intent, and makes the image open a preview of the stored file link. initData asks the
 * view model for the notice whose id comes from the intent. On success it keeps the file link in
 * picture and picks the view by file type: a PDF is downloaded on a background thread and loaded
 * into the PDF view, while an image goes through Glide. Errors from the request are ignored.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.app.Activity
import android.os.Message

import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.KouDunMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.KouDunViewMoudel
import com.example.yunmeibao.yunmeibao.utils.GlideUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import kotlinx.android.synthetic.main.activity_vendernotice_deatil.*

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class VenderNoticeDetailActivity : BaseActivity<KouDunViewMoudel>() {
    /**
     * Written only by initData's success callback, so a tap on the image before the request
     * succeeds previews the initial value.
     */
    var picture=""
    override fun initView() {

        removeAllBaseTopLayout()
        base_title.setTitle("公告详情")
        base_title.setOnBack()
        val msg=intent.getStringExtra("msg")
        // The "msg" extra is required; the !! throws if the launching intent lacks it.
        tv_1.text=""+msg!!

       iv_1.setOnClickListener(){
           var list= ArrayList<String>()
           list.add(picture)
           Utils.previewImg(mContext as Activity,list)
       }
    }

    override fun processHandlerMsg(msg: Message) {
    }

    override fun initData() {
        var map= HashMap<String,String>()
        val value=intent.getStringExtra("value")
        // The notice id comes from the required "value" extra, again forced with !!.
        map.put("noticeId",""+value!!)
        viewModel.getVenderNoticeDetail(map,object :AndCallBackImp<KouDunMoudel>{
            override fun onSuccess(data: KouDunMoudel) {
                picture= data.data.fileLink
                // Type "1" shows the PDF view and type "2" the image; any other value leaves both
                // views as they are.
                when (data.data.fileType) {
                    "1" ->  //PDF
                    {
                        pdfView.visibility= VISIBLE
                        // 使用线程加载PDF
                        Thread {
                            try {
                                // 下载PDF
                                val inputStream = downloadPdf(picture)
                                runOnUiThread {
                                    // 加载PDF
                                    pdfView.fromStream(inputStream)
                                        .defaultPage(0)
                                        .enableSwipe(true)
                                        .swipeHorizontal(false)
                                        .load()
                                }
                            } catch (e: Exception) {
                                // A failed download, including a non-200 status from downloadPdf,
                                // is only printed, so the PDF view stays visible but empty.
                                e.printStackTrace()
                            }
                        }.start()

                    }
                    "2" ->    //图片
                    {
                        iv_1.visibility= VISIBLE
                        GlideUtils.loadImg(activity, picture, iv_1, R.mipmap.certificate_pic)
                    }
                }
            }

            override fun onError(data: KouDunMoudel) {
            }
        })
    }
    /**
     * Blocks on the network, so it must be called off the main thread. It waits 5 s to connect and
     * 30 s per read, and returns the buffered body only for HTTP 200; any other code throws
     * IOException carrying that code.
     */
    fun downloadPdf(url: String): InputStream {
        val url = URL(url)
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 5000
        connection.readTimeout = 30000
        // 检查响应码
        return if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            BufferedInputStream(connection.inputStream)
        } else {
            throw IOException("服务器返回错误码: ${connection.responseCode}")
        }
    }
    /**
     * Ties BaseActivity to this view model and layout.
     */
    override fun providerVMClass(): Class<KouDunViewMoudel>? = KouDunViewMoudel::class.java
    override fun layoutResId(): Int= R.layout.activity_vendernotice_deatil
}
