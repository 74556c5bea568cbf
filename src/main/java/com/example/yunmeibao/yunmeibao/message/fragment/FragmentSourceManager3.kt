/*
 * Shows a paged list of the current user's waybills and turns taps on each row into screen
 * navigation, a WeChat mini-program launch, a dial prompt or a quick-appointment request. Every
 * reload goes through loadDatas, which reads the shared page counter and the three filter fields,
 * then appends or replaces adapter rows in its success callback. Pull-to-refresh, setDate and a
 * successful appointment all reset page to 1 before calling loadDatas. Load-more calls it
 * unchanged and relies on the last success having already advanced page.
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
import com.example.yunmeibao.yunmeibao.message.moudel.QuickAppoinmentMoudel
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.ListEmptyView
import com.mtjsoft.www.kotlinmvputils.base.BaseFragment
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

class FragmentSourceManager3 : BaseFragment<FragmentYidaDriverViewMoudel>() {

    private val sourceManagerAdapter by lazy {
        SourceManagerAdapter()
    }


    /**
     * Next page number to request. It is incremented only after a full page arrives, so load-more
     * and retries reuse it directly.
     */
    var page: Int = 1

    companion object {
        fun newInstance(): FragmentSourceManager3 {
            return FragmentSourceManager3()
        }
    }

    /**
     * Filter values sent with every list request. They start empty and are replaced only together
     * through setDate.
     */
    private var startdate: String = ""
    private var enddate: String = ""
    private var carnum: String = ""
    /**
     * Created on first use in initEvent, where its image, text and gravity are set before it is
     * handed to the adapter.
     */
    val emptyView by lazy {
        ListEmptyView(mContext)
    }

    /**
     * Triggers the first request with page 1 and empty filters.
     */
    override fun initView() {
        removeAllBaseTopLayout()
        loadDatas()
    }

    override fun initData() {
        // The list must have its manager and adapter before rows arrive from loadDatas; initEvent
        // then hooks the adapter's listeners.
        view!!.findViewById<RecyclerView>(R.id.rey_view).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rey_view).adapter = sourceManagerAdapter

        initEvent()

    }

    private fun initEvent() {
        // The spinner is hidden at once rather than when the request finishes; page is reset so
        // the success callback clears the old rows.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swf_view).setOnRefreshListener {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swf_view).isRefreshing = false
            page = 1
            loadDatas()
        }
        sourceManagerAdapter.run {
            emptyView.setImg(R.mipmap.img_empty_content)
            emptyView.setText("暂无数据")
            emptyView.setGravity(Gravity.CENTER)
            setEmptyView(emptyView)
            // No page handling here: page already points past the last full page that loaded.
            loadMoreModule.setOnLoadMoreListener {
                loadDatas()
            }
            //点击条目
            setOnItemClickListener { adapter, view, position ->
                ARouter.getInstance().build("/UI/SourceManagerDetailActivity")
                        .withSerializable(
                                "sourceData",
                                sourceManagerAdapter.data[position]
                        )
                        .navigation()
            }

            //列表中条目点击事件
            addChildClickViewIds(R.id.btn_phone)
            addChildClickViewIds(R.id.btn_appointment)
            addChildClickViewIds(R.id.btn_ybd_xcx)
            addChildClickViewIds(R.id.btn_xiehuo)
            addChildClickViewIds(R.id.btn_shoudong)
            // The tapped button's id picks the action; the row is looked up by its adapter
            // position.
            setOnItemChildClickListener { adapter, view, position ->
                val item = getItem(position)
                when (view.id) {
                    R.id.btn_shoudong -> {
                        // Passes the row id plus a fixed type of "1" to the upload screen.
                        ARouter.getInstance().build("/UI/SourceUploadPoundActivity")
                                .withSerializable(
                                        "id",
                                        item.id
                                )
                                .withSerializable(
                                        "type",
                                        "1"
                                )
                                .navigation()
                    }
                    R.id.btn_xiehuo -> {
                        //卸货跳转
                        Utils.goNext("/UI/UnloadingManagerActivity")
                    }
                    R.id.btn_ybd_xcx -> {
                        // Builds the WeChat API with the given app id and asks it to open the
                        // release build of the mini program named by userName.
                        val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID")
                        val req = WXLaunchMiniProgram.Req()
                        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        // 可选打开 开发版，体验版和正式版
                        api.sendReq(req)
                    }
                    R.id.btn_appointment -> {
                        // Status picks the action: "1" books an appointment, "3" and "4" both open
                        // the freight screen with the whole row, and "5" opens account details.
                        // Any other status does nothing.
                        when (item.status) {
                            "1" -> {
                                //预约
                                quickAppointment(item.hyId,item.id,item.unloadingDate)
                            }
                            "3" -> {
                                //点击申请运费
                                ARouter.getInstance().build("/UI/ApplyFreightActivity")
                                        .withSerializable(
                                                "sourceData",
                                                sourceManagerAdapter.data[position]
                                        )
                                        .navigation()
                            }
                            "4" -> {
                                //点击申请运费

                                ARouter.getInstance().build("/UI/ApplyFreightActivity")
                                        .withSerializable(
                                                "sourceData",
                                                sourceManagerAdapter.data[position]
                                        )
                                        .navigation()
                            }
                            "5" -> {
                                //进入提现详情
                                Utils.goNext("/UI/MoneyinfoAccountActivity")

                            }
                        }
                    }
                    R.id.btn_phone -> {
                        // Asks for confirmation first. Only the sure button acts, and ACTION_DIAL
                        // just opens the dialer with the number filled in.
                        PopUtils.popDialog(mContext, "温馨提示", "确定拨打电话${item.shipperMobile}", "取消", "确定", true,
                                object : PopUtils.ClickButton {
                                    override fun clickSure(sure: String) {
                                        val intent = Intent()
                                        intent.action = Intent.ACTION_DIAL
                                        intent.data = Uri.parse("tel:" + item.shipperMobile)
                                        ActivityUtils.startActivity(intent)
                                    }

                                    override fun clickCancle(cancle: String) {

                                    }

                                })
                    }
                }

            }
        }
    }

    //快速预约
    private fun quickAppointment(hyId: String, id: String, unloadingDate: String) {
        val map = HashMap<String, String>()
        // The appended "" turns MMKV's nullable result into a plain String for the map.
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        map["hyId"] = hyId
        map["id"] = id
        // On success the list restarts from page 1 so the row's new status is fetched; errors are
        // ignored and the list stays as it was.
        viewModel.quickAppointment(map, object : AndCallBackImp<QuickAppoinmentMoudel> {
            override fun onSuccess(data: QuickAppoinmentMoudel) {
                //预约成功后刷新列表
                page = 1
                loadDatas()
            }

            override fun onError(data: QuickAppoinmentMoudel) {
            }
        })
    }


    /**
     * Builds the query from the stored user id, the filters and the page, then merges the response
     * into the adapter.
     */
    private fun loadDatas() {
        val map = HashMap<String, String>()
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        map["startDate"] = startdate + ""
        map["endDate"] = enddate + ""
        map["paltenum"] = carnum + ""
        map["pageNo"] = page.toString() + ""
        // This size must stay equal to the 10 checked in the success callback, or the end of the
        // list is detected wrongly.
        map["pageSize"] = "10"
        // Every request from this fragment asks for status "2".
        map["status"] = "2"
        viewModel.driverwWaybillList(
            map, object : AndCallBackImp<SourceManagerMoudel> {
                override fun onSuccess(data: SourceManagerMoudel) {
                    // Clearing happens only on a successful first-page response, so a failed
                    // refresh keeps the old rows visible.
                    if (page == 1) {
                        sourceManagerAdapter.data.clear()
                        sourceManagerAdapter.notifyDataSetChanged()
                    }
                    sourceManagerAdapter.addData(data.data)
                    sourceManagerAdapter.loadMoreModule.loadMoreComplete()
                    //不足一页时表示没有更多数据
                    if (data.data.size < 10) {
                        sourceManagerAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        page++
                    }
                }

                override fun onError(data: SourceManagerMoudel) {
                    // Page is unchanged on failure, so retrying load-more asks for the same page
                    // again.
                    sourceManagerAdapter.loadMoreModule.loadMoreFail()
                }
            })


    }

    /**
     * Replaces all three filters at once and restarts from the first page; the first-page success
     * then drops the old rows.
     */
    fun setDate(startdate: String, enddate: String, carnum: String) {
        this.startdate = startdate
        this.enddate = enddate
        this.carnum = carnum
        page = 1
        loadDatas()
    }

    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel>? =
        FragmentYidaDriverViewMoudel::class.java

    override fun layoutResId(): Int = R.layout.fragment_sourcemanager

    /**
     * Handler messages are accepted and ignored.
     */
    override fun processHandlerMsg(msg: Message) {

    }
}
