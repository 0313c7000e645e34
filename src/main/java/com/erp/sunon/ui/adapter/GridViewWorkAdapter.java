/*
 * Builds up to four function tiles for a home-screen grid, each stored as a map whose "image" and
 * "text" keys hold a drawable id and a string id. appendList fills itemlist from the cached
 * "FuncData" string. getCount, getItem and getView all read that list, so the grid reflects only
 * the last appendList call. getView binds the two resource ids of a tile into a recycled row
 * through a ViewHolder.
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
public class GridViewWorkAdapter extends BaseAdapter{

	/**
	 * Injected by AndroidAnnotations with the bean's root context; appendList needs it for the
	 * cache and getView for inflating.
	 */
	@RootContext
	Context context;
	/**
	 * itempic and itemtext are parallel arrays: index i of each describes tile i, so both must
	 * keep the same order and a length of four.
	 */
	private Integer[] itempic = { R.drawable.oa, R.drawable.gongzuojihua,
			R.drawable.juecefenxi, R.drawable.kaoqin };
	private Integer[] itemtext = { R.string.func_gridview_OA,
			R.string.func_gridview_gongzuo,
			R.string.func_gridview_juecefenxi,
			R.string.func_gridview_kaoqin };
	private List<HashMap<String, Integer>> itemlist = new ArrayList<>();
	/**
	 * Rebuilds itemlist from the cached "FuncData" string. Call it before the grid reads the adapter,
	 * because the list starts empty.
	 */
	public void appendList(){
		
		// Clearing first makes repeated calls rebuild the tiles instead of appending duplicates.
		itemlist.clear();
		String func = ACache.get(context).getAsString("FuncData");
		// With nothing cached, all four tiles are shown in array order.
		if(StringUtils.isBlank(func))
		{
			for(int i=0;i<4;i++)
			{
				HashMap<String, Integer> temp = new HashMap<String, Integer>();
				temp.put("image", itempic[i]);
				temp.put("text", itemtext[i]);
				itemlist.add(temp);
			}
			return;
		}
		// "FuncData" is split on '@' into the seven function tokens, and token i + 3 controls
		// tile i. Only the exact token "select" shows a tile. The string must split into seven
		// tokens, or isSelect[i + 3] throws.
		String[] isSelect = func.split("@");
		for(int i=0;i<4;i++)
		{
			// For example, if only the fourth and sixth tokens are "select", tiles 0 and 2 are
			// shown; "Select" or " select" hides the tile.
			if(isSelect[i + 3].equals("select"))
			{
				HashMap<String, Integer> temp = new HashMap<String, Integer>();
				temp.put("image", itempic[i]);
				temp.put("text", itemtext[i]);
				itemlist.add(temp);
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
		// The position doubles as the id, so ids change whenever appendList changes which tiles
		// are present.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			holder = new ViewHolder();
			// 根据自定义的Item布局加载布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_gridview_item, null);
			holder.home_gridview_item_pic = (ImageView) convertView
					.findViewById(R.id.home_gridview_item_pic);
			holder.home_gridview_item_text = (TextView) convertView
					.findViewById(R.id.home_gridview_item_text);
			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The map values are resource ids, so setImageResource and setText(int) resolve them; a
		// missing key would unbox null and throw.
		holder.home_gridview_item_pic.setImageResource(itemlist.get(position)
				.get("image"));
		holder.home_gridview_item_text.setText(itemlist.get(position)
				.get("text"));
		return convertView;
	}

	/**
	 * Holds the two child views, looked up once per inflated row and kept as the row's tag.
	 */
	class ViewHolder {
		protected ImageView home_gridview_item_pic;
		protected TextView home_gridview_item_text;
	}

}
