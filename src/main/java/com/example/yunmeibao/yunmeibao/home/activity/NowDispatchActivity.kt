/*
 * Shows the driver's current appointment, reloads it from the server on every resume, and turns
 * the server's list of button names into visible action buttons. Each button opens another screen,
 * starts a scan that returns a result, or starts a chain of view-model requests. Two of these
 * chains end in the shared pay fragment, and the field type decides which request onInputFinish
 * sends with the entered password. State shared between callbacks lives in fields:
 * currentAppointData comes from initData, saveUrl from putData, charge and newCar from the
 * vehicle-change chain, and moneyEnable from queryMoney.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.content.Intent
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.blankj.utilcode.util.StringUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.adapter.CarNumAdapter
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCar
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.CurrentAppointData
import com.example.yunmeibao.yunmeibao.home.moudel.CurrentAppointMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.MoneyInfoMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.PayParamMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.FragmentAllMoudeView
import com.example.yunmeibao.yunmeibao.mine.fragment.PayFragment
import com.example.yunmeibao.yunmeibao.mine.fragment.PayPwdView
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.BaseTitle
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.huawei.hms.ml.scan.HmsScan
import com.lxj.xpopup.XPopup
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mmkv.MMKV

/**
 * Implements PayPwdView.InputCallBack and registers itself with the pay fragment in initView, so a
 * finished password entry comes back through onInputFinish in this class.
 */
class NowDispatchActivity : BaseActivity<FragmentAllMoudeView>(), PayPwdView.InputCallBack {
    /**
     * Null until the first successful currentAppointment response. After that it is replaced on
     * each reload and read by every click handler and by putData.
     */
    var currentAppointData: CurrentAppointData? = null
    var carNumDialog: CustomDialog? = null
    /**
     * Set only when a row in the vehicle list is tapped. It is read in onSure and in onInputFinish
     * when type is "0", and reading it before any tap throws UninitializedPropertyAccessException.
     */
    lateinit var newCar: AppointmentCar
    /**
     * The URL that came with the "生成磅单" button in the last putData pass. Button4 passes it on, and
     * the 1002 scan result appends it to the createPound address.
     */
    private var saveUrl: String? = null
    /**
     * Filled by subString from a scanned code. All fifteen keys are written on every parse, so a
     * new scan overwrites the values of the one before.
     */
    private val createPoundMap: MutableMap<String, String> by lazy { mutableMapOf() }
    /**
     * The price from the last getPayParam success. It is shown by both pay prompts and sent as
     * money when charging, and it stays "0" until a price has been fetched.
     */
    var charge = "0"
    /**
     * The balance flag from queryMoney, handed to the pay fragment on each show. It stays "0" if
     * that request never succeeds.
     */
    var moneyEnable = "0"
    private val fragment: PayFragment by lazy { PayFragment() }
    /**
     * Picks the request onInputFinish sends. It is "0" after a vehicle-change price arrives and
     * "1" after the abnormal-review reason is entered; whichever was set last wins.
     */
    var type = "0"
    var reasoncontent = ""
    private val carNumAdapter: CarNumAdapter by lazy { CarNumAdapter() }
    override fun layoutResId(): Int {
        // Any value other than "0", including a missing key that reads back as "", selects the big
        // layout. For example, "1" or "" gives activity_now_dispatch_big.
        return if (MMKV.defaultMMKV().getString("bigsize", "") == "0") {
            R.layout.activity_now_dispatch
        } else {
            R.layout.activity_now_dispatch_big
        }
    }

