/*
 * Runs each step of the unloading booking as a request in rxLifeScope.launch, whose four lambdas
 * are the body, the error handler, the start hook and the final hook. Every method shows the same
 * loading dialog and hides it at the end. A reply with code "200" goes to onSuccess. Other codes
 * are handled in two ways: checkCarnum, popVehicleInfo and popPowerInfo pass them to onError so
 * the caller decides what to show, while saveCarAxle, saveVehivleType and checklvtong only toast
 * the message. A thrown error, such as a network or parse failure, only toasts and reaches no
 * callback.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.comm.moudel.PopPowerInfoMoudel
import com.example.yunmeibao.yunmeibao.comm.moudel.PopVehicleInfoWindowsMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QuickInMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.loadCarListBlock
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

// 预约卸货
class AppointmentUloadingViewModel : BaseViewModel() {

    /**
     * 获取车辆关联列表，失败时回调 onError
     */
    fun loadCarList(map: Map<String, String>, callBackImp: AndCallBackImp<AppointmentCarMoudel>) {
        // The request body comes from the shared loadCarListBlock, so this method sets only the
        // error toast and the loading hooks.
        rxLifeScope.launch(loadCarListBlock(map, callBackImp), {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 保存车轴数
     */
    fun saveCarAxle(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            // The map is sent as JSON fields. A rejected save toasts the server message and never
            // calls the callback, so callers hear only of success.
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/saveCarAxle")
                .addAll(map)
                .await<EmptyDataMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                showToastUI(moudel.msg)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 保存车型
     */
    fun saveVehivleType(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            // Same flow as saveCarAxle except for the path; this is the call that stores a vehicle
            // type.
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/saveVehivleType")
                .addAll(map)
                .await<EmptyDataMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                showToastUI(moudel.msg)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 快通通道与正常排队的等待车辆
     */
    fun checklvtong(map: Map<String, String>, callBackImp: AndCallBackImp<QuickInMoudel>) {
        rxLifeScope.launch({
            // A reply with any code other than "200" ends here with a toast, so
            // CheckLvtongCallback runs only for a "200" reply.
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/checkQuickIn")
                .addAll(map)
                .await<QuickInMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                showToastUI(moudel.msg)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 校验所选车牌能否预约，失败时回调 onError
     */
    fun checkCarnum(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/checkCarnum")
                .addAll(map)
                .await<EmptyDataMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                // onError is how CheckCarnumCallback gets the refusal text in msg to show in its
                // dialog.
                callBackImp.onError(moudel)
            }
        }, {
            // Thrown failures never reach CheckCarnumCallback, so its dialog appears only for a
            // reply the server actually sent.
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 车辆登记的车厢尺寸，失败时回调 onError
     */
    fun popVehicleInfo(map: Map<String, String>, callBackImp: AndCallBackImp<PopVehicleInfoWindowsMoudel>) {
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/popVehicleInfo")
                .addAll(map)
                .await<PopVehicleInfoWindowsMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                callBackImp.onError(moudel)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 厂家可选的车型，失败时回调 onError
     */
    fun popPowerInfo(map: Map<String, String>, callBackImp: AndCallBackImp<PopPowerInfoMoudel>) {
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/popPowerInfo")
                .addAll(map)
                .await<PopPowerInfoMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                // PopPowerInfoCallback shows the msg of such a reply as a short toast.
                callBackImp.onError(moudel)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }
}
