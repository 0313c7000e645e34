/*
 * A grid screen where the user picks images from one album folder. Picks go into the shared static
 * list Bimp.tempSelectBitmap, capped at 8. afterView sets the title from the "folderName" extra,
 * binds AlbumGridViewAdapter to the static dataList and the shared selection, and registers a
 * receiver that redraws the grid when "data.broadcast.action" is broadcast. The item-click
 * listener adds or removes picks and refreshes the buttons through isShowOkBt. The footer buttons
 * then leave for the feedback, gallery-preview or album-list screen.
 */
package com.erp.sunon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.erp.sunon.R;
import com.erp.sunon.model.ImageItemModel;
import com.erp.sunon.ui.adapter.AlbumGridViewAdapter;
import com.erp.sunon.utils.PhotoUtils.Bimp;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_showfile)
public class QShowFileActivity extends BaseActivity {
	
	protected Context mContext;
	protected String folderName;
	protected Intent intent;
	@ViewById
	protected TextView showfile_headtitle;
	@ViewById
	protected Button showfile_back;
	@ViewById
	protected GridView showfile_myGrid;
	@ViewById
	protected Button showfile_ok;
	@ViewById
	protected Button showfile_preview;
    @ViewById
    protected Button showfile_cancel;
    
    
	@ViewById
	protected ProgressBar showfile_progressbar;
	/**
	 * Static, so it is filled outside this activity before launch; grid positions passed to the
	 * item listener index straight into it.
	 */
	public static ArrayList<ImageItemModel> dataList = new ArrayList<ImageItemModel>();
	protected AlbumGridViewAdapter gridImageAdapter;
	@Override
	@AfterViews
	protected void afterView() {
		mContext = this;
		intent = this.getIntent();
		// The extra must be present, because length() is called on it at once.
		folderName = intent.getStringExtra("folderName");
		// Names longer than 8 characters keep their first 9 plus "...": a 12-character name shows
		// 9 characters and "...", and a 9-character name gets "..." appended to all of it.
		if(folderName.length()>8)
			folderName = folderName.substring(0,9)+"...";
		showfile_headtitle.setText(folderName);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity's views.
		IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);
		gridImageAdapter = new AlbumGridViewAdapter(this,dataList,Bimp.tempSelectBitmap);
		showfile_myGrid.setAdapter(gridImageAdapter);
		showfile_progressbar.setVisibility(View.GONE);
        isShowOkBt();
        
        initAdapterListener();
	}

	@Click
	public void showfile_ok() {
		// Disabled before finishing, so a second tap cannot open the feedback screen twice.
		showfile_ok.setClickable(false);
		finish();
		openDefaultActivityNotClose(FeedbackQualityActivity_.class);
	}
	@Click
	public void showfile_preview() {
		// Preview only runs with at least one pick; it reuses the launching intent, so
		// "folderName" travels on to the gallery.
		if(Bimp.tempSelectBitmap.size() > 0){
			intent.putExtra("position", "2");
			intent.setClass(mContext, QGalleryActivity_.class);
			startActivity(intent);
			finish();
		}
	}
    @Click
	public void showfile_back() {		
		finish();
		openDefaultActivityNotClose(QImageFileActivity_.class);
	}
    @Click
    public void showfile_cancel() {
        // Cancel throws away every pick and resets Bimp.max before going back to the feedback
        // screen.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        finish();
        openDefaultActivityNotClose(FeedbackQualityActivity_.class);
    }
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}

	};
	/**
	 * Returns false without calling super, so no key is consumed here and the base class key
	 * handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	public void initAdapterListener(){
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(ToggleButton toggleButton, int position,
                    boolean isChecked, Button chooseBt) {
                
                // With 8 already picked, checking a ninth image is undone at once: its tick is
                // hidden, the toggle is reset, and the selection stays at 8. Unchecking is always
                // allowed.
                if (Bimp.tempSelectBitmap.size() >= 8 && isChecked) {
                    chooseBt.setVisibility(View.GONE);
                    toggleButton.setChecked(false);
                    
                    Toast.makeText(mContext, R.string.over_choose_num, 1000).show();
                    return;
                }
                if (isChecked) {
                    chooseBt.setVisibility(View.VISIBLE);
                    // The data item itself is stored, and removal below finds it again by
                    // equality.
                    Bimp.tempSelectBitmap.add(dataList.get(position));
                    showfile_ok.setText("完成" + "("+Bimp.tempSelectBitmap.size()+"/8)");
                } else {
                    chooseBt.setVisibility(View.GONE);
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    showfile_ok.setText("完成" + "("+Bimp.tempSelectBitmap.size()+"/8)");
                }
                isShowOkBt();
            }
        });
	 }
	
	/**
	 * Runs the count label and the enabled state of OK and preview from the selection size: 3
	 * picks show "完成(3/8)" with white, clickable buttons, while 0 picks grey them out and make
	 * them unclickable.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
	        showfile_ok.setText("完成" +"(" + Bimp.tempSelectBitmap.size() + "/8" + ")");
	        showfile_preview.setPressed(true);
	        showfile_ok.setPressed(true);
	        showfile_preview.setClickable(true);
	        showfile_ok.setClickable(true);
	        showfile_ok.setTextColor(Color.WHITE);
	        showfile_preview.setTextColor(Color.WHITE);
	     } else {
	        showfile_ok.setText("完成" + "("+Bimp.tempSelectBitmap.size()+"/8)");
	        showfile_preview.setPressed(false);
	        showfile_preview.setClickable(false);
	        showfile_ok.setPressed(false);
	        showfile_ok.setClickable(false);
	        showfile_ok.setTextColor(Color.parseColor("#E1E0DE"));
	        showfile_preview.setTextColor(Color.parseColor("#E1E0DE"));
	      }
	}
	
	/**
	 * The shared selection can change while this screen is stopped, so the buttons are re-derived
	 * when it comes back.
	 */
	@Override
	protected void onRestart() {	
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
}