    override fun initView() {
        // Replaces the base class's top bar with the BaseTitle found in this layout.
        removeAllBaseTopLayout()
        findViewById<BaseTitle>(R.id.base_title).setTitle("当前运单")
        findViewById<BaseTitle>(R.id.base_title).setOnBack()
        fragment.setPaySuccessCallBack(this)
        // Each handler below reads currentAppointData at click time, not at setup, so it uses
        // whatever the latest reload stored.
        findViewById<Button>(R.id.button1).setOnClickListener {
            ARouter.getInstance().build("/UI/BookRecordActivity")
                    .navigation()
        }
        //入厂码
        findViewById<Button>(R.id.button2).setOnClickListener {
            var intent = Intent(this, CustomScanActivity::class.java)
            startActivityForResult(intent, 1002)

        }
        //完成信息
        findViewById<Button>(R.id.button3).setOnClickListener {
            // Passes the loaded appointment's unload tons, location, picture, appointment number
            // and vender coordinate. Each of these is null if nothing has loaded yet.
            ARouter.getInstance().build("/UI/UploadPoundActivity")
                    .withString("title", "完成信息")
                    .withString("status", "1")
                    .withString("unloadtons", currentAppointData?.unloadtons)
                    .withString("location", currentAppointData?.location)
                    .withString("picture", currentAppointData?.picture)
                    .withString("appointmentNum", currentAppointData?.appointmentnum)
                    .withString("coord", currentAppointData?.venderCoord)
                    .navigation()

        }
        //生成磅单
        findViewById<Button>(R.id.button4).setOnClickListener {
            // Logs the action to the server before navigating; the log's result is not awaited.
            operateRecord("生成磅单")
            ARouter.getInstance().build("/UI/PoundEnterActivity")
                    .withString("url", saveUrl)
                    .withString("appointmnetProduct", currentAppointData?.appointmnetProduct)
                    .withString("mine", currentAppointData?.mine)
                    .withString("plateNum", currentAppointData?.platenum)
                    .withString("venderName", currentAppointData?.venderName)
                    .withString("companyName", currentAppointData?.companyName)
                    .navigation()
        }
        //查看磅单
        findViewById<Button>(R.id.button5).setOnClickListener {
            // Walks the server button list again to find the URL attached to the view entry. If
            // more than one entry carries that name, one navigation happens per match. A null list
            // throws at the !!.
            for (c in currentAppointData?.buttons!!) {
                when (c.buttonName) {
                    "查看磅单" -> {
                        ARouter.getInstance().build("/UI/PoundDetailActivity")
                                .withString("url", c.url)
                                .withString("appointmentnum", currentAppointData?.appointmentnum)
                                .navigation()
                    }

                }
            }
        }
        //手动完成
        findViewById<Button>(R.id.button6).setOnClickListener {
            // Starts a different scan screen under request code 1003. onActivityResult acts only
            // on 1002.
            var intent = Intent(this, CustomScan2Activity::class.java)
            startActivityForResult(intent, 1003)
        }
        //导航
        findViewById<Button>(R.id.button7).setOnClickListener {
            // Asks the server whether a standard route exists before choosing between the route
            // screen and in-app navigation.
            checkHasRoutItem()

        }
        //中转换车
        findViewById<Button>(R.id.button8).setOnClickListener {
            getCarnumList()
        }
        //异常审核
        findViewById<Button>(R.id.button9).setOnClickListener {
            // Set before the reason popup appears, so the password that follows is sent as an
            // abnormal-review report and not as a charge.
            type = "1"
            PopUtils.reasonPop(
                    mContext,
                    object : PopUtils.Callback {
                        override fun reason(content: String?) {
                            // Appending "" turns a null content into the text "null", so
                            // reasoncontent is never null.
                            reasoncontent = content + ""
                            // The amount shown is whatever charge holds now: "0" unless a
                            // vehicle-change price was fetched earlier in this activity.
                            fragment.setViewAndShow(
                                    this@NowDispatchActivity.supportFragmentManager,
                                    "XX",
                                    charge,
                                    moneyEnable,
                                    "支付",
                                    "请输入支付密码"
                            )
                        }
                    })
        }

        //装车信息
        findViewById<Button>(R.id.button11).setOnClickListener {
            var intent = Intent(this, CreateLoadingActivity::class.java)
            intent.putExtra("OrderCode", currentAppointData?.ordercode)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_more).setOnClickListener(View.OnClickListener {
            ARouter.getInstance().build("/UI/NowMoreActivity")
                    .navigation()
        })
        findViewById<ImageView>(R.id.iv_changjiashiyi).setOnClickListener(View.OnClickListener {
            // The guid field is used as the web page URL. An empty or null guid shows a toast and
            // nothing else.
            if (StringUtils.isEmpty(currentAppointData?.guid)) {
                Utils.ToastNewShort("暂无厂家示意图")
            } else {
                ARouter.getInstance().build("/UI/WebRuleActivity")
                        .withInt("type", 0)
                        .withString("title", "厂家示意图")
                        .withString("url", currentAppointData?.guid)
                        .withString("venderId", currentAppointData?.venderId)
                        .withString("mine", currentAppointData?.mine)
                        .withString("venderName", currentAppointData?.venderName)
                        .navigation()
            }

        })
    }

