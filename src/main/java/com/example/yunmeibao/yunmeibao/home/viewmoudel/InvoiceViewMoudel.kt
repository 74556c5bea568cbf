/*
 * Fetches billing information for invoicing in one rxLifeScope coroutine. A loading box is shown
 * at the start and hideLoadingUI runs at the end. "200" goes to onSuccess, any other code goes to
 * onError, and a thrown error is only toasted.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.home.moudel.BillInfoMoudel
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

// 开票信息
class InvoiceViewMoudel : BaseViewModel() {

    /**
     * 运费账户，失败时回调 onError
     */
    fun getBillInfo(map: Map<String, String>, callBackImp: AndCallBackImp<BillInfoMoudel>) {
        // Both callback paths get the whole BillInfoMoudel, so onError can read its code and msg.
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/ymbInvoice/getBillInfo")
                .addAll(map)
                .await<BillInfoMoudel>()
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
}
