package com.example.yunmeibao.yunmeibao.home.activity

import com.example.yunmeibao.yunmeibao.utils.PopUtils

/**
 * The notice that the car still has an open unloading order only informs: both buttons just close
 * it.
 */
internal class CancelAppointClickButton(listener: CarNumItemClickListener) : PopUtils.ClickButton {
    override fun clickCancle(cancle: String?) {
    }

    override fun clickSure(sure: String?) {
    }
}
