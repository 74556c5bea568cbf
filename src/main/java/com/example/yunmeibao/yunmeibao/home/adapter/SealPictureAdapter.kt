/*
 * Shows seal photos from a list of strings, where each string is either an image address or the
 * marker "0". convert keeps each holder out of reuse and then draws the marker's built-in icon or
 * the rounded image for the address.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.utils.GlideUtils

class SealPictureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sealpicture), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: String) {
        // setIsRecyclable(false) keeps this holder from being reused for another string, so it
        // keeps the view state set for its own entry.
        holder.setIsRecyclable(false)

        // The "0" entry hides img_sr and shows the seal_icon3 drawable. Any other string is
        // treated as an address for GlideUtils.loadRoundImg, with 10 and choose_photo passed
        // along.
        if (item=="0"){
            holder.setGone(R.id.img_sr,true)

            GlideUtils.loadId(context, R.mipmap.seal_icon3, holder.getView(R.id.img_sealpicture), R.mipmap.choose_photo)
        }else{
            GlideUtils.loadRoundImg(context, item, 10, holder.getView(R.id.img_sealpicture), R.mipmap.choose_photo)

        }

    }
}
