/*
 * List adapter over a plain string array of contact entries, each shown in two text rows.
 * appendList replaces the whole array rather than adding to it, then refreshes the list. getView
 * splits each entry at its first slash into the upper and lower rows and reuses recycled rows
 * through a ViewHolder tag.
 */
package com.erp.sunon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.EBean;

@EBean
@SuppressLint("InflateParams")
public class ContactAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until the first appendList.
	 */
	private String[] infos = {};
	private LayoutInflater inflater;
	private String currentItem;

	public ContactAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void appendList(String[] depts) {
		// Keeps the caller's array itself, so changes made to that array show on the next redraw.
		this.infos = depts;
		notifyDataSetChanged();
	}
	
	public void appendList(String email) {
		this.infos = new String[] { email };
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.length;
	}

	@Override
	public Object getItem(int position) {
		return infos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		View view = null;
		// 每项格式为 "姓名/部门"
		String[] bmzw = infos[position].split("/", 2);
		if (convertView == null) {
			view = inflater.inflate(R.layout.hcontact_list, null);
			holder = new ViewHolder();
			holder.textHead = (TextView) view.findViewById(R.id.contact_item_name);
			holder.textBottom = (TextView) view.findViewById(R.id.contact_item_dept);
			// The holder is stored as the row's tag so a recycled convertView can be refilled
			// without looking up its TextViews again.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The split limit of 2 keeps any later slashes in the second part: "Li/Sales/East" shows
		// Li above and Sales/East below.
		if (bmzw.length == 2) {
			holder.textHead.setText(bmzw[0].toString());
			holder.textBottom.setText(bmzw[1].toString());
		} else {
			// 不含"/"的项(如邮箱)整项显示在前一栏
			holder.textHead.setText(bmzw[0].toString());
			// Cleared explicitly because a recycled row may still show the department of the entry
			// it held before.
			holder.textBottom.setText("");
		}

		return view;
	}

	class ViewHolder {
		TextView textHead;
		TextView textBottom;
	}
}
