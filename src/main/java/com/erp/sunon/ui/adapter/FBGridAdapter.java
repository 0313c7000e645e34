/*
 * Grid adapter for the picked photos held in the shared Bimp.tempSelectBitmap list, plus a
 * trailing add-photo tile while fewer than eight are picked. update starts a background thread
 * that raises Bimp.max up to the list size. That thread posts a message to the handler for each
 * step, and the handler refreshes the grid on its own thread.
 */
package com.erp.sunon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.R;
import com.erp.sunon.ui.view.FBGridView;
import com.erp.sunon.ui.view.FBGridView_;
import com.erp.sunon.utils.PhotoUtils.Bimp;

import org.androidannotations.annotations.EBean;

@EBean
public class FBGridAdapter extends BaseAdapter {

	private Context mContext;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				FBGridAdapter.this.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * -1 means nothing is selected; the value is only stored and returned here and plays no part
	 * in drawing.
	 */
	private int selectedPosition = -1;// 选中的位置

	public FBGridAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void update() {
		loading();
	}

	private void loading() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass either raises Bimp.max by one and posts a refresh, or, once Bimp.max
				// is at least the list size, posts a last refresh and stops. With max 1 and 3
				// photos it posts three messages and leaves max at 3.
				while (true) {
					if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						Bimp.max += 1;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}

	public int getCount() {
		// Caps the grid at eight cells: with 3 photos it returns 4, the fourth being the add tile,
		// and with 8 photos it returns 8 and drops the add tile.
		if (Bimp.tempSelectBitmap.size() == 8) {
			return 8;
		}
		return (Bimp.tempSelectBitmap.size() + 1);
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * GridView Item设置
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		FBGridView itemView;// 每一项的组件
		if (convertView == null) {
			itemView = FBGridView_.build(mContext);// 这里把每一个选项设置进grid.
		} else {
			itemView = (FBGridView) convertView;
		}

		// The cell just after the last photo is the add tile, drawn from the add-picture drawable.
		if (position == Bimp.tempSelectBitmap.size()) {
			if (position == 8) {
				itemView.setVisibility(View.GONE);
			} else {
				itemView.setItemView(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_addpic_unfocused));
			}
		} else {
			itemView.setItemView(Bimp.tempSelectBitmap.get(position).getBitmap());
		}

		return itemView;
	}
}
