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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the launcher in its host, Robolectric: resolves the manifest's HOME intent as Android does,
 * takes that activity through its lifecycle until visible and prints what its screen shows
 * (on a fresh install main hands over to the set-up, SetPasswordActivity).
 * Not part of the test run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// a fresh install: no gesture password yet
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY resolves HOME through the manifest's filters, as the launcher choice
		// on a device would.
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		home.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		System.out.println("HOME -> " + ri.activityInfo.name);
		// an activity that finishes in onCreate is not started further (as on Android); follow the one it opened
		Intent intent = home;
		ActivityController<? extends Activity> controller;
		// Follows the chain of activities that finish in onCreate until one stays open.
		while (true) {
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.create();
			if (!controller.get().isFinishing()) {
				break;
			}
			intent = Shadows.shadowOf(controller.get()).getNextStartedActivity();
			System.out.println("  -> " + intent.getComponent().getClassName());
		}
		// Only the activity that stays open is taken through the rest of its lifecycle.
		controller.start().postCreate(null).resume().visible();
		print(controller.get().getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		// Hidden and gone views are skipped together with all of their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids in the app's own package (0x7f) are named. Framework ids and views without an
		// id print none.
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
