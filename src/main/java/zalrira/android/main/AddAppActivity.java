/*
 * Lists the device's launcher apps, minus a fixed package blocklist and system apps, as swipeable
 * pages of 4-column grids, and lets the user toggle which apps are kept in the IAppInfoDao store.
 * onCreate shows a progress dialog and starts a worker thread that fills the static appList in
 * getapplist. That thread then sends message 0 to the handler, which on the main thread closes the
 * dialog and builds the pages in setdatagrid. Page changes from ScrollLayout1 update indexpage and
 * the row of dot icons, and onItemClick uses indexpage to find the tapped app in appList.
 */
package zalrira.android.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import zalrira.android.adapter.AddAppAdapter;
import zalrira.android.adapter.GriveAddAppAdapter;
import zalrira.android.bean.AppInfo;
import zalrira.android.bean.AppInfoDaoImpl;
import zalrira.android.bean.IAppInfoDao;
import zalrira.android.utlies.Utlis;
import zalrira.android.view.ScrollLayout1;

public class AddAppActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	AddAppAdapter adapter;
	List<GriveAddAppAdapter> listgriveadapter = new ArrayList<GriveAddAppAdapter>();
	/**
	 * Filled by getapplist on a background thread. Each page is a subList view over it in blocks
	 * of 16, so its order decides which app sits on which page and at which position.
	 */
	public static ArrayList<AppInfo> appList;
	GridView grive;
	GriveAddAppAdapter gg;
	PackageManager pm;
	ScrollLayout1 mainscroll;
	TextView addappok, texttitle;
	/**
	 * Packages in this list are skipped by getapplist even when they have a launcher activity.
	 */
	String[] blacklist = { "com.yoloho.dayima", "com.period.tracker.lite",
			"com.qvod.player", "com.immomo.momo", "com.sohu.inputmethod.sogou",
			"com.tmall.wireless", "com.sina.weibo",
			"com.xunlei.downloadprovider", "com.evernote", "cmb.pb",
			"com.eg.android.AlipayGphone" };
	IAppInfoDao appinfodao;
	Handler handler;
	ProgressDialog loadDialog;
	LinearLayout.LayoutParams mParams;
	ImageView imgIoc, infoimg;
	LinearLayout choseappioc;

	View partentscontens;
	List<GriveAddAppAdapter> adapterlistAdapters = new ArrayList<GriveAddAppAdapter>();
	List<GridView> list = new ArrayList<GridView>();
	/**
	 * Bounds of the next page's subList. setdatagrid advances both by 16 per page and never resets
	 * them, so it builds correct pages only once per activity instance.
	 */
	int start = 0;
	int end = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.add_app);
		infoimg = (ImageView) findViewById(R.id.infoimg);
		mainscroll = (ScrollLayout1) findViewById(R.id.addappscroll);
		choseappioc = (LinearLayout) findViewById(R.id.choseappioc11);
		loadDialog = new ProgressDialog(this);
		loadDialog.setMessage("数据加载中");
		loadDialog.setCancelable(true);
		loadDialog.setIndeterminate(true);
		loadDialog.show();

		mainscroll
				.SetOnViewChangeListener(new MyOnViewChangeListener11());

		addappok = (TextView) findViewById(R.id.add_app_ok);
		addappok.setOnClickListener(this);
		// inithandler must run before initthead, because the worker thread posts to handler as
		// soon as loading ends.
		inithandler();
		initthead();
		adapter = new AddAppAdapter(this, appList, R.layout.add_app_item_adapter);
		appinfodao = new AppInfoDaoImpl(this);
	}

	private void initthead() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message s = new Message();
				s.what = 0;
				getapplist();
				handler.sendMessage(s);
			}
		}).start();
	}

	private void inithandler() {
		handler = new Handler() {
			// The Handler was created on the main thread, so this runs there and setdatagrid may
			// create and attach views.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					loadDialog.cancel();
					setdatagrid();
					break;
				}
			}
		};
	}

	/**
	 * Builds one page per loop pass. The last pass ends its subList at appList.size(), so a short
	 * final page cannot run past the list. If getnub1 gives 3 for 37 apps, the pages hold [0,16),
	 * [16,32) and [32,37).
	 */
	private void setdatagrid() {
		int index = 0;
		for (int i = 0; i < Utlis.getnub1(appList.size()); i++) {
			LinearLayout lin = new LinearLayout(this);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lin.setLayoutParams(mParams);
			grive = new GridView(this);
			mParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			grive.setLayoutParams(mParams);
			grive.setVerticalSpacing(10);
			grive.setHorizontalSpacing(10);
			grive.setNumColumns(4);
			grive.setOnItemClickListener(this); // 设置触摸事件
			index++;
			if (index == Utlis.getnub1(appList.size())) {
				gg = new GriveAddAppAdapter(this, appList.subList(start, appList.size()),
						R.layout.addappgridviewadpater, this.pm, appinfodao);
			} else {
				gg = new GriveAddAppAdapter(this, appList.subList(start, end),
						R.layout.addappgridviewadpater, this.pm, appinfodao);
			}
			listgriveadapter.add(gg);
			grive.setAdapter(gg);
			list.add(grive);
			lin.addView(grive);
			mainscroll.addView(lin);

			// Adds one dot icon per page, in page order, so index i in imglistioc matches page i
			// for OnPagechange.
			imgIoc = new ImageView(this);
			mParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mParams.leftMargin = 10;
			imgIoc.setLayoutParams(mParams);
			imgIoc.setBackgroundResource(R.drawable.set_doc);
			imgIoc.setClickable(true);
			imgIoc.setEnabled(true);
			imglistioc.add(imgIoc);

			choseappioc.addView(imgIoc);
			start = start + 16;
			end = end + 16;
		}
		// The first page is shown at start, so its dot starts highlighted.
		imglistioc.get(0).setBackgroundResource(R.drawable.set_doc1);
	}

	class MyOnViewChangeListener11 implements ScrollLayout1.OnViewChangeListener1 {

		@Override
		public void OnViewChange(int view) {

		}

		@Override
		public void OnPagechange(int page) {
			// onItemClick reads indexpage to map a grid position back to an appList index.
			indexpage = page;
			for (int i = 0; i < imglistioc.size(); i++) {
				if (page == i) {
					imglistioc.get(i).setBackgroundResource(
							R.drawable.set_doc1);
				} else {
					imglistioc.get(i).setBackgroundResource(R.drawable.set_doc);
				}
			}
		}

		@Override
		public void OnViewloadchange(int startX, int startY, int dx, int dy,
				int duration) {

		}
	}

	private void initview() {
		partentscontens = LayoutInflater.from(this).inflate(
				R.layout.add_app_title, null);
		texttitle = (TextView) partentscontens
				.findViewById(R.id.addapp_title_text);
		texttitle.setText("添加应用");
	}

	int indexpage = 0;
	List<ImageView> imglistioc = new ArrayList<ImageView>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Page p holds appList indices p*16 to p*16+15. For example, position 3 on page 2 is index
		// 35. Page 0 uses position directly, which is the same formula with p equal to 0.
		if (indexpage > 0) {
			appList.get(indexpage * 16 + position).setIsonclick("0");
			// Acts as a toggle. A selected app is removed from the store and deselected. An
			// unselected app is added, marked selected and logged as analytics event "18".
			if (appList.get(indexpage * 16 + position).isSelected()) {
				appinfodao.remove(appList.get(indexpage * 16 + position));
				appList.get(indexpage * 16 + position).setSelected(false);
			} else {
				MobclickAgent.onEvent(this, "18");
				appinfodao.add(appList.get(indexpage * 16 + position));
				appList.get(indexpage * 16 + position).setSelected(true);
			}
		} else {
			appList.get(position).setIsonclick("0");
			if (appList.get(position).isSelected()) {
				appinfodao.remove(appList.get(position));
				appList.get(position).setSelected(false);
			} else {
				MobclickAgent.onEvent(this, "18");
				appinfodao.add(appList.get(position));
				appList.get(position).setSelected(true);
			}
		}
		// Only the current page's adapter is refreshed, because the changed AppInfo lies in its
		// subList.
		listgriveadapter.get(indexpage).notifyDataSetChanged();

	}

	List<ApplicationInfo> listAppcations;
	AppInfo tmpInfo = null;

	/**
	 * Queries every activity that answers ACTION_MAIN with CATEGORY_LAUNCHER and builds an AppInfo
	 * for each one that passes the blocklist and system-app filters.
	 */
	void getapplist() {
		pm = this.getPackageManager();
		listAppcations = pm
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		appList = new ArrayList<AppInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
		getPackageManager().getInstalledPackages(0);
		appinfodao = new AppInfoDaoImpl(this);
		for (int i = 0; i < packages.size(); i++) {
			boolean iscontinue = false;
			ResolveInfo packageInfo = packages.get(i);
			// Scans the whole blocklist with no early exit. Any match sets the flag that skips
			// this activity.
			for (int j = 0; j < this.blacklist.length; j++) {
				if (packageInfo.activityInfo.packageName
						.equals(blacklist[j])) {
					iscontinue = true;
				}
			}
			if (iscontinue) {
				continue;
			}
			tmpInfo = new AppInfo();
			tmpInfo.setAppname(packageInfo.loadLabel(pm).toString());
			tmpInfo.setPackagename(packageInfo.activityInfo.packageName);
			tmpInfo.setAppicon(packageInfo.loadIcon(pm));
			/** 判断是否为系统应用 */
			if ((packageInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			// Apps the store already holds get isinstall "0". Any AppInfo with a non-null
			// isinstall is inserted at the front, so stored apps lead page 0 in reverse order of
			// discovery. If stored apps A then B are found, the list starts B, A.
			if (appinfodao.get(tmpInfo) != null) {
				tmpInfo.setIsinstall("0");
			}			
			if (tmpInfo.getIsinstall() != null) {
				appList.add(0, tmpInfo);
			} else {				
				appList.add(tmpInfo);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_app_ok:
			finish();
			break;

		}

	}
}
