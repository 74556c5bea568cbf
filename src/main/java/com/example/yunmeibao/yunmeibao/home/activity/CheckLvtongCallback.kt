/*
 * Receives the fast-lane check result, sets activity.islvtong and then calls checkCarnum for the
 * same list position. When quickInFlag is "1", a popup shows both queue counts. Cancel chooses "0"
 * (normal queue) and confirm chooses "1" (fast queue). Any other flag sets "0" directly.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import com.example.yunmeibao.yunmeibao.home.moudel.QuickInMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp

internal class CheckLvtongCallback(private val activity:AppointmentUnloadingActivity, private val position: Int) : AndCallBackImp<QuickInMoudel> {
    override fun onSuccess(data: QuickInMoudel) {
        if(data.data.quickInFlag == "1") {
            PopUtils.popDialog(activity.mContext, "温馨提示", "快通通道 等待中: ${data.data.quickInQueuePerson} 车" + "\n" + "正常排队 等待中: ${data.data.commonQueuePerson} 车", "普通排队", "快通排队", true, object : PopUtils.ClickButton {
                override fun clickCancle(cancle: String?) {
                    activity.islvtong = "0"
                    activity.checkCarnum(position)
                }

                override fun clickSure(sure: String?) {
                    activity.islvtong = "1"
                    activity.checkCarnum(position)
                }

            })
        }else{
            activity.islvtong = "0"
            activity.checkCarnum(position)
        }
    }

    /**
     * Errors are ignored, so checkCarnum is not reached for this tap.
     */
    override fun onError(data: QuickInMoudel) {

    }
}
