/*
 * Binds one warning record per row of a load-more list by filling five text views and then
 * choosing which action areas to show. Every optional view is hidden first and is shown again only
 * when its condition holds, so a recycled holder does not keep another row's buttons. The submit
 * and review checks read MMKV values on each bind. Both also depend on item.status, which keeps
 * them apart: submit needs an empty or "0" status, and review needs "1".
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.WarningListData
import com.tencent.mmkv.MMKV

class WarningManageAdapter : BaseQuickAdapter<WarningListData, BaseViewHolder>(R.layout.item_warningmanage),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WarningListData) {
        holder.setText(R.id.number, item.platenum)
        holder.setText(R.id.time, item.createDate)
        holder.setText(R.id.tvc, item.mines)
        holder.setText(R.id.memo, item.appointmentdate)
        holder.setText(R.id.warnningtxt, item.commandmsg)
        // All four are hidden first because the setVisible calls below only ever turn views on.
        holder.setGone(R.id.edtlayout, true)
        holder.setGone(R.id.btnlayout, true)
        holder.setGone(R.id.btn_up, true)
        holder.setGone(R.id.btn_shenhe, true)

        // Submit button: vender is approvable, warning type qualifies and it has not been submitted yet
        val venderid = MMKV.defaultMMKV().getString("approvevenderlist","")!!
        // The vender check is a substring test on the stored string, not a lookup in a parsed
        // list.
        if(venderid.contains(item.venderid)
            &&(item.commandmsg == "停车超时"||item.commandmsg == "路线偏离"||item.commandmsg == "北斗定位异常")
            &&(StringUtils.isEmpty(item.status)||item.status == "0"))
        {
            holder.setVisible(R.id.btnlayout,true)
            holder.setVisible(R.id.btn_up,true)
        }

        // Review button: submitted warnings, shown only for role "3"
        if(item.status == "1")
        {
            if(MMKV.defaultMMKV().getString("menuRole","") == "3"){
                holder.setVisible(R.id.btnlayout,true)
                holder.setVisible(R.id.btn_shenhe,true)
            }
        }


        if(!StringUtils.isEmpty(item.resaon))
        {
            holder.setVisible(R.id.edtlayout,true)
            holder.setText(R.id.edt,item.resaon)
        }

    }
}
