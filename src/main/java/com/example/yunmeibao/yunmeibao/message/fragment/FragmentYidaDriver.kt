/*
 * Shows a driver a list of goods sources near their location and lets a logged-in driver call the
 * shipper, open a shareable QR card, or take an order. initData waits 3 s and then calls
 * loadLocation; a successful fix stores lat/lon and calls getTwoSourceOfGood, which fills
 * goodsourceAdapter. setUserVisibleHint either asks for location permission
 * (SetUserVisibleHintCallback then calls loadLocation) or, when coordinates are already known,
 * fetches the list again. Taking an order runs across several asynchronous steps that share
 * fields: the button tap stores sourceId and the date range, getCarnumList opens the car dialog,
 * the date picker fills tv_unload_time, and a car tap calls takeOrder, which reads those fields.
 */
package com.example.yunmeibao.yunmeibao.message.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.adapter.CarNumAdapter
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCar
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceData
import com.example.yunmeibao.yunmeibao.message.adapter.SourceOfGoodAdapter
import com.example.yunmeibao.yunmeibao.message.moudel.SourceOfGoodMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.example.yunmeibao.yunmeibao.utils.GlideUtils
import com.example.yunmeibao.yunmeibao.utils.LocationUtils
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.QrCodeUtil
import com.example.yunmeibao.yunmeibao.utils.ShareUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.mtjsoft.www.kotlinmvputils.base.BaseFragment
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mmkv.MMKV

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

//司机货源页
class FragmentYidaDriver : BaseFragment<FragmentYidaDriverViewMoudel>() {

  companion object {

    fun newInstance(): FragmentYidaDriver {
      return FragmentYidaDriver()
    }
  }

  /**
   * Replaced on every take-order tap by showCarList and dismissed by takeOrder once the order
   * succeeds.
   */
  var carNumDialog: CustomDialog? = null
  /**
   * Built again by setTime on every tap of the date label, so its bounds follow the current
   * startDateStr/endDateStr.
   */
  var picker: TimePickerView? = null
  /**
   * Set only in showCarList, so the picker callback and takeOrder can read it only after the car
   * dialog has been opened.
   */
  lateinit var tv_unload_time: TextView
  /**
   * Both stay empty until a location fix succeeds; setUserVisibleHint checks whether lat is empty
   * to choose between requesting location and refreshing the list.
   */
  var lat: String = ""
  var lon: String = ""
  private val goodsourceAdapter: SourceOfGoodAdapter by lazy { SourceOfGoodAdapter() }
  private val carNumAdapter: CarNumAdapter by lazy { CarNumAdapter() }
  /**
   * Java callers see this setter as setId; the getter keeps its default JVM name for sourceId.
   */
  @set:JvmName("setId")
  var sourceId: String = ""
  var type: String? = ""
  /**
   * Parsed by setTime as yyyy-MM-dd; when both strings are equal, showCarList fills the date label
   * in advance.
   */
  var startDateStr: String = ""
  var endDateStr: String = ""
  override fun layoutResId(): Int {
    return R.layout.fragment_yida_driver
  }

  override fun processHandlerMsg(msg: Message) {}
  override fun initView() {
    removeAllBaseTopLayout()
  }

  override fun initData() {
    // Delays the first location request by 3000 ms; a failed or empty fix leaves lat empty, so the
    // next visible hint tries again.
    Handler().postDelayed(Runnable { loadLocation() }, 3000)
    initEvent()
  }

