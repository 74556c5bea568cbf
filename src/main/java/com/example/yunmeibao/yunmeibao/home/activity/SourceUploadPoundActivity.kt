/*
 * Lets the user photograph or pick one weigh-ticket image, uploads it at once, and then submits
 * the resulting URL with a tonnage figure. initView wires the listeners and starts a location
 * lookup. The photo path runs from the popup through PermissionX and PictureSelector into
 * onActivityResult, then to uploadImg and loadImg. loadImg fills picture and images, and the
 * delete button clears both. Submit checks images, which is filled only by a successful upload,
 * and then calls one of two view-model methods depending on the "type" extra, closing the screen
 * on success.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Message
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.StringUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.UploadPoundMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.UploadPoundViewMoudel
import com.example.yunmeibao.yunmeibao.utils.GlideEngine
import com.example.yunmeibao.yunmeibao.utils.GlideUtils
import com.example.yunmeibao.yunmeibao.utils.LocationUtils
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.TextsUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.permissionx.guolindev.PermissionX
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_upload_pound_source.*

@Route(path = "/UI/SourceUploadPoundActivity")
class SourceUploadPoundActivity : BaseActivity<UploadPoundViewMoudel>() {
    // URL returned by the image upload, sent as "pic"; it stays empty until loadImg succeeds and
    // is reset by the delete button.
    var picture =""

    // Coordinates are stored only when the location callback reports a non-empty address, and are
    // sent only in the type "0" branch; otherwise they go out as empty strings.
    var lat=""
    var lon=""
    override fun layoutResId(): Int {
        return R.layout.activity_upload_pound_source
    }

    override fun initView() {
        // The default top bar is removed in favour of the layout's own base_title.
        removeAllBaseTopLayout()
        base_title.setTitle("上传磅单")
        base_title.setOnBack()
        initEvent()
        loadLocation()
    }
    // onFail is empty, so a failed lookup leaves the location label and coordinates untouched; an
    // exception thrown while starting the request is printed, not rethrown.
    private fun loadLocation() {
        try {
            LocationUtils.getInstance()
                .getLoacattion(getActivity(), object : LocationUtils.OnLocationChangedListener {
                    override fun onSuccess(
                        latitude: Double,
                        longitude: Double,
                        amapLocation: AMapLocation?
                    ) {
                        // With an empty address the label shows "未知" and the latitude and
                        // longitude passed in are discarded.
                        if (StringUtils.isEmpty(amapLocation?.address)) {
                            tv_location.text = "未知"
                        } else {
                            tv_location.text = amapLocation?.address
                            lat =latitude.toString()
                            lon =longitude.toString()
                        }
                    }

                    override fun onFail(errCode: Int, errInfo: String?) {

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    private fun initEvent() {
        TextsUtils.setPricePointAndMax(et_poundNum,3,200,null)
        // The video choice is ignored; the camera and gallery choices open only when PermissionX
        // reports every requested permission granted, and a denial does nothing.
        btn_upload_pound.setOnClickListener {
            PopUtils.takePhoto(getActivity(),object : PopUtils.ChoosePhotoType{
                override fun clickVideo(type: Int) {

                }

                override fun clickCamare(type: Int) {

                    PermissionX.init(this@SourceUploadPoundActivity)
                        .permissions(Manifest.permission.CAMERA)
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                openCamera()
                            }
                        }

                }
                override fun clickPic(type: Int) {
                    PermissionX.init(this@SourceUploadPoundActivity)
                        .permissions(Manifest.permission.CAMERA)
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                openGallery()
                            }
                        }
                }

            })
        }
        iv_show.setOnClickListener {
            // images holds upload URLs, not local paths, so tapping the preview before the upload
            // succeeds shows the "暂无图片" toast.
            if (images.isEmpty() || StringUtils.isEmpty(images[0])) {
                Utils.ToastNewLong("暂无图片")
            } else {
                Utils.previewImg(getMContext() as Activity, images, 0)
            }
        }
        iv_del.setOnClickListener {
            // Showing the upload button again and emptying both images and picture blocks submit
            // until a new upload succeeds; loadImg checks rl_show so a late upload result is
            // dropped.
            rl_show.visibility = GONE
            btn_upload_pound.visibility = VISIBLE
            images.clear()
            picture = ""
        }
        btn_upload.setOnClickListener {

            // An empty list means no upload has succeeded yet, even if a local preview is already
            // showing.
            if(images.size<1){
                Utils.ToastNewLong("请上传卸车磅单")
            }else{
                // A missing "type" extra becomes the string "null" through toString(), so it takes
                // the second branch, as does any value other than "0".
                if (intent?.getStringExtra("type").toString()=="0"){
                    val map: MutableMap<String, String?> = HashMap()
                    // The user id comes from the default MMKV store, falling back to an empty
                    // string.
                    map["userId"] = MMKV.defaultMMKV().getString("user_id","") + ""
                    // Appending "" turns a missing id extra into the text "null" instead of a null
                    // value.
                    map["id"] = intent?.getStringExtra("id") + ""
                    map["pic"] = picture
                    map["tons"] = et_poundNum.text.toString()
                    map["lat"] = lat
                    map["lng"] = lon
                    // On success the screen closes and the server message is toasted; onError is
                    // empty, so a failure leaves the screen open with no message from this code.
                    getViewModel().uploadPoundSource(map,object : AndCallBackImp<EmptyDataMoudel> {
                        override fun onSuccess(data: EmptyDataMoudel) {
                            finish()
                            Utils.ToastNewLong(data.msg)

                        }

                        override fun onError(data: EmptyDataMoudel) {

                        }
                    })
                }else{
                    val map: MutableMap<String, String?> = HashMap()
                    // This branch sends no user id or coordinates, only id, picture URL and
                    // tonnage.
                    map["id"] = intent?.getStringExtra("id")+""
                    map["pic"] = picture
                    map["tons"] = et_poundNum.text.toString()
                    getViewModel().handSuccess(map,object : AndCallBackImp<EmptyDataMoudel> {
                        override fun onSuccess(data: EmptyDataMoudel) {
                            finish()
                            Utils.ToastNewLong(data.msg)

                        }

                        override fun onError(data: EmptyDataMoudel) {

                        }
                    })
                }

            }
        }
    }
    // Shared by preview, delete, submit and loadImg; preview opens its first entry.
    var images: ArrayList<String> = ArrayList()
    /**
     * 开启相册  PictureMimeType.ofImage()代表只选图片
     * ofAll()选视频和图片
     */
    fun openGallery() {
        // The gallery result arrives with PictureConfig.CHOOSE_REQUEST and the camera result with
        // 909; onActivityResult routes both to uploadImg.
        PictureSelector.create(this@SourceUploadPoundActivity)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .selectionMode(PictureConfig.SINGLE)// 单选 PictureConfig.SINGLE或多选 PictureConfig.MULTIPLE
            .isCompress(true)// 是否开启压缩
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    /*
    开启相机
     */
    fun openCamera() {
        PictureSelector.create(this@SourceUploadPoundActivity)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .selectionMode(PictureConfig.SINGLE)// 单选 PictureConfig.SINGLE或多选 PictureConfig.MULTIPLE
            .isCompress(true)// 是否开启压缩
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(909)
    }
    // Only RESULT_OK with non-null data is handled, so a cancelled picker changes nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // An OK result with an empty selection shows an error toast instead of uploading.
                if (selectList.size > 0) {
                    when (requestCode) {
                        909 -> uploadImg(selectList)
                        PictureConfig.CHOOSE_REQUEST -> {
                            uploadImg(selectList)
                        }
                    }
                } else {
                    Utils.ToastNewShort("选择图片异常")
                }
            }
        }
    }

    override fun initData() {
    }

    override fun processHandlerMsg(msg: Message) {

    }
    // Only the first selected item is used; single selection mode means one is expected.
    private fun uploadImg(result: MutableList<LocalMedia>?){

        val file: LocalMedia = result!![0]
        // Compression is enabled in both pickers, so the compressed file is preferred when the
        // library produced one.
        val file_path = if (file.isCompressed) file.compressPath else file.realPath
        // The preview appears at once, before the upload finishes, so a failed upload leaves a
        // visible image that submit will still reject.
        btn_upload_pound.visibility= GONE
        rl_show.visibility= VISIBLE
        loadImg(file_path)
        GlideUtils.loadImg(getMContext(), file_path,iv_show, R.mipmap.certificate_pic)

    }
    override fun providerVMClass(): Class<UploadPoundViewMoudel>? {
        return UploadPoundViewMoudel::class.java

    }
    private fun loadImg(url:String){
        val map: MutableMap<String, String?> = HashMap()
        // Every upload from this screen is tagged with type "9".
        map["type"] = "9"
        getViewModel().uploadImage(map, url,object : AndCallBackImp<UploadPoundMoudel> {
            override fun onSuccess(data: UploadPoundMoudel) {
                // A photo deleted while it was uploading is not kept.
                if (rl_show.visibility != VISIBLE) {
                    return
                }
                // The same URL goes into picture for the request and into images for the preview
                // and the submit check.
                picture =data.data.url
                images.add(picture)
            }

            // Upload errors are ignored; picture and images stay as they were.
            override fun onError(data: UploadPoundMoudel) {

            }
        })
    }

}
