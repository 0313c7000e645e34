/*
 * Grid cell that shows one bitmap. item_grida_image is bound from item_published_grida, so
 * setItemView works only after the layout is inflated and bound.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 图片网格条目视图
 *
 */
 @EViewGroup(R.layout.item_published_grida)
public class FBGridView extends LinearLayout{
    @ViewById protected ImageView item_grida_image;
    
    public FBGridView(Context context) {
		super(context);
	}

   public void setItemView(Bitmap imageBm){
	   item_grida_image.setImageBitmap(imageBm);
   }

}
