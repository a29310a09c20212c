package zalrira.android.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalrira.android.bean.AppInfoDaoImpl;

/**
 * Starts the launcher in its host, Robolectric: resolves the manifest's HOME intent as Android does,
 * takes that activity through its lifecycle until visible and prints what its screen shows.
 * Not part of the test run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// input made for the run: the launcher itself (installed) and an app that is not installed
		AppInfoDaoImpl dao = new AppInfoDaoImpl(RuntimeEnvironment.getApplication());
		dao.add(TestSupport.app(RuntimeEnvironment.getApplication().getPackageName(), "叫叫儿童桌面"));
		dao.add(TestSupport.app("com.kids.notinstalled", "未安装的应用"));

		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		home.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		Activity activity = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), home)
				.setup().get();
		System.out.println("HOME -> " + ri.activityInfo.name);
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
