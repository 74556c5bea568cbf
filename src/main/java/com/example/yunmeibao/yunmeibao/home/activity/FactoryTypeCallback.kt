/*
 * Handles the factory-type result for the appointment screen by building a bottom-anchored dialog
 * and filling its grid. The new dialog is written into the activity's factoryTypeDialog field, so
 * each success replaces whatever was stored there. The activity's shared factoryAdapter is
 * attached to a four-column grid and receives the response list. Failures are ignored.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.view.Gravity
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.FactoryTypeMoudel
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp

class FactoryTypeCallback(private val outer: AppointLoadingFactoryInitEvent) : AndCallBackImp<FactoryTypeMoudel>  {
    override fun onSuccess(data: FactoryTypeMoudel) {
        try {
            outer.activity.factoryTypeDialog =
                CustomDialog(
                    outer.activity,
                    R.layout.item_dialog_factory_type,
                    intArrayOf(R.id.launch_ad_image, R.id.rey_view_1),
                    0,
                    false,
                    false,
                    Gravity.BOTTOM
                )
            outer.activity.factoryTypeDialog.show()

            // The casts rely on the views coming back in the order of the id array above: image
            // first, list second.
            val views = outer.activity.factoryTypeDialog.getViews()
            val image = views[0] as ImageView
            val recyclerView = views[1] as RecyclerView
            recyclerView.layoutManager = GridLayoutManager(outer.activity.activity, 4)
            recyclerView.adapter = outer.activity.factoryAdapter
            // The adapter is shared, so each load replaces the previous list.
            outer.activity.factoryAdapter.setNewData(data.data)
            // Closes the dialog built here, even after a later load replaced the field.
            val dialog = outer.activity.factoryTypeDialog
            image.setOnClickListener { dialog.dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onError(data: FactoryTypeMoudel) {}
}
