/*
 * Lets the user choose a rest-reminder interval and hands it to AlarmService in one of two ways:
 * an oval seek bar whose label is sent by the confirm text view, or a dropdown list that a
 * checkbox enables and the ok button sends. Either path stores the interval in seconds under
 * "timeprogress" in the default shared preferences (except the no-limit and nothing-selected
 * cases), starts AlarmService with "time" and "isstop" extras, shows a toast and finishes. The
 * dropdown path shares the time field: onItemClick writes it and the ok branch reads it.
 */
package zalrira.android.main;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalrira.android.service.AlarmService;
import zalrira.android.utlies.Utlis;
import zalrira.android.view.AbstractSpinerAdapter;
import zalrira.android.view.OvalSeekBar;
import zalrira.android.view.SpinerPopWindow;

public class SettingTimeActivity extends BaseActivity implements View.OnClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener {
	OvalSeekBar myseekbar;
	AlarmManager am;
	// checkbox
	CheckBox cb;
	// 自定义下拉变量
	private List<String> nameList = new ArrayList<String>();
	private SpinerPopWindow mSpinerPopWindow;
	private TextView mTView;
	/**
	 * Minutes sent by the ok button once a dropdown item has been picked; onItemClick overwrites
	 * it with an entry of times.
	 */
	int time = 600;
	/**
	 * Indexed by the same position as nameList, so the hero_name array must list its labels in
	 * this order and have no more than twelve entries, or onItemClick goes out of bounds.
	 */
	int[] times = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60 };
	// 时长 -> 统计事件编号
	Map<String, String> map = new HashMap<String, String>();

	/**
	 * Seek bar labels that get an analytics event id; the label "60" and the no-limit label have
	 * no entry, so map.get returns null for them.
	 */
	String stime[] = { "5", "10", "15", "20", "25", "30", "35", "40", "45",
			"50", "55" };
	private Button okbtn;
	String back;
	TextView tipinfo;
	ImageView settime_img_id;
	TextView app_btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settingtime);
		setupViews();

		back = getIntent().getStringExtra("back");
		myseekbar = (OvalSeekBar) findViewById(R.id.mySeekBarSetTime);
		tipinfo = (TextView) findViewById(R.id.tipinfo);
		tipinfo.setTextColor(Color.parseColor("#155561"));
		app_btn_confirm = (TextView) findViewById(R.id.app_btn_confirm);
		app_btn_confirm.setOnClickListener(this);

		// 设置顶部图片
		settime_img_id = (ImageView) findViewById(R.id.settime_img_id);
		settime_img_id.setImageBitmap(Utlis.readBitMap(this,
				R.drawable.bg_settimer_title));

		// Maps each label to its index plus 3, e.g. "5" to "3" and "55" to "13".
		for (int i = 0; i < stime.length; i++) {
			map.put(stime[i], String.valueOf(i + 3));
		}
		for (int i = 0; i < map.size(); i++) {
			System.out.println(stime[i] + "..." + map.get(stime[i]));
		}
		myseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The seek bar label is either the no-limit text or a minute count, and the hint
				// line echoes whichever is showing.
				if (myseekbar.gettext().equals("不限时")) {
					tipinfo.setText("不限时");
				} else {
					tipinfo.setText(myseekbar.gettext() + "分钟后提示休息");
				}
				// 震动效果
				Utlis.Vibrate(SettingTimeActivity.this, 50);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A "back" extra of "0" opens main after leaving; "1", any other value or no extra just
		// finishes.
		if (back != null) {
			if (back.equals("0")) {
				Intent in = new Intent(this, main.class);
				startActivity(in);
				finish();
			} else if (back.equals("1")) {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	private void setupViews() {
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mTView = (TextView) findViewById(R.id.tv_value);
		mTView.setOnClickListener(this);
		// Must come after setOnClickListener, which makes the view clickable again; the checkbox
		// later turns clicks back on.
		mTView.setClickable(false);
		mTView.setText(R.string.choose_time);
		mTView.setTextColor(Color.parseColor("#888888"));
		okbtn = (Button) findViewById(R.id.ok);
		okbtn.setOnClickListener(this);
		okbtn.setClickable(false);
		cb = (CheckBox) findViewById(R.id.istimecb);
		cb.setOnClickListener(this);

		String[] names = getResources().getStringArray(R.array.hero_name);
		for (int i = 0; i < names.length; i++) {
			nameList.add(names[i]);
		}

		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
	}

	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// Matches the popup width to the text view so the list drops down flush beneath it.
		mSpinerPopWindow.setWidth(mTView.getWidth());
		mSpinerPopWindow.showAsDropDown(mTView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.app_btn_confirm:
			System.out.println("String.valueOf(time)....."
					+ myseekbar.gettext() + "...."
					+ map.get(myseekbar.gettext()));
			// 时间统计
			MobclickAgent.onEvent(this,
					map.get(myseekbar.gettext()));
			SharedPreferences prefs1 = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The no-limit choice sends time -1 with isstop false and resets the stored progress
			// to 0.
			if (myseekbar.gettext().equals("不限时")) {
				Intent intent = new Intent(SettingTimeActivity.this,
						AlarmService.class);
				intent.putExtra("time", -1);
				intent.putExtra("isstop", false);
				SharedPreferences.Editor pEdit = prefs1.edit();
				pEdit.putInt("timeprogress", 0);
				pEdit.commit();
				startService(intent);
			} else {
				SharedPreferences.Editor pEdit = prefs1.edit();
				// Stores seconds, e.g. a label of "25" saves 1500, while the service receives the
				// minutes (25) with isstop true; any label other than the no-limit text must parse
				// as an integer or parseInt throws.
				pEdit.putInt("timeprogress",
						Integer.parseInt(myseekbar.gettext()) * 60);
				pEdit.commit();
				Intent intent = new Intent(SettingTimeActivity.this,
						AlarmService.class);
				intent.putExtra("time",
						Integer.parseInt(myseekbar.gettext()));
				intent.putExtra("isstop", true);
				startService(intent);
			}
			Toast.makeText(SettingTimeActivity.this, "时间设置成功",
					Toast.LENGTH_LONG).show();
			finish();
			break;
		case R.id.istimecb:
			// The checkbox gates the dropdown path: while it is unchecked, the dropdown text and
			// the ok button ignore taps and the text is greyed.
			if (cb.isChecked()) {
				mTView.setClickable(true);
				okbtn.setClickable(true);
				mTView.setTextColor(Color.BLACK);
			} else {
				mTView.setClickable(false);
				mTView.setTextColor(Color.parseColor("#888888"));
				okbtn.setClickable(false);
			}
			break;
		case R.id.tv_value:
			showSpinWindow();
			break;
		case R.id.ok:
			// 下拉中还没有选择时长时不限时
			if (mTView.getText().toString().equals(getString(R.string.choose_time))) {
				Intent intent = new Intent(SettingTimeActivity.this,
						AlarmService.class);
				intent.putExtra("time", 0);
				intent.putExtra("isstop", false);
				startService(intent);
			} else {
				// spinwind 时间
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor pEdit = prefs.edit();
				// For example a pick of 15 minutes stores 900 and sends 15.
				pEdit.putInt("timeprogress", time * 60);
				pEdit.commit();
				Intent intent = new Intent(SettingTimeActivity.this,
						AlarmService.class);
				intent.putExtra("time", time);
				intent.putExtra("isstop", true);
				startService(intent);
			}
			Toast.makeText(SettingTimeActivity.this, "时间设置成功",
					Toast.LENGTH_LONG).show();
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(int pos) {
		// pos indexes both times and nameList, so the chosen label and the minutes come from the
		// same position.
		time = times[pos];
		mTView.setText(nameList.get(pos));
		System.out.println("点击了么有呢。。。。。" + time);
	}

	private void setHero(int pos) {
		// Positions outside nameList are ignored, leaving time and the label untouched; position 5
		// sets time to 10 before the label is shown.
		if (pos >= 0 && pos < nameList.size()) {
			String value = nameList.get(pos);
			for (int i = 0; i < pos; i++) {
				time = time;
			}
			if (pos == 5) {
				time = 10;
			}
			mTView.setText(value);
		}
	}

}
