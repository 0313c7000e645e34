/*
 * Photo picker grid over every image bucket on the device, which shares its selection with the
 * gallery and folder screens through the static list Bimp.tempSelectBitmap and caps it at 8. Taps
 * on grid cells add or remove items in that shared list, and the "完成(n/8)" label and button states
 * follow its size. The gallery screen changes the same list and sends "data.broadcast.action",
 * which this screen receives to redraw its checks. The receiver is registered in afterInject and
 * unregistered in onDestroy.
 */
package com.erp.sunon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.erp.sunon.R;
import com.erp.sunon.model.ImageBucketModel;
import com.erp.sunon.model.ImageItemModel;
import com.erp.sunon.ui.adapter.AlbumGridViewAdapter;
import com.erp.sunon.utils.PhotoUtils.AlbumHelper;
import com.erp.sunon.utils.PhotoUtils.Bimp;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_album)
public class QAlbumActivity extends BaseActivity {
	@ViewById
	protected TextView warm_no_photo;
	@ViewById
	protected Button album_back, album_cancel, album_preview, album_ok_button;
	@ViewById
	protected GridView album_grid;
    /**
     * Static, and replaced with a fresh bucket list each time afterViews runs.
     */
    public  static List<ImageBucketModel> contentList;
    protected static Bitmap bitmap;
    protected ArrayList<ImageItemModel> dataList;
    protected AlbumGridViewAdapter gridImageAdapter;
    protected Context mContext;
    protected Intent intent;
    protected AlbumHelper helper;

	/**
	 * The receiver is registered before the views exist and paired with unregisterReceiver in
	 * onDestroy. Unregistering a receiver that was never registered throws.
	 */
	@Override
	@AfterInject
	public void afterInject(){
		mContext = this;
		intent = getIntent();
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
        //注册一个广播，预览界面删除图片后会发来此广播，用于刷新选图状况。
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, filter);
	}
    
	@AfterViews
	public void afterViews(){
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(false);

		// Flattens the buckets in order, so grid positions index into dataList. For example,
		// buckets of 3 and 2 images give 5 cells, and position 3 is the first image of the second
		// bucket.
		dataList = new ArrayList<ImageItemModel>();
		for(int i = 0; i < contentList.size(); i++){
			dataList.addAll(contentList.get(i).imageList);
		}
        //初始化
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,Bimp.tempSelectBitmap);
		album_grid.setAdapter(gridImageAdapter);
		album_grid.setEmptyView(warm_no_photo);
		album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
		initListener();
		isShowOkBt();
	}

	/**
	 * Cancel drops the whole shared selection before going back to the feedback screen, while the
	 * ok button keeps it.
	 */
	@Click
	public void album_cancel() {
		Bimp.tempSelectBitmap.clear();
        finish();
        openDefaultActivityNotClose(FeedbackQualityActivity_.class);
	}

	@Click
	public void album_back() {
		finish();
		openDefaultActivityNotClose(QImageFileActivity_.class);
	}

	/**
	 * Does nothing when the selection is empty. It reuses the incoming intent with "position" set
	 * to "1", which makes the gallery's back button return here rather than to a folder.
	 */
	@Click
	public void album_preview() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            intent.putExtra("position", "1");
            intent.setClass(mContext, QGalleryActivity_.class);
            startActivity(intent);
			finish();
        }
    }

	@Click
	public void album_ok_button() {
		finish();
    	openDefaultActivityNotClose(FeedbackQualityActivity_.class);
	}
	
    /**
     * Only redraws the grid, because the gallery has already changed the shared selection list.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
  		@Override
        public void onReceive(Context context, Intent intent) {
  			gridImageAdapter.notifyDataSetChanged();
         }
  	};
	/**
	 * 初始化点击事件
	 */
    public void initListener() {

        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked,
									Button chooseBt) {
                // At the cap, any tap unchecks the toggle. If the tapped image is already selected
                // it is removed, so deselecting still works; otherwise the over-limit toast shows.
                // For example, with 8 chosen, tapping a ninth image finds it absent and adds
                // nothing.
                if (Bimp.tempSelectBitmap.size() >= 8) {
                    toggleButton.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position))) {
                        Toast.makeText(mContext, R.string.over_choose_num, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

				if (isChecked) {
					chooseBt.setVisibility(View.VISIBLE);
					Bimp.tempSelectBitmap.add(dataList.get(position));
					album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
				} else {
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
					chooseBt.setVisibility(View.GONE);
                    album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
				}
				isShowOkBt();
			}
		});
    }
    /**
     * Returns whether the item was in the selection, using the list's contains and remove on
     * ImageItemModel.
     */
    public boolean removeOneData(ImageItemModel imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
            return true;
        }
        return false;
    }
    
	/**
	 * Preview and ok are clickable only when at least one image is selected; with none they are
	 * unpressed and given the dimmer text color.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
			album_preview.setPressed(true);
			album_ok_button.setPressed(true);
			album_preview.setClickable(true);
			album_ok_button.setClickable(true);
            album_ok_button.setTextColor(Color.WHITE);
			album_preview.setTextColor(Color.WHITE);
		} else {
			album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
			album_preview.setPressed(false);
			album_preview.setClickable(false);
			album_ok_button.setPressed(false);
			album_ok_button.setClickable(false);
            album_ok_button.setTextColor(Color.parseColor("#E1E0DE"));
			album_preview.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	/**
	 * Returns false for every key without calling super, so Activity's own key handling does not
	 * run for this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The selection may have changed in other screens while this one was stopped, so the button
	 * states are refreshed here.
	 */
	@Override
	protected void onRestart() {
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
      //解除广播接收器
		unregisterReceiver(broadcastReceiver);
	}
}
