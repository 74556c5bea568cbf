/*
 * Handles taps on MapListActivity's result list and turns the chosen entry into a location result.
 * If the entry has a point, its latitude, longitude, district and address go on an Intent as
 * strings, the Intent is set as the RESULT_OK result, and the activity finishes. If the entry has
 * no point, an asynchronous POI search on the joined district and address starts, and
 * MapListPoiSearchListener receives this listener and the still-empty Intent. Any exception is
 * printed, and the tap has no further effect.
 */
package com.example.yunmeibao.yunmeibao.find.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class MapListItemClickListener(val activity: MapListActivity) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        try {
            val intent = Intent()
            if (activity.mapListAdapter.data[position].point != null) {
                // Prefixing "" turns each value into a String extra, including "null" for a
                // missing district or address.
                intent.putExtra("lat", "" + activity.mapListAdapter.data[position].point.latitude)
                intent.putExtra("lon", "" + activity.mapListAdapter.data[position].point.longitude)
                intent.putExtra("district", "" + activity.mapListAdapter.data[position].district)
                intent.putExtra("address", "" + activity.mapListAdapter.data[position].address)
                activity.setResult(Activity.RESULT_OK, intent)

                activity.finish()
            } else {
                val query = PoiSearch.Query(
                    activity.mapListAdapter.data[position].district
                            + activity.mapListAdapter.data[position].address, "", "")
                // Only the top match is needed, so each page holds just one result.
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
