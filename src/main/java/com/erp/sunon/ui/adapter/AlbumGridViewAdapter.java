/*
 * Renders image items as thumbnail cells whose check state mirrors membership in a selection list
 * owned by the caller. getView decodes each thumbnail through Bimp and derives the toggle and
 * badge from selectedDataList. Toggle taps go to the registered OnItemClickListener. The adapter
 * never edits selectedDataList itself, so the listener must add or remove the item and update the
 * badge button it receives for the next redraw to agree.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.erp.sunon.R;
import com.erp.sunon.model.ImageItemModel;
import com.erp.sunon.utils.PhotoUtils.Bimp;

import java.util.ArrayList;

/**
 * 选择图片的网格：每格一张缩略图，点击切换选中，选中的图片右上角显示标记
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItemModel> dataList;
	/**
	 * Shared with the constructor's caller; getView only reads it with contains, so changes the
	 * listener makes show on the next redraw.
	 */
	private ArrayList<ImageItemModel> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItemModel> dataList, ArrayList<ImageItemModel> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_grid, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.album_toggle);
			holder.chooseBt = (Button) convertView.findViewById(R.id.album_choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageItemModel item = dataList.get(position);
		// Bimp.revitionImageSize is given the path and 200; a null result shows the no-pictures
		// placeholder instead.
		Bitmap bitmap = Bimp.revitionImageSize(item.getImagePath(), 200);
		if (bitmap != null) {
			holder.imageView.setImageBitmap(bitmap);
		} else {
			holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		}

		boolean selected = selectedDataList.contains(item);
		holder.toggleButton.setChecked(selected);
		holder.chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
		// Set anew on every call because a recycled row may now show another position; the
		// captured holder and position tie the tap to this row. The toggle has already flipped
		// when onClick runs, so isChecked is the new state.
		holder.toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(holder.toggleButton, position, holder.toggleButton.isChecked(), holder.chooseBt);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}

	class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button chooseBt;
	}
}
