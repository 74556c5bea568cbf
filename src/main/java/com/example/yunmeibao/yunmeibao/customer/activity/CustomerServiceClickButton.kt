package com.example.yunmeibao.yunmeibao.customer.activity

import com.blankj.utilcode.util.PhoneUtils
import com.example.yunmeibao.yunmeibao.utils.PopUtils

/**
 * Confirming opens the dialer with the hotline; cancelling does nothing.
 */
class CustomerServiceClickButton : PopUtils.ClickButton {
    override fun clickCancle(cancle: String?) {
    }

    override fun clickSure(sure: String?) {
        PhoneUtils.dial("400-000-0000")
    }
}
