/*
 * Shows a paged list of source-management entries for the stored user, with pull-to-refresh,
 * load-more and per-row actions. loadDatas builds the request from the user id, the filter fields
 * and the page counter, then hands it to the view model. The page counter is shared by every
 * caller of loadDatas. The refresh listener, quickAppointment and setDate reset it to 1 so the
 * list is replaced. Load-more requests whatever page the last full result advanced it to. Row
 * buttons are dispatched by view id, and the deliver button is further dispatched by the row's
 * status.
 */
package com.example.yunmeibao.yunmeibao.message.fragment

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.message.adapter.SourceManagerAdapter
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerData
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.mine.moudel.PersonalDataModel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.ListEmptyView
import com.mtjsoft.www.kotlinmvputils.base.BaseFragment
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

/**
 * @desc : 货源管理tab2
 */
class FragmentSourceManager2 : BaseFragment<FragmentYidaDriverViewMoudel>() {


    /**
     * Holds the last successful getPersonalData result; it stays null until one succeeds, and an
     * error leaves the earlier value in place.
     */
    var personalDataModel: PersonalDataModel? = null
    private val sourceManagerAdapter:SourceManagerAdapter by lazy { SourceManagerAdapter() }
    /**
     * Next page to request; 1 means the result replaces the list instead of being appended.
     */
    var page: Int = 1
    /**
     * These three filter values are sent with every list request; they stay empty until setDate
     * supplies them.
     */
    private var startdate: String = ""
    private var enddate: String = ""
    private var carnum: String = ""
    val emptyView: ListEmptyView by lazy { ListEmptyView(mContext) }

    override fun initView() {
        // Removes the base class's top bar, then starts loading the first page.
        removeAllBaseTopLayout()
        loadDatas()
    }

    override fun initData() {
        // Attaches the adapter to the RecyclerView, registers all listeners, then fetches the
        // personal data.
        val reyView = requireView().findViewById<RecyclerView>(R.id.rey_view)
        reyView.layoutManager = LinearLayoutManager(activity)
        reyView.adapter = sourceManagerAdapter
        initEvent()
        getPersonalData()
    }

