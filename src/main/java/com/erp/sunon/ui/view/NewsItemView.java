/*
 * News list item with a title, a time and an image that ABitmap loads from a URL, with the
 * home_img_loading drawable as its configured default image.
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
 * 新闻咨询Item
 * 
 */
@EViewGroup(R.layout.list_item_news)
public class NewsItemView extends RelativeLayout {
	ABitmap aBitmap = new ABitmap();
	@ViewById(R.id.item_news_title)
	protected TextView itemTitle;
	@ViewById(R.id.item_news_time)
	protected TextView itemTime;
	@ViewById(R.id.item_news_image)
	protected ImageView itemImage;
	private ResKit resKit = new ResKit();

	public NewsItemView(Context context) {
		super(context);
	}

	/**
	 * The texts are shown unchanged. The default drawable id is resolved by name on each call and
	 * passed twice to configDefaultImage before display starts loading ImgUrl into itemImage.
	 */
	public void setItemView(String title, String time,String ImgUrl) {
		itemTitle.setText(title);
		itemTime.setText(time);
		
		aBitmap.configDefaultImage(
				resKit.getResId("home_img_loading", "drawable"),
				resKit.getResId("home_img_loading", "drawable"));
		aBitmap.display(itemImage,ImgUrl);
	}
}
