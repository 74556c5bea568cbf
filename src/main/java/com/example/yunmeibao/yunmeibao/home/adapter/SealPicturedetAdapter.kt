/*
 * Shows each seal picture address from a string list as an image in the item_sealpicturedet
 * layout. Each image is loaded through GlideUtils.loadImg, with certificate_pic passed along.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.utils.GlideUtils

class SealPicturedetAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sealpicturedet), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The holder is marked non-recyclable, so each row keeps its own holder instead of being
        // reused for another address.
        holder.setIsRecyclable(false)

        GlideUtils.loadImg(context, item, holder.getView(R.id.img_sealpicture), R.mipmap.certificate_pic)

    }
}
