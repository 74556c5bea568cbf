/*
 * Shows one freight listing to a driver and lets them grab it, call the shipper, share a QR card
 * or open it on a larger map. The record arrives in one of three ways: an id in a "/sourcegood"
 * deep link, an id in the "value" extra, or a serialized PopSourceData extra. Each path ends in
 * loadData, which fills the views and asks for location before drawing the route on the AMap map.
 * Grabbing runs in order: the button stores id, type and dates, getCarnumList fetches the cars,
 * showCarList opens a dialog with a date picker bounded by the unloading window, and takeOrder
 * posts the chosen car. The back icon and back key either jump to the main route or post a
 * stay-time record whose reply finishes the page, and the MapView receives each activity lifecycle
 * call.
 */
package com.example.yunmeibao.yunmeibao.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.provider.MediaStore
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.comm.moudel.ShareInfo
import com.example.yunmeibao.yunmeibao.home.adapter.CarNumAdapter
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCar
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceData
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.SourceOfGoodsAuthMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.utils.GlideUtils
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.QrCodeUtil
import com.example.yunmeibao.yunmeibao.utils.ShareUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.utils.WebUrl
import com.example.yunmeibao.yunmeibao.weight.BaseTitle
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mmkv.MMKV

import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * ARouter registers the screen under this path. Callers reach it with either the "sourceData"
 * serializable extra or the "value" id extra, while a deep link supplies intent.data instead.
 */
@Route(path = "/UI/SourceOfGoodDriverDetailActivity")
class SourceOfGoodDriverDetailActivity : BaseActivity<FragmentYidaDriverViewMoudel>(), RouteSearch.OnRouteSearchListener {
    /**
     * Taken from the MapView in initView on first use and dereferenced with !! afterwards, so
     * initView must run before any route callback.
     */
    var aMap: AMap? = null
    /**
     * Launcher icon decoded once in setShareInfo and attached to shareInfo as its image.
     */
    var bitmap: Bitmap? = null
    /**
     * Kept so that a successful takeOrder can dismiss the car list dialog that showCarList opened.
     */
    var carNumDialog: CustomDialog? = null
    /**
     * Set when the user leaves. Subtracting startTime and dividing by 1000 gives whole seconds, so
     * 65 400 ms is reported as "65".
     */
    private var endTime:Long =0
    /**
     * lat1 and lon1 hold the loading point, and lat2 and lon2 hold the unloading point. All four
     * are cut from "lon,lat" strings in getDriveRoute.
     */
    private var lat1: String? = null
    private var lat2: String? = null
    private var lon1: String? = null
    private var lon2: String? = null
    /**
     * Overwritten by every addMarker call, so it refers only to the most recently added marker.
     */
    var marker: Marker? = null
    /**
     * Rebuilt by setTime on every tap of the date field, so it always reflects the current
     * startDateStr and endDateStr.
     */
    var picker: TimePickerView? = null
    private var routeSearch: RouteSearch? = null

    /**
     * The listing shown on screen. Many click handlers read it with !!, so they rely on loadData
     * having already run.
     */
    var sourceData: PopSourceData? = null
    /**
     * Stamped at the start of initData. The stay time therefore runs from data loading until the
     * back action.
     */
    private var startTime:Long =0
    /**
     * Assigned only when showCarList opens the dialog, and the picker callback and takeOrder read
     * the chosen date from it. Touching it earlier throws because the property is lateinit.
     */
    lateinit var tv_unload_time: TextView
    var imgList: ArrayList<String> = arrayListOf()

    /**
     * Filled by setShareInfo with a fixed title, text, URLs and the launcher bitmap.
     */
    var shareInfo = ShareInfo()

    /**
     * Stays "" unless loadData finds the unloading date already past or the status equal to "2",
     * in which case it becomes "0". It is forwarded as "type" to the bounty screen.
     */
    var type1: String = ""

    /**
     * Created lazily once and reused by every showCarList call. Each call replaces its item click
     * listener and its list.
     */
    private val carNumAdapter: CarNumAdapter by lazy { CarNumAdapter(null) }

