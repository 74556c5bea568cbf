/*
 * Each edit of the search box trims the text and starts an asynchronous tip query for it; an empty
 * box clears the list instead. A reply reaches the adapter only if it still matches the box, so a
 * slow reply for older text cannot overwrite newer results. Taps are handed to
 * MapListItemClickListener together with this activity.
 */
package com.example.yunmeibao.yunmeibao.find.activity

import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.AMapException
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.mtjsoft.www.kotlinmvputils.base.BaseNotActivity
import kotlinx.android.synthetic.main.activity_map_list.*

/**
 * Destination search: the typed text lists place tips; a tapped tip goes back as RESULT_OK with
 * lat, lon, district and address (MapListItemClickListener).
 */
class MapListActivity : BaseNotActivity() {

    // The second line joins district and address with no separator, so district "A District" and
    // address "1 Main St" show as "A District1 Main St".
    val mapListAdapter = object : BaseQuickAdapter<Tip, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(holder: BaseViewHolder, item: Tip) {
            holder.setText(android.R.id.text1, item.name)
            holder.setText(android.R.id.text2, item.district + item.address)
        }
    }

    override fun layoutResId(): Int = R.layout.activity_map_list

    override fun initView() {
        removeAllBaseTopLayout()
        base_title.setTitle("选择目的地")
        base_title.setOnBack()
        rv_tips.layoutManager = LinearLayoutManager(this)
        rv_tips.adapter = mapListAdapter
        mapListAdapter.setOnItemClickListener(MapListItemClickListener(this))
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                searchTips(s.toString().trim())
            }
        })
    }

    override fun initData() {
    }

    override fun processHandlerMsg(msg: Message) {
    }

    private fun searchTips(keyword: String) {
        if (keyword.isEmpty()) {
            // Passing null empties the list, so clearing the box removes the old tips at once.
            mapListAdapter.setNewInstance(null)
            return
        }
        val inputtips = Inputtips(this, InputtipsQuery(keyword, ""))
        inputtips.setInputtipsListener { tips, rCode ->
            // An answer for text that has since changed is dropped.
            if (rCode == AMapException.CODE_AMAP_SUCCESS && edt_search.text.toString().trim() == keyword) {
                mapListAdapter.setNewInstance(tips.toMutableList())
            }
        }
        // Each keystroke creates a new query object and listener. Earlier queries are not
        // cancelled; the keyword check above discards their late answers.
        inputtips.requestInputtipsAsyn()
    }
}
