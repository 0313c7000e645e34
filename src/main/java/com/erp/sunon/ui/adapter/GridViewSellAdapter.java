/*
 * Grid adapter for the two sales tiles. appendList reads the first two "@"-separated flags of
 * FuncData in ACache, the positions FuncAdapter uses for the same two tiles. It keeps a tile only
 * when its flag is select, and shows both when nothing is saved. Rows reuse a ViewHolder tag, and
 * appendList must run before the grid reads the adapter.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccw.abase.core.ACache;
import com.erp.sunon.R;
import com.erp.sunon.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class GridViewSellAdapter extends BaseAdapter {

	@RootContext
	Context context;
	/**
	 * Parallel arrays: indices 0 and 1 match flags 0 and 1 of FuncData.
	 */
	private Integer[] itempic = { R.drawable.xinpinzixun, R.drawable.yingxiaohuodong };
	private Integer[] itemtext = { R.string.func_gridview_product, R.string.func_gridview_yinxiao };
	private List<HashMap<String, Integer>> itemlist = new ArrayList<HashMap<String, Integer>>();

	public void appendList() {
		itemlist.clear();
		String func = ACache.get(context).getAsString("FuncData");
		// A blank or missing FuncData shows both tiles.
		if (StringUtils.isBlank(func)) {
			for (int i = 0; i < 2; i++) {
				HashMap<String, Integer> temp_ = new HashMap<String, Integer>();
				temp_.put("image", itempic[i]);
				temp_.put("text", itemtext[i]);
				itemlist.add(temp_);
			}
		} else {
			// Only the first two flags are read, so FuncData needs at least two entries;
			// select@no@... shows just the first tile, and later flags belong to other grids.
			String[] isSelect = func.split("@");
			for (int i = 0; i < 2; i++) {
				if (isSelect[i].equals("select")) {
					HashMap<String, Integer> temp = new HashMap<String, Integer>();
					temp.put("image", itempic[i]);
					temp.put("text", itemtext[i]);
					itemlist.add(temp);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return itemlist.size();
	}

	@Override
	public Object getItem(int position) {
		return itemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_gridview_item, null);
			holder.home_gridview_item_pic = (ImageView) convertView.findViewById(R.id.home_gridview_item_pic);
			holder.home_gridview_item_text = (TextView) convertView.findViewById(R.id.home_gridview_item_text);
			// The holder kept in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Image and text come from the resource ids stored in the map for this position.
		holder.home_gridview_item_pic.setImageResource(itemlist.get(position).get("image"));
		holder.home_gridview_item_text.setText(itemlist.get(position).get("text"));
		return convertView;
	}

	class ViewHolder {
		protected ImageView home_gridview_item_pic;
		protected TextView home_gridview_item_text;
	}
}
