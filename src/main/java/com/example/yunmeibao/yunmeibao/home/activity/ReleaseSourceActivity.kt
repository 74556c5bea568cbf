/*
 * Collects a freight-source listing from one of two alternative forms and either saves it through
 * the view model or hands it on to a payment screen. Tapping btn_chang or btn_san sets type to "1"
 * or "2", shows one set of rows and hides the other, and decides which validation and which views
 * the submit handler reads. Picker screens opened through ARouter and MapSelectActivity report
 * back through onActivityResult, which fills text views and the id, address and coordinate fields
 * by request code. Each new pick clears the selections that depend on it, so the chain factory,
 * supplier, mine, loading address stays consistent. When a bounty amount has been picked, submit
 * sends every field to SourcePayActivity as extras; otherwise it posts a map through
 * saveReleaseSource and closes on success, while a posted "needFinished" string on EventBus also
 * closes the screen.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.app.Activity
import android.content.Intent
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.yunmeibao.basecode.weight.DoubleDateSelectDialog
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.find.activity.MapSelectActivity
import com.example.yunmeibao.yunmeibao.home.moudel.ReleaseSourceData
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaOwnerViewMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.TextsUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_releasesource.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every entry field lives in the layout and is read at submit time; the String properties below
 * hold only what the views cannot carry, such as ids, simple addresses and coordinates returned by
 * the pickers.
 */
class ReleaseSourceActivity : BaseActivity<FragmentYidaOwnerViewMoudel>() {
    /**
     * Set from the record returned under request code 10; it is passed to the supplier picker and
     * sent with a chang listing.
     */
    var venderId = ""
    /**
     * Filled under request code 20; only the chang form sends it, while the san form sends an
     * empty string in its place.
     */
    var companyId = ""
    /**
     * Filled under request code 30 and passed to the loading-address picker, which is why that
     * picker needs a mine chosen first.
     */
    var mineId = ""
    /**
     * Province, city and areas of the chosen factory joined with no separator, e.g. parts "A",
     * "B", "C" give "ABC"; unloadingLnglat below is copied as-is from the record's coord.
     */
    var unloadingSimpleAddress = ""
    var unloadingLnglat = ""
    /**
     * Loading-side pair for the chang form, filled only under request code 40 in the same way as
     * the unloading pair.
     */
    var loadingSimpleAddress = ""
    var loadingLnglat = ""
    /**
     * These four mirror the fields above for the san form; they are filled only from
     * MapSelectActivity results 100 and 101, with coordinates rebuilt as "lon,lat".
     */
    var sanunloadingSimpleAddress = ""
    var sanunloadingLnglat = ""
    var sanloadingSimpleAddress = ""
    var sanloadingLnglat = ""
    /**
     * Starts at "2", so until btn_chang is tapped the submit handler takes the san branch and
     * reads the san views.
     */
    var type = "2"
    /**
     * Both dates are written only by the date dialog, and only after the start date passes the
     * today check; both forms refuse to submit while unloadingDate is empty.
     */
    var unloadingDate = ""
    var startUnloadingDate = ""
    /**
     * Empty until one of btn_100, btn_200 or btn_300 is tapped; no listener resets it, so after
     * any tap every later submit takes the SourcePayActivity route, where it is sent as bounty.
     */
    var xsj = ""
    /**
     * Left empty: this screen handles no handler messages.
     */
    override fun processHandlerMsg(msg: Message) {
    }

    override fun initView() {
        removeAllBaseTopLayout()
        setTitle()
        // Order matters: the bounds and default date are set before setListener installs the
        // re_time click, because showCustomTimePicker reads them only when it first builds the
        // dialog.
        allowedSmallestTime = "2000-01-01"
        allowedBiggestTime = "2099-12-31"
        // TimeUtils.getNowString uses a "yyyy-MM-dd HH:mm:ss" pattern by default, so splitting on
        // the space keeps only the day part, which later acts as the earliest allowed start date.
        defaultChooseDate = TimeUtils.getNowString().split(" ")[0]
        setListener()
        setListenerSan()
    }

