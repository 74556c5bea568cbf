/*
 * Shows a list of queue entries fetched through the view model, and a banner that opens queue
 * master details. initData attaches the RecyclerView and adapter, loads the list, then wires the
 * listeners. Pull-to-refresh reloads the whole list. A banner tap sends two separate requests: one
 * fetches queue master data and navigates on the result, and the other logs the tap with user
 * fields read from the default MMKV store.
 */
package com.example.yunmeibao.yunmeibao.home.fragment

import android.os.Message
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.adapter.QueueXHAdapter
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMasterMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.QueueViewMoudel
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.ListEmptyView
import com.mtjsoft.www.kotlinmvputils.base.BaseFragment
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_queue.*

class FragmentQueueXH : BaseFragment<QueueViewMoudel>() {
    // Created lazily on first use in initData, then shared by the loading callback and the event
    // setup.
    private val queueXHAdapter : QueueXHAdapter by lazy {
        QueueXHAdapter()
    }
    var page = 1
    // Lazy, so it is only built when initEvent first configures it, after the fragment has its
    // context.
    val emptyView: ListEmptyView by lazy {
        ListEmptyView(mContext)
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_queue
    }

    override fun processHandlerMsg(msg: Message) {
    }

    companion object {
        fun newInstance(): FragmentQueueXH {
            return FragmentQueueXH()
        }
    }

    override fun initView() {
        removeAllBaseTopLayout()
    }

    override fun initData() {
        // The adapter is attached before loadDatas so that setList in the async callback fills a
        // list that is already on screen.
        rey_view.layoutManager = LinearLayoutManager(activity)
        rey_view.adapter = queueXHAdapter
        loadDatas()
        initEvent()
    }

    private fun initEvent(){
        iv_banner_paidui.setOnClickListener {
            getQueueMaster()

            // Runs at the same time as getQueueMaster, and neither request waits for the other.
            operateRecord("排队大师")
        }
        swf_view.setOnRefreshListener {
            // The spinner is cleared at once, not when the reload finishes; the new list arrives
            // later through setList.
            swf_view.isRefreshing = false
            loadDatas()
        }
        queueXHAdapter.apply {
            // The adapter shows this view whenever its list is empty, including after a load that
            // returns no items.
            emptyView.setImg(R.mipmap.img_empty_content)
            emptyView.setText("暂无数据")
            emptyView.gravity = Gravity.CENTER
            setEmptyView(emptyView)
            loadMoreModule.setOnLoadMoreListener { }
            setOnItemClickListener { adapter, view, position -> }
        }
    }


    private fun loadDatas(){
        // The request carries no parameters, so every call fetches the same full list.
        val params = hashMapOf<String, String>()
        viewModel.getQueueXH(
            params,
            object : AndCallBackImp<QueueMoudel> {
                override fun onSuccess(data: QueueMoudel) {
                    try{
                        // setList replaces the contents rather than appending, and loadMoreEnd
                        // marks that there are no more pages. An exception is printed, and the
                        // previous list stays shown.
                        queueXHAdapter.setList(data.data)
                        queueXHAdapter.loadMoreModule.loadMoreEnd()
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }

                override fun onError(data: QueueMoudel) {
                }
            }
        )
    }

    private fun getQueueMaster(){
        val params = hashMapOf<String,String>(
            Pair("userId", MMKV.defaultMMKV().getString("user_id", "") + "")
        )
        viewModel.getQueueMaster(
            params,
            object : AndCallBackImp<QueueMasterMoudel>{
                override fun onSuccess(data: QueueMasterMoudel) {
                    // Passes data.data as a Serializable under the key "queueData" for the target
                    // screen to read.
                    ARouter.getInstance()
                        .build("/UI/QueueMasterDetailActivity")
                        .withSerializable("queueData",data.data)
                        .navigation()

                }

                override fun onError(data: QueueMasterMoudel) {
                     // Code "201" opens QueueMasterActivity instead of showing an error. Any other
                     // code shows the server's msg as a toast.
                     if(data.code == "201"){
                         Utils.goNext("/UI/QueueMasterActivity")
                     }else{
                         Utils.ToastNewShort(data.msg)
                     }
                }
            }
        )
    }

    override fun providerVMClass(): Class<QueueViewMoudel>? {
        return QueueViewMoudel::class.java
    }

    private fun operateRecord(title:String){
        // Four fields go to the log request: three come from MMKV keys, and the title is passed in
        // by the caller.
        val params = hashMapOf<String, String>(
            Pair("userId", MMKV.defaultMMKV().getString("user_id", "") + ""),
            Pair("mobile", MMKV.defaultMMKV().getString("user_phone", "") + ""),
            Pair("title", title),
            Pair("role", MMKV.defaultMMKV().getString("menuRole", "") + "")
        )
        viewModel.operateRecord(
            params,
            object : AndCallBackImp<EmptyDataMoudel> {
                override fun onSuccess(data: EmptyDataMoudel) {
                }
                override fun onError(data: EmptyDataMoudel) {
                }

            }
        )
    }
}
