/*
 * Grid cell of a quality-history detail that shows one image loaded by ABitmap from a URL, with
 * the home_img_loading drawable as its configured default.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ccw.abase.core.ABitmap;
import com.ccw.abase.kit.ResKit;
import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 品质追溯详情Item
 */
@EViewGroup(R.layout.grid_item_historydetails)
public class QuaHistoryDetailsItemView extends LinearLayout {
	ABitmap aBitmap = new ABitmap();
	@ViewById(R.id.item_historydetails_image)
	protected ImageView itemImage;
	private ResKit resKit = new ResKit();

	public QuaHistoryDetailsItemView(Context context) {
		super(context);
	}

	/**
	 * On every call the drawable id is resolved by name and passed as both default-image
	 * arguments, and then loading of ImgUrl into itemImage starts.
	 */
	public void setItemView(String ImgUrl) {
		aBitmap.configDefaultImage(
				resKit.getResId("home_img_loading", "drawable"),
				resKit.getResId("home_img_loading", "drawable"));
		aBitmap.display(itemImage,ImgUrl);
	}
}
