/*
 * Sends pound data, OCR requests and waybill confirmations to a backend, with one network call per
 * public method, and hands successful replies back through the caller's AndCallBackImp. Every
 * method follows the same path: rxLifeScope.launch runs the request in a coroutine tied to the
 * ViewModel, shows a loading indicator first, hides it afterwards, and turns server rejections and
 * thrown errors into toasts. onSuccess is reached only when the reply's code equals the string
 * "200"; on any other code, or on an exception, the caller gets no callback at all. The methods
 * share no state, so they can be called in any order.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.UploadPoundMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.weightNoteOcr
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import rxhttp.await
import rxhttp.wrapper.param.RxHttp
import java.io.File

class UploadPoundViewMoudel : BaseViewModel() {
    /**
     * Posts the map as a JSON body to the unloading manualDone endpoint and parses the reply as
     * EmptyDataMoudel, which is passed to the callback unchanged.
     */
    fun uploadPound(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        // The four lambdas are, in order, the request body, the error handler, the start hook and
        // the finally hook. The finally hook runs after success and after failure, so the loading
        // indicator is hidden either way.
        rxLifeScope.launch({
            val moudel =
                RxHttp.postJson("http://backend.example//app/appointmentunloading/manualDone")
                    .addAll(map)
                    .await<EmptyDataMoudel>()
            // The code is compared as a string. A reply such as code "0", or one with no code
            // (null), counts as a failure: only its msg is toasted and the callback is skipped.
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            // Reached when the request or the parsing throws. msg here is the imported extension
            // on the throwable, not a field of a server reply.
            it.let {
                showToastUI(it.msg)
            }
        }, {
            // Runs before the request is sent, so the indicator is already showing while the call
            // waits.
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }

    /**
     * Same flow as uploadPound, but it posts to the manualDone endpoint of the appointmentLoading
     * group.
     */
    fun uploadLoadPound(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel =
                RxHttp.postJson("http://backend.example//app/appointmentLoading/manualDone")
                    .addAll(map)
                    .await<EmptyDataMoudel>()
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            it.let {
                showToastUI(it.msg)
            }
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }

    /**
     * Unlike the other methods, this one sends a multipart form. The file at filePath goes in the
     * part named "image", each map entry becomes a form field, and the map may hold null values.
     */
    fun uploadImage(
        map: Map<String, String?>,
        filePath: String,
        callBackImp: AndCallBackImp<UploadPoundMoudel>
    ) {
        rxLifeScope.launch({
            val moudel =
                RxHttp.postForm("http://backend.example//app/sysUser/imageRecognition")
                    .addFile("image", File(filePath))
                    .addAll(map)
                    .await<UploadPoundMoudel>()
            // The reply is parsed as UploadPoundMoudel, so a successful call hands the caller a
            // typed result rather than an empty one.
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            it.let {
                showToastUI(it.msg)
            }
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }

    /**
     * Posts to appointmentLoading/uploadLoadPound with the same JSON flow and EmptyDataMoudel
     * reply.
     */
    fun uploadLoadPound2(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel =
                RxHttp.postJson("http://backend.example//app/appointmentLoading/uploadLoadPound")
                    .addAll(map)
                    .await<EmptyDataMoudel>()
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            it.let {
                showToastUI(it.msg)
            }
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }

    /**
     * Also under appointmentLoading, but it targets the uploadUnLoadPound endpoint.
     */
    fun uploadLoadPound3(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel =
                RxHttp.postJson("http://backend.example//app/appointmentLoading/uploadUnLoadPound")
                    .addAll(map)
                    .await<EmptyDataMoudel>()
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            it.let {
                showToastUI(it.msg)
            }
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }

    /**
     * The reply is parsed into weightNoteOcr, which is both this method's name and the callback's
     * result type.
     */
    fun weightNoteOcr(map: Map<String, String>, callBackImp: AndCallBackImp<weightNoteOcr>) {
        rxLifeScope.launch({
            val moudel =
                RxHttp.postJson("http://backend.example//app/appointmentunloading/weightNoteOcr")
                    .addAll(map)
                    .await<weightNoteOcr>()
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            it.let {
                showToastUI(it.msg)
            }
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }

    /**
     * Posts to the factoryTonnageSave endpoint, with the same JSON flow and EmptyDataMoudel reply.
     */
    fun factoryTonnageSave(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel =
                RxHttp.postJson("http://backend.example//app/appointmentLoading/factoryTonnageSave")
                    .addAll(map)
                    .await<EmptyDataMoudel>()
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            it.let {
                showToastUI(it.msg)
            }
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }

    /**
     * Posts to yundaoYdWaybill/uploadPound. Unlike the appointment methods, this map's values may
     * be null.
     */
    fun uploadPoundSource(map: Map<String, String?>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel =
                RxHttp.postJson("http://backend.example//app/yundaoYdWaybill/uploadPound")
                    .addAll(map)
                    .await<EmptyDataMoudel>()
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            it.let {
                showToastUI(it.msg)
            }
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }

    /**
     * Same waybill group, using the handSuccess endpoint. The map values may be null, as in
     * uploadPoundSource.
     */
    fun handSuccess(map: Map<String, String?>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel =
                RxHttp.postJson("http://backend.example//app/yundaoYdWaybill/handSuccess")
                    .addAll(map)
                    .await<EmptyDataMoudel>()
            if (moudel.code != "200") {
                showToastUI(moudel.msg)
            } else {
                callBackImp.onSuccess(moudel)
            }
        }, {
            it.let {
                showToastUI(it.msg)
            }
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        }
        )
    }
}
