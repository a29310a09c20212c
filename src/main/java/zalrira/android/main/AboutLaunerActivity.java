/*
 * Shows an about screen with a background, a button back to MainActivity and an update button. The
 * update button starts a background thread that fetches JSON from URL through Utlis.getNetString.
 * getversioncode stores the server's version number and download link in the versioncode and
 * downurl fields. Back on the UI thread, that number is compared with the installed versionCode. A
 * higher server number opens alterdown, whose confirm button passes downurl to downfile for the
 * system DownloadManager; otherwise alterinfor says no upgrade is needed.
 */
package zalrira.android.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import zalrira.android.utlies.DownloadManagerPro;
import zalrira.android.utlies.Utlis;

public class AboutLaunerActivity extends BaseActivity implements View.OnClickListener {
	String URL = "https://market.vendor.example/rest/getNewestVerion";
	/**
	 * Starts at 1 and is overwritten by each successful getversioncode call; the comparison in
	 * onClick reads whatever value it holds at that moment.
	 */
	int versioncode = 1;
	DisplayMetrics m_metric;
	private int m_width;
	private int m_height;
	ImageView about_bg;
	ImageView managementtohome;
	RelativeLayout mainactivtiy_title_bg;

	Button btn_updata;
	// 下载文件
	DownloadManager downloadManager;
	DownloadManagerPro downloadManagerPro;
	long downloadId;
	String downurl;
	String DOWNLOAD_FOLDER_NAME = "Trinea";
	String DOWNLOAD_FILE_NAME = "叫叫大比拼.apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题bar必须放在super.onCreate上面
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏完全状态
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutlauncher);
		m_metric = new DisplayMetrics();
		// m_width takes the smaller and m_height the larger of the two metric dimensions, so both
		// mean the same in portrait and landscape; for example, sides of 1280 and 720 give width
		// 720 and height 1280.
		m_width = m_metric.widthPixels;
		if (m_width > m_metric.heightPixels)
			m_width = m_metric.heightPixels;
		m_height = m_metric.heightPixels;
		if (m_height < m_metric.widthPixels)
			m_height = m_metric.widthPixels;
		about_bg = (ImageView) findViewById(R.id.about_bg_id);
		about_bg.setImageBitmap(Utlis.readBitMap(this, R.drawable.test_bg_1));
		managementtohome = (ImageView) findViewById(R.id.management_to_home);
		managementtohome.setImageBitmap(Utlis.readBitMap(this, R.drawable.about_black_item));
		// 将当前的ICON返回到首页去的按钮
		managementtohome.setOnClickListener(this);
		// 更新
		btn_updata = (Button) findViewById(R.id.btn_updata);
		btn_updata.setOnClickListener(this);
		btn_updata.setTextColor(Color.WHITE);
		// 创建下载目录
		File folder = new File(DOWNLOAD_FOLDER_NAME);
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
		// 下载机构的实例化
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
	}

	@Override
	protected void onDestroy() {
		about_bg.getBackground();
		super.onDestroy();
		finish();

	}

	// 退出
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_updata:
			// 联网检查不能在主线程进行，结果回到主线程显示
			new Thread(new Runnable() {
				public void run() {
					// Any failure in the package lookup, the network read or the JSON parse is
					// only printed, and no dialog appears.
					try {
						// 获取当前的版本信息
						final PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
						System.out.println();
						// This call blocks on the network and fills versioncode and downurl as
						// fields, which the runnable posted below then reads.
						getversioncode(URL);
						System.out.println(versioncode + "..." + pi.versionCode);
						runOnUiThread(new Runnable() {
							public void run() {
								if (isFinishing()) {// 检查期间界面已关闭
									return;
								}
								// The server version must be strictly greater: server 3 against
								// installed 2 opens alterdown, while equal numbers count as up to
								// date.
								if (versioncode > pi.versionCode) {
									// 开启下载进程。询问是否下载
									alterdown();
								} else {// 无需升级
									alterinfor();
								}
							}
						});

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		case R.id.management_to_home:
			Intent in = new Intent(AboutLaunerActivity.this, MainActivity.class);
			startActivity(in);
			finish();
			break;
		}
	}

	/**
	 * The only button is a cancel button whose handler does nothing, so pressing it just dismisses
	 * the dialog.
	 */
	private void alterinfor() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("你现在的版本已经是最新的版本了  无需升级").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		dialog.show();
	}

	/**
	 * 设置升级信息
	 */
	private void alterdown() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("有最新的版本,请升级到最新版本").setPositiveButton("升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				downfile(downurl);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("点击了取消没有呢");
			}
		}).create();
		dialog.show();
	}

	/**
	 * 返回服务器的版本号。
	 **/
	int getversioncode(String url) throws IOException, JSONException {
		// 从网络上下载
		String value = Utlis.getNetString(url);
		// json解析
		JSONObject js = new JSONObject(value);
		// The "data" field is fetched with getString and parsed again as its own object, so it may
		// arrive as an embedded object or as JSON text. A missing "data", "verion" or "download"
		// key throws JSONException, which the caller's thread catches.
		JSONObject jsdata = new JSONObject(js.getString("data"));

		versioncode = jsdata.getInt("verion");
		downurl = jsdata.getString("download");
		return versioncode;
	}

	/**
	 * Creates its own DownloadManager request from the downurl passed in. It allows both mobile
	 * and Wi-Fi networks and keeps the download visible in the system downloads list. It relies on
	 * getversioncode having set downurl first.
	 */
	@SuppressLint("NewApi")
	private void downfile(String downurl) {
		// 使用下载管理器下载
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(downurl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		// The APK lands under this fixed name in the public Downloads folder, independent of
		// DOWNLOAD_FOLDER_NAME and DOWNLOAD_FILE_NAME.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "JoJolaunher.apk");
		request.setTitle("叫叫儿童桌面");
		request.setVisibleInDownloadsUi(true);
		downloadManager.enqueue(request);
	}

}