    /**
     * Sets the navigation row ll_14 from the route check. Success shows it, error code "201" hides
     * it, and any other error leaves it as it was.
     */
    private fun checkHasRoutItemV(venderId: String, mine: String) {
        var map = mutableMapOf<String, String>()
        map.put("venderId", venderId)
        map.put("mine", mine)
        getViewModel().checkHasRoutItem(map, object : AndCallBackImp<EmptyDataMoudel> {

            override fun onSuccess(data: EmptyDataMoudel) {
                findViewById<LinearLayout>(R.id.ll_14).visibility = VISIBLE
            }

            override fun onError(data: EmptyDataMoudel) {

                if (data.code == "201") {
                    findViewById<LinearLayout>(R.id.ll_14).visibility = GONE
                }

            }
        })
    }

    override fun providerVMClass(): Class<FragmentAllMoudeView> = FragmentAllMoudeView::class.java
    /**
     * No handler messages are used here, so the body is empty.
     */
    override fun processHandlerMsg(msg: Message) {

    }

    /**
     * Reloads the appointment and the balance each time the screen returns to the foreground, for
     * example after a pound was created or a charge was made on another screen.
     */
    override fun onResume() {
        super.onResume()
        initData()
        queryMoney()
    }

    /**
     * Only moneyEnable is updated. On error the previous value is kept.
     */
    private fun queryMoney() {
        var map = mutableMapOf<String, String>()
        map.put("userId", MMKV.defaultMMKV().getString("user_id", "").toString())
        getViewModel().queryMoney(map, object : AndCallBackImp<MoneyInfoMoudel> {

            override fun onSuccess(data: MoneyInfoMoudel) {
                moneyEnable = data.data.enabled
            }

            override fun onError(data: MoneyInfoMoudel) {

            }
        })
    }

