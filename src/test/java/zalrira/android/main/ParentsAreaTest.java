/*
 * Tests the parents' area opened from MainActivity. Each row opens its screen, and exit asks for
 * confirmation before closing every open activity. The default-launcher page either links to
 * another launcher's app settings or opens the HOME chooser, depending on whether a different
 * default is set.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zalrira.android.main.TestSupport.next;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentsAreaTest {

	@Test
	public void rowsOpenTheirScreensAndHomeReturnsToMain() {
		// this app is the only HOME activity, so it is the default one
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(AddAppActivity.class.getName(), click(a, R.id.partents_content_add_app_layout).getComponent().getClassName());
		Intent time = click(a, R.id.setting_time);
		assertEquals(SettingTimeActivity.class.getName(), time.getComponent().getClassName());
		assertEquals("1", time.getStringExtra("back"));
		assertEquals(SetPasswordActivity.class.getName(), click(a, R.id.partents_content_setting_passwrod_layout).getComponent().getClassName());
		// When this app is already the default launcher, the clear-default row starts nothing and
		// only shows a toast.
		assertEquals(null, click(a, R.id.partents_content_clear_password));
		assertEquals("叫叫儿童桌面已经是默认launcher了", ShadowToast.getTextOfLatestToast());
		assertEquals(AboutLaunerActivity.class.getName(), click(a, R.id.partents_content_setting_about).getComponent().getClassName());
		assertEquals(main.class.getName(), click(a, R.id.management_to_home).getComponent().getClassName());
		// Going home also finishes the parents' screen.
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void exitAsksFirstThenClosesEveryOpenScreen() {
		// main is opened with the same preference that HomeScreenTest sets before it shows the
		// home screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("zalrira.android.view.LocusPassWordView", 0).edit()
				.putBoolean("ispassword", false).commit();
		main home = Robolectric.buildActivity(main.class).setup().get();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog d = exit(a);
		assertEquals("你确定要退出应用吗", shadowOf(d).getMessage());
		// Cancelling leaves both screens open.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, a.isFinishing() || home.isFinishing());
		exit(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming finishes both screens, including the separately built main.
		assertEquals(true, a.isFinishing() && home.isFinishing());
	}

	private static AlertDialog exit(MainActivity a) {
		a.findViewById(R.id.management_exit_app).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void defaultLauncherPageSendsToOtherLaunchersSettingsOrToTheChooser() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName other = new ComponentName("com.other.home", "com.other.home.Home");
		// The other activity gets a HOME filter with the DEFAULT category, so MATCH_DEFAULT_ONLY
		// resolution counts it.
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_HOME);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addActivityIfNotPresent(other);
		shadowOf(pm).addIntentFilterForActivity(other, f);
		// two launchers and none chosen: Robolectric answers with the system resolver, package "android"
		shadowOf(pm).setShouldShowActivityChooser(true);
		SetDefaultLauncherActivity s = open();
		assertEquals(View.GONE, s.other_default_launcher.getVisibility());
		// With no default chosen, the button starts the HOME chooser for a result so the user can
		// pick one.
		Intent chooser = click(s, R.id.set_launcher_img);
		assertEquals(Intent.ACTION_MAIN, chooser.getAction());
		assertEquals(true, chooser.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(0, shadowOf(s).getNextStartedActivityForResult().requestCode);

		// Making the other launcher the preferred HOME activity switches the page to the branch
		// that links to that app's settings.
		pm.addPreferredActivity(f, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
		s = open();
		assertEquals(View.VISIBLE, s.other_default_launcher.getVisibility());
		Intent details = click(s, R.id.set_launcher_img);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		// The details screen is opened with a package: URI naming the other launcher.
		assertEquals("package:com.other.home", details.getDataString());
	}

	// opened as the parents' area opens it
	private static SetDefaultLauncherActivity open() {
		// Uses the intent started by the parents' pc_btn, so the page receives whatever extras
		// that button adds.
		Intent in = click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.pc_btn);
		return Robolectric.buildActivity(SetDefaultLauncherActivity.class, in).setup().get();
	}

	private static Intent click(Activity a, int id) {
		// Returns the next activity the click started, or null when it started none.
		a.findViewById(id).performClick();
		return next(a);
	}
}