    /**
     * The AMap MapView needs its own onCreate with the saved state before the map can be used.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<MapView>(R.id.map_view).onCreate(savedInstanceState)
    }

    override fun initView() {
        removeAllBaseTopLayout()
        (findViewById<View>(R.id.base_title) as BaseTitle).setTitle("货源详情")
        // Filled before any listener exists, so the share data is ready whenever a share could be
        // triggered.
        setShareInfo()
        (findViewById<View>(R.id.base_title) as BaseTitle).findViewById<ImageView>(R.id.iv_back).setOnClickListener { v ->
            var data = intent.data
            // A deep-linked page may have no screen beneath it, so it routes to the main screen
            // instead of logging. Otherwise operateRecord is given a non-empty time, which makes
            // its reply finish the page.
            if (data?.getPath() == "/sourcegood") {
                Utils.goNext("/UI/MainActivity")
            } else {
                endTime = System.currentTimeMillis()
                val time = (endTime - startTime) / 1000
                operateRecord("货源详情", time.toString() + "")
            }
        }
        // The map object is fetched only once. Rotation gestures and zoom buttons are switched off
        // on it.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.map_view).map
        }
        aMap!!.getUiSettings().setRotateGesturesEnabled(false)
        aMap!!.getUiSettings().setZoomControlsEnabled(false)
        //松手后才允许外层滚动，拖动地图时禁止外层拦截
        aMap!!.setOnMapTouchListener { motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // On ACTION_UP the ScrollView may intercept again. Every other action, DOWN and
                // MOVE included, blocks interception so that map drags pan the map instead of
                // scrolling the page.
                findViewById<ScrollView>(R.id.mscrollView).requestDisallowInterceptTouchEvent(false)
            } else {
                findViewById<ScrollView>(R.id.mscrollView).requestDisallowInterceptTouchEvent(true)
            }
        }
        // Click listeners are attached here, before initData loads anything.
        initEvent()
    }

    private fun setShareInfo() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)
        shareInfo.setShareTitle("货畅—智能物流调运专家！")
        shareInfo.setShareTxt("关于大宗商品智慧物流，您想要的，这里都有。")
        shareInfo.setShareUrl("http://www.freightco.example/static/download/download.html")
        shareInfo.setShareImg("http://203.0.113.6:82/file/mobile/images/app_logo.png")
        shareInfo.setBitmap(bitmap)
    }

    override fun initData() {
        // The timestamp is taken before any request is sent, so loading time counts toward the
        // stay time.
        startTime = System.currentTimeMillis()

        var data = intent.data
        // A deep link is handled only when its path is "/sourcegood". Any other path loads
        // nothing.
        if (data != null) {
            var path = data.path
            // The id query parameter may be missing. Kotlin's toString on null then sends the text
            // "null" as the id.
            val queryParameter = data.getQueryParameter("id")
            if ("/sourcegood" == path) {
                getDetail(queryParameter)
                getTouxiang(queryParameter.toString())
            }
        } else {
            // With no deep link, an empty or absent "value" extra means the caller passed the
            // whole object. It is shown directly and its id is used only for the publisher
            // profile.
            if (StringUtils.isEmpty(intent.getStringExtra("value"))) {
                sourceData = intent.getSerializableExtra("sourceData") as PopSourceData?
                loadData()
                getTouxiang(sourceData!!.id)
            } else {
                // A non-empty "value" is treated as an id, and both the listing and the publisher
                // profile are fetched by it.
                getDetail(intent.getStringExtra("value"))
                getTouxiang(intent.getStringExtra("value").toString())
            }

        }
    }

    /**
     * Posts the id, stores the returned listing and renders it. An error reply is ignored and
     * leaves sourceData unchanged.
     */
    private fun getDetail(str: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = str.toString()
        viewModel.goodsDetail(map, object : AndCallBackImp<PopSourceMoudel> {
            override fun onSuccess(data: PopSourceMoudel) {
                sourceData = data.data
                loadData()
            }

            override fun onError(data: PopSourceMoudel) {}
        })
    }

    /**
     * Fetches the publisher's profile by listing id and fills the avatar, name, phone and shipment
     * count. A status of "0" hides the matching identity or company badge; any other value leaves
     * it visible.
     */
    private fun getTouxiang(str: String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = str
        viewModel.touxinagDetail(map, object : AndCallBackImp<SourceOfGoodsAuthMoudel> {
            override fun onSuccess(data: SourceOfGoodsAuthMoudel) {
                GlideUtils.loadCircleImg(
                    mContext,
                    data.data.pic,
                    findViewById(R.id.iv_touxiang),
                    R.mipmap.icon_my_default
                )
                findViewById<TextView>(R.id.tv_name).text = data.data.name
                findViewById<TextView>(R.id.tv_phone).text = data.data.mobile
                findViewById<TextView>(R.id.tv_goodsnum).text = "发货数：" + data.data.count
                if (data.data.idCardStatus == "0") {
                    findViewById<ImageView>(R.id.iv_shiming).visibility = GONE
                    findViewById<TextView>(R.id.tv_shiming).visibility = GONE
                }
                if (data.data.staffStatus == "0") {
                    findViewById<ImageView>(R.id.iv_qiye).visibility = GONE
                    findViewById<TextView>(R.id.tv_qiye).visibility = GONE
                }
            }

            override fun onError(data: SourceOfGoodsAuthMoudel) {}
        })

    }


