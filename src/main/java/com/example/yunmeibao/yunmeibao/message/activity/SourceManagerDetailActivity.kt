/*
 * Shows a read-only detail screen for one freight waybill record that arrives as the serializable
 * intent extra "sourceData". initData stores the record and calls loadData, which fills every text
 * row, picks a status image and shows or hides sections by the record's type. initView sets the
 * title and registers click handlers that read sourceData only when tapped, so they rely on
 * initData having stored the record by then. The call button requests CALL_PHONE, asks for
 * confirmation in a dialog, then opens the dialer with the shipper's number.
 */
package com.example.yunmeibao.yunmeibao.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerData
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.permissionx.guolindev.callback.RequestCallback
import kotlinx.android.synthetic.main.activity_sourcemanager_detail.*

@Route(path = "/UI/SourceManagerDetailActivity")
class SourceManagerDetailActivity : BaseActivity<FragmentYidaDriverViewMoudel>() {
    // Set once in initData; every later read uses !!, so if the extra is absent the first access
    // in loadData throws.
    var sourceData: SourceManagerData? = null
    var imgList = ArrayList<String>()

    // Hides the base top layout and uses the layout's own base_title instead, then wires the click
    // handlers.
    override fun initView() {
        removeAllBaseTopLayout()
        base_title.setTitle("货源运单详情")
        base_title.setOnBack()
        initEvent()
    }

    override fun initData() {
        sourceData = (intent.getSerializableExtra("sourceData") as SourceManagerData?)
        loadData()
    }

    // Empty values are shown as "--" and units are appended only when a value exists, for example
    // freight "120" gives "120元" and freight "" gives "--".
    private fun loadData() {
        tv_orderNum.setText(sourceData!!.orderNum)
        tv_createDate.setText(sourceData!!.createDate)
        tv_zhuanghuodi.setText(sourceData!!.loadingAddress)
        tv_xiehuodi.setText(sourceData!!.unloadingAddress)
        tv_namephone.setText(sourceData!!.shipper + "    " + sourceData!!.shipperMobile)
        // An empty price and the literal "面议" both display "面议"; otherwise price "85" displays
        // "85元/吨".
        if (StringUtils.isEmpty(sourceData!!.price) || sourceData!!.price == "面议") {
            tv_price.setText("面议")
        } else {
            tv_price.setText(sourceData!!.price + "元/吨")
        }
        // The "km" suffix is appended in both cases, so an empty distance shows "--km" and "12"
        // shows "12km".
        tv_distance.setText((if (StringUtils.isEmpty(sourceData!!.orderDistance)) "--" else sourceData!!.orderDistance) + "km")
        tv_yhRemark.setText(sourceData!!.yhRemark)
        tv_unloadingData.setText(sourceData!!.unloadingDate)
        tv_unloadingFactory.setText(sourceData!!.venderName)
        tv_unloadingCompany.setText(sourceData!!.companyName)
        tv_unloadingMine.setText(sourceData!!.mine)
        tv_unloadingProduct.setText(sourceData!!.product)
        tv_plateNum.setText(sourceData!!.platenum)
        tv_ydNum.setText(sourceData!!.ydNum)
        if (StringUtils.isEmpty(sourceData!!.updateDate)) {
            tv_updateDate.setText("--")
        } else {
            tv_updateDate.setText(sourceData!!.updateDate)
        }
        // Each of the three weights falls back to "--" on its own, so tons "30", rough empty and
        // tare "15" give "30（毛重：--   皮重：15）".
        tv_jinzhong.setText((if (StringUtils.isEmpty(sourceData!!.tons)) "--" else sourceData!!.tons) + "（毛重：" + (if (StringUtils.isEmpty(sourceData!!.rough)) "--" else sourceData!!.rough) + "   皮重：" + (if (StringUtils.isEmpty(sourceData!!.tare)) "--" else sourceData!!.tare) + "）")
        if (StringUtils.isEmpty(sourceData!!.unloadTons)) {
            tv_unloadTons.setText("--")
        } else {
            tv_unloadTons.setText(sourceData!!.unloadTons + "吨")
        }
        if (StringUtils.isEmpty(sourceData!!.freight)) {
            tv_yunfei.setText("--")
        } else {
            tv_yunfei.setText(sourceData!!.freight + "元")
        }
        if (StringUtils.isEmpty(sourceData!!.serviceCharge)) {
            tv_fuwufei.setText("--")
        } else {
            tv_fuwufei.setText(sourceData!!.serviceCharge + "元")
        }
        if (StringUtils.isEmpty(sourceData!!.applyCost)) {
            tv_jiesuanyunfei.setText("--")
        } else {
            tv_jiesuanyunfei.setText(sourceData!!.applyCost + "元")
        }
        if (StringUtils.isEmpty(sourceData!!.otherReson)) {
            tv_otherReson.setText("--")
        } else {
            tv_otherReson.setText(sourceData!!.otherReson.toString())
        }
        if (StringUtils.isEmpty(sourceData!!.otherMoney)) {
            tv_otherMoney.setText("--")
        } else {
            tv_otherMoney.setText(sourceData!!.otherMoney + "元")
        }
        tv_remark.setText(sourceData!!.remarks)

        // Status codes "3", "4" and "7" share one image, and any other value leaves iv_status with
        // whatever image the layout sets.
        when (sourceData!!.status) {
            "0" -> iv_status.setImageResource(R.mipmap.source_manager_dsh)
            "1" -> iv_status.setImageResource(R.mipmap.source_manager_dyy)
            "2" -> iv_status.setImageResource(R.mipmap.source_manager_ysz)
            "3" -> iv_status.setImageResource(R.mipmap.source_manager_djs)
            "4" -> iv_status.setImageResource(R.mipmap.source_manager_djs)
            "5" -> iv_status.setImageResource(R.mipmap.source_manager_ywc)
            "6" -> iv_status.setImageResource(R.mipmap.source_manager_ysb)
            "7" -> iv_status.setImageResource(R.mipmap.source_manager_djs)
        }
        // For type "1" this overwrites the name and phone text set above; replaceRange(3..6) swaps
        // indices 3 through 6 inclusive for four asterisks, so "13812345678" becomes
        // "138****5678", and a number shorter than seven characters throws.
        if (!StringUtils.isEmpty(sourceData!!.type) && sourceData!!.type == "1") {
            // Mask the middle digits of the shipper's phone number
            tv_namephone.setText(
                sourceData!!.shipper + "    " + sourceData!!.shipperMobile!!.replaceRange(
                    3..6,
                    "****"
                )
            )
            // Hiding tv_call also removes the only way to reach the dial flow for type "1"
            // records.
            ll_yhRemark.visibility = GONE
            tv_call.visibility = GONE
            ll_jingzhong.visibility = GONE
            ll_bang.visibility = GONE
            ll_jiangli.visibility = GONE
            ll_unloadTons.visibility = GONE

            // Transport requirement and car type rows appear only for type "1" and show "--" when
            // empty.
            ll_yaoqiu.visibility = VISIBLE
            ll_chexing.visibility = VISIBLE
            if (StringUtils.isEmpty(sourceData!!.transportationRequire)) {
                tv_yaoqiu.setText("--")
            } else {
                tv_yaoqiu.setText(sourceData!!.transportationRequire)
            }
            if (StringUtils.isEmpty(sourceData!!.carType)) {
                tv_chexing.setText("--")
            } else {
                tv_chexing.setText(sourceData!!.carType)
            }
        }
        // Checked separately from the type "1" branch, so type "2" only hides these three rows and
        // keeps every other row as the layout defines it.
        if (sourceData!!.type == "2") {
            ll_1.visibility = GONE
            ll_2.visibility = GONE
            ll_3.visibility = GONE
        }
    }

