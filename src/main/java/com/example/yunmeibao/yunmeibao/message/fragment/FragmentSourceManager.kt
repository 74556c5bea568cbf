/*
 * Shows a paged list of waybill records in a RecyclerView, loaded through the view model with the
 * stored user id, date range and plate filters, ten items per request. Pull-to-refresh, load-more,
 * setDate and a successful quick appointment all reset or advance the shared page counter and call
 * loadDatas, which replaces the list on page 1 and appends otherwise. Row and child-button clicks
 * route to detail, upload, contract-dial, mini program or freight screens depending on which view
 * was tapped and the row's status. Personal data is fetched separately and only cached for outside
 * callers.
 */
package com.example.yunmeibao.yunmeibao.message.fragment

import android.content.Intent
import android.os.Message
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.message.adapter.SourceManagerAdapter
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.mine.moudel.PersonalDataModel
import com.example.yunmeibao.yunmeibao.moudel.BaseMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.ListEmptyView
import com.mtjsoft.www.kotlinmvputils.base.BaseFragment
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import android.net.Uri
import java.util.HashMap

class FragmentSourceManager : BaseFragment<FragmentYidaDriverViewMoudel>() {

    /**
     * Cached result of getPersonalData; stays null until the first successful response, and a
     * failed request leaves the previous value in place.
     */
    private var personalDataModel: PersonalDataModel? = null
    fun getPersonalDataModel(): PersonalDataModel? {
        return personalDataModel
    }

    fun setPersonalDataModel(personalDataModel: PersonalDataModel?) {
        this.personalDataModel = personalDataModel
    }

    companion object {
        fun newInstance(): FragmentSourceManager {
            return FragmentSourceManager()
        }
    }

    private val sourceManagerAdapter: SourceManagerAdapter by lazy { SourceManagerAdapter() }

    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel>? = FragmentYidaDriverViewMoudel::class.java

    override fun layoutResId(): Int = R.layout.fragment_sourcemanager

    override fun initView() {
        removeAllBaseTopLayout()
        loadDatas()
    }

    /**
     * Next page number to request: 1 means the next response replaces the list, and it only
     * advances after a full page of 10 arrives.
     */
    var page = 1

    /**
     * Filters sent with every list request; empty until setDate supplies them.
     */
    private var startdate = ""
    private var enddate = ""
    private var carnum = ""

    override fun initData() {
        // The adapter must be attached here before initEvent, which configures its empty view and
        // load-more listeners.
        view!!.findViewById<RecyclerView>(R.id.rey_view).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = sourceManagerAdapter
        }
        initEvent()

