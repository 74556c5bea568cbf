/*
 * Binds each AppointmentCar to a row with its plate and a radio button that mirrors xuanzhong. The
 * button is set on every bind, so a recycled row never keeps another car's check.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCar

/**
 * The driver's cars; the row whose xuanzhong is set shows as chosen.
 */
class CarNumAdapter(data: MutableList<AppointmentCar>? = null) :
    BaseQuickAdapter<AppointmentCar, BaseViewHolder>(R.layout.item_car_num, data) {
    override fun convert(holder: BaseViewHolder, item: AppointmentCar) {
        holder.setText(R.id.tv_car_num, item.divernumber)
        holder.getView<RadioButton>(R.id.rb_car_select).isChecked = item.xuanzhong
    }
}
