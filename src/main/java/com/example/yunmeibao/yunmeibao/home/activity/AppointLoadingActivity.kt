/*
 * Tapping the factory-type field runs AppointLoadingFactoryInitEvent, which asks the view model
 * for the types. A tap on a grid row writes that row into the field and closes the dialog.
 * factoryTypeDialog must therefore be assigned before any row can be tapped.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.os.Message
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.adapter.FactoryTypeAdapter
import com.example.yunmeibao.yunmeibao.home.viewmoudel.AppointLoadingViewModel
import com.example.yunmeibao.yunmeibao.weight.BaseTitle
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity

/**
 * The factory-type field of a loading appointment: a tap loads the types into a grid dialog, and
 * the chosen type fills the field.
 */
class AppointLoadingActivity : BaseActivity<AppointLoadingViewModel>() {
    /**
     * Marked lateinit: it must be assigned before a grid tap reaches the item listener in
     * initData, or reading it throws.
     */
    lateinit var factoryTypeDialog: CustomDialog
    /**
     * A single adapter is kept for the life of the activity, so the listener set in initData stays
     * attached to whatever list is shown later.
     */
    val factoryAdapter: FactoryTypeAdapter by lazy { FactoryTypeAdapter() }

    override fun layoutResId(): Int {
        return R.layout.activity_appoint_loading
    }

    override fun initView() {
        removeAllBaseTopLayout()
        findViewById<BaseTitle>(R.id.base_title).setTitle("预约装货")
        findViewById<BaseTitle>(R.id.base_title).setOnBack()
    }

    override fun initData() {
        val factoryType = findViewById<TextView>(R.id.tv_factory_type)
        factoryType.setOnClickListener(AppointLoadingFactoryInitEvent(this))
        // The tapped row's data item becomes the field's text as it is.
        factoryAdapter.setOnItemClickListener { _, _, position ->
            factoryType.text = factoryAdapter.data[position]
            factoryTypeDialog.dismiss()
        }
    }

    override fun providerVMClass(): Class<AppointLoadingViewModel> = AppointLoadingViewModel::class.java

    override fun processHandlerMsg(msg: Message) {
    }
}
