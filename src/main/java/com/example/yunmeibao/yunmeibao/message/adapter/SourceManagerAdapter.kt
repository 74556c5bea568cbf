/*
 * Renders one waybill row. Shared fields and the price are written first, then every optional view
 * is reset. A switch on status then picks the icon and which panels and buttons appear. Later
 * checks on type, isShareMoney and status override that switch. Each step only hides or shows on
 * top of the one before, so their order decides the final state, and the type checks must stay
 * after the switch to win. The load-more module handles paging.
 */
package com.example.yunmeibao.yunmeibao.message.adapter

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerData
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class SourceManagerAdapter : BaseQuickAdapter<SourceManagerData, BaseViewHolder>(R.layout.item_sourcemanager),
LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SourceManagerData) {

        holder.setText(R.id.tv_ydNum,item.ydNum)
        holder.setText(R.id.tv_time,item.createDate)
        holder.setText(R.id.tv_zhuangadress,item.loadingSimpleAddress)
        holder.setText(R.id.tv_xieadress,item.unloadingSimpleAddress)
        holder.setText(R.id.tv_platenum,item.platenum)

        // An empty price, or one already equal to the fixed literal, shows that literal; otherwise
        // the unit suffix is appended, e.g. "85" becomes "85元/吨".
        if (StringUtils.isEmpty(item.price) || item.price == "面议"){
            holder.setText(R.id.tv_price,"面议")
        }else{
            holder.setText(R.id.tv_price,item.price+"元/吨")
        }

        holder.setText(R.id.tv_unloadData,"卸货日期："+item.unloadingDate)
        holder.setText(R.id.tv_driverinfo,"联系人："+item.shipper)
        holder.setText(R.id.tv_weight,"净重："+item.tons+"吨")
        holder.setText(R.id.tv_totalprice,item.applyCost+"元")

        // Every view that a status branch may show is hidden here first, since a recycled row
        // would otherwise keep the last record's visibility.
        holder.setGone(R.id.ll_namephone,true)
        holder.setGone(R.id.ll_jinzhong,true)
        holder.setGone(R.id.tv_remark,true)
        holder.setGone(R.id.btn_remind,true)
        holder.setGone(R.id.btn_ybd_xcx,true)
        holder.setGone(R.id.btn_xiehuo,true)
        // The total price and trajectory are shown first; statuses 2 and 3 and type "1" hide them.
        holder.setGone(R.id.tv_totalprice,false)
        holder.setGone(R.id.tv_freightTrajectory,false)

        when(item.status){
            "0" -> {

                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_dsh)
                holder.setVisible(R.id.ll_namephone,true)
            }

            "1" -> {

                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_dyy)
                holder.setVisible(R.id.ll_namephone,true)

                // createDate must match this pattern or parse throws; the row's deadline is the
                // creation time plus 24 hours.
                val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                val createHour = LocalDateTime.parse(item.createDate, dtf)
                val hour = createHour.plusHours(24)
                val now = LocalDateTime.now()

                // Runs only while the deadline is strictly ahead. MINUTES.between truncates, so a
                // record created 23 h 40 min 30 s ago gives 19 and the countdown shows; with 30 or
                // more minutes left nothing is shown.
                if (!hour.isBefore(now) && hour!=now){
                    var createMinth = ChronoUnit.MINUTES.between(now,hour).toInt()
                    if (createMinth < 30){
                        holder.setVisible(R.id.tv_remark,true)
                        holder.setText(R.id.tv_remark,"${createMinth}分钟后失效，请预约")
                    }
                }

                holder.setVisible(R.id.btn_remind,true)
                holder.setText(R.id.btn_remind,"快速预约")
            }

            "2" -> {
                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_ysz)
                holder.setVisible(R.id.ll_jinzhong,true)
                holder.setGone(R.id.tv_totalprice,true)

                holder.setVisible(R.id.btn_xiehuo,true)
            }

            "3" -> {

                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_djs)
                holder.setVisible(R.id.ll_jinzhong,true)
                holder.setGone(R.id.tv_totalprice,true)
            }

            "4" -> {

                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_djs)
                holder.setVisible(R.id.ll_jinzhong,true)
                holder.setVisible(R.id.tv_remark,true)
                holder.setText(R.id.tv_remark,item.remarks)
            }

            "5" -> {

                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_ywc)
                holder.setVisible(R.id.ll_jinzhong,true)
                holder.setVisible(R.id.btn_xiehuo,true)
            }

            "6" -> {
                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_ysb)
                holder.setVisible(R.id.ll_namephone,true)
            }
            "7" -> {
                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_djs)
                holder.setVisible(R.id.ll_jinzhong,true)
                holder.setVisible(R.id.tv_remark,true)
                holder.setText(R.id.tv_remark,item.remarks)
            }
        }


        // Runs after the status switch so it overrides it: whatever the status showed, type "1"
        // hides the remark, btn_remind, btn_ybd_xcx, the trajectory and the net-weight row, and
        // always shows the contact line.
        if (!StringUtils.isEmpty(item.type) && item.type == "1") {
            holder.setGone(R.id.tv_remark, true)
            holder.setGone(R.id.btn_remind, true)
            holder.setGone(R.id.btn_ybd_xcx, true)

            holder.setVisible(R.id.ll_namephone, true)
            holder.setText(R.id.tv_driverinfo, "联系人：" + item.shipper)

            holder.setGone(R.id.tv_freightTrajectory, true)
            holder.setGone(R.id.ll_jinzhong, true)
        }

        // Type "2" removes btn_xiehuo and btn_remind even where status 1, 2 or 5 turned them on.
        if (item.type == "2") {
            holder.setGone(R.id.btn_xiehuo, true)
            holder.setGone(R.id.btn_remind, true)
        }

        //是否分享得运费
        holder.setGone(R.id.btn_share, true)
        // The share button needs status "1" and a non-empty isShareMoney; every other status keeps
        // it hidden.
        if (item.status == "1" && !StringUtils.isEmpty(item.isShareMoney)) {

            holder.setVisible(R.id.btn_share, true)
        }
        //手动确认装货
        holder.setGone(R.id.btn_shoudong,true)
        // Shown only for status "2" with type "2", which is also the case where the type check
        // above removed btn_xiehuo.
        if (item.status == "2" && item.type == "2" ){
            holder.setVisible(R.id.btn_shoudong,true)
        }

    }
}
