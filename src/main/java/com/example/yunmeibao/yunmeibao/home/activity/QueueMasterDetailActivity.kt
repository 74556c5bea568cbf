/*
 * Shows the details of one queue record, passed in through the "queueData" intent extra, as text
 * fields plus an AMap map. initView hides the base top layout, sets the title bar and takes the
 * map from map_view. initData then reads the record, fills the fields and calls getDriveRoute.
 * getDriveRoute either places a single marker or starts an asynchronous driving-route search,
 * which onDriveRouteSearched draws. The activity lifecycle callbacks pass the MapView its own
 * lifecycle calls. Both the title image and btn_commit either open QueueMasterActivity with the
 * record id or return that id as a result, depending on the "from" extra.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMasterData
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import kotlinx.android.synthetic.main.activity_queue_masterdetail.*

@Route(path = "/UI/QueueMasterDetailActivity")
class QueueMasterDetailActivity : BaseActivity<FragmentYidaDriverViewMoudel>(),RouteSearch.OnRouteSearchListener {
    private var lat1: String?=null
    private var lon1: String?=null
    private var lat2: String?=null
    private var lon2: String?=null
    // This is null when the "queueData" extra is missing. In that case the text fields show "--"
    // or null, and getDriveRoute returns at once because StringUtils.isEmpty treats null as empty.
    var queueData:QueueMasterData?=null
    private var routeSearch:RouteSearch?=null
    var aMap:AMap?=null
    // This holds only the most recently added marker. Each addMarker replaces the reference, but
    // earlier markers stay on the map.
    var marker:Marker?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must get onCreate with the saved state before its map is used.
        map_view.onCreate(savedInstanceState)
    }
    override fun initView() {
        removeAllBaseTopLayout()
        base_title.setTitle("排队大师详情")
        base_title.setOnBack()
        base_title.setRightImg(R.mipmap.iv_home_add)
        base_title.setImgOnClickListener(View.OnClickListener {
            // An absent or empty "from" extra opens QueueMasterActivity by route with the id. Any
            // other value returns the id to the caller with RESULT_OK. finish runs in both cases.
            if(StringUtils.isEmpty(intent.getStringExtra("from"))) {

                 ARouter.getInstance().build("/UI/QueueMasterActivity").withString("id",queueData?.id).navigation()

            }else{
                val data = Intent()
                data.putExtra("id", queueData?.id)
                setResult(RESULT_OK, data)
            }

            finish()
        })
        // The map is fetched only once. getDriveRoute and onDriveRouteSearched use this aMap, and
        // the callback dereferences it with !!.
        if (aMap == null) {
            aMap = map_view.getMap()

        }
        // Both !! calls throw if map_view returned no map.
        aMap?.getUiSettings()!!.setRotateGesturesEnabled(false);//设置禁止旋转
        aMap?.getUiSettings()!!.setZoomControlsEnabled(false);//隐藏缩放按钮

    }

    override fun initData() {
        // The nullable cast gives null for a missing extra but throws ClassCastException for an
        // extra of another type.
        queueData = intent.getSerializableExtra("queueData") as QueueMasterData?
        getDriveRoute()
        tv_carnum.setText(queueData?.platenum)
        tv_product.setText(queueData?.product)
        tv_dangqianxuhao.setText("***")
        // A null or empty value shows "--". For example, remainDistance "12.5" shows "12.5 km" and
        // "" shows "-- km".
        tv_yujidaoda.setText(queueData?.estimateArriveTime?.let { if (it.isNotEmpty()) it else "--" } ?: "--")
        tv_shengyulicheng.setText((queueData?.remainDistance?.let { if (it.isNotEmpty()) it else "--" } ?: "--") + " km")
        btn_xuhao.setOnClickListener {
            // Until this button is pressed, the field keeps the placeholder set above. An empty or
            // null queue only shows a toast.
            if(StringUtils.isEmpty(queueData?.queue)){
                Utils.ToastNewShort("无其他车辆数据")
            }else{
                tv_dangqianxuhao.setText(queueData?.queue)
            }
        }
        btn_commit.setOnClickListener {
            // This uses the same branch on "from" as the title image click.
            if(StringUtils.isEmpty(intent.getStringExtra("from"))) {

               ARouter.getInstance().build("/UI/QueueMasterActivity").withString("id",queueData?.id).navigation()

            }else{
                val data = Intent()
                data.putExtra("id", queueData?.id)
                setResult(RESULT_OK, data)
            }
            finish()
        }
    }

    override fun processHandlerMsg(msg: Message) {
    }

    override fun layoutResId(): Int = R.layout.activity_queue_masterdetail

    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel> = FragmentYidaDriverViewMoudel::class.java
    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_view.onSaveInstanceState(outState)
    }
    // Only currentLat and lat are checked for emptiness. With neither set, nothing is drawn. With
    // only lat, an end marker is placed. With only currentLat, a start marker is placed. With
    // both, a route search runs. The matching lng values are read unchecked, so a null one makes
    // the LatLng null and the !! throws.
    private fun getDriveRoute() {
        if(StringUtils.isEmpty(queueData?.currentLat)){//当前位置
            if(StringUtils.isEmpty(queueData?.lat)){
                return
            }else{
                lat2 = queueData!!.lat
                lon2 = queueData!!.lng
            }

            // lat2 is non-empty here, so this falls to null only when lng is null, and then
            // position(latLng2!!) throws.
            val latLng2 = if (lat2 != null && lon2 != null) {
                LatLng(lat2!!.toDouble(), lon2!!.toDouble())
            } else {
                null
            }
            val markerOptions2 = MarkerOptions().icon(
                BitmapDescriptorFactory.fromResource(
                    R.mipmap.img_map_end
                )
            ).position(latLng2!!)
            marker = aMap?.addMarker(markerOptions2)
            // This jumps to the single point at zoom level 11, without animation.
            aMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng2,
                    11f))
        }else{
            if(StringUtils.isEmpty(queueData?.lat)){
                lon1 = queueData!!.currentLng
                lat1 = queueData!!.currentLat
                val latLng1 = if (lat1 != null && lon1 != null) {
                    LatLng(lat1!!.toDouble(), lon1!!.toDouble())
                } else {
                    null
                }
                val markerOptions1 = MarkerOptions().icon(
                    BitmapDescriptorFactory.fromResource(
                        R.mipmap.img_map_start
                    )
                ).position(latLng1!!)
                marker = aMap?.addMarker(markerOptions1)
                aMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng1,
                        11f))
            }else{
                lat2 = queueData!!.lat
                lon2 = queueData!!.lng
                lon1 = queueData!!.currentLng
                lat1 = queueData!!.currentLat
                val latLng1 = if (lat1 != null && lon1 != null) {
                    LatLng(lat1!!.toDouble(), lon1!!.toDouble())
                } else {
                    null
                }
                // The LatLng is only a step on the way to the LatLonPoint that the route search
                // API takes.
                val mStartPoint = LatLonPoint(latLng1!!.latitude, latLng1!!.longitude)

                val latLng2 = if (lat2 != null && lon2 != null) {
                    LatLng(lat2!!.toDouble(), lon2!!.toDouble())
                } else {
                    null
                }
                val mEndPoint = LatLonPoint(latLng2!!.latitude,latLng2!!.longitude)

                // 构建 开车的路径规划 起点和终点 fromAndTo包含路径规划的起点和终点，drivingMode表示驾车模式
                // 第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
                // 驾车路径规划
                val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT,
                    null, null, "")
                // These privacy flags are set before RouteSearch is constructed because the AMap
                // search SDK checks them. Both are passed as true.
                ServiceSettings.updatePrivacyShow(getMContext(), true, true)
                ServiceSettings.updatePrivacyAgree(getMContext(), true)
                routeSearch = RouteSearch(this)
                routeSearch!!.setRouteSearchListener(this)
                // This returns at once. The result reaches onDriveRouteSearched because this
                // activity is the listener.
                routeSearch!!.calculateDriveRouteAsyn(query)
            }

        }

    }
    // errorCode is never checked and the log line runs before any test, so only a null result
    // stops drawing. The points of every step of every path are joined into one list.
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        LogUtils.e( "请求高德数据成功")
        if (result == null) {
            return
        }
        val drivePath = result.paths
        // 路线上的所有坐标点
        val pathPoints: MutableList<LatLng> =
            ArrayList()
        // This throws if paths is null.
        for (path in drivePath!!) {
            for (step in path.steps) {
                for (point in step.polyline) {
                    pathPoints.add(LatLng(point.latitude, point.longitude))
                }
            }
        }
        // An empty route draws nothing, and no markers are added either.
        if (pathPoints.isEmpty()) {
            return
        }
        // The markers go at the first and last route points, not at the raw coordinates. With 3
        // points, that means indices 0 and 2.
        val markerOptions2 = MarkerOptions().icon(
            BitmapDescriptorFactory.fromResource(
                R.mipmap.img_map_start
            )
        ).position(pathPoints[0])
        marker = aMap!!.addMarker(markerOptions2)
        val markerOptions3 = MarkerOptions().icon(
            BitmapDescriptorFactory.fromResource(
                R.mipmap.img_map_end
            )
        ).position(pathPoints[pathPoints.size - 1])
        marker = aMap!!.addMarker(markerOptions3)
        // The line is 10 pixels wide and blue, with alpha 200.
        aMap!!.addPolyline(
            PolylineOptions()
                .addAll(pathPoints)
                .width(10f)
                .setUseTexture(false)
                .geodesic(false)
                .color(Color.argb(200, 0, 0, 255))
        )
        // The bounds cover every route point, so the animated camera shows the whole line with 80
        // pixels of padding.
        val boundsBuilder: LatLngBounds.Builder =
            LatLngBounds.Builder()
        for (i in pathPoints.indices) {
            boundsBuilder.include(pathPoints[i])
        }
        val bounds = boundsBuilder.build()
        aMap!!.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                80
            )
        ) //bounds表示要展示的范围,80表示距离屏幕边缘的像素距离

    }

    // Only driving routes are requested, so the bus, ride and walk callbacks do nothing.
    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
    }
    override fun onDestroy() {
        super.onDestroy()
        // This releases the MapView after the activity's own destroy.
        map_view.onDestroy()
    }

}
