/*
 * Follows a first run from start to finish. Four launchable apps are faked, one of them a system
 * app, and main is started through the HOME intent. Main finishes and opens SetPasswordActivity,
 * which then takes the user through its pages in order: welcome, gesture password, app choice and
 * time limit. The stored pattern is read from the LocusPassWordView preferences by password().
 * After the time limit is set, main is started again and must show the picked apps.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalrira.android.main.TestSupport.draw;
import static zalrira.android.main.TestSupport.install;
import static zalrira.android.main.TestSupport.next;
import static zalrira.android.main.TestSupport.texts;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zalrira.android.bean.AppInfoDaoImpl;
import zalrira.android.service.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	@Test
	public void firstRunSetsPasswordAppsAndTime() throws Exception {
		install("com.kids.paint", "画画", false);
		install("com.kids.music", "音乐", false);
		install("com.sina.weibo", "微博", false);
		// Flagged as a system app, so the set-up is expected to leave it out of the choice grid.
		install("com.android.clock", "时钟", true);
		// a fresh install: HOME opens main, which hands over to set-up (Android skips the rest of a finished activity's start)
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Only create is run, because main finishes during onCreate and its next intent leads to
		// set-up.
		main first = Robolectric.buildActivity(main.class, home).create().get();
		assertTrue(first.isFinishing());
		SetPasswordActivity a = Robolectric.buildActivity(SetPasswordActivity.class, next(first)).setup().get();
		// The app list is filled by a loader thread, so the main looper is run until the list has
		// entries.
		TestSupport.waitFor(() -> a.chooseappview.size() > 0);

		a.findViewById(R.id.wecomepagebtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.passwordpage.getVisibility());
		View lpwv = a.findViewById(R.id.mLocusPassWordView);
		// Points are numbered row by row on a 3×3 grid, so 0,1,2,5,8 runs along the top row and
		// then down the right column.
		draw(lpwv, 0, 1, 2, 5, 8);
		// drawing again before 继续 is refused, not a crash
		draw(lpwv, 0, 1, 2, 5, 8);
		assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
		// This button moves on to the second entry of the pattern.
		a.findViewById(R.id.tvSave).performClick();
		// a different second pattern is refused and nothing is stored
		draw(lpwv, 0, 3, 6);
		assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
		// An empty result means no password was saved.
		assertEquals("", password());
		draw(lpwv, 0, 1, 2, 5, 8);
		TextView save = (TextView) a.findViewById(R.id.tvSave);
		assertEquals("点击完成", save.getText().toString());
		save.performClick();
		// The saved password is the point indices joined in drawing order.
		assertEquals("01258", password());
		assertEquals(View.VISIBLE, a.addapppage.getVisibility());

		// installed non-system apps minus the blacklist
		GridView grid = (GridView) ((ViewGroup) a.chooseappviewpager.getChildAt(0)).getChildAt(0);
		// The grid has to be measured and laid out before its children exist for texts and
		// getChildAt.
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		// Compared as sets, since the order is not checked; this app is itself an installed
		// non-system app, so it appears as well.
		assertEquals(new HashSet<String>(Arrays.asList("画画", "音乐", a.getString(R.string.app_name))), new HashSet<String>(texts(grid)));
		for (String name : new String[] { "音乐", "画画" }) {
			int i = texts(grid).indexOf(name);
			// The index comes from the text order, which matches the child order because texts
			// walks the children in order.
			grid.performItemClick(grid.getChildAt(i), i, 0);
		}
		// The first stored row is expected to be the first app picked.
		assertEquals("com.kids.music", new AppInfoDaoImpl(a).query().get(0).getPackagename());

		a.txtOk.performClick();
		assertEquals(View.VISIBLE, a.wecomesettime.getVisibility());
		// Progress 1 is the ten-minute step, matching the tip text.
		a.myseekbar.setProgress(1);
		assertEquals("10分钟后提示休息", a.tipinfo.getText().toString());
		a.setting_ok_btn.performClick();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
		assertEquals(10, service.getIntExtra("time", 0));
		assertTrue(service.getBooleanExtra("isstop", false));
		// The saved progress is ten minutes in seconds.
		assertEquals(600, PreferenceManager.getDefaultSharedPreferences(a).getInt("timeprogress", 0));
		Intent opened = next(a);
		assertEquals(main.class.getName(), opened.getComponent().getClassName());
		// the home screen now shows the two chosen apps and stays open, also when HOME is pressed again
		for (Intent i : new Intent[] { opened, home }) {
			main m = Robolectric.buildActivity(main.class, i).setup().get();
			// Lets the loader's posted result reach the screen.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(m.isFinishing());
			// Apps are listed in the order they were picked.
			assertEquals(Arrays.asList("音乐", "画画"), texts(m.findViewById(R.id.mainscroll)));
		}
	}

	/**
	 * Defaults to an empty string when no password has been stored.
	 */
	private static String password() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("zalrira.android.view.LocusPassWordView", 0)
				.getString("password", "");
	}
}
