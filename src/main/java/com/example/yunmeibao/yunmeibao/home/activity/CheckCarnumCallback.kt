package com.example.yunmeibao.yunmeibao.home.activity

import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV

/**
 * A plate that passes the check goes on to its stored box sizes; a refused one shows the server's
 * reason.
 */
class CheckCarnumCallback(val activity: AppointmentUnloadingActivity, val position: Int) : AndCallBackImp<EmptyDataMoudel> {
    override fun onSuccess(data: EmptyDataMoudel) {
        val map = HashMap<String, String>()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        map["platenum"] = activity.carNumAdapter.data[position].divernumber
        activity.viewModel.popVehicleInfo(map, PopVehicleInfoCallback(this))
    }

    override fun onError(data: EmptyDataMoudel) {
        PopUtils.popDialog(activity.mContext, "温馨提示", data.msg, "取消", "确定", false, CheckEmptyAppointClickButton())
    }
}
