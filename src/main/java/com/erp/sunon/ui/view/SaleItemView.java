/*
 * Sale list item showing a title, a date and a left-hand image that ABitmap loads from a URL, with
 * the home_img_loading drawable as its default image.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccw.abase.core.ABitmap;
import com.ccw.abase.kit.ResKit;
import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_sale)
public class SaleItemView extends RelativeLayout {
	ABitmap aBitmap = new ABitmap();
	@ViewById(R.id.item_sale_title)
	protected TextView itemTitle;
	@ViewById(R.id.item_sale_time)
	protected TextView itemTime;
	@ViewById(R.id.item_sale_leftimage)
	protected ImageView itemImage;
	private ResKit resKit = new ResKit();

	public SaleItemView(Context context) {
		super(context);
	}

	/**
	 * The texts are set directly. The default drawable id is looked up by name on each call and
	 * given to both configDefaultImage arguments before display loads ImgUrl.
	 */
	public void setItemView(String title, String date,String ImgUrl) {
		itemTitle.setText(title);
		itemTime.setText(date);
		aBitmap.configDefaultImage(
				resKit.getResId("home_img_loading", "drawable"),
				resKit.getResId("home_img_loading", "drawable"));
		aBitmap.display(itemImage,ImgUrl);
	}
}