        getPersonalData()
    }

    private fun initEvent() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swf_view).setOnRefreshListener {
            // The spinner is hidden right away instead of when the response arrives, so a slow
            // request shows no progress indicator.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swf_view).isRefreshing = false
            page = 1
            loadDatas()
        }
        sourceManagerAdapter.apply {
            emptyView.apply {
                setImg(R.mipmap.img_empty_content)
                setText("暂无数据")
                setGravity(Gravity.CENTER)
            }.also { this.setEmptyView(it) }
            // Load-more reuses loadDatas without touching page, relying on onSuccess having
            // already advanced it after the previous full page.
            loadMoreModule.also { it.setOnLoadMoreListener { loadDatas() } }
            setOnItemClickListener { _, _, i ->
                ARouter.getInstance().build("/UI/SourceManagerDetailActivity")
                        .withSerializable("sourceData", sourceManagerAdapter.data[i])
                        .navigation()
            }
            // Only views registered here reach the item-child click listener below.
            this.addChildClickViewIds(R.id.btn_contract)
            this.addChildClickViewIds(R.id.btn_invite_delegate)
            this.addChildClickViewIds(R.id.btn_ybd_xcx)
            this.addChildClickViewIds(R.id.btn_xiehuo)
            this.addChildClickViewIds(R.id.rl_bottom)
            this.addChildClickViewIds(R.id.btn_shoudong)
            this.setOnItemChildClickListener { _, view, i ->
                when (view.id) {
                    // Both upload routes open the same screen with the row id; this button passes
                    // type "1" and rl_bottom passes "0".
                    R.id.btn_shoudong -> {
                        val sourceManagerData = sourceManagerAdapter.getItem(i)
                        ARouter.getInstance().build("/UI/SourceUploadPoundActivity")
                                .withSerializable("id", sourceManagerData.id)
                                .withSerializable("type", "1")
                                .navigation()
                    }
                    R.id.rl_bottom -> {
                        val sourceManagerData = sourceManagerAdapter.getItem(i)
                        ARouter.getInstance().build("/UI/SourceUploadPoundActivity")
                                .withSerializable("id", sourceManagerData.id)
                                .withSerializable("type", "0")
                                .navigation()
                    }
                    R.id.btn_ybd_xcx -> {
                        // Opens the WeChat mini program in its release build; the request does not
                        // depend on the tapped row.
                        val wxAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID")
                        val req = WXLaunchMiniProgram.Req()
                        req.userName = "YOUR_MINI_PROGRAM_USERNAME"
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
                        wxAPI.sendReq(req)
                    }
                    R.id.btn_xiehuo -> {
                        Utils.goNext("/UI/UnloadingManagerActivity")
                    }
                    R.id.btn_invite_delegate -> {
                        val sourceManagerData = sourceManagerAdapter.getItem(i)
                        // The row status picks the action; any status other than "5", "1", "4" or
                        // "3" makes the tap do nothing.
                        when (sourceManagerData.status) {
                            "5" -> {
                                Utils.goNext("/UI/MoneyinfoAccountActivity")
                            }
                            "1" -> {
                                quickAppointment(
                                        sourceManagerData.hyId,
                                        sourceManagerData.id,
                                        sourceManagerData.unloadingDate
                                )
                            }
                            "4", "3" -> ARouter.getInstance().build("/UI/ApplyFreightActivity")
                                    .withSerializable(
                                            "sourceData",
                                            sourceManagerAdapter.data[i]
                                    )
                                    .navigation()
                        }
                    }
                    R.id.btn_contract -> {
                        val sourceManagerData = sourceManagerAdapter.getItem(i)

                        // Cancelling the dialog does nothing; confirming opens the dialer with the
                        // shipper number via ACTION_DIAL, which fills in the number but does not
                        // place the call.
                        PopUtils.popDialog(mContext, "温馨提示", "确定拨打电话" + sourceManagerData.shipperMobile, "取消", "确定", true, object : PopUtils.ClickButton {
                            override fun clickCancle(cancle: String?) {

                            }

                            override fun clickSure(sure: String?) {
                                val intent = Intent()
                                intent.action = Intent.ACTION_DIAL
                                intent.data = Uri.parse("tel:" + sourceManagerData.shipperMobile)
                                ActivityUtils.startActivity(intent)
                            }

                        })
                    }
                }
            }
        }
    }

    /**
     * Created lazily on its first use in initEvent, so mContext must be available by then.
     */
    val emptyView: ListEmptyView by lazy { ListEmptyView(mContext) }

    /**
     * unloadingDate is not sent to the server; it only decides after success whether to open the
     * auto-volume screen.
     */
    private fun quickAppointment(hyId: String, id: String, unloadingDate: String) {
        val map = HashMap<String, String>()
        // Appending "" turns the nullable MMKV result into a non-null String for the map.
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        map["hyId"] = hyId
        map["id"] = id
        viewModel.quickAppointment(
                map,
                object :
                        AndCallBackImp<BaseMoudel<Any>> {
                    override fun onSuccess(data: BaseMoudel<Any>) {
                        // After a successful appointment the list reloads from page 1 so the
                        // changed row status shows.
                        page = 1
                        loadDatas()
                        if (!unloadingDate.isNullOrEmpty()) {
                            //自动预约量时长
                            ARouter.getInstance().build("/UI/SourceAutoVolumeActivity").withSerializable("id", id).navigation()
                        }
                    }

                    override fun onError(data: BaseMoudel<Any>) {
                    }
                }
        )
    }


    private fun getPersonalData() {
        val map = HashMap<String, String>()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        viewModel.getPersonalData(
                map,
                object :
                        AndCallBackImp<PersonalDataModel> {
                    override fun onSuccess(data: PersonalDataModel) {
                        // Errors are ignored, so callers of getPersonalDataModel must handle null.
                        personalDataModel = data
                    }

                    override fun onError(data: PersonalDataModel) {
                    }
                }
        )
    }

    /**
     * Builds the request from the current filters and page; status is always sent empty and
     * pageSize must stay equal to the 10 used in the end-of-list check below.
     */
    private fun loadDatas() {
        val map = HashMap<String, String>()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        map["startDate"] = startdate + ""
        map["endDate"] = enddate + ""
        map["paltenum"] = carnum + ""
        map["pageNo"] = "$page"
        map["pageSize"] = "10"
        map["status"] = ""
        viewModel.driverwWaybillList(
                map,
                object :
                        AndCallBackImp<com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerMoudel> {
                    override fun onSuccess(data: com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerMoudel) {
                        // A page-1 response replaces the list, so a refresh or new filter does not
                        // append to stale rows.
                        if (page == 1) {
                            sourceManagerAdapter.data.clear()
                            sourceManagerAdapter.notifyDataSetChanged()
                        }
                        sourceManagerAdapter.addData(data.data)
                        sourceManagerAdapter.loadMoreModule.loadMoreComplete()
                        // A short page ends paging without advancing page; a full page increments
                        // it. Example: page 1 returns 10 rows, page becomes 2; page 2 returns 4
                        // rows, load-more ends and page stays 2.
                        if (data.data.size < 10) {
                            sourceManagerAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            page++
                        }
                    }

                    override fun onError(data: SourceManagerMoudel) {
                        // On failure page is unchanged, so retrying load-more requests the same
                        // page again; on page 1 the old rows also stay visible.
                        sourceManagerAdapter.loadMoreModule.loadMoreFail()
                    }
                }
        )
    }

    /**
     * Stores the new filters, restarts at page 1 so the response replaces the list, and also
     * refreshes the cached personal data.
     */
    fun setDate(startdate: String, enddate: String, carnum: String) {
        this.startdate = startdate
        this.enddate = enddate
        this.carnum = carnum
        page = 1
        loadDatas()
        getPersonalData()
    }

    override fun processHandlerMsg(msg: Message) {

    }
}
