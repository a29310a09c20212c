/*
 * Acts as a settings hub. onCreate routes taps on every listed view to this activity's onClick,
 * which dispatches on the view id. onCreate also asks Utlis.getdefaultlauncher which package
 * handles the home screen and stores the result as isdefault (0 for this app, 1 for none chosen, 2
 * for another app). It hides the toast_id banner when this app already holds the role. Two entries
 * pass isdefault and the resolved package name to SetDefaultLauncherActivity. isdefault is
 * computed only in onCreate and is not refreshed when this screen resumes.
 */
package zalrira.android.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zalrira.android.app.AppManager;
import zalrira.android.utlies.Utlis;

public class MainActivity extends BaseActivity implements OnClickListener {

	ImageView tohome, exitapp;
	RelativeLayout addapplayout, settingpassword, settintime, mainactivtiy_title_bg, partents_content_clear_password,
			settingabout, toast_id, pc_btn;
	LinearLayout aboutapp, weiboshar;
	View partentscontens;

	PackageManager pm;
	ResolveInfo res;
	int isdefault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.partents_content);
	
		pm = getPackageManager();
		addapplayout = (RelativeLayout) findViewById(R.id.partents_content_add_app_layout);
		addapplayout.setOnClickListener(this);

		settingpassword = (RelativeLayout) findViewById(R.id.partents_content_setting_passwrod_layout);
		settingpassword.setOnClickListener(this);

		settintime = (RelativeLayout) findViewById(R.id.setting_time);
		settintime.setOnClickListener(this);

		settingabout = (RelativeLayout) findViewById(R.id.partents_content_setting_about);
		settingabout.setOnClickListener(this);

		toast_id = (RelativeLayout) findViewById(R.id.toast_id);
		toast_id.setOnClickListener(this);

		pc_btn = (RelativeLayout) findViewById(R.id.pc_btn);
		pc_btn.setOnClickListener(this);
		partents_content_clear_password = (RelativeLayout) findViewById(R.id.partents_content_clear_password);
		partents_content_clear_password.setOnClickListener(this);

		tohome = (ImageView) findViewById(R.id.management_to_home);
		tohome.setOnClickListener(this);

		exitapp = (ImageView) findViewById(R.id.management_exit_app);
		exitapp.setOnClickListener(this);

		mainactivtiy_title_bg = (RelativeLayout) findViewById(R.id.mainactivtiy_title_bg);
		// -----------检测桌面是否是默认----开始----
		res = Utlis.getdefaultlauncher(this);
		// Example: if another launcher's package resolves, isdefault becomes 2 and toast_id stays
		// visible until it is tapped or dismissed.
		if (res.activityInfo.packageName.equals("android")) {// 未设置默认桌面
			isdefault = 1;
		}
		else if (res.activityInfo.packageName.equals(getPackageName())) {// 是当前桌面

			toast_id.setVisibility(View.GONE);
			isdefault = 0;

		} else {// 其他桌面是默认桌面
			isdefault = 2;
		}
		// -----------检测桌面是否是默认----结束----

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.management_exit_app:
			// The confirm button hands exit to AppManager. The cancel button's handler is empty,
			// so the dialog simply dismisses as AlertDialog buttons do by default.
			Dialog dialog = new AlertDialog.Builder(MainActivity.this)
					.setMessage("你确定要退出应用吗").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AppManager.getAppManager().AppExit(
											MainActivity.this);

								}
							}).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create();
			dialog.show();
			break;

		case R.id.management_to_home:
			// Reuses the back logic, so the first tap only hides toast_id while it is shown.
			onBackPressed();
			break;

		case R.id.partents_content_add_app_layout:
			// 添加应用
			Intent in = new Intent(MainActivity.this, AddAppActivity.class);
			startActivity(in);
			break;
		case R.id.setting_time:
			// 设置时间
			Intent in1 = new Intent(MainActivity.this,
					SettingTimeActivity.class);
			// Passes the string "1" under key "back" for SettingTimeActivity to read.
			in1.putExtra("back", "1");
			startActivity(in1);
			break;

		case R.id.partents_content_setting_passwrod_layout:
			// 设置密码
			Intent in2 = new Intent(MainActivity.this, SetPasswordActivity.class);
			startActivity(in2);
			break;

		case R.id.partents_content_clear_password:
			// 设置「叫叫」为默认launcher
			if (isdefault == 0) {
				// 当前已经是默认的
				Toast.makeText(MainActivity.this, "叫叫儿童桌面已经是默认launcher了", Toast.LENGTH_LONG).show();
			} else {
				// Hides the banner before navigating so it is gone when the user comes back.
				toast_id.setVisibility(View.GONE);
				Intent Intent3 = new Intent(MainActivity.this,
						SetDefaultLauncherActivity.class);
				// The receiving activity reads "isdefault" with a fallback of 0 and recomputes it
				// on resume anyway.
				Intent3.putExtra("isdefault", isdefault);
				Intent3.putExtra("res", res.activityInfo.packageName);
				startActivity(Intent3);
			}
			break;

		case R.id.partents_content_setting_about:
			Intent ins = new Intent(MainActivity.this, AboutLaunerActivity.class);
			startActivity(ins);
			break;

		case R.id.toast_id:
			toast_id.setVisibility(View.GONE);
			break;

		case R.id.pc_btn:
			// Unlike the entry above, pc_btn hides the banner even when this app is already the
			// default.
			toast_id.setVisibility(View.GONE);
			if (isdefault == 0) {
				Toast.makeText(MainActivity.this, "叫叫儿童桌面已经是默认launcher了",
						Toast.LENGTH_LONG).show();
			} else {
				Intent Intent2 = new Intent(MainActivity.this,
						SetDefaultLauncherActivity.class);
				Intent2.putExtra("isdefault", isdefault);
				Intent2.putExtra("res", res.activityInfo.packageName);
				startActivity(Intent2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 打开指定应用的系统设置详情界面
	 */
	public static void showInstalledAppDetails(Context context, String packageName) {
		// Opens the system details page for packageName. On API 9 and above it uses
		// ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI. The caller must supply a
		// Context that can start activities.
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		}
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back first dismisses the banner if it is visible. Only a second press leaves for
		// main.class with a left-to-right slide and finishes.
		if (toast_id.isShown()) {
			toast_id.setVisibility(View.GONE);
		} else {
			Intent in = new Intent(this, main.class);
			startActivity(in);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