    /**
     * Chooses between the content and the empty layout. A success with null data or an error with
     * code "201" shows the empty view. Any other error changes nothing, so the screen keeps what
     * it last showed.
     */
    override fun initData() {
        var map = mutableMapOf<String, String>()
        map.put("userId", MMKV.defaultMMKV().getString("user_id", "").toString())
        getViewModel().currentAppointment(map, object : AndCallBackImp<CurrentAppointMoudel> {
            override fun onSuccess(data: CurrentAppointMoudel) {
                if (data.data == null) {
                    findViewById<LinearLayout>(R.id.ll_content).visibility = GONE
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_content).visibility = VISIBLE
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = GONE
                    currentAppointData = data.data
                    putData()
                    // Runs only after putData, so the route-row check uses the appointment just
                    // stored.
                    checkHasRoutItemV(currentAppointData!!.venderId, currentAppointData!!.mine)
                }
            }

            override fun onError(data: CurrentAppointMoudel) {

                if (data.code == "201") {
                    findViewById<LinearLayout>(R.id.ll_content).visibility = GONE
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = VISIBLE
                }
            }
        })
    }

    /**
     * On success with a standard route it opens the route screen. On error "201" it falls back to
     * turn-by-turn navigation to the vender's coordinate. Other error codes do nothing.
     */
    private fun checkHasRoutItem() {
        var map = mutableMapOf<String, String>()
        // Throws NullPointerException if this runs before any appointment has loaded.
        map.put("venderId", currentAppointData!!.venderId)
        map.put("mine", currentAppointData!!.mine)
        getViewModel().checkHasRoutItem(map, object : AndCallBackImp<EmptyDataMoudel> {

            override fun onSuccess(data: EmptyDataMoudel) {
                ARouter.getInstance().build("/UI/StandardRouteActivity")
                        .withString("venderId", currentAppointData!!.venderId)
                        .withString("mine", currentAppointData!!.mine)
                        .withString("venderCoord", currentAppointData!!.venderCoord)
                        .withString("venderName", currentAppointData!!.venderName)
                        .navigation()
            }

            override fun onError(data: EmptyDataMoudel) {

                if (data.code == "201") {
                    // With no coordinate there is nowhere to navigate to, so only a single-button
                    // notice is shown.
                    if (StringUtils.isEmpty(currentAppointData?.venderCoord)) {
                        val dialog = XPopup.Builder(mContext)
                                .borderRadius(20f)
                                .dismissOnTouchOutside(false)
                                .asConfirm("温馨提示", "无法获取厂家位置坐标，请联系厂家或业务员", null, "确定", null, null, true)
                        dialog.show()
                    } else {
                        // The coordinate is read as "latitude,longitude". For example "40.5,109.9"
                        // gives LatLng(40.5, 109.9). A part that is not a number throws
                        // NumberFormatException, and a string with no comma throws
                        // IndexOutOfBoundsException on list[1].
                        var list = currentAppointData?.venderCoord!!.split(",")
                        var latLng = LatLng(list[0].toDouble(), list[1].toDouble())
                        // The start point and the waypoints are null and only the end Poi is
                        // given, so the navigation page plans from the device's current position
                        // to the vender.
                        var params = AmapNaviParams(
                                null,
                                null,
                                Poi(currentAppointData?.venderName, latLng, ""),
                                AmapNaviType.DRIVER
                        )
                        //自定义配置
                        params.setUseInnerVoice(true) //是否使用内置语音
                        params.setMultipleRouteNaviMode(true) //是否多路线。true为多路线，false为单路线。
                        //退出导航时是否需要销毁drivermanger单例
                        params.setNeedDestroyDriveManagerInstanceWhenNaviExit(true)
                        AmapNaviPage.getInstance()
                                .showRouteActivity(mContext, params, null)
                    }

                }

            }
        })
    }

    private fun putData() {
        findViewById<TextView>(R.id.tv_1).setText(currentAppointData?.platenum)
        // Status codes "2", "4" and "7" all show as failed. A code not listed leaves tv_2 with the
        // text from the previous pass.
        when (currentAppointData?.status) {
            "2" -> {
                findViewById<TextView>(R.id.tv_2).setText("已失败")
            }
            "3" -> {
                findViewById<TextView>(R.id.tv_2).setText("待卸货")
            }
            "4" -> {
                findViewById<TextView>(R.id.tv_2).setText("已失败")
            }
            "5" -> {
                findViewById<TextView>(R.id.tv_2).setText("已完成")
            }
            "6" -> {
                findViewById<TextView>(R.id.tv_2).setText("待批准")
            }
            "7" -> {
                findViewById<TextView>(R.id.tv_2).setText("已失败")
            }
            "8" -> {
                findViewById<TextView>(R.id.tv_2).setText("卸货中")
            }
        }
        findViewById<TextView>(R.id.tv_3).setText("卸货：" + currentAppointData?.appointmentdate)
        findViewById<TextView>(R.id.tv_4).setText(currentAppointData?.appointmnetProduct)
        findViewById<TextView>(R.id.tv_5).setText("净重：" + currentAppointData?.tons)
        findViewById<TextView>(R.id.tv_6).setText(currentAppointData?.venderName)
        findViewById<TextView>(R.id.tv_7).setText(currentAppointData?.companyName)
        findViewById<TextView>(R.id.tv_8).setText(currentAppointData?.mine)
        if (StringUtils.isEmpty(currentAppointData?.remark)) {
            findViewById<TextView>(R.id.tv_9).setText("--")
        } else {
            findViewById<TextView>(R.id.tv_9).setText(currentAppointData?.remark)
        }
        // Unlike status, an unknown or null queue status always resets tv_11 to "--".
        when (currentAppointData?.queueStatus) {
            "0" -> {
                findViewById<TextView>(R.id.tv_11).setText("等待中")
            }
            "1" -> {
                findViewById<TextView>(R.id.tv_11).setText("进厂中")
            }
            "2" -> {
                findViewById<TextView>(R.id.tv_11).setText("已进厂")
            }
            "3" -> {
                findViewById<TextView>(R.id.tv_11).setText("优先进")
            }
            "4" -> {
                findViewById<TextView>(R.id.tv_11).setText("提前到")
            }
            "5" -> {
                findViewById<TextView>(R.id.tv_11).setText("已失效")
            }
            "6" -> {
                findViewById<TextView>(R.id.tv_11).setText("已取消")
            }
            "7" -> {
                findViewById<TextView>(R.id.tv_11).setText("待进厂")
            }
            "8" -> {
                findViewById<TextView>(R.id.tv_11).setText("已完成")
            }
            else -> {
                findViewById<TextView>(R.id.tv_11).setText("--")
            }

        }
        if (StringUtils.isEmpty(currentAppointData?.queueRemark)) {
            findViewById<TextView>(R.id.tv_12).setText("--")
        } else {
            findViewById<TextView>(R.id.tv_12).setText(currentAppointData?.queueRemark)
        }

        //设置按钮
        findViewById<LinearLayout>(R.id.ll_button).visibility = GONE
        findViewById<Button>(R.id.button1).visibility = GONE

        findViewById<Button>(R.id.button2).visibility = GONE
        findViewById<Button>(R.id.button3).visibility = GONE
        findViewById<Button>(R.id.button4).visibility = GONE
        findViewById<Button>(R.id.button5).visibility = GONE
        findViewById<Button>(R.id.button6).visibility = GONE
        findViewById<Button>(R.id.button7).visibility = GONE
        findViewById<Button>(R.id.button8).visibility = GONE
        findViewById<Button>(R.id.button9).visibility = GONE
        findViewById<Button>(R.id.button11).visibility = GONE
        // An empty or null button list keeps the whole button bar hidden.
        if (currentAppointData != null && currentAppointData?.buttons != null && currentAppointData?.buttons?.size != 0) {
            findViewById<LinearLayout>(R.id.ll_button).visibility = VISIBLE
            for (c in currentAppointData!!.buttons) {
                // Each name shows its button. Only the pound-creation entry also stores a URL, and
                // if it appears twice the later URL wins.
                when (c.buttonName) {
                    "导航" -> {
                        findViewById<Button>(R.id.button7).visibility = VISIBLE
                    }
                    "入厂码" -> {
                        findViewById<Button>(R.id.button2).visibility = VISIBLE
                    }
                    "取消预约" -> {
                        findViewById<Button>(R.id.button1).visibility = VISIBLE
                    }
                    "完成信息" -> {
                        findViewById<Button>(R.id.button3).visibility = VISIBLE
                    }
                    "生成磅单" -> {
                        findViewById<Button>(R.id.button4).visibility = VISIBLE
                        saveUrl = c.url
                    }
                    "查看磅单" -> {
                        findViewById<Button>(R.id.button5).visibility = VISIBLE
                    }
                    "手动完成" -> {
                        findViewById<Button>(R.id.button6).visibility = VISIBLE
                    }
                    "中转换车" -> {
                        findViewById<Button>(R.id.button8).visibility = VISIBLE
                    }
                    "异常审核" -> {
                        findViewById<Button>(R.id.button9).visibility = VISIBLE
                    }
                    "装车信息" -> {
                        findViewById<Button>(R.id.button11).visibility = VISIBLE
                    }
                }
            }
        }
        // The parking-space row is reset each pass and shown only when the vender name matches one
        // fixed name.
        findViewById<LinearLayout>(R.id.ll_13).visibility = GONE
        if (currentAppointData?.venderName == "包头河西智慧停车场") {
            findViewById<LinearLayout>(R.id.ll_13).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_13).setText(currentAppointData?.freeParkingSpace)
        }
        // This row is only made visible here and is never hidden in this method.
        if (!StringUtils.isEmpty(currentAppointData?.noSemicolonReason)) {
            findViewById<LinearLayout>(R.id.ll_15).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_15).setText(currentAppointData?.noSemicolonReason)
        }

        // Status "3" has two layouts. With no queue number, the masked index, the arrival estimate
        // and the remaining distance are shown. With a number, the queue position, the count of
        // people ahead and the minutes to call are shown.
        if (currentAppointData?.status == "3") {
            if (StringUtils.isEmpty(currentAppointData?.num)) {
                findViewById<LinearLayout>(R.id.ll_dangqianxuhao).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_yujidaoda).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_shengyulicheng).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_dangqianxuhao).setText("***")
                findViewById<TextView>(R.id.tv_yujidaoda).setText(if (currentAppointData?.estimateArriveTime.isNullOrEmpty()) "--" else currentAppointData?.estimateArriveTime)
                // A missing distance still gets the unit, so it reads "-- km". A distance of "12"
                // reads "12 km".
                findViewById<TextView>(R.id.tv_shengyulicheng).setText((if (currentAppointData?.remainDistance.isNullOrEmpty()) "--" else currentAppointData?.remainDistance) + " km")
            } else {
                findViewById<LinearLayout>(R.id.ll_paiduihao).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_shunxu).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_yujijiaohao).visibility = VISIBLE

                findViewById<TextView>(R.id.tv_paiduihao).setText(currentAppointData?.num)
                findViewById<TextView>(R.id.tv_shunxu).setText("前方有" + (if (currentAppointData?.queueFrontPerson.isNullOrEmpty()) "--" else currentAppointData?.queueFrontPerson) + "人排队")
                // Missing minutes read "--分钟后". A value of "15" reads "15分钟后".
                findViewById<TextView>(R.id.tv_yujijiaohao).setText((if (currentAppointData?.mayMinut.isNullOrEmpty()) "--" else currentAppointData?.mayMinut) + "分钟后")

            }

        }

        // Attached again on each putData pass, which replaces the earlier listener. A tap reveals
        // frontCount in place of the "***" mask and logs the action even when there is no count to
        // show.
        findViewById<QMUIRoundButton>(R.id.btn_xuhao).setOnClickListener(View.OnClickListener {
            if (StringUtils.isEmpty(currentAppointData?.frontCount)) {
                Utils.ToastNewShort("无其他车辆数据")
            } else {
                findViewById<TextView>(R.id.tv_dangqianxuhao).setText(currentAppointData?.frontCount)
            }
            operateRecord("当前序号")
        })

    }


    /**
     * Success opens the vehicle picker. Any error is shown as the no-vehicle prompt, whose buttons
     * only close it.
     */
    private fun getCarnumList() {
        var map = mutableMapOf<String, String>()
        map.put("userId", MMKV.defaultMMKV().getString("user_id", "").toString())
        getViewModel().loadCarList(map, object : AndCallBackImp<AppointmentCarMoudel> {

            override fun onSuccess(data: AppointmentCarMoudel) {

                showCarList(data.data)
            }

            override fun onError(data: AppointmentCarMoudel) {
                PopUtils.popDialog(
                        mContext,
                        "温馨提示",
                        "您名下还没有车辆，请先添加车辆",
                        "取消",
                        "确定",
                        true,
                        object : PopUtils.ClickButton {
                            override fun clickCancle(cancle: String?) {

                            }

                            override fun clickSure(sure: String?) {

                            }
                        })
            }
        })
    }

    private fun showCarList(data: List<AppointmentCar>) {
        // A new bottom dialog is built on each call, but the lazily created adapter is shared, so
        // its rows and their selection flags carry over until setList replaces them.
        carNumDialog = CustomDialog(mContext, R.layout.dialog_car_list, intArrayOf(R.id.rv_cars), 0, false, true, Gravity.BOTTOM)
        carNumDialog!!.show()
        val views = carNumDialog!!.views
        val rv_carNum = views[0] as RecyclerView
        rv_carNum.layoutManager = LinearLayoutManager(mContext)
        rv_carNum.adapter = carNumAdapter
        // Keeps a single selection by clearing every selected flag before marking the tapped row.
        // The whole list is redrawn so the old mark disappears.
        carNumAdapter.setOnItemClickListener { _, _, position ->
            for (a: AppointmentCar in carNumAdapter.data) {
                if (a.xuanzhong) {
                    a.xuanzhong = false
                }
            }
            newCar = carNumAdapter.data[position]
            newCar.xuanzhong = true
            carNumAdapter.notifyDataSetChanged()
            PopUtils.showXieyiPop(
                    mContext,
                    VISIBLE,
                    "您确定选择此车辆参与排队吗？",
                    object : PopUtils.DailogCallBack {
                        override fun onCancel() {
                        }

                        // This runs a chain: checkSelect validates the car for this appointment,
                        // getPayParam then prices it, and the pay fragment collects the password.
                        // The password arrives in onInputFinish with type "0", set when the price
                        // is shown.
                        override fun onSure() {
                            carNumDialog?.dismiss()
                            var map = mutableMapOf<String, String>()
                            // These !! calls throw if the appointment or any of these fields is
                            // null.
                            map.put("id", currentAppointData?.id!!)
                            map.put("venderId", currentAppointData?.venderId!!)
                            map.put("mine", currentAppointData?.mine!!)
                            map.put("divernumber", newCar.divernumber)
                            map.put("divername", newCar.divername)
                            map.put("mobile", newCar.mobile)
                            getViewModel().checkSelect(map, object : AndCallBackImp<EmptyDataMoudel> {

                                override fun onSuccess(data: EmptyDataMoudel) {

                                    var map = mutableMapOf<String, String>()

                                    // This map's "type" is a request parameter and is unrelated to
                                    // the type field of this class.
                                    map.put("type", "1")
                                    map.put("mobile", newCar.mobile)
                                    map.put("divernumber", newCar.divernumber)
                                    // The module id for pricing comes from the code returned by
                                    // the successful check. A null data or code throws here.
                                    map.put("moduleid", data.data?.code!!)
                                    getViewModel().getPayParam(map, object : AndCallBackImp<PayParamMoudel> {

                                        override fun onSuccess(data: PayParamMoudel) {
                                            charge = data.data.money
                                            type = "0"

                                            fragment.setViewAndShow(
                                                    this@NowDispatchActivity.supportFragmentManager,
                                                    "XX",
                                                    data.data.money,
                                                    moneyEnable,
                                                    "支付",
                                                    "请使用余额支付漂洗准备开启时可输入密码"
                                            )
                                        }

                                        override fun onError(data: PayParamMoudel) {
                                        }
                                    })
                                }

                                override fun onError(data: EmptyDataMoudel) {

                                    // A non-empty abnormal_remark is shown through the
                                    // three-callback dialog. Otherwise the server message is shown
                                    // in the plain dialog. All the callbacks in both dialogs are
                                    // empty.
                                    if (StringUtils.isEmpty(data.abnormal_remark)) {

                                        PopUtils.popDialog(
                                                mContext,
                                                "温馨提示",
                                                data.msg,
                                                "取消",
                                                "确定",
                                                true,
                                                object : PopUtils.ClickButton {
                                                    override fun clickCancle(cancle: String?) {

                                                    }

                                                    override fun clickSure(sure: String?) {

                                                    }
                                                })
                                    } else {
                                        PopUtils.popDialog2(
                                                mContext,
                                                "温馨提示",
                                                data.abnormal_remark!!,
                                                "取消",
                                                "确定",
                                                "",
                                                true,
                                                object : PopUtils.CallBack3 {
                                                    override fun callback1() {
                                                    }

                                                    override fun callback2() {

                                                    }

                                                    override fun callback3() {

                                                    }

                                                })
                                    }

                                }
                            })
                        }
                    })


        }
        carNumAdapter.setList(data)
    }

    /**
     * Both branches send the appointment id and the password. Appending "" turns a null result
     * into the text "null".
     */
    override fun onInputFinish(result: String?) {
        if (type == "0") {
            var map = mutableMapOf<String, String>()
            map.put("id", currentAppointData!!.id)
            map.put("vehicleNum", newCar.divernumber)
            map.put("driverName", newCar.divername)
            map.put("driverPhone", newCar.mobile)
            // Sends the price that was shown, so the amount charged matches the amount on the pay
            // prompt.
            map.put("money", charge)
            map.put("password", result + "")
            getViewModel().charging(map, object : AndCallBackImp<EmptyDataMoudel> {

                override fun onSuccess(data: EmptyDataMoudel) {
                    fragment.dismiss()
                    Utils.ToastNewLong(data.msg)
                    // Reloads the appointment after a successful charge so the buttons and queue
                    // fields show the changed vehicle.
                    initData()
                }

                override fun onError(data: EmptyDataMoudel) {
                    // Code "301" gets a dialog with cancel and report choices, and both of its
                    // callbacks are empty. Any other error only shows a toast, and the pay
                    // fragment stays open.
                    if (data.code == "301") {
                        PopUtils.popDialogTouchOut(
                                mContext,
                                "温馨提示",
                                data.msg,
                                "取消",
                                "上报",
                                true,
                                object : PopUtils.ClickButton {
                                    override fun clickCancle(cancle: String?) {

                                    }

                                    override fun clickSure(sure: String?) {

                                    }
                                })
                    } else {
                        Utils.ToastNewLong(data.msg)
                    }


                }
            })
        } else {
            // The abnormal-review report sends the reason typed earlier in the popup. On success
            // the pay fragment closes but the appointment is not reloaded.
            var map = mutableMapOf<String, String>()
            map.put("id", currentAppointData!!.id)
            map.put("content", reasoncontent)
            map.put("password", result + "")
            getViewModel().errorReporting(map, object : AndCallBackImp<EmptyDataMoudel> {

                override fun onSuccess(data: EmptyDataMoudel) {
                    fragment.dismiss()
                    Utils.ToastNewShort(data.msg)
                }

                override fun onError(data: EmptyDataMoudel) {
                    Utils.ToastNewShort(data.msg)
                }
            })

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // A missing intent, a null HmsScan or a malformed payload all end in this catch. In
            // each case nothing is sent and the user is told the code could not be read.
            try {
                val hmsScan = data!!.getParcelableExtra<HmsScan>("SCAN_RESULT")
                if (hmsScan != null) {
                    Log.e("nihao", hmsScan.originalValue)
                }
                var result = hmsScan!!.originalValue
                // The first two characters of the raw scan are dropped before the rest is split
                // into pound fields.
                subString(result.substring(2))
                // The request address is a fixed base joined with saveUrl. It is sent with the
                // fields parsed just above, so the map is complete before the call.
                getViewModel().createPound(createPoundMap, "http://app.example/" + saveUrl, object : AndCallBackImp<EmptyDataMoudel> {

                    override fun onSuccess(data: EmptyDataMoudel) {
                        ARouter.getInstance()
                                .build("/app/PoundDetailActivity")
                                .withString("url", data.data.url)
                                .withString("appointmentnum", result)
                                .navigation()
                    }

                    override fun onError(data: EmptyDataMoudel) {

                    }
                })


            } catch (e: Exception) {
                e.printStackTrace()
                // The same toast is shown whatever threw in the block above.
                Utils.ToastNewShort("二维码信息有误")
            }
        }
    }

    /**
     * Expects at least fifteen fields separated by ";", mapped in order from index 0 (poundTime)
     * to index 14 (venderName). For example "t;s;e;o;p;a;m;g;r;n;b1;b2;b3;c;v" fills all fifteen
     * keys. With fewer fields an index throws IndexOutOfBoundsException, which the catch in
     * onActivityResult turns into the error toast. Fields after the fifteenth are ignored.
     */
    private fun subString(data: String) {
        var serstr = data.split(";")
        if (serstr.isNotEmpty()) {
            createPoundMap.put("poundTime", serstr[0])
            createPoundMap.put("serialNumber", serstr[1])
            createPoundMap.put("enterTime", serstr[2])
            createPoundMap.put("outTime", serstr[3])
            createPoundMap.put("platenum", serstr[4])
            createPoundMap.put("appointmentProduct", serstr[5])
            createPoundMap.put("mine", serstr[6])
            createPoundMap.put("grossWeight", serstr[7])
            createPoundMap.put("tare", serstr[8])
            createPoundMap.put("netWeight", serstr[9])
            createPoundMap.put("buckleGangue", serstr[10])
            createPoundMap.put("buckleMiscellaneous", serstr[11])
            createPoundMap.put("buckleWater", serstr[12])
            createPoundMap.put("companyName", serstr[13])
            createPoundMap.put("venderName", serstr[14])
        }
    }

    // 记录人员操作
    private fun operateRecord(title: String) {
        // Sends the user id, phone and role stored in MMKV together with the action title. Missing
        // keys are sent as "". Both callbacks are empty, so a failed log has no effect on the
        // screen.
        var map = mutableMapOf<String, String>()
        map.put("userId", MMKV.defaultMMKV().getString("user_id", "").toString())
        map.put("mobile", MMKV.defaultMMKV().getString("user_phone", "").toString())
        map.put("title", title)
        map.put("role", MMKV.defaultMMKV().getString("menuRole", "").toString())
        getViewModel().operateRecord(map, object : AndCallBackImp<EmptyDataMoudel> {

            override fun onSuccess(data: EmptyDataMoudel) {

            }

            override fun onError(data: EmptyDataMoudel) {

            }
        })
    }

}