    override fun layoutResId(): Int {
        return R.layout.activity_releasesource
    }

    private fun setTitle() {
        base_title.setTitle("发布货源")
        base_title.setOnBack()
        // Opens PopUtils.popDialogPicture3 with an empty text argument; both button callbacks are
        // no-ops, so whatever is clicked leaves the form unchanged.
        PopUtils.popDialogPicture3(mContext, "", object : PopUtils.ClickButton {
            override fun clickCancle(cancle: String?) {

            }

            override fun clickSure(sure: String?) {

            }
        })
    }

    /**
     * Built lazily on first use and then reused, so later changes to the three values below do not
     * reach an already created dialog.
     */
    private var mDoubleTimeSelectDialog: DoubleDateSelectDialog? = null
    private var allowedSmallestTime: String? = null
    private var allowedBiggestTime: String? = null
    private var defaultChooseDate: String? = null

    /**
     * Creates the range dialog once, wires its result into startUnloadingDate, unloadingDate and
     * the re_time label, and shows it if it is not already visible.
     */
    private fun showCustomTimePicker() {
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = DoubleDateSelectDialog(
                    this,
                    allowedSmallestTime,
                    allowedBiggestTime,
                    defaultChooseDate
            )
            // Start and end arrive as strings and are compared lexically; with zero-padded
            // year-month-day strings this matches calendar order, so a start one day before
            // defaultChooseDate sorts lower, gets a toast and leaves the saved dates untouched.
            mDoubleTimeSelectDialog!!.setOnDateSelectFinished { start, end ->
                if (start < defaultChooseDate.toString()) {
                    Utils.ToastNewShort("开始时间不能小于当前时间")
                } else {
                    startUnloadingDate = start
                    unloadingDate = end
                    // The label joins both dates with 至 for display only; submit checks
                    // unloadingDate, not this text.
                    re_time.text = start + "至" + end
                }
            }
            mDoubleTimeSelectDialog!!.setOnDismissListener { }
        }
        // Keeps a repeated tap from calling show on a dialog that is already on screen.
        if (!mDoubleTimeSelectDialog!!.isShowing) {
            mDoubleTimeSelectDialog!!.show()
        }
    }

    /**
     * Both san address rows open the same MapSelectActivity; the request codes 100 and 101 alone
     * tell onActivityResult which side to fill.
     */
    private fun setListenerSan() {
        re_xie_adddress_san.setOnClickListener {
            val intent = Intent(this@ReleaseSourceActivity, MapSelectActivity::class.java)
            startActivityForResult(intent, 100)
        }
        re_zhuang_address_san.setOnClickListener {
            val intent = Intent(this@ReleaseSourceActivity, MapSelectActivity::class.java)
            startActivityForResult(intent, 101)
        }
    }

    private fun setListener() {
        iv_xsj.setOnClickListener {
            // Informational popup only; the first string is the key handed to Utils.setPopNotice,
            // followed by title, body text and a single confirm label.
            Utils.setPopNotice(mContext, "current_day_car_position",
                    "悬赏金介绍", "设立悬赏金可激发用户接单，扩大货源曝光率，增加接单量\n货源被指派（分享）司机接单，可得10元赏金，依此类推，领完为止", "", "我知道了", false)
        }

        // The three amount buttons act as a hand-made radio group: each listener highlights
        // itself, greys the other two and stores its own amount in xsj as a string.
        btn_100.setOnClickListener {
            btn_100.setTextColor(resources.getColor(R.color.white))
            btn_100.setBackgroundColor(resources.getColor(R.color.text_check))
            btn_200.setTextColor(resources.getColor(R.color.aAAAAAA))
            btn_200.setBackgroundColor(resources.getColor(R.color.aE9E9E9))
            btn_300.setTextColor(resources.getColor(R.color.aAAAAAA))
            btn_300.setBackgroundColor(resources.getColor(R.color.aE9E9E9))
            xsj = "100"
        }
        btn_200.setOnClickListener {
            btn_200.setTextColor(resources.getColor(R.color.white))
            btn_200.setBackgroundColor(resources.getColor(R.color.text_check))
            btn_100.setTextColor(resources.getColor(R.color.aAAAAAA))
            btn_100.setBackgroundColor(resources.getColor(R.color.aE9E9E9))
            btn_300.setTextColor(resources.getColor(R.color.aAAAAAA))
            btn_300.setBackgroundColor(resources.getColor(R.color.aE9E9E9))
            xsj = "200"
        }
        btn_300.setOnClickListener {
            btn_300.setTextColor(resources.getColor(R.color.white))
            btn_300.setBackgroundColor(resources.getColor(R.color.text_check))
            btn_200.setTextColor(resources.getColor(R.color.aAAAAAA))
            btn_200.setBackgroundColor(resources.getColor(R.color.aE9E9E9))
            btn_100.setTextColor(resources.getColor(R.color.aAAAAAA))
            btn_100.setBackgroundColor(resources.getColor(R.color.aE9E9E9))
            xsj = "300"
        }

        // btn_san and btn_chang swap visible rows: rl_1 to rl_6 belong to the chang form, rl_san_1
        // to rl_san_3 to the san form, and type records the choice for submit.
        btn_san.setOnClickListener {
            btn_san.setTextColor(resources.getColor(R.color.white))
            btn_san.setBackgroundColor(resources.getColor(R.color.text_check))
            btn_chang.setTextColor(resources.getColor(R.color.aAAAAAA))
            btn_chang.setBackgroundColor(resources.getColor(R.color.aE9E9E9))
            rl_1.setVisibility(GONE)
            rl_2.setVisibility(GONE)
            rl_3.setVisibility(GONE)
            rl_4.setVisibility(GONE)
            rl_5.setVisibility(GONE)
            rl_6.setVisibility(GONE)
            rl_san_1.setVisibility(VISIBLE)
            rl_san_2.setVisibility(VISIBLE)
            rl_san_3.setVisibility(VISIBLE)
            type = "2"
        }
        btn_chang.setOnClickListener {
            btn_chang.setTextColor(resources.getColor(R.color.white))
            btn_chang.setBackgroundColor(resources.getColor(R.color.text_check))
            btn_san.setTextColor(resources.getColor(R.color.aAAAAAA))
            btn_san.setBackgroundColor(resources.getColor(R.color.aE9E9E9))
            rl_1.setVisibility(VISIBLE)
            rl_2.setVisibility(VISIBLE)
            rl_3.setVisibility(VISIBLE)
            rl_4.setVisibility(VISIBLE)
            rl_5.setVisibility(VISIBLE)
            rl_6.setVisibility(VISIBLE)
            rl_san_1.setVisibility(GONE)
            rl_san_2.setVisibility(GONE)
            rl_san_3.setVisibility(GONE)
            type = "1"
        }
        // Input limits come from TextsUtils; price and car count share one pair of arguments while
        // tonnage gets its own larger pair.
        TextsUtils.setPricePointAndMax(edt_price, 3, 999, null)
        TextsUtils.setPricePointAndMax(edt_carnum, 3, 999, null)
        TextsUtils.setPricePointAndMax(edt_ton, 5, 99999, null)
        //选择卸货厂家
        re_factory.setOnClickListener {
            // entertype selects what ReleaseFactoryActivity lists, and the second navigation
            // argument is the request code matched in onActivityResult.
            ARouter.getInstance().build("/UI/ReleaseFactoryActivity").withString("entertype", "1").navigation(activity, 10)
        }
        //选择供应单位
        re_company.setOnClickListener {
            // Enforces the selection chain: the supplier list is requested with venderId, so a
            // factory must be shown first.
            if (StringUtils.isEmpty(re_factory.text)) {
                Utils.ToastNewShort("请选择卸货厂家")
                return@setOnClickListener
            }
            ARouter.getInstance().build("/UI/ReleaseFactoryActivity")
                    .withString("entertype", "2")
                    .withString("venderId", venderId)
                    .navigation(activity, 20)
        }
        //选择矿点
        re_mine.setOnClickListener {
            // The mine picker is keyed by the supplier and factory names as shown in the text
            // views, not by their ids.
            if (StringUtils.isEmpty(re_factory.text)) {
                Utils.ToastNewShort("请选择卸货厂家")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(re_company.text)) {
                Utils.ToastNewShort("请选择供应单位")
                return@setOnClickListener
            }
            ARouter.getInstance().build("/UI/ReleaseFactoryActivity")
                    .withString("entertype", "3")
                    .withString("companyName", re_company.text.toString())
                    .withString("venderName", re_factory.text.toString())
                    .navigation(activity, 30)
        }
        //选择装货地址
        re_zhuang_address.setOnClickListener {
            // Loading addresses are requested by mineId, so all three earlier picks must be
            // present before this picker opens.
            if (StringUtils.isEmpty(re_factory.text)) {
                Utils.ToastNewShort("请选择卸货厂家")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(re_company.text)) {
                Utils.ToastNewShort("请选择供应单位")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(re_mine.text)) {
                Utils.ToastNewShort("请选择矿点")
                return@setOnClickListener
            }
            ARouter.getInstance().build("/UI/ReleaseFactoryActivity")
                    .withString("entertype", "4")
                    .withString("mineId", mineId)
                    .navigation(activity, 40)
        }
        re_time.setOnClickListener { showCustomTimePicker() }
        // Validation stops at the first failing field with a toast, so the order of checks is the
        // order the user is told about problems; type decides which form's views are read.
        re_push.setOnClickListener {
            if (type == "1") {
                if (StringUtils.isEmpty(re_factory.text)) {
                    Utils.ToastNewShort("请选择卸货厂家")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_xie_adddress.text)) {
                    Utils.ToastNewShort("请录入地址")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(unloadingDate)) {
                    Utils.ToastNewShort("请选择卸货日期")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_company.text)) {
                    Utils.ToastNewShort("请选择供应单位")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_mine.text)) {
                    Utils.ToastNewShort("请选择矿点")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_zhuang_address.text)) {
                    Utils.ToastNewShort("请选择装货地址")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_goods.text)) {
                    Utils.ToastNewShort("请选择货品")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(edt_carnum.text)) {
                    Utils.ToastNewShort("请输入承运车数  辆")
                    return@setOnClickListener
                }
                // Parsed as Double so decimal entries pass the check; e.g. "0" and "0.0" are
                // rejected while "0.5" is accepted.
                if (edt_carnum.text.toString().toDouble() <= 0) {
                    Utils.ToastNewShort("请输入正确的承运车数")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(edt_ton.text)) {
                    Utils.ToastNewShort("请输入承运吨数  吨")
                    return@setOnClickListener
                }
                if (edt_ton.text.toString().toDouble() <= 0) {
                    Utils.ToastNewShort("请输入正确的承运吨数")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_name.text)) {
                    Utils.ToastNewShort("请输入联系人")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_phone.text)) {
                    Utils.ToastNewShort("请输入联系电话")
                    return@setOnClickListener
                }
                // With a bounty nothing is saved here: every field is forwarded as extras to
                // SourcePayActivity, and the publisher name and phone from MMKV fall back to empty
                // when null.
                if (xsj != "") {
                    ARouter.getInstance().build("/UI/SourcePayActivity")
                            .withString("venderId", venderId.toString())
                            .withString("venderName", re_factory.text.toString())
                            .withString("unloadingSimpleAddress", unloadingSimpleAddress.toString())
                            .withString("unloadingAddress", re_xie_adddress.text.toString())
                            .withString("unloadingLnglat", unloadingLnglat.toString())
                            .withString("unloadingDate", unloadingDate.toString())
                            .withString("startUnloadingDate", startUnloadingDate.toString())
                            .withString("companyName", re_company.text.toString())
                            .withString("companyId", companyId.toString())
                            .withString("mine", re_mine.text.toString())
                            .withString("loadingSimpleAddress", loadingSimpleAddress.toString())
                            .withString("loadingAddress", re_zhuang_address.text.toString())
                            .withString("loadingLnglat", loadingLnglat.toString())
                            .withString("product", re_goods.text.toString())
                            .withString("price", edt_price.text.toString())
                            .withString("carsCount", edt_carnum.text.toString())
                            .withString("tons", edt_ton.text.toString())
                            .withString("shipper", re_name.text.toString())
                            .withString("shipperMobile", re_phone.text.toString())
                            .withString("carType", re_cartype.text.toString())
                            .withString("transportationRequire", re_require.text.toString())
                            .withString("remark", re_remark.text.toString())
                            .withString("publisher", MMKV.defaultMMKV().getString("realityname", "") ?: "")
                            .withString("publisherMobile", MMKV.defaultMMKV().getString("user_phone", "") ?: "")
                            .withString("type", type.toString())
                            .withString("bounty", xsj.toString()).navigation()
                } else {
                    // Without a bounty the same keys go straight to saveReleaseSource, so the
                    // extras list above and this map must be changed together when a key is added
                    // or renamed.
                    val map = HashMap<String, String>()
                    map["venderId"] = venderId.toString()
                    map["venderName"] = re_factory.text.toString()
                    map["unloadingSimpleAddress"] = unloadingSimpleAddress.toString()
                    map["unloadingAddress"] = re_xie_adddress.text.toString()
                    map["unloadingLnglat"] = unloadingLnglat.toString()
                    map["unloadingDate"] = unloadingDate.toString()
                    map["startUnloadingDate"] = startUnloadingDate.toString()
                    map["companyName"] = re_company.text.toString()
                    map["companyId"] = companyId.toString()
                    map["mine"] = re_mine.text.toString()
                    map["loadingSimpleAddress"] = loadingSimpleAddress.toString()
                    map["loadingAddress"] = re_zhuang_address.text.toString()
                    map["loadingLnglat"] = loadingLnglat.toString()
                    map["product"] = re_goods.text.toString()
                    map["price"] = edt_price.text.toString()
                    map["carsCount"] = edt_carnum.text.toString()
                    map["tons"] = edt_ton.text.toString()
                    map["shipper"] = re_name.text.toString()
                    map["shipperMobile"] = re_phone.text.toString()
                    map["carType"] = re_cartype.text.toString()
                    map["transportationRequire"] = re_require.text.toString()
                    map["remark"] = re_remark.text.toString()
                    map["publisher"] = MMKV.defaultMMKV().getString("realityname", "") + ""
                    map["publisherMobile"] = MMKV.defaultMMKV().getString("user_phone", "") + ""
                    map["type"] = type + ""
                    map["bounty"] = xsj.toString()
                    // On success the server message is shown as a long toast and the screen
                    // closes; onError is empty, so a failed save leaves the form filled in and
                    // open.
                    viewModel.saveReleaseSource(map, object : AndCallBackImp<EmptyDataMoudel> {
                        override fun onSuccess(data: EmptyDataMoudel) {
                            Utils.ToastNewLong(data.msg)
                            finish()
                        }

                        override fun onError(data: EmptyDataMoudel) {
                        }
                    })
                }
            } else {
                //散货
                if (StringUtils.isEmpty(re_xie_adddress_san.text.toString())) {
                    Utils.ToastNewShort("请选择卸货地址")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_zhuang_address_san.text.toString())) {
                    Utils.ToastNewShort("请选择装货地址")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_goods_san.text.toString())) {
                    Utils.ToastNewShort("请输入货品")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(unloadingDate)) {
                    Utils.ToastNewShort("请选择卸货日期")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(edt_carnum.text)) {
                    Utils.ToastNewShort("请输入承运车数  辆")
                    return@setOnClickListener
                }
                if (edt_carnum.text.toString().toDouble() <= 0) {
                    Utils.ToastNewShort("请输入正确的承运车数")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(edt_ton.text)) {
                    Utils.ToastNewShort("请输入承运吨数  吨")
                    return@setOnClickListener
                }
                if (edt_ton.text.toString().toDouble() <= 0) {
                    Utils.ToastNewShort("请输入正确的承运吨数")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_name.text)) {
                    Utils.ToastNewShort("请输入联系人")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(re_phone.text)) {
                    Utils.ToastNewShort("请输入联系电话")
                    return@setOnClickListener
                }
                if (xsj != "") {
                    // Factory, supplier and mine keys are still sent, as empty strings, so the
                    // receiving screen gets the same key set as for the chang form.
                    ARouter.getInstance().build("/UI/SourcePayActivity")
                            .withString("venderId", "")
                            .withString("venderName", "")
                            .withString("unloadingSimpleAddress", sanunloadingSimpleAddress.toString())
                            .withString("unloadingAddress", re_xie_adddress_san.text.toString())
                            .withString("unloadingLnglat", sanunloadingLnglat.toString())
                            .withString("unloadingDate", unloadingDate.toString())
                            .withString("startUnloadingDate", startUnloadingDate.toString())
                            .withString("companyName", "")
                            .withString("companyId", "")
                            .withString("mine", "")
                            .withString("loadingSimpleAddress", sanloadingSimpleAddress.toString())
                            .withString("loadingAddress", re_zhuang_address_san.text.toString())
                            .withString("loadingLnglat", sanloadingLnglat.toString())
                            .withString("product", re_goods_san.text.toString())
                            .withString("price", edt_price.text.toString())
                            .withString("carsCount", edt_carnum.text.toString())
                            .withString("tons", edt_ton.text.toString())
                            .withString("shipper", re_name.text.toString())
                            .withString("shipperMobile", re_phone.text.toString())
                            .withString("carType", re_cartype.text.toString())
                            .withString("transportationRequire", re_require.text.toString())
                            .withString("remark", re_remark.text.toString())
                            .withString("publisher", MMKV.defaultMMKV().getString("realityname", "") ?: "")
                            .withString("publisherMobile", MMKV.defaultMMKV().getString("user_phone", "") ?: "")
                            .withString("type", type.toString())
                            .withString("bounty", xsj.toString()).navigation()
                } else {
                    // Same key set as the chang map, with the factory, supplier and mine entries
                    // blank and the san address fields in place of the picker ones.
                    val map = HashMap<String, String>()
                    map["venderId"] = ""
                    map["venderName"] = ""
                    map["unloadingSimpleAddress"] = sanunloadingSimpleAddress.toString()
                    map["unloadingAddress"] = re_xie_adddress_san.text.toString()
                    map["unloadingLnglat"] = sanunloadingLnglat.toString()
                    map["unloadingDate"] = unloadingDate.toString()
                    map["startUnloadingDate"] = startUnloadingDate.toString()
                    map["companyName"] = ""
                    map["companyId"] = ""
                    map["mine"] = ""
                    map["loadingSimpleAddress"] = sanloadingSimpleAddress.toString()
                    map["loadingAddress"] = re_zhuang_address_san.text.toString()
                    map["loadingLnglat"] = sanloadingLnglat.toString()
                    map["product"] = re_goods_san.text.toString()
                    map["price"] = edt_price.text.toString()
                    map["carsCount"] = edt_carnum.text.toString()
                    map["tons"] = edt_ton.text.toString()
                    map["shipper"] = re_name.text.toString()
                    map["shipperMobile"] = re_phone.text.toString()
                    map["carType"] = re_cartype.text.toString()
                    map["transportationRequire"] = re_require.text.toString()
                    map["remark"] = re_remark.text.toString()
                    map["publisher"] = MMKV.defaultMMKV().getString("realityname", "") + ""
                    map["publisherMobile"] = MMKV.defaultMMKV().getString("user_phone", "") + ""
                    map["type"] = type + ""
                    map["bounty"] = xsj.toString()
                    viewModel.saveReleaseSource(map, object : AndCallBackImp<EmptyDataMoudel> {
                        override fun onSuccess(data: EmptyDataMoudel) {
                            Utils.ToastNewLong(data.msg)
                            finish()
                        }

                        override fun onError(data: EmptyDataMoudel) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Registers with EventBus here, paired with the unregister in onDestroy; contact name and
     * phone are prefilled from the values stored in MMKV and stay editable.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        re_name.setText(MMKV.defaultMMKV().getString("realityname", ""))
        re_phone.setText(MMKV.defaultMMKV().getString("user_phone", ""))
    }

    /**
     * Supplies the view-model type whose saveReleaseSource the submit handler calls.
     */
    override fun providerVMClass(): Class<FragmentYidaOwnerViewMoudel>? {
        return FragmentYidaOwnerViewMoudel::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; only the exact string "needFinished" closes the screen, and
     * any other String posted on the default bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMsg(msg: String) {
        when (msg) {
            "needFinished" -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker changes nothing, since only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10 -> {
                    // Request 10 returns a ReleaseSourceData under "releaseSource"; choosing a
                    // factory invalidates every later pick, so supplier, mine, loading address and
                    // goods are cleared.
                    val bean = data!!.getSerializableExtra("releaseSource") as ReleaseSourceData
                    re_factory.text = bean.vendername
                    re_xie_adddress.text = bean.address
                    venderId = bean.id
                    unloadingSimpleAddress = bean.province + bean.city + bean.areas
                    unloadingLnglat = bean.coord
                    re_company.setText("")//清空供应单位
                    re_mine.setText("")//清空矿点
                    re_zhuang_address.setText("")//清空装货地址
                    re_goods.setText("")//清空货品
                }
                20 -> {
                    // A new supplier clears mine, loading address and goods but keeps the factory
                    // and its unloading data.
                    val bean = data!!.getSerializableExtra("releaseSource") as ReleaseSourceData
                    re_company.text = bean.companyname
                    companyId = bean.id
                    re_mine.setText("")//清空矿点
                    re_zhuang_address.setText("")//清空装货地址
                    re_goods.setText("")//清空货品
                }
                30 -> {
                    // The mine result also fills goods from attribute, so goods follows the mine
                    // choice; the loading address is cleared because its picker depends on mineId.
                    val bean = data!!.getSerializableExtra("releaseSource") as ReleaseSourceData
                    re_mine.setText(bean.mineralName)
                    re_goods.setText(bean.attribute)
                    mineId = bean.mineId
                    re_zhuang_address.setText("")//清空装货地址
                }
                40 -> {
                    // Final link of the chain; the simple address is built from province, city and
                    // areas the same way as on the unloading side.
                    val bean = data!!.getSerializableExtra("releaseSource") as ReleaseSourceData
                    re_zhuang_address.setText(bean.mineAddress)
                    loadingSimpleAddress = bean.province + bean.city + bean.areas
                    loadingLnglat = bean.coord
                }
                100 -> {
                    // Map results are plain string extras; coordinates are joined longitude first,
                    // e.g. lon "116.4" and lat "39.9" give "116.4,39.9", and province, city and
                    // district are concatenated like the chang simple addresses.
                    sanunloadingLnglat = "${data?.getStringExtra("lon")},${data?.getStringExtra("lat")}"
                    re_xie_adddress_san.setText(data?.getStringExtra("address"))
                    sanunloadingSimpleAddress = data?.getStringExtra("province") + data?.getStringExtra("city") + data?.getStringExtra("district")
                }
                101 -> {
                    // Same handling as request 100, but for the san loading side.
                    sanloadingLnglat = "${data?.getStringExtra("lon")},${data?.getStringExtra("lat")}"
                    re_zhuang_address_san.setText(data?.getStringExtra("address"))
                    sanloadingSimpleAddress = data?.getStringExtra("province") + data?.getStringExtra("city") + data?.getStringExtra("district")
                }
            }
        }
    }
}
