/*
 * Child launcher home screen. It loads the chosen apps from the app database, splits them into
 * pages of nine shown in a three-column grid inside a horizontal paging layout, and shows one dot
 * per page. Page changes reported by the scroller update the static pagerindex, which onItemClick
 * uses to turn a grid position back into a list index. While the 'ispassword' flag in the
 * gesture-password preferences is true or absent, it opens the setup screen instead. While
 * visible, it polls AlarmService.usetime once a second to fill the time ring, and the login icon
 * opens parent management.
 */
package zalrira.android.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalrira.android.adapter.GriveAdapter;
import zalrira.android.bean.AppInfo;
import zalrira.android.bean.AppInfoDaoImpl;
import zalrira.android.bean.IAppInfoDao;
import zalrira.android.service.AlarmService;
import zalrira.android.utlies.Utlis;
import zalrira.android.view.RoundProgressBar;
import zalrira.android.view.ScrollLayout1;

/**
 * 儿童桌面首页：每页九个应用（三列），左右滑动翻页
 */
public class main extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Static, so it is shared across instances. onResume reloads only when this is set, and
	 * setdatagrid clears it before reloading.
	 */
	public static boolean isloding = false;// 已选应用有变化，需要重新加载
	/**
	 * Written by OnPagechange and reset to 0 by setdatagrid. onItemClick reads it, so it must
	 * match the page whose grid was tapped.
	 */
	public static int pagerindex = 0;// 当前页
	ScrollLayout1 mainscroll;
	LinearLayout maindoc;
	ImageView login;
	RoundProgressBar roundProgressBar;
	TextView timetext;
	PackageManager pm;
	IAppInfoDao appinfodao;
	ArrayList<AppInfo> appList;
	/**
	 * Holds one dot per page, index-aligned with the pages in mainscroll, and is rebuilt together
	 * with them.
	 */
	List<ImageView> imglistioc = new ArrayList<ImageView>();
	/**
	 * Total allowed time read from the default preferences in onResume; 0 hides the ring and the
	 * text.
	 */
	int timeprogress;
	Handler handler = new Handler();
	// 每秒刷新剩余时间
	Runnable timerefresh = new Runnable() {
		@Override
		public void run() {
			// Shows the seconds counted by AlarmService against the max set in onResume. Reposting
			// keeps the loop going until onPause removes it.
			roundProgressBar.setProgress(AlarmService.usetime);
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 还没有设置手势密码（首次使用），先进入设置向导
		if (getSharedPreferences("zalrira.android.view.LocusPassWordView", MODE_PRIVATE).getBoolean("ispassword", true)) {
			// The default of true means a missing flag also counts as first use. The return skips
			// all view setup, and finishing inside onCreate ends the activity without reaching
			// onResume.
			startActivity(new Intent(this, SetPasswordActivity.class));
			finish();
			return;
		}
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		pm = getPackageManager();
		appinfodao = new AppInfoDaoImpl(this);
		mainscroll = (ScrollLayout1) findViewById(R.id.mainscroll);
		mainscroll.SetOnViewChangeListener(new ScrollLayout1.OnViewChangeListener1() {
			@Override
			public void OnViewChange(int view) {
			}

			@Override
			public void OnPagechange(int page) {
				// Keeps the shared page index in step with the scroller and lights only the dot
				// for the new page.
				pagerindex = page;
				for (int i = 0; i < imglistioc.size(); i++) {
					imglistioc.get(i).setBackgroundResource(page == i ? R.drawable.set_doc1 : R.drawable.set_doc);
				}
			}

			@Override
			public void OnViewloadchange(int startX, int startY, int dx, int dy, int duration) {
			}
		});
		maindoc = (LinearLayout) findViewById(R.id.maindoc);
		login = (ImageView) findViewById(R.id.main_login);
		login.setOnClickListener(this);
		timetext = (TextView) findViewById(R.id.main_time);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		roundProgressBar.setOnsetTxtListener(new RoundProgressBar.onSetTxtonclick() {
			@Override
			public void onSetTxt(ArrayList<String> txt) {
				// Expects at least four entries from the ring and shows them as two characters, a
				// colon, then two more; for example, 0,5,3,0 gives 05:30.
				timetext.setText(txt.get(0) + txt.get(1) + ":" + txt.get(2) + txt.get(3));
			}
		});
		setdatagrid();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only after the chosen apps changed, since the first load already happened in
		// onCreate.
		if (isloding) {
			setdatagrid();
		}
		// 设置了时长才显示剩余时间（秒，0为不限时）
		timeprogress = PreferenceManager.getDefaultSharedPreferences(this).getInt("timeprogress", 0);
		int show = timeprogress > 0 ? View.VISIBLE : View.GONE;
		roundProgressBar.setVisibility(show);
		timetext.setVisibility(show);
		// Starts the refresh loop only when a limit is set. onPause always removes it, so each
		// resume has at most one loop running.
		if (timeprogress > 0) {
			roundProgressBar.setMax(timeprogress);
			handler.post(timerefresh);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the polling while the screen is hidden, so posted runnables do not pile up across
		// resumes.
		handler.removeCallbacks(timerefresh);
	}

	// 每页9个应用，三列
	private void setdatagrid() {
		// Cleared first, so a later onResume does not rebuild again unless the flag is set anew.
		isloding = false;
		appList = appinfodao.query();
		mainscroll.removeAllViews();
		// 重新加载后回到第一页
		pagerindex = 0;
		// Scrolls back to the start before the new pages are added, so the view agrees with
		// pagerindex 0.
		mainscroll.setToScreen(0);
		maindoc.removeAllViews();
		imglistioc.clear();
		// Ceiling of size/9 with at least one page: 0 apps give 1 empty page, 9 give 1, and 10
		// give (10+8)/9 = 2.
		int pages = appList.size() <= 9 ? 1 : (appList.size() + 8) / 9;
		for (int i = 0; i < pages; i++) {
			LinearLayout lin = new LinearLayout(this);
			lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			GridView grive = new GridView(this);
			grive.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			grive.setNumColumns(3);
			grive.setOnItemClickListener(this);
			// Page i shows items i*9 up to min(i*9+9, size); with 10 apps, page 1 gets subList(9,
			// 10), which is one item.
			grive.setAdapter(new GriveAdapter(this, appList.subList(i * 9, Math.min(i * 9 + 9, appList.size())),
					R.layout.gridviewadpater, pm));
			lin.addView(grive);
			mainscroll.addView(lin);

			ImageView imgIoc = new ImageView(this);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mParams.leftMargin = 10;
			imgIoc.setLayoutParams(mParams);
			// pagerindex is 0 here, so the first dot starts lit.
			imgIoc.setBackgroundResource(i == pagerindex ? R.drawable.set_doc1 : R.drawable.set_doc);
			imglistioc.add(imgIoc);
			maindoc.addView(imgIoc);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Maps the position within the current page back to the full list; for example, page 1,
		// position 2 gives index 11.
		AppInfo appinfo = appList.get(pagerindex * 9 + position);
		// 未安装的应用（灰色）不响应
		if (Utlis.isbuilt(this, appinfo)) {
			startActivity(pm.getLaunchIntentForPackage(appinfo.getPackagename()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_login:
			// 进入家长管理（手势密码）
			startActivity(new Intent(this, LoginActivity.class));
			break;
		}
	}
}