  private fun initEvent() {
    GlideUtils.loadId(mContext, R.mipmap.icon_net_liucheng, requireView().findViewById(R.id.iv_lihe))
    requireView().findViewById<ImageView>(R.id.iv_lihe)
      .setOnClickListener { }
    requireView().findViewById<ImageView>(R.id.yidadriver_nav1)
      .setOnClickListener {
        Utils.goNext("/UI/PSPActivity")
      }


    requireView().findViewById<ImageView>(R.id.yidadriver_nav2)
      .setOnClickListener {
        Utils.goNext("/UI/SkillsActivity")
      }

    requireView().findViewById<ImageView>(R.id.yidadriver_nav3)
      .setOnClickListener {
        Utils.goNext("/UI/ZhinengActivity")
      }

    //拦截点击，避免穿透到下层
    requireView().findViewById<RelativeLayout>(R.id.rl_liucheng)
      .setOnClickListener { }
    requireView().findViewById<TextView>(R.id.tv_chahao).setOnClickListener {
      // Hides the overlay; the empty listener above stops taps from reaching the list underneath
      // while it is visible.
      requireView().findViewById<RelativeLayout>(R.id.rl_liucheng).visibility = GONE
    }

    val view = requireView().findViewById<RecyclerView>(R.id.rey_view)
    view.layoutManager = LinearLayoutManager(activity)
    view.adapter = goodsourceAdapter
    goodsourceAdapter.setOnItemClickListener(object : OnItemClickListener {
      override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Guests are sent to login; a logged-in user opens the detail screen with the tapped item
        // passed as a route extra.
        if (Utils.checkLogin()) {
          // Each list item must be Serializable to go into the route extras.
          ARouter.getInstance().build("/UI/SourceOfGoodDriverDetailActivity").withSerializable("sourceData", goodsourceAdapter.data[position]).navigation()
        } else {
          Utils.goNext("/UI/LoginActivity")
        }

      }
    })
    // Only these three ids reach onItemChildClick below; other child views inside an item are not
    // routed there.
    goodsourceAdapter.addChildClickViewIds(R.id.btn_dianhua, R.id.btn_take_order, R.id.btn_qcode)
    goodsourceAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
      override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as PopSourceData
        // This login check covers all three buttons, so none of their actions run for a guest.
        if (!Utils.checkLogin()) {
          Utils.goNext("/UI/LoginActivity")
          return
        }
        when (view.id) {
          R.id.btn_qcode -> {
            popQcode(item)
          }
          R.id.btn_take_order -> {
            // Saved in fields because the car list request, the date choice and the final order
            // all happen later in callbacks.
            sourceId = item.id
            type = item.type

            // Records the take-order tap with an empty duration and ignores the server's reply.
            operateRecord("接单", "", item.venderName, item.mine)
            startDateStr = item.startUnloadingDate
            endDateStr = item.unloadingDate
            getCarnumList()
          }
          R.id.btn_dianhua -> {
            // Asks for confirmation first; ACTION_DIAL only opens the dialer with the shipper's
            // number filled in.
            PopUtils.popDialog(mContext,
              "温馨提示",
              "确定拨打电话" + item.shipperMobile,
              "取消",
              "确定",
              true,
              object : PopUtils.ClickButton {
                override fun clickSure(sure: String) {
                  val intent = Intent()
                  intent.action = Intent.ACTION_DIAL
                  intent.data = Uri.parse("tel:" + item.shipperMobile)
                  ActivityUtils.startActivity(intent)
                }

                override fun clickCancle(cancle: String) {}
              })
          }
        }
      }
    })
  }

  private fun popQcode(data: PopSourceData) {
    // The dialog returns its views in the same order as this id array, so the index casts below
    // must change whenever the array changes; iv_close is handled only through its click id.
    val dialog = CustomDialog(
      mContext, R.layout.dialog_custom_qcode, intArrayOf(
        R.id.tv_product_name,
        R.id.tv_start2end,
        R.id.iv_qcode,
        R.id.tv_xieadress,
        R.id.tv_zhuangadress,
        R.id.tv_ordernumber,
        R.id.btn_share,
        R.id.rl_total,
        R.id.iv_close
      ), 0, false, true, Gravity.CENTER
    )
    dialog.show()
    val views = dialog.views
    val tv_product_name = views[0] as TextView
    val tv_start2end = views[1] as TextView
    val iv_qcode = views[2] as ImageView
    val tv_xieadress = views[3] as TextView
    val tv_zhuangadress = views[4] as TextView
    val tv_ordernumber = views[5] as TextView
    val btn_share = views[6] as QMUIRoundButton
    val rl_total = views[7] as RelativeLayout
    tv_product_name.text = data.product
    tv_start2end.text = data.startUnloadingDate +
            " 至 " +
            data.unloadingDate
    tv_xieadress.text = "卸：" + data.unloadingSimpleAddress
    tv_zhuangadress.text = "装：" + data.loadingSimpleAddress
    // Encodes a share-page address ending in this source's id and draws the app logo over the
    // code.
    iv_qcode.setImageBitmap(
      QrCodeUtil.createQRCodeWithLogo(
        "http://share.example/file/hy.html?id="+data.id,
        BitmapFactory.decodeResource(resources, R.mipmap.iv_logo_6)
      )
    )
    tv_ordernumber.text =
      "订单号：" + data.orderNum
    dialog.setOnDialogItemClickListener(object : CustomDialog.OnCustomDialogItemClickListener {

      override fun OnCustomDialogItemClick(dialog: CustomDialog, v: View) {
        // Closing works without login; any other tap by a guest goes to login and leaves the
        // dialog open.
        if (!Utils.checkLogin() && v.id != R.id.iv_close) {
          Utils.goNext("/UI/LoginActivity")
          return
        }
        // Captures the whole card, QR code included, on every tap; the result is null if the card
        // has not been laid out yet.
        val bitmap = getBitmapFromView(rl_total)
        when (v.id) {
          R.id.btn_share -> {
            // Saves the snapshot to the device gallery, requests a media scan, then shares the
            // same bitmap as an image through ShareUtils.
            MediaStore.Images.Media.insertImage(
              activity?.contentResolver, bitmap,
              "title", "description"
            )
            activity?.sendBroadcast(
              Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(File("/sdcard/Boohee/image.jpg"))
              )
            )

            val shareUtils = ShareUtils()
            shareUtils.ShareWeiXinImg(mContext, bitmap)
          }
          R.id.iv_close -> dialog.dismiss()
        }
      }
    })
  }

  /**
   * Returns null when the view has zero width or height, since it has not been laid out; otherwise
   * renders it into a new ARGB_8888 bitmap of the same size, e.g. 600×400 px needs 600·400·4 =
   * 960,000 bytes.
   */
  fun getBitmapFromView(view: View): Bitmap? {
    val w = view.width
    val h = view.height
    if (w == 0 || h == 0)
      return null
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    view.draw(c)
    return bmp
  }

  /**
   * Internal so that SetUserVisibleHintCallback can start it after permission is granted; any
   * exception from the location helper is only printed.
   */
  internal fun loadLocation() {
    try {
      LocationUtils.getInstance().getLoacattion(activity, object : LocationUtils.OnLocationChangedListener {
        override fun onSuccess(latitude: Double, longitude: Double, amapLocation: AMapLocation?) {
          // When amapLocation is null the expression gives the text "null", which is not empty, so
          // only an empty address string stops the update.
          if (StringUtils.isEmpty(amapLocation?.address.toString()))
            return
          lat = latitude.toString()
          lon = longitude.toString()
          getTwoSourceOfGood()
        }

        // A failure is ignored, so lat stays empty and the next visible hint goes through the
        // permission path again.
        override fun onFail(errCode: Int, errInfo: String?) {
        }

      })
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun getTwoSourceOfGood() {
    val map = HashMap<String, String>()
    // A user id missing from MMKV falls back to the empty default and is sent that way.
    map["userId"] = (MMKV.defaultMMKV().getString("user_id", "") + "")
    map["lat"] = lat
    map["lng"] = lon
    getViewModel().getTwoSourceOfGood(map, object : AndCallBackImp<SourceOfGoodMoudel> {

      override fun onSuccess(data: SourceOfGoodMoudel) {
        // Replaces the whole list; an error leaves the current list unchanged.
        goodsourceAdapter.setNewInstance(data.data)
      }

      override fun onError(data: SourceOfGoodMoudel) {

      }
    })

  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (isVisibleToUser) {
      var quan = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
      //用户之前拒绝过定位权限，不再请求
      if (quan != PackageManager.PERMISSION_GRANTED &&
        !StringUtils.isEmpty(MMKV.defaultMMKV().getString("dingwei_quan", "").toString())
      ) {
        return
      }
      if (StringUtils.isEmpty(lat)) {
        // Without coordinates, requests permission after 500 ms; with coordinates, refreshes the
        // list at once without a new location fix.
        Handler().postDelayed(Runnable {
          PermissionX.init(this)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(SetUserVisibleHintCallback(this))
        }, 500)
      } else {
        getTwoSourceOfGood()
      }
    }
  }

  private fun getCarnumList() {
    val map = HashMap<String, String>()
    map["userId"] = (MMKV.defaultMMKV().getString("user_id", "") + "")
    getViewModel().loadCarList(map, object : AndCallBackImp<AppointmentCarMoudel> {
      override fun onSuccess(data: AppointmentCarMoudel) {
        showCarList(data.data)
      }

      // Any error here, not only an empty car list, leads to the add-a-car prompt.
      override fun onError(data: AppointmentCarMoudel) {
        PopUtils.popDialog(mContext,
          "温馨提示",
          "您名下还没有车辆，请先添加车辆",
          "取消",
          "确定",
          true,
          object : PopUtils.ClickButton {
            override fun clickSure(sure: String) {
              Utils.goNext("/UI/CarNumberListActivity")
            }

            override fun clickCancle(cancle: String) {}
          })
      }
    })
  }

  private fun showCarList(data: List<AppointmentCar>) {
    // Creates a new bottom dialog on each call, reusing the same carNumAdapter and its data.
    carNumDialog = CustomDialog(
      mContext, R.layout.dialog_car_list_new, intArrayOf(
        R.id.re_car_list, R.id.tv_unload_time
      ), 0, false, true, Gravity.BOTTOM
    )
    carNumDialog!!.show()
    val views = carNumDialog!!.views
    val rv = views[0] as RecyclerView
    tv_unload_time = views[1] as TextView

    rv.layoutManager = LinearLayoutManager(mContext)

    rv.adapter = carNumAdapter
    carNumAdapter.setOnItemClickListener(object : OnItemClickListener {
      override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A car cannot be chosen until the date label has text, so takeOrder always sends a
        // non-empty unloadDate.
        if (StringUtils.isEmpty(tv_unload_time.text.toString())) {
          Utils.ToastNewShort("请选择卸货日期")
          return
        }
        takeOrder(position)
      }
    })
    carNumAdapter.setList(data)
    tv_unload_time.setOnClickListener {
      setTime()
      picker!!.show()
    }
    // Equal start and end leave only one possible date, so the label is filled and the driver can
    // tap a car without opening the picker.
    if (startDateStr == endDateStr) {
      tv_unload_time.text = startDateStr
    }
  }

  /**
   * Limits the picker to the later of now and the start date, up to the end date. E.g. if the
   * start date is already past, the range begins at the current moment; if it is still ahead, the
   * range begins at midnight of that day.
   */
  private fun setTime() {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    val startDate = sdf.parse(startDateStr)
    val endDate = sdf.parse(endDateStr)
    var selectedDate = Calendar.getInstance()//系统当前时间
    val startDate2 = Calendar.getInstance()
    startDate2.time = startDate

    val endDate2 = Calendar.getInstance()
    endDate2.time = endDate

    if (selectedDate.before(startDate2))
      selectedDate = startDate2
    picker = TimePickerBuilder(mContext,
      object : OnTimeSelectListener {
        override fun onTimeSelect(date: Date?, v: View?) {
          tv_unload_time.text = Utils.getShortTime(date) + ""
        }
      })
      .setType(booleanArrayOf(true, true, true, false, false, false))
      .setLabel("年", "月", "日", "时", "分", "秒")
      .isCenterLabel(false)
      .setDividerColor(Color.WHITE)
      .setTextColorCenter(Color.BLACK)
      .setTextColorOut(Color.GRAY)
      .setDate(selectedDate)
      .setLineSpacingMultiplier(1.5f)
      .setItemVisibleCount(5)
      .setRangDate(selectedDate, endDate2)
      .setDecorView(null).isDialog(true)
      .build()
  }

  /**
   * position indexes carNumAdapter's list. sourceId comes from the last take-order tap. unloadDate is
   * sent exactly as the label shows it.
   */
  private fun takeOrder(position: Int) {
    val map = HashMap<String, String>()
    map["userId"] = (MMKV.defaultMMKV().getString("user_id", "") + "")
    // position comes from the car dialog's item click, so it indexes the list set by showCarList.
    map["platenum"] =  carNumAdapter.data[position].divernumber
    map["id"] = sourceId
    map["unloadDate"] = tv_unload_time.text.toString()

    getViewModel().takeOrder(map, object : AndCallBackImp<EmptyDataMoudel> {

      override fun onSuccess(data: EmptyDataMoudel) {
        // Closes the car dialog only on success; on failure it stays open so the driver can try
        // again.
        carNumDialog!!.dismiss()
        Utils.ToastNewShort(data.msg)
      }

      override fun onError(data: EmptyDataMoudel) {
        when (data.code) {
          "10001", "10002" -> {
            PopUtils.popDialog(mContext,
              "温馨提示",
              data.msg,
              "取消",
              "去完善",
              true,
              object : PopUtils.ClickButton {
                override fun clickSure(sure: String) {
                  Utils.goNext("/UI/CarNumberListActivity")
                }

                override fun clickCancle(cancle: String) {}
              })
          }
          else -> {
            Utils.ToastNewShort(data.msg)
          }
        }
      }
    })
  }

  override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel>? {
    return FragmentYidaDriverViewMoudel::class.java
  }

  /**
   * Sends a record that does not need an answer; both callbacks are empty, and
   * stayDurationInSeconds goes under the key "time".
   */
  private fun operateRecord(title: String, stayDurationInSeconds: String, venderName: String, mine: String) {

    val map = HashMap<String, String>()
    map["userId"] = (MMKV.defaultMMKV().getString("user_id", "") + "")
    map["title"] = (title)
    map["venderName"] = (venderName)
    map["mine"] = (mine)
    map["time"] = (stayDurationInSeconds)
    getViewModel().operateRecord(map, object : AndCallBackImp<EmptyDataMoudel> {

      override fun onSuccess(data: EmptyDataMoudel) {}

      override fun onError(data: EmptyDataMoudel) {}
    })
  }
}
