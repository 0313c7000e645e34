/*
 * Contact row that shows a name and a phone number and opens the dialer when its button is tapped.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.Model;
import com.erp.sunon.ui.activity.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_contact)
public class HContactTelItemView extends RelativeLayout {

	@ViewById(R.id.ibtn_tel) protected ImageButton  ibtn_tel;
	@ViewById(R.id.item_tel_name)  protected TextView item_tel_name;
	@ViewById(R.id.item_tel) protected TextView item_tel;
	
	public HContactTelItemView(Context context) {
		super(context);
	}

	public void setItemView(Model model) {
		item_tel.setText(model.tel);
		item_tel_name.setText(model.name);
	}
	
	@Click
	public void ibtn_tel(){
        // The number comes from the displayed text, so setItemView must have run first.
        // ACTION_DIAL only fills in the dialer and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item_tel.getText()));    
        // The view's context must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity mActivity = (BaseActivity) this.getContext();
        mActivity.startActivity(intent);
	}
	
}
