/*
 * Grid adapter for the seven function tiles of the settings screen, each with an icon, a title and
 * a selected or unselected mark. initList rebuilds the list from the "@"-separated FuncData string
 * in ACache. It must run before the grid reads the adapter, since the list starts empty. The home
 * grid adapters read the same flag positions to decide which tiles they show.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ccw.abase.core.ACache;
import com.erp.sunon.R;
import com.erp.sunon.ui.view.FuncItemView;
import com.erp.sunon.ui.view.FuncItemView_;
import com.erp.sunon.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class FuncAdapter extends BaseAdapter {

	@RootContext
	Context context;

	/**
	 * itempic and itemtext are parallel arrays: index i of each belongs to the same tile and to
	 * flag i of FuncData.
	 */
	private Integer[] itempic = { R.drawable.xinpinzixun, R.drawable.yingxiaohuodong, R.drawable.changjianwenti, R.drawable.oa, R.drawable.gongzuojihua, R.drawable.juecefenxi, R.drawable.kaoqin };
	private Integer[] itemtext = { R.string.func_gridview_product, R.string.func_gridview_yinxiao, R.string.func_gridview_changjian, R.string.func_gridview_OA, R.string.func_gridview_gongzuo, R.string.func_gridview_juecefenxi, R.string.func_gridview_kaoqin };
	private List<Map<String, Integer>> funcLists = new ArrayList<Map<String, Integer>>();

	public void initList() {
		funcLists.clear();
		String func = ACache.get(context).getAsString("FuncData");
		// With no saved choice every tile starts selected.
		if (StringUtils.isBlank(func)) {
			for (int i = 0; i < 7; i++) {
				HashMap<String, Integer> temp = new HashMap<String, Integer>();
				temp.put("icon", itempic[i]);
				temp.put("title", itemtext[i]);
				temp.put("select", R.drawable.home_func_select);
				funcLists.add(temp);
			}
		} else {
			// Needs at least seven flags, or isSelect[i] throws ArrayIndexOutOfBoundsException.
			// Only the exact word select counts: select@x@select@... marks tiles 0 and 2 selected
			// and tile 1 unselected.
			String[] isSelect = func.split("@");
			for (int i = 0; i < 7; i++) {
				HashMap<String, Integer> temp = new HashMap<String, Integer>();
				temp.put("icon", itempic[i]);
				temp.put("title", itemtext[i]);
				if (isSelect[i].equals("select")) {
					temp.put("select", R.drawable.home_func_select);
				}else{
					temp.put("select", R.drawable.home_func_unselect);
				}
				funcLists.add(temp);
			}
		}
	}

	@Override
	public int getCount() {
		return funcLists.size();
	}

	@Override
	public Object getItem(int position) {
		return funcLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FuncItemView funcItemView;// 每一项的组件
		if (convertView == null) {
			// The injected context must already be set, since a new item view is built from it
			// whenever no recycled view is given.
			funcItemView = FuncItemView_.build(context);// 这里把每一个选项设置进grid.
		} else {
			funcItemView = (FuncItemView) convertView;
		}
		Map<String, Integer> funcModel = funcLists.get(position);
		// The three map values are resource ids, passed in icon, title and mark order.
		funcItemView.setItemView(funcModel.get("icon"), funcModel.get("title"), funcModel.get("select"));
		return funcItemView;
	}

}
