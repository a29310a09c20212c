/*
 * Gates entry behind a gesture pattern. The LocusPassWordView completion callback opens
 * MainActivity when the pattern verifies; otherwise it shows an error toast and clears the pad.
 * onStart chooses between two layouts based on whether a pattern is stored. With none stored, it
 * shows a prompt image and a button that needs two taps to open SetPasswordActivity; with one
 * stored, it shows the pattern pad. The public static counters setp and nextnuber are reset here
 * and set when leaving for SetPasswordActivity, so their values outlive this instance. Cancel and
 * back both start main.class.
 */
package zalrira.android.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zalrira.android.utlies.Utlis;
import zalrira.android.view.LocusPassWordView;
import zalrira.android.view.LocusPassWordView.OnCompleteListener;

public class LoginActivity extends BaseActivity {
	private DisplayMetrics m_metric;
	private int m_width, m_height; // 屏幕的短边和长边
	private TextView text;
	private TextView tvSet;
	private TextView tvCancle;
	int nextnub;
	public static int nextnuber, Dialogshow;
	private ImageView img;
	private LocusPassWordView lpwv;
	public static int setp;
	LinearLayout linnopassw, setpassw, linlpwv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_activity);

		m_metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m_metric);
		// m_width ends as the shorter screen edge and m_height as the longer, whatever the
		// orientation: 1080x1920 and 1920x1080 both give m_width 1080 and m_height 1920.
		m_width = m_metric.widthPixels;
		if (m_width > m_metric.heightPixels)
			m_width = m_metric.heightPixels;
		m_height = m_metric.heightPixels;
		if (m_height < m_metric.widthPixels)
			m_height = m_metric.widthPixels;

		// Each new instance starts with every step counter at zero.
		setp = 0;
		nextnub = 0;
		nextnuber = 0;
		img = (ImageView) findViewById(R.id.img);
		linnopassw = (LinearLayout) findViewById(R.id.linnopass);
		setpassw = (LinearLayout) findViewById(R.id.setpass);
		// 手势密码
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {

				// On success the activity finishes after starting MainActivity, so back from there
				// does not return to the pattern pad.
				if (lpwv.verifyPassword(mPassword)) {
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					LoginActivity.this.startActivity(intent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT)
							.show();
					// A wrong pattern leaves the user on this screen with the pad cleared for
					// another try.
					lpwv.clearPassword(true);

				}
			}

			@Override
			public void onclikround() {
				// Each onclikround callback triggers a short vibration through Utlis.
				Utlis.Vibrate(LoginActivity.this, 50L);
			}
		});
		text = (TextView) findViewById(R.id.tvNoSetPassword);
		text.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives press feedback by swapping the background to btnbg1 on down and restoring
				// btnbg on up or cancel. Returning false leaves the touch unconsumed, so the
				// view's click handling still runs.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					text.setBackgroundResource(R.drawable.btnbg1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					text.setBackgroundResource(R.drawable.btnbg);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					text.setBackgroundResource(R.drawable.btnbg);
				}
				return false;
			}
		});

		/**
		 * 点击设置按钮
		 */
		tvSet = (TextView) findViewById(R.id.tvSet);
		tvSet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opening the setup screen from here requires an existing pattern; with an empty
				// one the user only gets a toast.
				if (lpwv.isPasswordEmpty()) {
					Toast.makeText(LoginActivity.this, "请先设置密码", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(LoginActivity.this,
							SetPasswordActivity.class);
					LoginActivity.this.startActivity(intent);
					// setp is public static, so the value 1 stays readable after this activity
					// finishes.
					setp = 1;
					finish();
				}
			}
		});
		tvSet.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tvSet.setBackgroundResource(R.drawable.btnbg1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tvSet.setBackgroundResource(R.drawable.btnbg);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					tvSet.setBackgroundResource(R.drawable.btnbg);
				}
				return false;
			}
		});
		// 取消按钮
		tvCancle = (TextView) findViewById(R.id.tvCancle);
		tvCancle.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tvCancle.setBackgroundResource(R.drawable.btnbg1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tvCancle.setBackgroundResource(R.drawable.btnbg);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					tvCancle.setBackgroundResource(R.drawable.btnbg);
				}
				return false;
			}
		});
		// Cancel leaves for main.class and finishes this screen instead of stacking it.
		tvCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, main.class);
				LoginActivity.this.startActivity(intent);
				finish();

			}
		});
	}

	protected void onStart() {
		super.onStart();
		final View noSetPassword = findViewById(R.id.tvNoSetPassword);
		// The click listener is attached only when no pattern is stored. With nextnub at 0, the
		// first tap just swaps the image to isset1. The second tap, with nextnub at 1, opens
		// SetPasswordActivity and sets nextnuber to 1.
		if (lpwv.isPasswordEmpty()) {
			noSetPassword.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (nextnub != 1) {

						img.setBackgroundResource(R.drawable.isset1);
					} else {
						Intent intent = new Intent(LoginActivity.this,
								SetPasswordActivity.class);
						LoginActivity.this.startActivity(intent);
						nextnuber = 1;
					}
					// This runs after either branch, so every tap after the first one opens the
					// setup screen.
					nextnub = 1;
				}
			});

			setpassw.setVisibility(View.GONE);
			noSetPassword.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.isset);
			lpwv.setVisibility(View.GONE);
		} else {
			lpwv.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			linnopassw.setVisibility(View.GONE);

			noSetPassword.setVisibility(View.GONE);
		}
	}

	protected void onResume() {
		super.onResume();
		// onResume runs after onStart and on every return to the foreground, so the two-tap
		// sequence starts over each time the screen is shown again.
		nextnub = 0;
		nextnuber = 0;
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, and main.class is then started in its place.
		super.onBackPressed();
		Intent in = new Intent(this, main.class);
		startActivity(in);
	}
}
