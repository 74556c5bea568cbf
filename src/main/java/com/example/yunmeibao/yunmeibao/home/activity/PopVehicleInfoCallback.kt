/*
 * Shows the tapped plate's box dimensions in a dialog. It takes the activity and list position
 * from the wrapped CheckCarnumCallback. Button handling goes to PopVehicleInfoDialogListener,
 * which gets this callback and the returned data. On error it instead requests power info for the
 * activity's venderId through popPowerInfo, passing itself to PopPowerInfoCallback.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.text.Html
import android.view.Gravity
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.PopVehicleInfoWindowsMoudel
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp

class PopVehicleInfoCallback(val callback: CheckCarnumCallback): AndCallBackImp<PopVehicleInfoWindowsMoudel> {
    override fun onSuccess(data: PopVehicleInfoWindowsMoudel) {
        val mDialog = CustomDialog(callback.activity.mContext, R.layout.dialog_custom_tip, intArrayOf(R.id.tv_text_caringnum, R.id.tv_text_phone, R.id.tv_boxb, R.id.tv_boxwidth, R.id.tv_boxheight, R.id.tv_text_standard, R.id.tv_text_owener, R.id.tv_text_cancle, R.id.tv_text_sure), 0, false, true, Gravity.CENTER)
        mDialog.show()
        val caringnum: TextView
        val phone: TextView
        val boxLength: TextView
        val boxWidth: TextView
        val boxHeight: TextView
        val floorHeight: TextView
        val tip: TextView
        // Indices follow the id order given to CustomDialog: 0 plate, 1 phone, 2 to 5 box length,
        // box width, box height and floor height, and 6 the standard text.
        val content = mDialog.getViews()
        caringnum = content[0] as TextView
        phone = content[1] as TextView
        boxLength = content[2] as TextView
        boxWidth = content[3] as TextView
        boxHeight = content[4] as TextView
        floorHeight = content[5] as TextView
        // The plate shown comes from the list row, not from the response.
        caringnum.text = callback.activity.carNumAdapter.data[callback.position].divernumber
        phone.text = data.data.tiepiece
        // Values are shown as returned with metres appended, so a length of 9.6 reads "厢长：9.6m".
        boxLength.text = "厢长："+data.data.length+"m"
        boxWidth.text = "厢宽："+data.data.width+"m"
        boxHeight.text = "厢高："+data.data.boxheight+"m"
        floorHeight.text = "底板高："+data.data.height+"m"
        tip = content[6] as TextView
        // Html.fromHtml renders the font tag, so the tip appears in red.
        tip.text = Html.fromHtml("<font color=\"#ff0000\">如更换/改装车厢，需厂家确认后再扫码登记。</font>")
        mDialog.setOnDialogItemClickListener(PopVehicleInfoDialogListener(this,data))

    }

    override fun onError(data: PopVehicleInfoWindowsMoudel) {
        val map: HashMap<String,String> = HashMap<String,String>()
        map.put("venderId",callback.activity.venderId)
        callback.activity.getViewModel().popPowerInfo(map,PopPowerInfoCallback(this))
    }
    }
