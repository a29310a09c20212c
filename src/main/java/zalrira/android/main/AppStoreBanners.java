/*
 * Shows one Banners item passed in the intent extra "banner" and runs its download, install and
 * launch through the system DownloadManager. A single button does all of this, and downstatus
 * picks its action: 0 download, 1 in progress, 2 install, 3 open. The download id is saved in
 * preferences under the banner name, so reopening the screen picks up the same download. A
 * ContentObserver, active between onResume and onPause, and a completion broadcast receiver both
 * call updateView. updateView reads progress and status and posts them to MyHandler, which sets
 * the button label and downstatus on the main thread.
 */
package zalrira.android.main;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import zalrira.android.bean.Banners;
import zalrira.android.utlies.DownloadManagerPro;
import zalrira.android.utlies.PreferencesUtils;
import zalrira.android.utlies.Utlis;
import zalrira.android.view.AsyncImageView;

public class AppStoreBanners extends BaseActivity implements View.OnClickListener {
	ImageView appstorecontenttitleid;
	Banners banners;
	AsyncImageView ioc;
	TextView tetname, tetdown, tetcontent, dowming;
	/** 下载文件夹名称 */
	public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
	/** 下载文件名称 */
	public static  String DOWNLOAD_FILE_NAME = null;
	private CompleteReceiver completeReceiver;
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		context=  getApplicationContext();
		// handler must exist before DownloadChangeObserver is built, because the observer's
		// constructor passes the handler field to super.
		handler = new MyHandler();
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		setContentView(R.layout.appstorecontent);
		appstorecontenttitleid = (ImageView) findViewById(R.id.appstorecontenttitleid);
		appstorecontenttitleid.setOnClickListener(this);
		banners = (Banners) getIntent().getSerializableExtra("banner");	
		// This id is replaced in initData by the id saved in preferences under the banner name.
		downloadId = Long.parseLong(banners.getId());
		DOWNLOAD_FILE_NAME = banners.getName()+".apk";
		initview();
		initData();
		downloadObserver = new DownloadChangeObserver();
		completeReceiver = new CompleteReceiver();
		registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// If the package named by getJarname is already installed, the button launches it instead
		// of downloading.
		if(Utlis.isinstall(context, banners.getJarname())){		
			downstatus = 3;
			dowming.setText("打开");
		}
	}

	private void initview() {
		// Starts at 0, so a banner with no tracked download offers the download action.
		downstatus = 0;
		ioc = (AsyncImageView) findViewById(R.id.appsioc);
		tetname = (TextView) findViewById(R.id.appsname);
		tetdown = (TextView) findViewById(R.id.downnub);
		tetcontent = (TextView) findViewById(R.id.contentapps);
		dowming = (TextView) findViewById(R.id.downing);
		ioc.setImageSrc(null, banners.getIcon(), 0, 0);
		tetname.setText(banners.getName());
		tetdown.setText("下载次数:" + banners.getDownload_count());
		tetcontent.setText(banners.getIntro());
	}

	/**
	 * 注册下载状态监听并更新View
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(
				DownloadManagerPro.CONTENT_URI, true, downloadObserver);
		updateView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(downloadObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(completeReceiver);
	}

	/**
	 * 判断当前下载的状态 返回true如果正在下载，不然返回false
	 * 返回的DownloadManager.STATUS_PAUSED,DownloadManager.STATUS_PENDING,DownloadManager.STATUS_RUNNING,
	 * true
	 */
	public static boolean isDownloading(int downloadManagerStatus) {
		// Running, paused and pending count as in progress. Failed, successful and any other value
		// return false.
		return downloadManagerStatus == DownloadManager.STATUS_RUNNING
				|| downloadManagerStatus == DownloadManager.STATUS_PAUSED
				|| downloadManagerStatus == DownloadManager.STATUS_PENDING;
	}

	/**
	 * Returns progress as a whole-number percentage string. For example, progress 512 of max 2048
	 * gives 0.25*100, so "25%". Progress above max is clamped to "100%", and a non-positive
	 * progress or max gives "0%".
	 */
	public static String getNotiPercent(long progress, long max) { 
		int rate;
		if (progress > 0 && max > 0) {
			if (progress > max)
				rate = 100;
			else
				rate = (int) (((double) progress / max) * 100);
		} else {
			rate = 0;
		}
		return  new StringBuilder(16).append(rate).append("%").toString();
	}

	/** 当前下载任务的下载文件Id */
	private long downloadId;
	private DownloadManagerPro downloadManagerPro;
	private Context context;
	private DownloadManager downloadManager;
	/**
	 * 更新View
	 */
	public void updateView() {
		// Elements 0, 1 and 2 become arg1, arg2 and obj. MyHandler reads them as progress, total
		// and status, with the status autoboxed to Integer.
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}

	private int downstatus;

	private void initData() {
		downloadId =  PreferencesUtils.getLongPreferences(context,
				banners.getName());
		updateView();
		dowming.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				File folder = new File(DOWNLOAD_FOLDER_NAME);
				if (!folder.exists() || !folder.isDirectory()) {
					folder.mkdirs();
				}
				// Enqueues the download and stores its id under the banner name before refreshing,
				// so later visits and CompleteReceiver track the same download.
				if (downstatus == 0) {
					 MobclickAgent.onEvent(AppStoreBanners.this, "15");
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(banners.getDownload()));
					request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME,
							DOWNLOAD_FILE_NAME);

					request.setTitle(banners.getName());
					request.setVisibleInDownloadsUi(false);
					request.setMimeType("application/example.devuser.download.file");
					downloadId = downloadManager.enqueue(request);
					PreferencesUtils.putLongPreferences(context,
							banners.getName(), downloadId);
					updateView();
				} else if (downstatus == 2) {

					String apkFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
					.append(File.separator).append(DOWNLOAD_FOLDER_NAME).append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
					File TempApkFile = new File(apkFilePath);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					String type = "application/vnd.android.package-archive";
					intent.setDataAndType(Uri.fromFile(TempApkFile), type);
					startActivity(intent);
				} else if (downstatus == 3) {
					PackageManager pm = context.getPackageManager();
					Intent intent =  pm.getLaunchIntentForPackage(banners.getJarname());
					context.startActivity(intent);
				}

			}
		});
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				int status = (Integer) msg.obj;
				if (isDownloading(status)) {
					downstatus = 1;
					// A negative total means the size is not known yet, so 0% is shown.
					if (msg.arg2 < 0) {
						dowming.setText("0%");
					} else {
						dowming.setText(getNotiPercent(msg.arg1, msg.arg2));
					}
				} else {
					switch (status) {
					// 下载失败
					case DownloadManager.STATUS_FAILED:
						// Only a failure seen while downloading resets the button to download. In
						// any other state a failure leaves the label as it is.
						if (downstatus == 1) {// 下载中失败，可以重新下载
							downstatus = 0;
							dowming.setText("下载");
						}
						break;
					// 下载完成
					case DownloadManager.STATUS_SUCCESSFUL:
						String apkFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
						.append(File.separator).append(DOWNLOAD_FOLDER_NAME).append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
						// If the package is installed, the leftover APK is deleted and the button
						// opens the app. Otherwise the button offers install only when the file
						// exists. If the file is missing, state and label stay unchanged.
						if (Utlis.isinstall(context,banners.getJarname())) {
							downstatus = 3;
							dowming.setText("打开");
							File f = new File(apkFilePath);
							if (f.isFile()) {
								f.delete();
							}
						} else {
							File f = new File(apkFilePath);
							if (f.isFile()) {
								downstatus = 2;
								dowming.setText("安装");
							}

						}
						break;
					}
				}
			}
				break;
			}

		}
	}

	/**
	 * 下载状态变化监听器
	 */
	private DownloadChangeObserver downloadObserver;
	private MyHandler handler;

	class DownloadChangeObserver extends ContentObserver {
		public DownloadChangeObserver() {
			// Passing handler makes onChange run on that handler's thread, which is the main
			// thread.
			super(handler);
		}
		public void onChange(boolean selfChange) {
			updateView();
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appstorecontenttitleid:
			// Calls finish after onBackPressed.
			onBackPressed();
			finish();
			break;
		}
	}
	/**
	 * 下载完成后广播接收器
	 */
	class CompleteReceiver extends BroadcastReceiver {
		/**
		 * implement the BroadcastReceiver method
		 */
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Completions of other downloads are ignored. For a match, initData re-reads the
			// stored id and re-attaches the button listener before the view is refreshed.
			if (completeDownloadId == downloadId) {
				initData();
				updateView();
			}
		}
	}
}
