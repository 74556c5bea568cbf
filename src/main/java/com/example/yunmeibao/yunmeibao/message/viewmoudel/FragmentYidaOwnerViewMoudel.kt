/*
 * Runs the owner-side requests for publishing a goods source, reading the balance and paying from
 * it. Each method launches one rxLifeScope coroutine with the request block, an error toast,
 * showLoadingUI at the start and hideLoadingUI at the end. Each compares the reply code with the
 * string "200". Publishing and the balance query only toast a failure code, while charging passes
 * it to onError.
 */
package com.example.yunmeibao.yunmeibao.message.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.MoneyInfoMoudel
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

class FragmentYidaOwnerViewMoudel : BaseViewModel() {

    fun saveReleaseSource(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson("http://freight.example//app/yundaoYdSourceOfGoods/saveReleaseSource")
                .addAll(map)
                .await<EmptyDataMoudel>()
            // A failure code shows mbaseResult.msg and calls nothing, so the caller gets no signal
            // for it.
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        }, { it ->
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * Same endpoint, model and handling as FragmentAllMoudeView.queryMoney.
     */
    fun queryMoney(map: Map<String, String>, callBackImp: AndCallBackImp<MoneyInfoMoudel>) {
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson("http://freight.example//app/yundaoYdTradingRecord/queryMoney")
                .addAll(map)
                .await<MoneyInfoMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        }, { it ->
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 余额支付，失败时回调 onError
     */
    fun charging(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        // The failure reply goes to onError, so the caller can react to it, for example by reading
        // its msg.
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson("http://freight.example//app/yundaoYdTradingRecord/charging")
                .addAll(map)
                .await<EmptyDataMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    callBackImp.onError(mbaseResult)
            }
        }, { it ->
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }
}
