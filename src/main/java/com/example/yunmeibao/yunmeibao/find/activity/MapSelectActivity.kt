/*
 * Works like the tip search but uses full place search: each trimmed edit starts an asynchronous
 * search, an empty box clears the list, and replies that no longer match the box are dropped. The
 * tapped row already carries its own coordinates and names, so they fill the result intent
 * directly without a second lookup.
 */
package com.example.yunmeibao.yunmeibao.find.activity

import android.content.Intent
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.AMapException
import com.amap.api.services.poisearch.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.mtjsoft.www.kotlinmvputils.base.BaseNotActivity
import kotlinx.android.synthetic.main.activity_map_select.*

/**
 * Address picker: the typed text lists places; a tapped place goes back as RESULT_OK with lat,
 * lon, address, province, city and district, all as strings.
 */
class MapSelectActivity : BaseNotActivity() {

    val poiAdapter = object : BaseQuickAdapter<PoiItem, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(holder: BaseViewHolder, item: PoiItem) {
            holder.setText(android.R.id.text1, item.title)
            holder.setText(android.R.id.text2, item.snippet)
        }
    }

    override fun layoutResId(): Int = R.layout.activity_map_select

    override fun initView() {
        removeAllBaseTopLayout()
        base_title.setTitle("选择地址")
        base_title.setOnBack()
        rv_pois.layoutManager = LinearLayoutManager(this)
        rv_pois.adapter = poiAdapter
        // Coordinates are turned into decimal strings, so 39.9 becomes "39.9" and callers read
        // every extra as a String.
        poiAdapter.setOnItemClickListener { _, _, position ->
            val poi = poiAdapter.data[position]
            // A new intent for each tap, carrying only these six extras.
            val intent = Intent()
            intent.putExtra("lat", poi.latLonPoint.latitude.toString())
            intent.putExtra("lon", poi.latLonPoint.longitude.toString())
            intent.putExtra("address", poi.snippet)
            intent.putExtra("province", poi.provinceName)
            intent.putExtra("city", poi.cityName)
            intent.putExtra("district", poi.adName)
            // RESULT_OK followed by finish returns the intent to the screen that started this one
            // for a result.
            setResult(RESULT_OK, intent)
            finish()
        }
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                searchPois(s.toString().trim())
            }
        })
    }

    override fun initData() {
    }

    override fun processHandlerMsg(msg: Message) {
    }

    private fun searchPois(keyword: String) {
        if (keyword.isEmpty()) {
            // Null clears the list as soon as the box is emptied.
            poiAdapter.setNewInstance(null)
            return
        }
        // Searches on the keyword alone, with empty type and city arguments. A new search object
        // is made for each edit, and none of the earlier ones is cancelled.
        val poiSearch = PoiSearch(this, PoiSearch.Query(keyword, "", ""))
        poiSearch.setOnPoiSearchListener { result, rCode ->
            // An answer for text that has since changed is dropped.
            if (rCode == AMapException.CODE_AMAP_SUCCESS && edt_search.text.toString().trim() == keyword) {
                // Replaces the whole list instead of appending to it.
                poiAdapter.setNewInstance(result.pois)
            }
        }
        poiSearch.searchPOIAsyn()
    }
}
