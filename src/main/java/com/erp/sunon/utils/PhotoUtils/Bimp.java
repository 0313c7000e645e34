/*
 * Holds static state shared by the quality-feedback screens, and decodes image files scaled down
 * to fit a size limit.
 */
package com.erp.sunon.utils.PhotoUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.erp.sunon.model.ImageItemModel;
import com.erp.sunon.model.QFeedbackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量反馈各界面共用的静态数据：已选图片、产品信息和表单内容。
 * 反馈界面跳转到历史、相册、预览时会关闭自己，回来时从这里恢复表单。
 */
public class Bimp {
	/** 图片网格已刷新到的图片数 */
	public static int max = 0;
	/** 为true时反馈界面重新加载用户信息 */
	public static boolean isFirst = true;
	/** 已选图片，最多8张 */
	public static ArrayList<ImageItemModel> tempSelectBitmap = new ArrayList<ImageItemModel>();
	/** 已添加的产品信息 */
	public static List<QFeedbackModel> saveList = new ArrayList<QFeedbackModel>();
	/** 产业名称、处理状态 */
	public static String cygs, clzt;
	/** 业务经理姓名、电话 */
	public static String ywymc, ywytel;
	/** 客户代码、名称、联系人、电话 */
	public static String jxsdm, jxsmc, jxslxr, jxsdh;
	/** 问题描述 */
	public static String fktext;

	/**
	 * 按路径解码图片，宽高都缩到maxSize以内（按2的倍数缩小）。解码失败返回null。
	 */
	public static Bitmap revitionImageSize(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 1;
		// Doubles the sample size until both sides fit. For a 4000x3000 image with maxSize 1000, i
		// goes 1 → 2 → 4. At 2 the width 4000/2 = 2000 is still too wide. At 4 the sides are 1000
		// and 750, so the loop stops and the result is about 1000x750.
		while (options.outWidth / i > maxSize || options.outHeight / i > maxSize) {
			i *= 2;
		}
		options.inSampleSize = i;
		// The second pass decodes the pixels using that sample size.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
