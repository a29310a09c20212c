/*
 * Base for the app's screens that keeps AppManager's activity registry in step with each screen's
 * lifecycle.
 */
package zalrira.android.main;

import android.app.Activity;
import android.os.Bundle;

import zalrira.android.app.AppManager;

/**
 * 所有界面的基类：创建时加入AppManager，销毁时移除
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after the framework's own setup and removed again in onDestroy, so each
		// screen leaves the registry when it is destroyed.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}
}
