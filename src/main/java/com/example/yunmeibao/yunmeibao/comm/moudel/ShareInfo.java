/*
 * A mutable holder filled through its setters and read through its getters. Every field starts as
 * null, and nothing here checks or copies the values that are set.
 */
package com.example.yunmeibao.yunmeibao.comm.moudel;

import android.graphics.Bitmap;

/**
 * What a share shows: title, text, link, image URL and bitmap. Java because callers use setX(...).
 */
public class ShareInfo {
    private String shareTitle;
    private String shareTxt;
    private String shareUrl;
    private String shareImg;
    /**
     * Held by reference, so the bitmap stays reachable for as long as this holder is.
     */
    private Bitmap bitmap;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTxt() {
        return shareTxt;
    }

    public void setShareTxt(String shareTxt) {
        this.shareTxt = shareTxt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
