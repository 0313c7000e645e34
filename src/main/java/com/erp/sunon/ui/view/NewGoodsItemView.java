/*
 * Goods list item showing a title, a date and an image that ABitmap loads from a URL. The
 * home_img_loading drawable is the default image.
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

/**
 * 最新商品Item
 * 
 */
@EViewGroup(R.layout.list_item_newgoods)
public class NewGoodsItemView extends RelativeLayout {
	ABitmap aBitmap = new ABitmap();
	@ViewById(R.id.item_newgoods_title)
	protected TextView itemTitle;
	@ViewById(R.id.item_newgoods_time)
	protected TextView itemTime;
	@ViewById(R.id.item_newgoods_image)
	protected ImageView itemImage;
	private ResKit resKit = new ResKit();

	public NewGoodsItemView(Context context) {
		super(context);
	}

	/**
	 * Requires the bound fields to be set. The title and date go to setText unchanged. On every
	 * call the home_img_loading drawable id is resolved by name through ResKit and passed as both
	 * arguments of configDefaultImage before display loads ImgUrl into itemImage.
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