    private fun initEvent() {
        // Each image handler treats an empty URL as "no image" and shows a toast; otherwise it
        // wraps the single URL in a fresh list for the preview.
        tv_pound_zhuang.setOnClickListener {
            if (StringUtils.isEmpty(sourceData!!.loadingPound)) {
                Utils.ToastNewShort("暂无图片")
            } else {
                val imgList = ArrayList<String>()
                imgList.add(sourceData!!.loadingPound!!)
                Utils.previewImg(mContext as Activity?, imgList)
            }
        }
        tv_pound_xie.setOnClickListener {
            if (StringUtils.isEmpty(sourceData!!.unloadingPound)) {
                Utils.ToastNewShort("暂无图片")
            } else {
                val imgList = ArrayList<String>()
                imgList.add(sourceData!!.unloadingPound!!)
                Utils.previewImg(mContext as Activity?, imgList)
            }
        }
        tv_voucherPic.setOnClickListener {
            if (StringUtils.isEmpty(sourceData!!.voucherPic)) {
                Utils.ToastNewShort("暂无图片")
            } else {
                val imgList = ArrayList<String>()
                imgList.add(sourceData!!.voucherPic!!)
                Utils.previewImg(mContext as Activity?, imgList)
            }
        }
        // The listener keeps a reference to this activity to reach sourceData and mContext at
        // click time.
        tv_call.setOnClickListener(CallClickListener(this))
    }

    // Handles the call button: permission request, confirmation dialog, then the dialer intent.
    private class CallClickListener(private val activity: SourceManagerDetailActivity) :
        View.OnClickListener {

        override fun onClick(v: View) {
            val permissionList = ArrayList<String>()
            permissionList.add(Manifest.permission.CALL_PHONE)
            // The callback receives the grant result for the single CALL_PHONE entry.
            activity.requestPermissions(permissionList, object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    // Only a full grant shows the dialog; if the permission is denied nothing
                    // happens and no message is shown.
                    if (allGranted) {
                        PopUtils.popDialog(
                            activity.mContext,
                            "温馨提示", "确定拨打电话" + activity.sourceData!!.shipperMobile,
                            "取消", "确定", true, object : PopUtils.ClickButton {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call; the number is read again from sourceData
                                // here.
                                override fun clickSure(sure: String) {
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_DIAL
                                    intent.data =
                                        Uri.parse("tel:" + activity.sourceData!!.shipperMobile)
                                    ActivityUtils.startActivity(intent)
                                }

                                // Choosing cancel runs no code of its own.
                                override fun clickCancle(cancle: String) {

                                }

                            }
                        )
                    }
                }
            })
        }

    }

    // This screen does not act on handler messages.
    override fun processHandlerMsg(msg: Message) {
    }

    // Supplies the ViewModel class to BaseActivity, although nothing in this screen calls into it.
    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel>? =
        FragmentYidaDriverViewMoudel::class.java

    // The synthetic view references used above, such as tv_price and ll_1, come from this layout.
    override fun layoutResId(): Int = R.layout.activity_sourcemanager_detail

}
