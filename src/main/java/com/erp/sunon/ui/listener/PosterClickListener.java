package com.erp.sunon.ui.listener;

import android.os.Bundle;
import android.view.View;

import com.ccw.abase.view.AutoScrollViewPager;
import com.erp.sunon.model.PosterImageModel;

import java.util.List;

/**
 * Handles taps on a scrolling poster. Every tap stops auto-scroll. Once the static success flag is
 * set, the tapped poster also goes to enterDetailActivity, which fills a bundle and opens nothing.
 */
public class PosterClickListener implements View.OnClickListener{

	/**滚动图片的总数**/
	private int size;
	/**滚动图片的位置**/
	private int position;
	/**自动滚动的AutoScrollViewPager**/
	private AutoScrollViewPager mPosterPager;
	/**滚动对象的集合**/
	public static List<PosterImageModel> list;
	/**成功**/
	public static boolean success = false;
	
	
	public PosterClickListener(int size,int position,AutoScrollViewPager mPosterPager){
		this.size = size;
		this.position = position;
		this.mPosterPager = mPosterPager;
	}

	@SuppressWarnings("unused")
	@Override
	public void onClick(View v) {
		// success and list are static and shared by every listener. When success is true, list
		// must hold an entry at position, or get throws IndexOutOfBoundsException. Only positions
		// 0 to 10 are handled, and any other position just stops scrolling.
		if(success){
			mPosterPager.stopAutoScroll();
			if(position == 0){
				enterDetailActivity(list.get(position));
			}
			if(position == 1){
				enterDetailActivity(list.get(position));
			}
			if(position == 2){
				enterDetailActivity(list.get(position));
			}
			if(position == 3){
				enterDetailActivity(list.get(position));
			}
			if(position == 4){
				enterDetailActivity(list.get(position));
			}
			if(position == 5){
				enterDetailActivity(list.get(position));
			}
			if(position == 6){
				enterDetailActivity(list.get(position));
			}
			if(position == 7){
				enterDetailActivity(list.get(position));
			}
			if(position == 8){
				enterDetailActivity(list.get(position));
			}
			if(position == 9){
				enterDetailActivity(list.get(position));
			}
			if(position == 10){
				enterDetailActivity(list.get(position));
			}
		}else{
			mPosterPager.stopAutoScroll();
		}
	}
	
	/**
	 * 跳转到详情的界面
	 * @param model
	 */
	public void enterDetailActivity(PosterImageModel model){
			Bundle bundle = new Bundle();
			bundle.putSerializable("posterimageModel", model);
	}

}
