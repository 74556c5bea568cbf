/*
 * Supplies image loading to the picture picker through Glide, as one shared instance from
 * createGlideEngine because the constructor is private. Plain loads go straight into the
 * ImageView. The preview load decodes a Bitmap and uses its size to choose between the normal view
 * and the zoomable long-image view. It reports the start and end of loading through the optional
 * callback.
 */
package com.example.yunmeibao.yunmeibao.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image engine on Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Preview: a long image goes into longImageView, which pans and zooms; any other into
     * imageView.
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        // asBitmap is needed because both the size check and SubsamplingScaleImageView work on a
        // Bitmap.
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            // This is also reached with null, because ImageViewTarget clears the view through
            // setResource(null) when a load starts or fails. onHideLoading can therefore run at
            // those points too, and the null check returns before the views are touched.
            override fun setResource(resource: Bitmap?) {
                callback?.onHideLoading()
                if (resource == null) {
                    return
                }
                val longImg = MediaUtils.isLongImg(resource.width, resource.height)
                // Each branch sets the visibility of both views, so whichever view showed the
                // previous image is hidden when the next image goes the other way. When there is
                // no longImageView, a long image falls back to imageView.
                if (longImg && longImageView != null) {
                    longImageView.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                    longImageView.isQuickScaleEnabled = true
                    longImageView.isZoomEnabled = true
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    longImageView.setImage(ImageSource.bitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                } else {
                    longImageView?.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    imageView.setImageBitmap(resource)
                }
            }
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers decode at 180 by 180 and are cropped to fill; asBitmap makes even a GIF
        // cover a still frame.
        Glide.with(context).asBitmap().load(url)
            .override(180, 180).centerCrop()
            .placeholder(R.drawable.picture_image_placeholder)
            .into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid cells use 200 by 200 without asBitmap, so Glide may return an animated drawable for
        // a GIF.
        Glide.with(context).load(url)
            .override(200, 200).centerCrop()
            .placeholder(R.drawable.picture_image_placeholder)
            .into(imageView)
    }

    companion object {
        /**
         * The engine is created once with the companion object, and every createGlideEngine call
         * returns this same engine.
         */
        private val instance = GlideEngine()

        fun createGlideEngine(): GlideEngine = instance
    }
}
