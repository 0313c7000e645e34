package com.erp.sunon.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹Model：一个文件夹及其中的图片
 */
public class ImageBucketModel {
    /** 文件夹名称 */
    public String bucketName;
    /** 文件夹中的图片 */
    public List<ImageItemModel> imageList = new ArrayList<ImageItemModel>();
}
