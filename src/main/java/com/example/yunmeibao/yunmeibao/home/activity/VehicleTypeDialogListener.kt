/*
 * Handles the vehicle-type dialog buttons. Cancel only closes the dialog. Confirm saves the
 * selected type for the tapped plate, and after saveVehivleType succeeds it resumes the
 * appointment flow at activity.checklvtong. The plate and list position come from the wrapped
 * CheckCarnumCallback.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.view.View
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.example.yunmeibao.yunmeibao.weight.MultiLineChooseLayout
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV

internal class VehicleTypeDialogListener(private val callback: CheckCarnumCallback, private val content: MultiLineChooseLayout) : CustomDialog.OnCustomDialogItemClickListener {
    override fun OnCustomDialogItemClick(dialog: CustomDialog, view: View) {
        when (view.id) {
            R.id.tv_text_cancle -> dialog.dismiss()
            R.id.tv_text_sure -> {
                val map = HashMap<String,String>()
                map.put("userId",MMKV.defaultMMKV().getString("user_id","")+"")
                map.put("platenum",callback.activity.carNumAdapter.data[callback.position].divernumber)
                // The selection is read when confirm is pressed, so it reflects the user's final
                // choice.
                map.put("vehicleType",content.selectedItemText)
                callback.activity.viewModel.saveVehivleType(map,object :AndCallBackImp<EmptyDataMoudel>{
                    override fun onSuccess(data: EmptyDataMoudel) {
                        callback.activity.checklvtong(callback.position)
                    }

                    override fun onError(data: EmptyDataMoudel) {
                    }

                })
                // Dismissal happens before the save returns. If the save fails, the empty onError
                // leaves the flow stopped.
                dialog.dismiss()
            }
        }
    }

}
