/*
 * Renders the image folders in the static QAlbumActivity.contentList as cells with a cover
 * thumbnail, name and count. Tapping a cell copies that folder's images into the static
 * QShowFileActivity.dataList, opens QShowFileActivity_ with the folder name and finishes the
 * current screen. The two static lists are how the screens share data.
 */
package com.erp.sunon.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.ImageBucketModel;
import com.erp.sunon.ui.activity.QAlbumActivity;
import com.erp.sunon.ui.activity.QShowFileActivity;
import com.erp.sunon.ui.activity.QShowFileActivity_;
import com.erp.sunon.utils.PhotoUtils.Bimp;

/**
 * 图片文件夹网格（数据为相册界面读到的QAlbumActivity.contentList）。
 * 点击文件夹打开QShowFileActivity显示其中的图片。
 */
public class QFolderAdapter extends BaseAdapter {
	/**
	 * Must be an Activity: the click handler casts it to finish the screen.
	 */
	private Context mContext;

	public QFolderAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return QAlbumActivity.contentList == null ? 0 : QAlbumActivity.contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return QAlbumActivity.contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imagefile_folder, parent, false);
		}
		ImageView folderImage = (ImageView) convertView.findViewById(R.id.folder_image);
		TextView folderName = (TextView) convertView.findViewById(R.id.folder_name);
		TextView folderCount = (TextView) convertView.findViewById(R.id.folder_count);

		final ImageBucketModel bucket = QAlbumActivity.contentList.get(position);
		Bitmap cover = null;
		// An empty folder has no first image, so cover stays null and the placeholder is shown.
		if (bucket.imageList.size() > 0) {
			cover = Bimp.revitionImageSize(bucket.imageList.get(0).getImagePath(), 200);
		}
		if (cover != null) {
			folderImage.setImageBitmap(cover);
		} else {
			folderImage.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		folderName.setText(bucket.bucketName);
		// The count is the folder's image total followed by 张, e.g. 12 images give "12张".
		folderCount.setText(bucket.imageList.size() + "张");

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before filling so images from a previously opened folder do not linger.
				QShowFileActivity.dataList.clear();
				QShowFileActivity.dataList.addAll(bucket.imageList);
				Intent intent = new Intent(mContext, QShowFileActivity_.class);
				intent.putExtra("folderName", bucket.bucketName);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
			}
		});
		return convertView;
	}
}
