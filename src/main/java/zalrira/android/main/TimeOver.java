/*
 * Shows a full-screen screen that the user can leave only by drawing the correct lock pattern on
 * the LocusPassWordView, which then exits the whole app through AppManager. A ViewAnimator holds
 * the pages: the next button slides forward from the first page, and back navigation slides back
 * toward it. Left-slide animations are used going forward and right-slide animations going back.
 */
package zalrira.android.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import zalrira.android.app.AppManager;
import zalrira.android.view.LocusPassWordView;

public class TimeOver extends BaseActivity implements View.OnClickListener {
	TextView btnnext;
	ViewAnimator animator;
	Animation slideInLeft;
	Animation slideInRight;
	Animation slideOutLeft;
	Animation slideOutRight;
	private LocusPassWordView lpwv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Transparent);
		// Window features must be requested before setContentView, so the no-title and fullscreen
		// setup stays ahead of the layout inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setting_time_exit_app_layout);
		animator = (ViewAnimator) findViewById(R.id.animator1);
		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.i_slide_in_left);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.i_slide_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.i_slide_out_left);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.i_slide_out_right);
		btnnext = (TextView) findViewById(R.id.btn_next);
		btnnext.setOnClickListener(this);
		lpwv = (LocusPassWordView) findViewById(R.id.timeexitmLocusPassWordView);
		// A matching pattern exits the app; a wrong one shows a toast and resets the pattern view
		// so the user can draw again.
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String password) {
				if (lpwv.verifyPassword(password)) {
					AppManager.getAppManager().AppExit(TimeOver.this);
				} else {
					Toast.makeText(TimeOver.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
					lpwv.clearPassword(false);
				}

			}

			@Override
			public void onclikround() {
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning true here consumes the back key, so the superclass handler is not
				// reached for it.
				return true;// 屏蔽返回键
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				// Advances only from child 0, so taps while a later page is shown do nothing.
				if (animator.getDisplayedChild() == 0) {
					animator.setInAnimation(slideInLeft);
					animator.setOutAnimation(slideOutLeft);
					animator.showNext();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// On a later page, back reverses the slide direction and steps one page toward the start.
		// Only on the first page does it fall through to the default back behaviour.
		if (animator.getDisplayedChild() != 0) {
			animator.setInAnimation(slideInRight);
			animator.setOutAnimation(slideOutRight);
			animator.showPrevious();
		} else {
			super.onBackPressed();
		}

	}
}
