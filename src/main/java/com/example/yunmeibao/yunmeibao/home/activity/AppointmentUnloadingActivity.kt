/*
 * Lets the driver pick one of their cars for an unloading booking. initView reads the extras and
 * wires CarNumAdapter to the list, and initData fills the list with the user's cars through
 * loadCarList. Each per-car check goes through the view model with a callback that keeps this
 * activity and the row position. checklvtong asks for the queue lengths. checkCarnum sends the
 * plate with the current chezhou and islvtong, so both must hold the chosen values before it is
 * called. A passing check leads on to popVehicleInfo through CheckCarnumCallback.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.adapter.CarNumAdapter
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCar
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.AppointmentUloadingViewModel
import com.example.yunmeibao.yunmeibao.weight.BaseTitle
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV

/**
 * Picks the car of an unloading appointment from the driver's cars. Extras: platenum (the pound
 * slip's plate, "" for any), ischezhou ("0" skips the axle step) and venderId.
 */
class AppointmentUnloadingActivity : BaseActivity<AppointmentUloadingViewModel>() {
    var platenum = ""
    var ischezhou = ""
    /**
     * Sent as carAxle by checkCarnum; it starts empty until a value is assigned.
     */
    var chezhou = ""
    /** "1" queues in the quick lane, "0" normally. */
    var islvtong = "0"
    var venderId = ""
    /**
     * Lazy, so it is built on first use. initView, the callbacks and the dialog listeners all
     * reach this same instance through the activity.
     */
    val carNumAdapter: CarNumAdapter by lazy { CarNumAdapter() }

    override fun layoutResId(): Int {
        return R.layout.activity_appointment_unloading
    }

    override fun initView() {
        removeAllBaseTopLayout()
        findViewById<BaseTitle>(R.id.base_title).setTitle("预约卸货")
        findViewById<BaseTitle>(R.id.base_title).setOnBack()
        // A missing extra becomes an empty string, so these fields are never null.
        platenum = intent.getStringExtra("platenum") ?: ""
        ischezhou = intent.getStringExtra("ischezhou") ?: ""
        venderId = intent.getStringExtra("venderId") ?: ""
        val recyclerView = findViewById<RecyclerView>(R.id.rv_appointment_cars)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = carNumAdapter
        carNumAdapter.setOnItemClickListener(CarNumItemClickListener(this))
    }

    override fun initData() {
        val map = HashMap<String, String>()
        // The user id is read again from the default MMKV store on each request instead of being
        // kept in a field.
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        viewModel.loadCarList(map, object : AndCallBackImp<AppointmentCarMoudel> {
            override fun onSuccess(data: AppointmentCarMoudel) {
                carNumAdapter.setNewData(data.data)
            }

            // A failed list load leaves the adapter unchanged, and this callback shows nothing.
            override fun onError(data: AppointmentCarMoudel) {
            }
        })
    }

    /**
     * Asks how long the quick lane and the normal queue are for the car at position.
     */
    fun checklvtong(position: Int) {
        val map = HashMap<String, String>()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        // position indexes carNumAdapter.data directly, so it must be a valid row of the current
        // list.
        map["platenum"] = carNumAdapter.data[position].divernumber
        map["venderId"] = venderId
        // The callback keeps position so the reply can be tied back to the same row.
        viewModel.checklvtong(map, CheckLvtongCallback(this, position))
    }

    /**
     * Checks whether the car at position may be booked with the chosen axle count and lane.
     */
    fun checkCarnum(position: Int) {
        val car: AppointmentCar = carNumAdapter.data[position]
        val map = HashMap<String, String>()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        map["platenum"] = car.divernumber
        map["venderId"] = venderId
        map["carAxle"] = chezhou
        map["islvtong"] = islvtong
        viewModel.checkCarnum(map, CheckCarnumCallback(this, position))
    }

    override fun providerVMClass(): Class<AppointmentUloadingViewModel> = AppointmentUloadingViewModel::class.java

    override fun processHandlerMsg(msg: Message) {
    }
}
