/*
 * Handles taps on the vehicle list of AppointmentUnloadingActivity and decides whether the tapped
 * plate may go on to activity.checklvtong. A non-empty activity.platenum limits the choice to the
 * matching plate. A canAppoint of "1" continues, "0" shows a notice, and any other value does
 * nothing. When ischezhou is not "0", an axle value is needed first: it is taken from the row's
 * carAxle, or the user picks one in a dialog and it is saved through viewModel.saveCarAxle.
 * activity.chezhou is set before checklvtong runs.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.example.yunmeibao.yunmeibao.weight.MultiLineChooseLayout
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV

internal class CarNumItemClickListener(private val activity: AppointmentUnloadingActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // An empty platenum means no plate is fixed. For example, platenum "A" and row divernumber
        // "B" show the toast and stop here.
        if(activity.platenum != ""){
            if(activity.platenum != activity.carNumAdapter.data[position].divernumber){
                Utils.ToastNewShort("请选择与磅单一致的车牌号，如未绑定请先新增车辆")
                return
            }
        }
        when(activity.carNumAdapter.data[position].canAppoint){
            "1"->{
                //可预约
                if(activity.ischezhou == "0") {
                    activity.checklvtong(position)
                }  else {
                    // A stored carAxle on the row is reused, so the dialog only appears for plates
                    // without one.
                    if (!StringUtils.isEmpty(activity.carNumAdapter.data[position].carAxle)) {
                        activity.chezhou = activity.carNumAdapter.data[position].carAxle
                        activity.checklvtong(position)
                    } else {
                        val mDialog = CustomDialog(activity.mContext, R.layout.dialog_chezhou, intArrayOf(R.id.title, R.id.content, R.id.tv_text_cancle, R.id.tv_text_sure), 0, false, false, Gravity.CENTER)
                        mDialog.show()
                        val content = mDialog.getViews()
                        // Index 1 matches R.id.content, the second id passed to CustomDialog, so
                        // the cast depends on that id order.
                        val chezhou = content[1] as MultiLineChooseLayout
                        chezhou.setList(listOf("四轴", "六轴"))
                        // Item 0 is preselected, so confirming always sends one of the two
                        // options.
                        chezhou.setIndexItemSelected(0)
                        mDialog.setOnDialogItemClickListener(object : CustomDialog.OnCustomDialogItemClickListener {
                            override fun OnCustomDialogItemClick(dialog: CustomDialog, view: View) {
                                when (view.id) {
                                    R.id.tv_text_cancle -> dialog.dismiss()
                                    R.id.tv_text_sure -> {
                                        val map: HashMap<String,String> = HashMap<String,String>()
                                        // Appending "" turns the nullable MMKV result into a
                                        // non-null String for the map.
                                        map.put("userId", MMKV.defaultMMKV().getString("user_id", "") + "")
                                        map.put("platenum", activity.carNumAdapter.data[position].divernumber)
                                        map.put("carAxle", chezhou.getSelectedItemText())
                                        // checklvtong runs only after the save succeeds. On error
                                        // nothing follows, and the user must tap the row again.
                                        activity.viewModel.saveCarAxle(map, object : AndCallBackImp<EmptyDataMoudel>{
                                            override fun onSuccess(data: EmptyDataMoudel) {
                                                activity.chezhou = chezhou.getSelectedItemText()
                                                activity.checklvtong(position)
                                            }

                                            override fun onError(data: EmptyDataMoudel) {
                                            }

                                        })
                                        // The dialog closes right away, before the save result
                                        // arrives, whatever the outcome.
                                        dialog.dismiss()
                                    }
                                }
                            }
                        })

                    }
                }
            }
            "0"->{
                //不可预约
                PopUtils.popDialogTouchOut(activity.mContext,"温馨提示","您选择的车辆还有未完成的预约卸货订单，订单结束后才可预约。","取消","确定",true,CancelAppointClickButton(this))

            }
        }
    }

}
