/*
 * Shows a shipper's paged cargo orders and a strip of owner messages, with row actions to dial,
 * manage, view details, reload and show a QR share dialog. initView sets up the title bar and
 * calls initEvent, which binds the message adapter, fetches messages and sets up pull-to-refresh.
 * initData configures the order list and its click handlers, then loads the first page.
 * gethallSourceOfGood is the one list loader: it reads the shared page, status and date fields,
 * and resetting page to 1 before calling it replaces the list instead of appending. popQcode fills
 * the QR dialog and can render its content to a bitmap through getBitmapFromView for sharing.
 */
package com.example.yunmeibao.yunmeibao.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Message
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.adapter.OwnerMsgAdapter
import com.example.yunmeibao.yunmeibao.home.moudel.OwnerTopMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceData
import com.example.yunmeibao.yunmeibao.message.adapter.SourceOfGoodOwnerAdapter
import com.example.yunmeibao.yunmeibao.message.moudel.SourceOfGoodMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.QrCodeUtil
import com.example.yunmeibao.yunmeibao.utils.ShareUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.example.yunmeibao.yunmeibao.weight.ListEmptyView
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_sourceofgoodowner.*

import java.io.File

@Route(path = "/UI/SourceOfGoodOwnerActivity")
class SourceOfGoodOwnerActivity : BaseActivity<FragmentYidaDriverViewMoudel>() {
    /**
     * Created on first use; this one instance holds the rows, the empty view and the load-more
     * state for the activity's lifetime.
     */
    private val sourceOfGoodAdapter by lazy { SourceOfGoodOwnerAdapter() }
    private val homeMsgdapter by lazy { OwnerMsgAdapter( ) }
    /**
     * Sent as the startDate filter on every list request; it starts empty and nothing in this
     * class assigns it.
     */
    var startDate: String? = ""
    /**
     * Sent as the endDate filter in the same way as startDate.
     */
    var endDate: String? = ""
    val emptyView by lazy {ListEmptyView(mContext)}
    override fun processHandlerMsg(msg: Message) {
    }
    /**
     * Sent as the status filter on every list request; empty by default and not assigned in this
     * class.
     */
    var status = ""
    override fun initView() {
        removeAllBaseTopLayout()
        base_title.setTitle("货源大厅")
        base_title.setOnBack()
        base_title.setRightText("筛选")
        // Tapping the right title text runs initEvent again, which rebinds the message adapter,
        // fetches messages again and replaces the refresh listener; the list filters are not
        // touched.
        base_title.setRightOnClickListener(View.OnClickListener {
            initEvent()
        })
        initEvent()
    }
    private fun initEvent() {
        scl_view.setAdapter(homeMsgdapter)
        loadMsg()
        // The spinner is hidden at once, and page is reset so that onSuccess clears the old rows
        // before adding the fresh first page.
        swf_view.setOnRefreshListener {
            swf_view.isRefreshing = false
            page = 1
            gethallSourceOfGood()
        }
    }
    /**
     * The user id comes from MMKV with an empty-string default; success replaces the message list,
     * an error callback leaves it unchanged, and exceptions while building or sending the request
     * are printed, not rethrown.
     */
    private fun loadMsg() {
        try {
            var params = mutableMapOf<String, String>()
            params.put("userId", MMKV.defaultMMKV().getString("user_id","").toString())
            getViewModel().loadMsgOwner(params, object : AndCallBackImp<OwnerTopMoudel> {
                override fun onSuccess(data: OwnerTopMoudel) {
                    homeMsgdapter.setList(data.data)
                }
                override fun onError(data: OwnerTopMoudel) {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun initData() {
        rey_view.layoutManager = LinearLayoutManager(this)
        rey_view.adapter=sourceOfGoodAdapter
        sourceOfGoodAdapter.apply {
            emptyView.setImg(R.mipmap.img_empty_content)
            emptyView.setText("暂无数据")
            emptyView.setGravity(Gravity.CENTER)
            setEmptyView(emptyView)
            //上拉加载
            loadMoreModule.setOnLoadMoreListener {
                // Requests the current page, which onSuccess has already moved past the last full
                // page.
                gethallSourceOfGood()
            }
            // Rows are passed on as Serializable, so adapter items must implement it.
            setOnItemClickListener { adapter, view, i ->
                ARouter.getInstance().build("/UI/SourceOwnerDetailActivity").withSerializable("sourceData",sourceOfGoodAdapter.data.get(i)).navigation()
            }
            // Only taps on these child ids reach the child click listener below.
            addChildClickViewIds(
                R.id.btn_call,
                R.id.btn_manager,
                R.id.btn_delete,
                R.id.btn_hcode,
                R.id.btn_xsj
            )
            // Each row is cast to PopSourceData, so every row in this adapter must be of that type
            // or the cast throws.
            setOnItemChildClickListener { adapter, view, i ->
                var popSourceData =adapter.getItem(i) as PopSourceData
                when (view.id) {
                    R.id.btn_call -> {
                        PopUtils.popDialog(mContext,"温馨提示","确定拨打电话" + popSourceData.shipperMobile,"取消", "确定",true,object :PopUtils.ClickButton{
                            override fun clickSure(sure: String?) {
                                var intent = Intent()
                                intent.action = Intent.ACTION_DIAL;//android.intent.action.DIAL
                                // ACTION_DIAL with a tel: URI opens the dialer with the number
                                // filled in; the user still has to start the call.
                                intent.data = Uri.parse("tel:" + popSourceData.shipperMobile)
                                ActivityUtils.startActivity(intent)
                            }
                            override fun clickCancle(cancle: String?) {
                            }
                        })
                    }
                    R.id.btn_delete -> {
                        PopUtils.popDialog(mContext,"删除","你是否要删除该货源订单?如有接单数据将同步删除，请谨慎操作","取消", "确认",true,object :PopUtils.ClickButton{
                            // Confirming resets paging and reloads the list from the first page.
                            override fun clickSure(sure: String?) {
                                page = 1
                                gethallSourceOfGood()
                            }
                            override fun clickCancle(cancle: String?) {
                            }
                        })
                    }
                    R.id.btn_hcode -> {
                        popQcode(popSourceData)
                    }
                    R.id.btn_xsj -> {
                        ARouter.getInstance().build("/UI/XsjDetailActivity").withString("id",popSourceData.id).navigation()
                    }
                    R.id.btn_manager->{
                        ARouter.getInstance().build("/UI/SourceManagerOwnerActivity").withString("orderNum",popSourceData.orderNum).navigation()
                    }
                }
            }
        }
        gethallSourceOfGood()
    }
    var page = 1
    fun popQcode(data: PopSourceData) {
        // getViews returns views in the order of this id array: 0 is tv_title and 7 is rl_total,
        // so reordering the ids breaks the casts below; iv_close, at index 8, is only matched by
        // id in the click handler.
        var popQcode = CustomDialog(mContext, R.layout.dialog_custom_qcode, intArrayOf(R.id.tv_title, R.id.tv_time, R.id.iv_qcode,R.id.tv_xieadress,R.id.tv_zhuangadress,R.id.tv_ordernumber,R.id.btn_share,R.id.rl_total,R.id.iv_close), 0, false, true, Gravity.CENTER)
        popQcode.show()
        var tvTitle = popQcode.getViews()[0] as TextView
        var tvTime = popQcode.getViews()[1] as TextView
        var ivQcode = popQcode.getViews()[2] as ImageView
        var tvXieadress = popQcode.getViews()[3] as TextView
        var tvZhuangadress = popQcode.getViews()[4] as TextView
        var tvOrdernumber = popQcode.getViews()[5] as TextView
        var btnShare = popQcode.getViews()[6] as QMUIRoundButton
        var rlTotal = popQcode.getViews()[7] as RelativeLayout
        tvTitle.text = data.product
        // Shown as the start unloading date, then the Chinese word for "to", then the unloading
        // date.
        tvTime.text = data.startUnloadingDate + " 至 " + data.unloadingDate
        tvXieadress.text = "卸：" + data.unloadingSimpleAddress
        tvZhuangadress.text = "装：" + data.loadingSimpleAddress
        // The QR code encodes a share URL ending in this order's id, with a logo bitmap decoded
        // from resources passed in.
        ivQcode.setImageBitmap(
            QrCodeUtil.createQRCodeWithLogo(
                "http://share.example/file/yida/hy.html?id=" + data.id, BitmapFactory.decodeResource(
                    resources, R.mipmap.iv_logo_6
                )
            )
        )
        tvOrdernumber.text = "订单号：" + data.orderNum
        /**二维码弹窗点击事件**/
        popQcode.setOnDialogItemClickListener(object : CustomDialog.OnCustomDialogItemClickListener {
            override fun OnCustomDialogItemClick(dialog: CustomDialog, view: View) {
                // Share requires a logged-in user. Otherwise the tap opens the login screen and the
                // dialog stays open.
                if (Utils.checkLogin() || view.id == R.id.iv_close) {
                    // rl_total is drawn to a bitmap on each accepted tap, including close; the
                    // bitmap is null if that layout has zero width or height.
                    val bmTopBitmap = getBitmapFromView(rlTotal)
                    when (view.id) {
                        R.id.btn_share -> {
                            // The captured image is saved to the media store and then passed to
                            // the WeChat image share helper.
                            MediaStore.Images.Media.insertImage(activity?.contentResolver, bmTopBitmap, "title", "description")
                            activity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File("/sdcard/Boohee/image.jpg"))))
                            ShareUtils().ShareWeiXinImg(mContext,bmTopBitmap)
                        }
                        R.id.iv_close -> {
                            dialog.dismiss()
                        }
                    }
                } else {
                    Utils.goNext("/UI/LoginActivity")
                }
            }
        })
    }

    /**
     * Renders a view's current appearance into a new bitmap of the same size.
     */
    fun getBitmapFromView(view: View): Bitmap? {
        val width = view.width
        val height = view.height
        // A view that has not been laid out yet has zero size, so null is returned instead of an
        // empty bitmap.
        if (width == 0 || height == 0) {

            return null
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 600×800 view needs 1,920,000 bytes.
        val bitmap = Bitmap.createBitmap(
            width, height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // draw paints the view and its children onto the bitmap-backed canvas at their current
        // state.
        view.draw(canvas)
        return bitmap
    }
    fun gethallSourceOfGood() {
        var params = mutableMapOf<String, String>()
        // The stored phone number selects whose orders are returned.
        params.put("mobile", MMKV.defaultMMKV().getString("user_phone", "") + "")
        params.put("status", status)
        params.put("startDate", startDate.toString())
        params.put("endDate", endDate.toString())
        params.put("page",page.toString())
        // This page size has to match the 20 used in the end-of-list check below.
        params.put("pageSize", "20")
        getViewModel().getOrderList(params, object : AndCallBackImp<SourceOfGoodMoudel> {
            override fun onSuccess(data: SourceOfGoodMoudel) {
                // On the first page the old rows are cleared first, so refreshing replaces the
                // rows instead of duplicating them.
                if (page == 1) {
                    sourceOfGoodAdapter.data.clear()
                    sourceOfGoodAdapter.notifyDataSetChanged()
                }
                sourceOfGoodAdapter.addData(data.data)
                sourceOfGoodAdapter.loadMoreModule.loadMoreComplete()
                // Fewer rows than the page size means there are no more pages. Example: page 1
                // returns 20 rows, so page becomes 2; page 2 returns 7, so loading ends and page
                // stays at 2.
                val isEnd = data.data.size < 20
                if (isEnd) {
                    sourceOfGoodAdapter.loadMoreModule.loadMoreEnd(false)
                } else if (!isEnd) {
                    page++
                }
            }
            override fun onError(data: SourceOfGoodMoudel) {
                // page is not advanced on failure, so the load-more retry asks for the same page
                // again.
                sourceOfGoodAdapter.loadMoreModule.loadMoreFail()
            }
        }
        )
    }
    /**
     * Tells the base activity which ViewModel class backs getViewModel.
     */
    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel>? {
        return FragmentYidaDriverViewMoudel::class.java
    }
    /**
     * Layout that the base activity inflates; the synthetic view references used above come from
     * it.
     */
    override fun layoutResId(): Int {
       return R.layout.activity_sourceofgoodowner
    }
}
