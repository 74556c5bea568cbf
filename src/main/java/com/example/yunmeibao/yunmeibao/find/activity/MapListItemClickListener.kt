package com.example.yunmeibao.yunmeibao.find.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Returns the tapped tip to MapListActivity. A tip without coordinates is first resolved through a
 * POI search.
 */
class MapListItemClickListener(val activity: MapListActivity) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        try {
            val intent = Intent()
            if ((activity.mapListAdapter.data[i] as Tip).point != null) {
                // String concatenation stores every extra as a String, and a null value becomes
                // "null".
                intent.putExtra("lat", "" + ((activity.mapListAdapter.data[i] as Tip)).point.latitude)
                intent.putExtra("lon", "" + ((activity.mapListAdapter.data[i] as Tip)).point.longitude)
                intent.putExtra("district", "" + ((activity.mapListAdapter.data[i] as Tip)).district)
                intent.putExtra("address", "" + ((activity.mapListAdapter.data[i] as Tip)).address)
                activity.setResult(Activity.RESULT_OK, intent)

                activity.finish()
            } else {
                // Searches district plus address. Page size 1 keeps only the top hit, and
                // MapListPoiSearchListener fills the same intent.
                val query = PoiSearch.Query(
                    ((activity.mapListAdapter.data[i] as Tip)).district
                            + ((activity.mapListAdapter.data[i] as Tip)).address, "", "")
                query.pageSize = 1
                val poiSearch = PoiSearch(activity.applicationContext, query)
                poiSearch.setOnPoiSearchListener(MapListPoiSearchListener(this,
                    intent))
                poiSearch.searchPOIAsyn()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
