/*
 * Runs the checkout screen that charges a bounty and then publishes a goods source. initData fills
 * the labels from intent extras and wires the submit button. The button queries the balance,
 * checks the stored payment-password flag, compares the balance with the amount and opens
 * PayFragment. The fragment returns the typed password through onInputFinish, which calls
 * payOrder; only a successful charge calls commit, which saves the source and closes the screen.
 * The text of tv_pay is the single amount used by the balance check, the dialog and the charge.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.MoneyInfoMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaOwnerViewMoudel
import com.example.yunmeibao.yunmeibao.mine.fragment.PayFragment
import com.example.yunmeibao.yunmeibao.mine.fragment.PayPwdView
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_source_pay.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/UI/SourcePayActivity")
class SourcePayActivity : BaseActivity<FragmentYidaOwnerViewMoudel>(), PayPwdView.InputCallBack {

    /**
     * One lazily built instance is reused across taps; initView registers this activity as its
     * input callback, so that must run before the fragment is shown.
     */
    val fragment: PayFragment by lazy {
        PayFragment()
    }

    var moneyEnable = "0"
    override fun initView() {
        removeAllBaseTopLayout()
        base_title.setTitle("提交订单")
        base_title.setOnBack()
        fragment.setPaySuccessCallBack(this)
    }

    override fun providerVMClass(): Class<FragmentYidaOwnerViewMoudel>? =
        FragmentYidaOwnerViewMoudel::class.java


    override fun layoutResId(): Int = R.layout.activity_source_pay

    override fun initData() {
        // The bounty fills both labels, and tv_pay is later read back as the amount to check and
        // charge.
        tv_price.text = intent.getStringExtra("bounty")
        tv_pay.text = intent.getStringExtra("bounty")
        // Joins the two dates as a range; a missing extra is concatenated as the text "null".
        tv_date.text =
            intent.getStringExtra("startUnloadingDate") + "至" + intent.getStringExtra("unloadingDate")
        tv_xie.text = intent.getStringExtra("unloadingAddress")
        tv_zhuang.text = intent.getStringExtra("loadingAddress")

        initEvent()

    }

    private fun initEvent() {
        btn_sure.setOnClickListener {
            onClick(btn_sure)
            val map = HashMap<String, String>()
            // A missing stored user id becomes an empty string rather than null.
            map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
            viewModel.queryMoney(map, object : AndCallBackImp<MoneyInfoMoudel> {
                override fun onSuccess(data: MoneyInfoMoudel) {
                    moneyEnable = data.data.enabled

                    // "0" means no payment password has been set yet
                    if (MMKV.defaultMMKV().getString("payPassword", "0") == "0") {
                        PopUtils.popDialogTouchOut(mContext,
                            "温馨提示", "您还暂未设置支付密码，请先设置支付密码。", "取消", "确定",
                            false, object : PopUtils.ClickButton {
                                override fun clickSure(sure: String?) {
                                    ARouter.getInstance().build("/UI/SetPayPwdActivity")
                                        .navigation()
                                }

                                override fun clickCancle(cancle: String?) {

                                }

                            })
                    } else {
                        // Both sides are parsed as Double: a balance of "50.00" against a bounty
                        // of "120" gives 50.0 < 120.0 and offers recharge, while an equal balance
                        // goes on to payment.
                        if (moneyEnable.toDouble() < tv_pay.text.toString().toDouble()) {
                            PopUtils.popDialogTouchOut(mContext, "温馨提示",
                                "您的账户余额不足，是否去充值？充值完成后请重新提交订单。", "取消", "确定",
                                true,
                                object : PopUtils.ClickButton {
                                    override fun clickSure(sure: String?) {
                                        ARouter.getInstance().build("/UI/RechargeActivity")
                                            .navigation()
                                    }

                                    override fun clickCancle(cancle: String?) {

                                    }

                                })
                        } else {
                            val bundle = Bundle()
                            // The fragment reads this under "extra_content" as its amount line.
                            bundle.putString("extra_content", "实付款：¥ " + tv_pay.text.toString())
                            // Shown at once, so a second quick tap finds it already added.
                            if (!fragment.isAdded) {
                                fragment.arguments = bundle
                                fragment.showNow(supportFragmentManager, "Pay")
                            }
                        }
                    }
                }

                override fun onError(data: MoneyInfoMoudel) {

                }

            })
        }
    }

    /**
     * Copies every publishing field from the launching intent into the save request, reading the
     * same extra names the previous screen put in.
     */
    private fun commit() {
        val map = HashMap<String, String>()
        // toString on a null extra yields "null", so an absent field is sent as that text; the
        // added "" changes nothing.
        map["venderId"] = intent?.getStringExtra("venderId").toString() + ""
        map["venderName"] = intent?.getStringExtra("venderName").toString() + ""
        map["unloadingSimpleAddress"] = intent?.getStringExtra("unloadingSimpleAddress").toString() + ""
        map["unloadingAddress"] = intent?.getStringExtra("unloadingAddress").toString() + ""
        map["unloadingLnglat"] = intent?.getStringExtra("unloadingLnglat").toString() + ""
        map["unloadingDate"] = intent?.getStringExtra("unloadingDate").toString() + ""
        map["startUnloadingDate"] = intent?.getStringExtra("startUnloadingDate").toString() + ""
        map["companyName"] = intent?.getStringExtra("companyName").toString() + ""
        map["companyId"] = intent?.getStringExtra("companyId").toString() + ""
        map["mine"] = intent?.getStringExtra("mine").toString() + ""
        map["loadingSimpleAddress"] = intent?.getStringExtra("loadingSimpleAddress").toString() + ""
        map["loadingAddress"] = intent?.getStringExtra("loadingAddress").toString() + ""
        map["loadingLnglat"] = intent?.getStringExtra("loadingLnglat").toString() + ""
        map["product"] = intent?.getStringExtra("product").toString() + ""
        map["price"] = intent?.getStringExtra("price").toString() + ""
        map["carsCount"] = intent?.getStringExtra("carsCount").toString() + ""
        map["tons"] = intent?.getStringExtra("tons").toString() + ""
        map["shipper"] = intent?.getStringExtra("shipper").toString() + ""
        map["shipperMobile"] = intent?.getStringExtra("shipperMobile").toString() + ""
        map["carType"] = intent?.getStringExtra("carType").toString() + ""
        map["transportationRequire"] =
            intent?.getStringExtra("transportationRequire").toString() + ""
        map["remark"] = intent?.getStringExtra("remark").toString() + ""
        map["publisher"] = intent?.getStringExtra("publisher").toString() + ""
        map["publisherMobile"] = intent?.getStringExtra("publisherMobile").toString() + ""
        map["type"] = intent?.getStringExtra("type").toString() + ""
        map["bounty"] = intent?.getStringExtra("bounty").toString() + ""
        // Runs only after the charge succeeds. On success it opens the owner's source list, posts
        // "needFinished" to EventBus subscribers, shows the server message and finishes this
        // screen.
        viewModel.saveReleaseSource(map, object : AndCallBackImp<EmptyDataMoudel> {
            override fun onSuccess(data: EmptyDataMoudel) {
                Utils.goNext("/UI/SourceOfGoodOwnerActivity")
                EventBus.getDefault().post("needFinished")
                Utils.ToastNewLong(data.msg)
                finish()
            }

            override fun onError(data: EmptyDataMoudel) {

            }

        })
    }

    /**
     * Builds the charge request from the stored user id, the shown amount and the entered
     * password.
     */
    private fun payOrder(result: String) {
        val map = HashMap<String, String>()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        // A fixed type code is sent with every charge from this screen.
        map["type"] = "11"
        map["price"] = tv_pay.text.toString()
        map["password"] = result
        // The password view is closed before the request, so it is gone whether the charge
        // succeeds or fails.
        fragment.dismiss()
        viewModel.charging(map, object : AndCallBackImp<EmptyDataMoudel> {
            override fun onSuccess(data: EmptyDataMoudel) {

                // The source is saved only after payment is accepted; on a charge error the
                // message is shown and nothing is published.
                commit()
            }

            override fun onError(data: EmptyDataMoudel) {
                Utils.ToastNewLong(data.msg)
            }

        })
    }

    override fun onInputFinish(result: String?) {
        // Invoked by PayFragment once the password is complete; a null result is passed on as the
        // text "null".
        payOrder(result?.toString() + "")
    }

    /**
     * This screen handles no handler messages.
     */
    override fun processHandlerMsg(msg: Message) {
    }
}
