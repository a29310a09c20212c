/*
 * Helps make this app the default home screen. onCreate reads the isdefault and res extras, but
 * onResume recomputes isdefault from the current resolver on every showing, so returning from the
 * system chooser or settings updates the state. Tapping set_launcher_img acts on isdefault. With 1
 * it logs an analytics event and sends a HOME intent for result so the system can offer a chooser.
 * With 2 it opens the details page of the current default home app. With 0 it does nothing.
 */
package zalrira.android.main;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import zalrira.android.utlies.Utlis;

public class SetDefaultLauncherActivity extends BaseActivity implements OnClickListener {

	int isdefault;
	RelativeLayout other_default_launcher, no_default_launcher;

	ImageView set_launcher_img;
	TextView set_default_launcher_text2;
	String res;
	ResolveInfo ress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme and window features are set before super.onCreate and setContentView;
		// requestWindowFeature must precede setContentView.
		setTheme(R.style.Transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_dut_launcher_main);

		// Falls back to 0 when the extra is missing.
		isdefault = getIntent().getIntExtra("isdefault", 0);
		res = getIntent().getStringExtra("res");
		other_default_launcher = (RelativeLayout) findViewById(R.id.other_default_launcher);
		no_default_launcher = (RelativeLayout) findViewById(R.id.no_default_launcher);
		set_launcher_img = (ImageView) findViewById(R.id.set_launcher_img);
		set_launcher_img.setOnClickListener(this);
		set_default_launcher_text2 = (TextView) findViewById(R.id.set_default_launcher_text2);

	}

	@Override
	protected void onResume() {
		super.onResume();
		ress = Utlis.getdefaultlauncher(this);
		if (ress.activityInfo.packageName.equals("android")) {// 未设置默认桌面
			set_default_launcher_text2.setText("设置叫叫儿童桌面为默认桌面");
			isdefault = 1;

		}
		else if (ress.activityInfo.packageName.equals(getPackageName())) {// 是当前桌面
			isdefault = 0;

		} else {// 其他桌面是默认桌面
			isdefault = 2;
		}
		// When isdefault is 0, other_default_launcher keeps its current visibility.
		if (isdefault == 1) {
			other_default_launcher.setVisibility(View.GONE);
		} else if (isdefault == 2) {
			other_default_launcher.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_launcher_img:

			if (isdefault == 1) {
				MobclickAgent.onEvent(SetDefaultLauncherActivity.this, "19");
				// 跳转到系统选择默认界面
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// Request code 0; the result only reaches the logging in onActivityResult.
				startActivityForResult(intent, 0);
			} else if (isdefault == 2) {
				// 选择其他默认桌面，需要跳转到其他桌面应用的详细信息界面进行清空数据操作
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// Uses the package freshly resolved in onResume, not the "res" extra.
				Uri uri = Uri.fromParts("package", ress.activityInfo.packageName, null);
				intent.setData(uri);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Prints the request and result codes, plus the returned data string when present, to
		// standard output.
		System.out.println("requestCode..." + requestCode + "resultCode...." + resultCode);
		if (null != data) {
			System.out.println(data.getDataString());
		}
	}

}
