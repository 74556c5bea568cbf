package com.example.yunmeibao.yunmeibao.home.activity

import android.view.View
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.PopVehicleInfoWindowsMoudel
import com.example.yunmeibao.yunmeibao.weight.CustomDialog

/**
 * Cancel closes the vehicle info; confirm accepts the shown sizes and marks the car as the chosen
 * one in the list.
 */
class PopVehicleInfoDialogListener(private val callback: PopVehicleInfoCallback, data: PopVehicleInfoWindowsMoudel) :
    CustomDialog.OnCustomDialogItemClickListener {
    override fun OnCustomDialogItemClick(dialog: CustomDialog, view: View) {
        when (view.id) {
            R.id.tv_text_cancle -> dialog.dismiss()
            R.id.tv_text_sure -> {
                dialog.dismiss()
                val adapter = callback.callback.activity.carNumAdapter
                adapter.data.forEachIndexed { index, car -> car.xuanzhong = index == callback.callback.position }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