    private fun initEvent() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swf_view).setOnRefreshListener {
            // The spinner is hidden at once rather than when the data arrives, and the old rows
            // are cleared by onSuccess because page is 1.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swf_view).isRefreshing = false
            page = 1
            loadDatas()
        }
        sourceManagerAdapter.run {
            emptyView.setImg(R.mipmap.img_empty_content)
            emptyView.setText("暂无数据")
            emptyView.setGravity(Gravity.CENTER)
            setEmptyView(emptyView)
        }
        sourceManagerAdapter.loadMoreModule.setOnLoadMoreListener {//加载更多回调
            // Requests the current page, which the previous full result has already advanced.
            loadDatas()
        }
        // Opens the detail screen with the clicked row's data object.
        sourceManagerAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/UI/SourceManagerDetailActivity").withSerializable("sourceData", sourceManagerAdapter.data.get(position)).navigation()
        }
        sourceManagerAdapter.run {
            // Only views registered here trigger the child-click listener below.
            addChildClickViewIds(R.id.tv_phone)
            addChildClickViewIds(R.id.btn_deliver)
            addChildClickViewIds(R.id.btn_ybd_xcx)
            addChildClickViewIds(R.id.btn_upload_ni)
            setOnItemChildClickListener { _, view, index ->
                val sourceManagerData: SourceManagerData = getItem(index)
                when (view.getId()) {
                    R.id.btn_deliver//发货
                    -> {
                        // Status "1" books an appointment, "3" or "4" opens the freight
                        // application, and "5" opens the withdrawal screen; any other status does
                        // nothing.
                        when (sourceManagerData.status) {
                            "1"
                            -> {
                                // The unloading date is accepted here but is not put into the
                                // request map.
                                quickAppointment(sourceManagerData.hyId, sourceManagerData.id, sourceManagerData.unloadingDate)//预约
                            }
                            "3", "4"
                            -> {
                                ARouter.getInstance().build("/UI/ApplyFreightActivity").withSerializable("sourceData", sourceManagerAdapter.data.get(index)).navigation()//去发货
                            }
                            "5"
                            -> {//去提现
                                Utils.goNext("/UI/MoneyinfoAccountActivity")
                            }
                        }
                    }
                    R.id.btn_ybd_xcx -> {//打开微信小程序
                        val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID")
                        //调用api接口，发送数据到微信
                        val req = WXLaunchMiniProgram.Req()
                        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id

                        req.miniprogramType =
                            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                        api.sendReq(req)
                    }
                    R.id.btn_upload_ni//上传磅单
                    -> {
                        // Passes the row id with type "0" to the pound-ticket upload screen.
                        ARouter.getInstance().build("/UI/SourceUploadPoundActivity").withSerializable("id", sourceManagerData.id).withSerializable("type", "0").navigation()//去提交磅单
                    }
                    R.id.tv_phone//拨打电话
                    -> {
                        // Cancel does nothing. Confirm opens the dialer with the shipper's number
                        // filled in; ACTION_DIAL does not place the call itself.
                        PopUtils.popDialog(mContext, "温馨提示", "确定拨打电话" + sourceManagerData.shipperMobile, "取消", "确定", true, object : PopUtils.ClickButton {
                            override fun clickCancle(cancle: String) {
                            }

                            override fun clickSure(sure: String) {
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
     * 快速预约
     */
    private fun quickAppointment(hyId: String, id: String, unloadingDate: String) {
        var paramMap = HashMap<String, String>()
        // The user id is read from the default MMKV store, with an empty default when it is
        // missing.
        paramMap["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        paramMap["hyId"] = hyId
        paramMap["id"] = id
        // On success the list reloads from page 1 so the row's new status shows; errors are
        // ignored.
        viewModel.quickAppointment(paramMap, object : AndCallBackImp<Any> {
            override fun onSuccess(data: Any) {
                page = 1
                loadDatas()
            }

            override fun onError(data: Any) {
            }
        })
    }

    /**
     * This fragment handles no handler messages.
     */
    override fun processHandlerMsg(msg: Message) {
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_sourcemanager
    }


    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel> {
        return  FragmentYidaDriverViewMoudel::class.java
    }

    companion object {
        /**
         * Returns a new fragment with default filters and page 1.
         */
        fun newInstance(): FragmentSourceManager2 {
            return FragmentSourceManager2()
        }
    }

    private fun getPersonalData() {
        val paramMap = HashMap<String, String>()
        paramMap["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        viewModel.getPersonalData(paramMap, object : AndCallBackImp<PersonalDataModel> {
            override fun onSuccess(data: PersonalDataModel) {
                personalDataModel = data
            }

            override fun onError(data: PersonalDataModel) {
            }
        })
    }

    /**
     * 获取货源管理
     */
    private fun loadDatas() {
        // Each request asks for 10 rows with status fixed to "1"; the page size must match the
        // last-page check below.
        var paramMap: MutableMap<String, String> = HashMap<String, String>()
        paramMap["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        paramMap["startDate"] = startdate + ""
        paramMap["endDate"] = enddate + ""
        paramMap["paltenum"] = carnum + ""
        paramMap["pageNo"] = page.toString()
        paramMap["pageSize"] = "10"
        paramMap["status"] = "1"
        viewModel.driverwWaybillList(paramMap, object : AndCallBackImp<SourceManagerMoudel> {
            override fun onSuccess(data: SourceManagerMoudel) {
                // A first-page result clears the existing rows, so a refresh or filter change
                // never keeps stale entries.
                if (page == 1) {
                    sourceManagerAdapter.data.clear()
                    sourceManagerAdapter.notifyDataSetChanged()
                }
                sourceManagerAdapter.addData(data.data)
                // Ends the current load-more spinner before deciding whether more pages exist.
                sourceManagerAdapter.loadMoreModule.loadMoreComplete()
                // A short page marks the end. If page 2 returns 10 rows, page becomes 3 and
                // load-more stays on. If it returns 7 rows, loadMoreEnd is called and page stays
                // 2.
                val isLastPage = data.data.size < 10
                if (isLastPage) {
                    sourceManagerAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    page++
                }
            }

            override fun onError(data: SourceManagerMoudel) {
                // Page is left unchanged, so a retry requests the same page again.
                sourceManagerAdapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    /**
     * Called from outside with new filter values; it resets to page 1, reloads the list and
     * refetches the personal data.
     */
    fun setDate(startdate: String, enddate: String, carnum: String) {
        this.startdate = startdate
        this.enddate = enddate
        this.carnum = carnum
        page = 1
        loadDatas()
        getPersonalData()
    }
}