    /**
     * The location permission request is asynchronous, and the view filling below runs at once
     * without waiting for it. The route is drawn only when the permission is granted.
     */
    private fun loadData() {
        PermissionX.init(this)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList, "货源详情功能需要手机的定位权限，这是程序必须依赖的权限", "我已明白", "取消"
                )
            }
            .request({ allGranted, grantedList, deniedList ->
                if (allGranted) {
                    getDriveRoute()
                } else {
                    Utils.ToastNewLong("您拒绝了定位权限")
                }
            })
        findViewById<TextView>(R.id.tv_orderNum).text = sourceData!!.orderNum
        findViewById<TextView>(R.id.tv_createDate).text = sourceData!!.createDate
        findViewById<TextView>(R.id.tv_zhuanghuodi).text = sourceData!!.loadingAddress
        findViewById<TextView>(R.id.tv_xiehuodi).text = sourceData!!.unloadingAddress
        // An empty price or the literal negotiable marker shows the marker itself. Any other value
        // gets the per-ton unit appended, so "85" becomes "85元/吨".
        if (!StringUtils.isEmpty(sourceData!!.price)) {
            if (sourceData!!.price != "面议") {
                findViewById<TextView>(R.id.tv_price).text = sourceData!!.price + "元/吨"
            } else {
                findViewById<TextView>(R.id.tv_price).text = "面议"
            }
        } else {
            findViewById<TextView>(R.id.tv_price).text = "面议"
        }
        var orderDistance: String
        // An empty distance shows as "--km", while "132" shows as "132km".
        if (StringUtils.isEmpty(sourceData!!.orderDistance)) {
            orderDistance = "--"
        } else {
            orderDistance = sourceData!!.orderDistance
        }
        findViewById<TextView>(R.id.tv_distance).text = "${orderDistance}km"
        // Only the codes "1", "2" and "3" set a label. Any other status leaves the text from the
        // layout.
        when (sourceData!!.status) {
            "1" -> findViewById<TextView>(R.id.tv_status).text = "进行中"
            "2" -> findViewById<TextView>(R.id.tv_status).text = "已完成"
            "3" -> findViewById<TextView>(R.id.tv_status).text = "已取消"
        }

        // Remark, transport requirement and car type each fall back to "--" when empty.
        if (StringUtils.isEmpty(sourceData!!.remark)) {
            findViewById<TextView>(R.id.tv_remark).text = "--"
        } else {
            findViewById<TextView>(R.id.tv_remark).text = sourceData!!.remark
        }
        if (StringUtils.isEmpty(sourceData!!.transportationRequire)) {
            findViewById<TextView>(R.id.tv_require).text = "--"
        } else {
            findViewById<TextView>(R.id.tv_require).text = sourceData!!.transportationRequire
        }
        if (StringUtils.isEmpty(sourceData!!.carType)) {
            findViewById<TextView>(R.id.tv_cartype).text = "--"
        } else {
            findViewById<TextView>(R.id.tv_cartype).text = sourceData!!.carType
        }

        //类型为1时隐藏手机号中间四位并隐藏拨号
        if (!StringUtils.isEmpty(sourceData!!.type)) {
            // replaceRange(3..6) replaces indices 3 through 6 inclusive, so "13800001111" is shown
            // as "138****1111" and the call link is hidden.
            if (sourceData!!.type == "1") {
                findViewById<TextView>(R.id.tv_namephone).text =
                    sourceData!!.shipper + "     " + sourceData!!.shipperMobile.replaceRange(3..6, "****")
                findViewById<TextView>(R.id.tv_call).visibility = GONE
            } else {
                findViewById<TextView>(R.id.tv_namephone).text =
                    sourceData!!.shipper + "     " + sourceData!!.shipperMobile
            }
        } else {
            findViewById<TextView>(R.id.tv_namephone).text =
                sourceData!!.shipper + "     " + sourceData!!.shipperMobile
        }
        // The unloading window is shown as start and end joined by a separator. The same two
        // strings later bound the date picker.
        findViewById<TextView>(R.id.tv_unloadingData).text =
            sourceData!!.startUnloadingDate + "至" + sourceData!!.unloadingDate
        findViewById<TextView>(R.id.tv_unloadingFactory).text = sourceData!!.venderName
        findViewById<TextView>(R.id.tv_unloadingCompany).text = sourceData!!.companyName
        findViewById<TextView>(R.id.tv_unloadingMine).text = sourceData!!.mine
        findViewById<TextView>(R.id.tv_unloadingProduct).text = sourceData!!.product

        // unloadingDate must be in yyyy-MM-dd form, or LocalDate.parse throws. A date strictly
        // before today greys out and disables the grab and QR buttons; today itself still counts
        // as open.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val before = LocalDate.parse(sourceData!!.unloadingDate, formatter).isBefore(LocalDate.now())
        if (before) {
            findViewById<QMUIRoundButton>(R.id.btn_graborders).isEnabled = false
            findViewById<QMUIRoundButton>(R.id.btn_graborders).setBackgroundColor(Color.parseColor("#D3D3D3"))
            findViewById<QMUIRoundButton>(R.id.btn_Hcode).isEnabled = false
            findViewById<QMUIRoundButton>(R.id.btn_Hcode).setBackgroundColor(Color.parseColor("#D3D3D3"))
            type1 = "0"
        }
        // A status of "2" disables the same two buttons even when the date has not passed. Both
        // cases also mark type1 as "0".
        if (sourceData?.status == "2") {
            findViewById<QMUIRoundButton>(R.id.btn_graborders).isEnabled = false
            findViewById<QMUIRoundButton>(R.id.btn_graborders).setBackgroundColor(Color.parseColor("#D3D3D3"))
            findViewById<QMUIRoundButton>(R.id.btn_Hcode).isEnabled = false
            findViewById<QMUIRoundButton>(R.id.btn_Hcode).setBackgroundColor(Color.parseColor("#D3D3D3"))
            type1 = "0"
        }
        findViewById<TextView>(R.id.tv_car).text = sourceData!!.carsCount
        findViewById<TextView>(R.id.tv_ton).text = sourceData!!.tons
        //类型为2时隐藏公司、厂家、矿点
        if (sourceData!!.type == "2") {
            findViewById<LinearLayout>(R.id.ll_changjia).visibility = GONE
            findViewById<LinearLayout>(R.id.ll_kuangdian).visibility = GONE
            findViewById<LinearLayout>(R.id.ll_compamy).visibility = GONE
        }

        // With no bounty, both the bounty row and its receive button are hidden. With a bounty,
        // only the button is hidden, and only when the phone stored in MMKV equals the publisher's
        // mobile.
        if (StringUtils.isEmpty(sourceData!!.bounty)) {
            findViewById<LinearLayout>(R.id.ll_xsj).visibility = GONE
            findViewById<QMUIRoundButton>(R.id.btn_receivexsj).visibility = GONE
        } else {
            var phone = MMKV.defaultMMKV().getString("user_phone", "").toString()
            if (phone == sourceData!!.publisherMobile) {
                findViewById<QMUIRoundButton>(R.id.btn_receivexsj).visibility = GONE
            }
        }
    }

    /**
     * Opens a centred dialog whose views array follows the order of the id array, so views[0] is
     * the title and views[7] is the whole card. The QR code encodes a fixed page URL with the
     * listing id appended, and the drawable is placed in its centre as a logo.
     */
    private fun popQcode(data: PopSourceData) {
        val customDialog = CustomDialog(
            mContext, R.layout.dialog_custom_qcode, intArrayOf(
                R.id.tv_tile,
                R.id.tv_time,
                R.id.iv_qcode,
                R.id.tv_xieadress,
                R.id.tv_zhuangadress,
                R.id.tv_distance,
                R.id.btn_share,
                R.id.rl_total,
                R.id.iv_close
            ), 0,
            false, true, Gravity.CENTER
        )
        customDialog.show()
        val views = customDialog.views
        val tvTitle = views[0] as TextView
        val tvTime = views[1] as TextView
        val ivQcode = views[2] as ImageView
        val tvXieadress = views[3] as TextView
        val tvZhuangadress = views[4] as TextView
        val tv_distance = views[5] as TextView
        val btn_share = views[6] as QMUIRoundButton
        val rl_total = views[7] as RelativeLayout
        tvTitle.text = data.product
        tvTime.text = data.startUnloadingDate + " 至 " + data.unloadingDate
        tvXieadress.text = "卸：" + data.unloadingSimpleAddress
        tvZhuangadress.text = "装：" + data.loadingSimpleAddress
        ivQcode.setImageBitmap(
            QrCodeUtil.createQRCodeWithLogo(
                "http://portal.freightco.example/file/app/hy.html?id=" + data.id,
                BitmapFactory.decodeResource(resources, R.mipmap.iv_logo_6)
            )
        )
        tv_distance.text = "订单号：" + data.orderNum
        // Every clickable view in the dialog goes through this handler. A logged-out user is sent
        // to login before anything else, even for the close icon.
        customDialog.setOnDialogItemClickListener(object : CustomDialog.OnCustomDialogItemClickListener {
            override fun OnCustomDialogItemClick(myDialog: CustomDialog, view: View) {
                if (!Utils.checkLogin()) {
                    Utils.goNext("/UI/LoginActivity")
                    return
                }
                // The card is rendered before the clicked view is checked, so a close click also
                // draws it. The result is null if the card has not been laid out yet.
                val bitmapFromView = getBitmapFromView(rl_total)
                val id = view.id
                if (id != R.id.btn_share) {
                    if (id == R.id.iv_close) {
                        myDialog.dismiss()
                    }
                } else {
                    // The share button stores the rendered card in the system image gallery,
                    // broadcasts a media scan, and then passes the same bitmap to ShareUtils for
                    // sending.
                    MediaStore.Images.Media.insertImage(
                        activity?.getContentResolver(),
                        bitmapFromView,
                        "title",
                        "description"
                    )
                    activity?.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(File("/sdcard/Boohee/image.jpg"))
                        )
                    )
                    ShareUtils().ShareWeiXinImg(mContext, bitmapFromView)
                }
            }
        })
    }

    /**
     * Returns null while the view has no size yet, for example before layout. Otherwise it draws
     * the view into a bitmap of the same size, and at ARGB_8888 a 600×900 view takes 600×900×4 = 2
     * 160 000 bytes.
     */
    fun getBitmapFromView(view: View): Bitmap? {
        val width = view.width
        val height = view.height
        if (width == 0 || height == 0) {
            return null
        }
        val createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(createBitmap))
        return createBitmap
    }

    /**
     * Most handlers read sourceData with !! when clicked, so they assume the listing has already
     * been set by initData or getDetail.
     */
    private fun initEvent() {
        // Opens the bounty screen with the listing id, the unloading window and type1, which is
        // "0" when the listing has expired or completed.
        findViewById<QMUIRoundButton>(R.id.btn_receivexsj).setOnClickListener({ v ->
            ARouter.getInstance().build("/UI/ReceiveXsjActivity")
                .withString("id", sourceData!!.id)
                .withString("startUnloadingDate", sourceData!!.startUnloadingDate)
                .withString("unloadingDate", sourceData!!.unloadingDate)
                .withString("type", type1)
                .navigation()

        })
        // Uses a safe call, so a tap before the listing loads does nothing.
        findViewById<QMUIRoundButton>(R.id.btn_Hcode).setOnClickListener({ v ->
            sourceData?.let { popQcode(it) }
        })
        // Hands the whole listing to the map screen as a serializable extra.
        findViewById<TextView>(R.id.tv_map).setOnClickListener({ v ->
            ARouter.getInstance().build("/UI/SourceOfGoodDriverDetailMapActivity")
                .withSerializable("sourceData", sourceData).navigation()

        })
        // A logged-out user is sent to login. Otherwise the listing's id, type and dates are
        // copied into fields that setTime, showCarList and takeOrder read later.
        findViewById<QMUIRoundButton>(R.id.btn_graborders).setOnClickListener({ v ->
            if (!Utils.checkLogin()) {
                Utils.goNext("/UI/LoginActivity")
                return@setOnClickListener
            }
            id = sourceData!!.id
            type = sourceData!!.type
            // Sends an empty time, so operateRecord's reply leaves the page open for the grab
            // flow.
            operateRecord("接单", "")
            startDateStr = sourceData!!.startUnloadingDate
            endDateStr = sourceData!!.unloadingDate
            getCarnumList()
        })
        findViewById<TextView>(R.id.tv_fuwu).setOnClickListener({ v ->
            Utils.goWeb("/UI/WebActivity", WebUrl.code_dynamic, "货物运输协议", "http://portal.freightco.example//file/app/agreement.html")
        })
        // Asks for CALL_PHONE and then confirms in a dialog. Confirming opens the dialer prefilled
        // with the shipper's number, and cancelling does nothing.
        findViewById<TextView>(R.id.tv_call).setOnClickListener { view: View? ->
            PermissionX.init(this).permissions(Manifest.permission.CALL_PHONE)
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList, "运单详情功能需要手机的电话权限，这是程序必须依赖的权限", "我已明白", "取消"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        PopUtils.popDialog(
                            mContext,
                            "温馨提示",
                            "确定拨打电话" + sourceData!!.shipperMobile,
                            "取消",
                            "确定",
                            true,
                            object : PopUtils.ClickButton {
                                override fun clickSure(prompt: String) {
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_DIAL
                                    intent.data = Uri.parse("tel:" + sourceData!!.shipperMobile)
                                    ActivityUtils.startActivity(intent)
                                }

                                override fun clickCancle(prompt: String) {}
                            })
                    }
                }
        }
    }

    /**
     * id, type, startDateStr and endDateStr are written by the grab button and read by the dialog,
     * the picker and takeOrder.
     */
    var id: String = ""
    var type: String? = ""
    var startDateStr: String = ""
    var endDateStr: String = ""

    //获取车列表
    private fun getCarnumList() {
        // The user id comes from MMKV and is "" when none is stored. On success the returned cars
        // feed showCarList.
        val map: MutableMap<String, String> = HashMap()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        viewModel.loadCarList(map, object : AndCallBackImp<AppointmentCarMoudel> {
            override fun onSuccess(data: AppointmentCarMoudel) {
                showCarList(data.data)
            }

            // Every error reply shows the no-vehicle prompt. Both of its buttons only close it.
            override fun onError(data: AppointmentCarMoudel) {
                PopUtils.popDialog(
                    mContext,
                    "温馨提示",
                    "您名下还没有车辆，请先添加车辆",
                    "取消",
                    "确定",
                    true,
                    object : PopUtils.ClickButton {
                        override fun clickSure(prompt: String) {}

                        override fun clickCancle(prompt: String) {}
                    }
                )
            }
        })
    }

    //展示车列表
    private fun showCarList(data: List<AppointmentCar>) {
        // A new bottom dialog is built on each call. The adapter is shared, so the list shown is
        // whatever this call sets.
        carNumDialog = CustomDialog(
            this, R.layout.dialog_car_list_new, intArrayOf(R.id.rv_list, R.id.tv_unload_time), 0,
            false, true, Gravity.BOTTOM
        )
        carNumDialog!!.show()
        val views = carNumDialog!!.views
        val recyclerView = views.get(0) as RecyclerView
        tv_unload_time = views[1] as TextView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = carNumAdapter
        carNumAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A car tap is refused with a toast until a date has been chosen. The date then
                // goes to takeOrder along with the tapped position.
                if (StringUtils.isEmpty(tv_unload_time.text.toString())) {
                    Utils.ToastNewShort("请选择卸货日期")
                    return
                }
                takeOrder(position)
            }
        })
        carNumAdapter.setList(data)
        tv_unload_time.setOnClickListener { v ->
            setTime()
            picker!!.show()
        }
        // A one-day window has only one valid date, so it is filled in for the user. A longer
        // window needs a pick from the picker.
        if (startDateStr == endDateStr) {
            tv_unload_time.setText(startDateStr)
        }
    }

    //选择卸货日期
    private fun setTime() {
        // Both bounds are parsed as yyyy-MM-dd. The picker opens at the current time, or at the
        // start date if today is earlier than it.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var sdate = sdf.parse(startDateStr)
        var edate = sdf.parse(endDateStr)
        var selectedDate: Calendar = Calendar.getInstance()
        var startDate: Calendar = Calendar.getInstance()
        startDate.time = sdate
        var endDate: Calendar = Calendar.getInstance()
        endDate.time = edate
        if (selectedDate.before(startDate)) {
            selectedDate = startDate
        }
        // The flags show year, month and day and hide hour, minute and second. The chosen date is
        // written to tv_unload_time through Utils.getShortTime.
        picker = TimePickerBuilder(
            mContext
        ) { date, v -> tv_unload_time.setText("" + Utils.getShortTime(date)) }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .setDividerColor(Color.WHITE)
            .setTextColorCenter(Color.BLACK)
            .setTextColorOut(Color.GRAY)
            .setDate(selectedDate)
            .setLineSpacingMultiplier(1.5f)
            .setItemVisibleCount(5)
            .setRangDate(selectedDate, endDate)
            .setDecorView(null)
            .isDialog(true)
            .build()
    }

    /**
     * Posts the user id, the plate of the tapped car, the listing id stored by the grab click and
     * the chosen unloading date.
     */
    private fun takeOrder(position: Int) {
        val map: MutableMap<String, String> = HashMap()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        map["platenum"] = carNumAdapter.data[position].getDivernumber()
        map["id"] = id
        map["unloadDate"] = tv_unload_time.getText().toString()
        viewModel.takeOrder(map, object : AndCallBackImp<EmptyDataMoudel> {
            // The success path closes the car dialog and shows the server message.
            override fun onSuccess(data: EmptyDataMoudel) {
                carNumDialog!!.dismiss()
                Utils.ToastNewShort(data.msg)
            }

            override fun onError(data: EmptyDataMoudel) {
                // Codes "10001" and "10002" show the server message in a dialog whose buttons both
                // just close it. Any other code shows a toast.
                when (data.code) {
                    "10002", "10001" -> {
                        PopUtils.popDialog(
                            mContext,
                            "温馨提示",
                            data.msg,
                            "取消",
                            "去完善",
                            true,
                            object : PopUtils.ClickButton {
                                override fun clickSure(prompt: String) {}

                                override fun clickCancle(prompt: String) {}
                            }
                        )
                    }
                    else -> {
                        Utils.ToastNewShort(data.msg)
                    }
                }
            }
        })
    }

    /**
     * Coordinate strings are "lon,lat", so "116.4,39.9" becomes LatLng(39.9, 116.4). With neither
     * point present it returns at once. With one point it adds a single marker and zooms to level
     * 11 there. With both it starts an asynchronous drive search whose result arrives in
     * onDriveRouteSearched.
     */
    private fun getDriveRoute() {
        if (StringUtils.isEmpty(sourceData?.loadingLnglat)) {
            if (StringUtils.isEmpty(sourceData?.unloadingLnglat)) {
                return
            }
            // Only the unloading point exists, so it gets the end marker.
            lon2 = sourceData!!.unloadingLnglat.split(",")[0]
            lat2 = sourceData!!.unloadingLnglat.split(",")[1]
            val latLng = if (lat2 != null && lon2 != null) LatLng(
                java.lang.Double.valueOf(
                    lat2!!
                ),
                java.lang.Double.valueOf(
                    lon2!!
                )
            ) else null
            val markerOption: MarkerOptions = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_map_end))
                .position(latLng!!)
            marker = aMap?.addMarker(markerOption)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11f))
        } else {
            if (StringUtils.isEmpty(sourceData?.unloadingLnglat)) {
                // Only the loading point exists, so it gets the start marker.
                lon1 = sourceData!!.loadingLnglat.split(",")[0]
                lat1 = sourceData!!.loadingLnglat.split(",")[1]
                val latLng = if (lat1 != null && lon1 != null) LatLng(
                    java.lang.Double.valueOf(
                        lat1!!
                    ),
                    java.lang.Double.valueOf(
                        lon1!!
                    )
                ) else null
                val markerOption: MarkerOptions = MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_map_start))
                    .position(latLng!!)
                marker = aMap?.addMarker(markerOption)
                aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11f))
            } else {
                lon2 = sourceData!!.unloadingLnglat.split(",")[0]
                lat2 = sourceData!!.unloadingLnglat.split(",")[1]
                lon1 = sourceData!!.loadingLnglat.split(",")[0]
                lat1 = sourceData!!.loadingLnglat.split(",")[1]
                val latLng1 = if (lat1 != null && lon1 != null) LatLng(
                    java.lang.Double.valueOf(
                        lat1!!
                    ),
                    java.lang.Double.valueOf(
                        lon1!!
                    )
                ) else null
                // The search API takes LatLonPoint rather than LatLng, so each parsed point is
                // converted.
                val mStart: LatLonPoint = LatLonPoint(
                    latLng1!!.latitude, latLng1.longitude
                )
                val latLng = if (lat2 != null && lon2 != null) LatLng(
                    java.lang.Double.valueOf(
                        lat2!!
                    ),
                    java.lang.Double.valueOf(
                        lon2!!
                    )
                ) else null
                val mEnd: LatLonPoint = LatLonPoint(
                    latLng!!.latitude, latLng.longitude
                )
                val fromAndTo: RouteSearch.FromAndTo = RouteSearch.FromAndTo(mStart, mEnd)
                // Privacy display and consent are recorded before RouteSearch is built, because
                // the AMap search service requires consent to be set before it is used.
                ServiceSettings.updatePrivacyShow(mContext, true, true)
                ServiceSettings.updatePrivacyAgree(mContext, true)
                routeSearch = RouteSearch(this)
                routeSearch!!.setRouteSearchListener(this)
                // Requests one default driving route with no waypoints and no avoided areas.
                val driveRouteQuery: RouteSearch.DriveRouteQuery =
                    RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "")
                routeSearch!!.calculateDriveRouteAsyn(driveRouteQuery)
            }
        }

    }


    override fun layoutResId(): Int {
        return R.layout.activity_source_detail
    }

    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel> {
        return FragmentYidaDriverViewMoudel::class.java
    }

    /**
     * The map pauses and resumes together with the activity. onSaveInstanceState and onDestroy
     * below are forwarded the same way.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map_view).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map_view).onSaveInstanceState(outState)
    }

    override fun processHandlerMsg(msg: Message) {}
    /**
     * A null result returns at once, and errorCode is not read. The polyline points of every step
     * of every path are joined into one list; three steps of 4, 5 and 2 points give 11 points,
     * with the start marker at index 0 and the end marker at index 10.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        LogUtils.e("请求高德数据成功")
        if (result == null) {
            return
        }
        val listlonlat: MutableList<LatLng> = ArrayList()
        for (path in result.getPaths()) {
            for (step in path.getSteps()) {
                for (lat in step.polyline) {
                    listlonlat.add(LatLng(lat.latitude, lat.longitude))
                }
            }
        }
        if (listlonlat.isEmpty()) {
            return
        }
        val markerOptionstart: MarkerOptions = MarkerOptions()
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_map_start))
            .position(listlonlat[0])
        marker = aMap!!.addMarker(markerOptionstart)
        val markerOptionend: MarkerOptions = MarkerOptions()
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_map_end))
            .position(listlonlat[listlonlat.size - 1])
        marker = aMap!!.addMarker(markerOptionend)
        aMap!!.addPolyline(
            PolylineOptions()
                .addAll(listlonlat)
                .width(10f)
                .setUseTexture(false)
                .geodesic(false)
                .color(Color.argb(200, 0, 0, 255))
        )
        // The camera is fitted to the bounds of all route points with 80 px padding, so the full
        // route is visible.
        val boundsBuilder = LatLngBounds.Builder()
        var i = 0
        val size = listlonlat.size
        while (i < size) {
            boundsBuilder.include(listlonlat.get(i))
            i++
        }
        aMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 80))
    }

    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, errorCode: Int) {}
    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, errorCode: Int) {}
    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, errorCode: Int) {}
    /**
     * The back key follows the same rule as the title back icon. It returns false, which reports
     * the key as not consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var data = intent.data
            if (data?.getPath() == "/sourcegood") {
                Utils.goNext("/UI/MainActivity")
            } else {
                endTime = System.currentTimeMillis()
                operateRecord("货源详情", ((endTime - startTime) / 1000).toString() + "")
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map_view).onDestroy()
    }

    /**
     * Sends the page operation log. The page is finished after the reply, success or error, only
     * when time is non-empty, and the grab call passes "". Before sourceData is loaded the vender
     * and mine are sent empty.
     */
    private fun operateRecord(title: String, time: String) {
        // Only the user id and title vary between callers. The back handlers pass whole seconds
        // such as "65", and the grab click passes "".
        val map: MutableMap<String, String> = HashMap()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        map["title"] = title
        map["venderName"] = sourceData?.venderName ?: ""
        map["mine"] = sourceData?.mine ?: ""
        map["time"] = time
        viewModel.operateRecord(map, object : AndCallBackImp<EmptyDataMoudel> {
            override fun onSuccess(data: EmptyDataMoudel) {
                if (!StringUtils.isEmpty(time)) {
                    finish()
                }
            }

            override fun onError(data: EmptyDataMoudel) {
                if (!StringUtils.isEmpty(time)) {
                    finish()
                }
            }
        })
    }
}
