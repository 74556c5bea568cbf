/*
 * Implements PopUtils.ClickButton with empty cancel and confirm handlers, so neither button
 * triggers any action here.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import com.example.yunmeibao.yunmeibao.utils.PopUtils

class CheckEmptyAppointClickButton : PopUtils.ClickButton {
    override fun clickCancle(cancle: String?) {

    }

    override fun clickSure(sure: String?) {
    }


}
