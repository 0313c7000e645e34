/*
 * Plays a splash animation on the logo image and opens MainActivity_ once it ends, finishing
 * itself so that Back does not return to the splash.
 */
package com.erp.sunon.ui.activity;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.erp.sunon.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends  BaseActivity implements
		Animation.AnimationListener{

	@ViewById
	protected ImageView act_splash_iv;

	private AnimationSet as;

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Triggered by the listener registered in afterViews once the animation set ends.
		startActivity(new Intent(SplashActivity.this, MainActivity_.class));
		SplashActivity.this.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@AfterViews
	public void afterViews() {

		as = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.set_splash);
		// The cast above requires the root of R.anim.set_splash to be a set, and this listener
		// drives the switch in onAnimationEnd.
		act_splash_iv.setAnimation(as);
		as.setAnimationListener(this);

	}

}
