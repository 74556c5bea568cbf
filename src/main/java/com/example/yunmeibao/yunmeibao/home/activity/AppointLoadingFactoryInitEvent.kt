package com.example.yunmeibao.yunmeibao.home.activity

import android.view.View

/**
 * Loads the factory types; FactoryTypeCallback shows them.
 */
class AppointLoadingFactoryInitEvent(val activity: AppointLoadingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.viewModel.getFactoryType(HashMap(), FactoryTypeCallback(this))
    }
}
