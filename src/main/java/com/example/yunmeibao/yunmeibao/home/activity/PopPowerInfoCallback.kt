/*
 * Turns the vender's vehicle type reply into a choice dialog. The title is set, the types fill the
 * MultiLineChooseLayout, and clicks go to VehicleTypeDialogListener. An error reply only shows its
 * msg as a toast.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.view.Gravity
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.PopPowerInfoMoudel
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.example.yunmeibao.yunmeibao.weight.MultiLineChooseLayout
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp

/**
 * Offers the vender's vehicle types for a car without stored box sizes, the first preselected;
 * VehicleTypeDialogListener saves the choice.
 */
class PopPowerInfoCallback(private val callback: PopVehicleInfoCallback) : AndCallBackImp<PopPowerInfoMoudel> {
    override fun onSuccess(data: PopPowerInfoMoudel) {
        // The casts below assume getViews returns the views in this id order: title, content,
        // cancel, sure.
        val mDialog = CustomDialog(callback.callback.activity.mContext, R.layout.dialog_chezhou, intArrayOf(R.id.title, R.id.content, R.id.tv_text_cancle, R.id.tv_text_sure), 0, false, false, Gravity.CENTER)
        mDialog.show()
        val views = mDialog.getViews()
        (views[0] as TextView).text = "请选择车型"
        val content = views[1] as MultiLineChooseLayout
        content.setList(data.data)
        content.setIndexItemSelected(0)
        // callback.callback is the CheckCarnumCallback, which gives the listener the activity and
        // the row position.
        mDialog.setOnDialogItemClickListener(VehicleTypeDialogListener(callback.callback, content))
    }

    override fun onError(data: PopPowerInfoMoudel) {
        Utils.ToastNewShort(data.msg)
    }
}
