/*
 * A form screen where a driver picks a plate number and a destination, submits a queue request,
 * and then opens the detail screen with the server's current record. Tapping the plate field
 * checks whether the user has any cars and, if so, shows a bottom dialog that fills in the field.
 * Tapping the destination field opens a map list screen whose result sets lat, lon and the field's
 * text. Submitting saves the request and then reloads the record. The id returned by the detail
 * screen is kept in queueMasterId and sent again on the next submit.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.find.activity.MapListActivity
import com.example.yunmeibao.yunmeibao.home.adapter.CarNumAdapter
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCar
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMasterMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.BaseTitle
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mmkv.MMKV

/**
 * ARouter opens this screen by this path, so the string must match every caller's build() path.
 */
@Route(path = "/UI/QueueMasterActivity")
class QueueMasterActivity : BaseActivity<FragmentYidaDriverViewMoudel>(), GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Created again on each reverse-geocode request, with this activity as the listener that
     * receives the result.
     */
    private var geocoderSearch: GeocodeSearch? = null
    /**
     * Kept as the raw strings returned by the map list screen and sent unchanged as "lat" and
     * "lng". They stay empty until a destination is picked there.
     */
    var lat:String=""
    var lon:String=""

    private var province: String = ""// 省
    private var city: String = ""// 市
    private var district: String = ""// 区（县）
    /**
     * Sent as "id" on every submit. It stays empty unless the screen was opened with a non-empty
     * "id" extra or the detail screen has returned one.
     */
    var queueMasterId:String=""

    override fun initView() {
        removeAllBaseTopLayout()
        findViewById<BaseTitle>(R.id.base_title).setTitle("排队大师")
        findViewById<BaseTitle>(R.id.base_title).setOnBack()
        // The extra is copied only when it is non-empty, so a missing extra leaves the empty
        // default instead of a null-derived string.
        if(!StringUtils.isEmpty(intent.getStringExtra("id"))){
            queueMasterId=intent.getStringExtra("id").toString()
        }
        initEvent()
    }


    private fun initEvent(){
        // Both fields are read from the views when the button is clicked. The plate is checked
        // first, so with both fields empty only the plate toast appears.
        findViewById<QMUIRoundButton>(R.id.btn_commit).setOnClickListener {
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.edt_car_num).text.toString())){
                Utils.ToastNewShort("请选择车牌号码")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tv_select).text.toString())){
                Utils.ToastNewShort("请选择目的地")
                return@setOnClickListener
            }
            val map: HashMap<String, String> = HashMap<String, String>()
            // Appending "" turns MMKV's nullable result into a non-null String for the map; the ""
            // default covers a missing key.
            map.put("userId", MMKV.defaultMMKV().getString("user_id", "") + "")
            map.put("mobile", MMKV.defaultMMKV().getString("user_phone", "") + "")
            map.put("platenum", findViewById<TextView>(R.id.edt_car_num).text.toString())
            map.put("address", findViewById<TextView>(R.id.tv_select).text.toString())
            map.put("lat", lat)
            map.put("lng", lon)
            map.put("id",queueMasterId+"")
            map.put("product",findViewById<EditText>(R.id.et_product).text.toString())
            // The save comes first and only its success triggers getQueueMaster, so the detail
            // screen always shows data fetched after the save, never the form values.
            viewModel.saveQueueMaster(
                map,
                object : AndCallBackImp<EmptyDataMoudel> {
                    override fun onSuccess(data: EmptyDataMoudel) {
                        val map1: HashMap<String, String> = HashMap<String, String>()
                        map1.put("userId", MMKV.defaultMMKV().getString("user_id", "") + "")
                        viewModel.getQueueMaster(map1, object : AndCallBackImp<QueueMasterMoudel> {
                            override fun onSuccess(data: QueueMasterMoudel) {
                                val intent = Intent(mContext, QueueMasterDetailActivity::class.java)
                                intent.putExtra("queueData",data.data)
                                intent.putExtra("from","1")
                                // Request code 20 links this launch to the branch in
                                // onActivityResult that stores the returned id.
                                startActivityForResult(intent,20)
                            }

                            override fun onError(data: QueueMasterMoudel) {
                                Utils.ToastNewShort(data.msg)
                            }

                        })
                    }

                    // A failed save shows nothing and leaves the form unchanged.
                    override fun onError(data: EmptyDataMoudel) {

                    }

                })
        }
        findViewById<TextView>(R.id.tv_select).setOnClickListener {
            val intent = Intent(this, MapListActivity::class.java)
            // Request code 10 links this launch to the branch in onActivityResult that reads lat,
            // lon, district and address.
            startActivityForResult(intent, 10)
        }
        findViewById<TextView>(R.id.edt_car_num).setOnClickListener {
            checkHasPlateNum()
        }
        // The listener is attached once to the shared lazy adapter, so it keeps working for every
        // dialog that showCarList creates later. The !! relies on items only being clickable
        // inside a dialog that has already been assigned.
        carNumAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                carNumDialog!!.dismiss()
                findViewById<TextView>(R.id.edt_car_num).setText(carNumAdapter.data.get(position).divernumber)
            }
        })
    }
    /**
     * 判断司机名下是否存在车辆
     */
    private fun checkHasPlateNum(){
        val map: HashMap<String, String> = HashMap<String, String>()
        map.put("userId", MMKV.defaultMMKV().getString("user_id", "") + "")
        // A success response goes straight on to loading the car list. An error response is
        // treated as having no cars and offers a route to the add-car screen instead.
        viewModel.checkHasPlateNum(
            map,
            object : AndCallBackImp<EmptyDataMoudel> {
                override fun onSuccess(data: EmptyDataMoudel) {
                    getCarnumList()
                }

                override fun onError(data: EmptyDataMoudel) {
                    PopUtils.popDialogTouchOut(
                        mContext,
                        "温馨提示",
                        "您名下还没有车辆，请先添加车辆",
                        "取消",
                        "确定",
                        false,
                        object : PopUtils.ClickButton {
                            override fun clickSure(sure: String) {
                                ARouter.getInstance().build("/UI/AddCarActivity").navigation()
                            }

                            override fun clickCancle(cancle: String) {

                            }

                        })
                }

            })
    }
    /**
     * 获取用户车辆
     */
    private fun getCarnumList(){
        val map: HashMap<String, String> = HashMap<String, String>()
        map.put("userId", MMKV.defaultMMKV().getString("user_id", "") + "")
        // The list is stored before the dialog is built because showCarList reads carList. A load
        // error shows no dialog and no message.
        viewModel.loadCarList(
            map,
            object : AndCallBackImp<AppointmentCarMoudel> {
                override fun onSuccess(data: AppointmentCarMoudel) {
                    carList = data.data
                    showCarList()
                }

                override fun onError(data: AppointmentCarMoudel) {

                }

            })
    }

    var carNumDialog: CustomDialog?=null
    private fun showCarList() {
        // A new dialog is built on every call and replaces the previous reference. Index 0 of
        // views matches the first id in the array, R.id.rv_list, which is why the cast to
        // RecyclerView holds.
        carNumDialog = CustomDialog(
            this, R.layout.dialog_car_list, intArrayOf(R.id.rv_list),
            0, false, true, Gravity.BOTTOM
        )
        carNumDialog!!.show()
        val mRecyclerView = carNumDialog!!.views[0] as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = carNumAdapter
        carNumAdapter.setList(carList)
    }

    /**
     * The adapter is lazy, so the single instance exists before initEvent registers its click
     * listener and is reused by every dialog.
     */
    private val carNumAdapter: CarNumAdapter by lazy {
        CarNumAdapter()
    }

    private var carList: List<AppointmentCar>? = null

    /**
     * Starts an asynchronous reverse geocode within a 25 meter radius using AMAP coordinates. The
     * answer arrives later in onRegeocodeSearched.
     */
    @Throws(AMapException::class)
    private fun setCurrentLocationDetails(latitude: Double, longitude: Double) {

        geocoderSearch = GeocodeSearch(this.applicationContext)
        geocoderSearch!!.setOnGeocodeSearchListener(this)
        val latLonPoint = LatLonPoint(latitude, longitude)

        val query = RegeocodeQuery(latLonPoint, 25f, GeocodeSearch.AMAP)
        // 异步获取经纬度点的地址
        geocoderSearch!!.getFromLocationAsyn(query)
    }

    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel> {
        return FragmentYidaDriverViewMoudel::class.java
    }

    override fun processHandlerMsg(msg: Message) {

    }

    override fun initData() {

    }

    override fun layoutResId(): Int {
        return R.layout.activity_queue_master
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // On success with a formatted address, province, city and district are stored and the
        // address replaces the destination text. lat and lon are not touched here. Any other code
        // only shows a toast with that code.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result?.regeocodeAddress != null && result.regeocodeAddress.formatAddress != null) {
                province = result.regeocodeAddress.province
                city = result.regeocodeAddress.city
                district = result.regeocodeAddress.district

                findViewById<TextView>(R.id.tv_select).setText(result.regeocodeAddress.formatAddress)
            }
        } else {
            Utils.ToastNewShort("error code is $rCode")
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both strings are parsed as Double before any field changes, so a missing or non-numeric
        // extra throws before lat, lon or the text are updated. The shown text joins district and
        // address with no separator, e.g. "A" and "B" become "AB".
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            val latitude = java.lang.Double.valueOf(data!!.getStringExtra("lat")!!)
            val longitude = java.lang.Double.valueOf(data.getStringExtra("lon")!!)
            val latLng = LatLng(latitude, longitude)
            lat = data.getStringExtra("lat").toString()
            lon = data.getStringExtra("lon").toString()
            findViewById<TextView>(R.id.tv_select).setText(
                data.getStringExtra("district") + data.getStringExtra(
                    "address"
                )
            )
        }
        // If the detail screen returns without an "id" extra, queueMasterId becomes the text "null".
        if (resultCode == Activity.RESULT_OK && requestCode == 20&& data!=null) {
            queueMasterId=data.getStringExtra("id").toString()
        }
    }
}
