/*
 * Queries external image media and groups the paths into folder buckets, caching them in the
 * single shared instance. init must supply a ContentResolver before the first getImagesBucketList;
 * later calls return the cache unless refresh is true.
 */
package com.erp.sunon.utils.PhotoUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.erp.sunon.model.ImageBucketModel;
import com.erp.sunon.model.ImageItemModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取手机中的图片，按文件夹分组。结果会保留，refresh为true时才重新读取。
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	/**
	 * Keyed by bucket id in first-seen order, so with the newest-first query the folder holding
	 * the newest image comes first.
	 */
	private LinkedHashMap<String, ImageBucketModel> bucketList = new LinkedHashMap<String, ImageBucketModel>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 图片文件夹列表，最新的图片在前
	 */
	public List<ImageBucketModel> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list each time, though the bucket objects inside are the cached ones.
		return new ArrayList<ImageBucketModel>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		String[] columns = new String[] { Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME };
		// Sorted by modification date, newest first, so images also sit newest first inside each
		// bucket.
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, Media.DATE_MODIFIED + " desc");
		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(cur.getColumnIndex(Media.DATA));
				String bucketId = cur.getString(cur.getColumnIndex(Media.BUCKET_ID));
				String bucketName = cur.getString(cur.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
				ImageBucketModel bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucketModel();
					bucket.bucketName = bucketName;
					bucketList.put(bucketId, bucket);
				}
				ImageItemModel imageItem = new ImageItemModel();
				imageItem.setImagePath(path);
				bucket.imageList.add(imageItem);
			}
			cur.close();
		}
		// Marked built even when the query returned no cursor, so an empty result is cached too.
		hasBuildImagesBucketList = true;
	}
}
