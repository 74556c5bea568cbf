package com.example.yunmeibao.yunmeibao.find.activity

import android.app.Activity
import android.content.Intent
import com.amap.api.services.core.AMapException
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

/**
 * Ends a tap on a tip without coordinates: the first place found for the tip's text fills the
 * intent and goes back as RESULT_OK. When nothing is found the list stays open.
 */
class MapListPoiSearchListener(
    private val itemClickListener: MapListItemClickListener,
    private val intent: Intent
) : PoiSearch.OnPoiSearchListener {

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.pois.isEmpty()) {
            return
        }
        val poi = result.pois[0]
        intent.putExtra("lat", "" + poi.latLonPoint.latitude)
        intent.putExtra("lon", "" + poi.latLonPoint.longitude)
        intent.putExtra("district", poi.provinceName + poi.cityName + poi.adName)
        intent.putExtra("address", poi.snippet)
        itemClickListener.activity.setResult(Activity.RESULT_OK, intent)
        itemClickListener.activity.finish()
    }
}
