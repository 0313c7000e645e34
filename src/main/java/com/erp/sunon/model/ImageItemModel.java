/*
 * An image picked from an album or taken with the camera, holding its path and a Bitmap decoded
 * only when first needed.
 */
package com.erp.sunon.model;

import android.graphics.Bitmap;

import com.erp.sunon.utils.PhotoUtils.Bimp;

/**
 * 图片条目Model：相册中的一张图片或拍照得到的图片
 */
public class ImageItemModel {
    /** 图片路径 */
    private String imagePath;
    /** 图片，相册中的图片在第一次取用时按路径解码 */
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        // The bitmap is decoded from the path on the first request through Bimp.revitionImageSize
        // and then cached. If decoding yields null, the next call tries again, and a bitmap set
        // directly is never replaced by one decoded from the path.
        if (bitmap == null && imagePath != null) {
            bitmap = Bimp.revitionImageSize(imagePath, 1000);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
