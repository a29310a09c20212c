/*
 * Follows the kids' home screen from the HOME intent onward: launching chosen apps, opening the
 * parents' login, and picking up an app newly chosen in the add-app screen. It also covers the
 * time left shown on the ring and paging between pages. Apps come from the AppInfoDaoImpl table
 * plus fake installed packages. The helpers below measure a page and send touches through the
 * activity window.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zalrira.android.main.TestSupport.app;
import static zalrira.android.main.TestSupport.install;
import static zalrira.android.main.TestSupport.next;
import static zalrira.android.main.TestSupport.texts;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zalrira.android.bean.AppInfoDaoImpl;
import zalrira.android.service.AlarmService;
import zalrira.android.utlies.Utlis;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeShowsChosenAppsLaunchesAndCountsDown() throws Exception {
		install("com.kids.paint", "画画", false);
		// set-up has stored a gesture password, so HOME shows the home screen
		RuntimeEnvironment.getApplication().getSharedPreferences("zalrira.android.view.LocusPassWordView", 0).edit()
				.putBoolean("ispassword", false).commit();
		AppInfoDaoImpl dao = new AppInfoDaoImpl(RuntimeEnvironment.getApplication());
		dao.add(app("com.kids.paint", "画画"));
		// One chosen package is installed and the other is not, so both the launch and the grey
		// state can be checked.
		dao.add(app("com.kids.gone", "不见了"));

		// the start: the manifest's HOME activity, resolved as Android does
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Because the intent is limited to this package, the resolver can only pick this app's own
		// HOME activity.
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(main.class.getName(), ri.activityInfo.name);
		ActivityController<main> controller = Robolectric.buildActivity(main.class, home).setup();
		main activity = controller.get();

		GridView grid = page(activity, 0);
		// Items appear in the order the apps were stored.
		assertEquals(Arrays.asList("画画", "不见了"), texts(grid));
		// the app that is not installed is grey, the installed one is not
		assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.ItemImage)).getBackground().getColorFilter());
		assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.ItemImage)).getBackground().getColorFilter());

		grid.performItemClick(grid.getChildAt(1), 1, 0);
		// Tapping the app that is not installed starts nothing.
		assertNull(next(activity));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("com.kids.paint", next(activity).getComponent().getPackageName());

		activity.findViewById(R.id.main_login).performClick();
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

		// a third app chosen in the parents' add-app screen shows when the home screen comes back
		install("com.kids.music", "音乐", false);
		// The home screen is paused and stopped here, and the restart below then shows the newly
		// chosen app.
		controller.pause().stop();
		AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class).setup().get();
		TestSupport.waitFor(() -> !add.list.isEmpty());
		// Finds the music app's position in the shared appList by package name, then clicks the
		// first grid at that index.
		for (int i = 0; i < AddAppActivity.appList.size(); i++) {
			if (AddAppActivity.appList.get(i).getPackagename().equals("com.kids.music")) {
				add.list.get(0).performItemClick(null, i, 0);
			}
		}
		add.findViewById(R.id.add_app_ok).performClick();
		controller.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The two earlier apps plus music make 3.
		assertEquals(3, texts(page(activity, 0)).size());

		// time ring: 600 s allowed, 60 s used as AlarmService counts them
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("timeprogress", 600).commit();
		Robolectric.buildService(AlarmService.class, new Intent().putExtra("time", 10).putExtra("isstop", true))
				.create().startCommand(0, 1);
		// Advances the main looper's clock by 60 seconds so that the service's timed work can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The ring hands over its time text while it draws, so it is drawn once before the label
		// is read.
		activity.roundProgressBar.draw(new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
		// 600 s allowed minus 60 s used leaves 540 s, which is 9 minutes and 0 seconds, shown as
		// 09:00.
		assertEquals("09:00", activity.timetext.getText().toString());
		// the ring's pointer turns in place, keeping the pointer picture's size
		Bitmap pointer = Utlis.readBitMap(activity, R.drawable.msg_timing_pointer);
		assertEquals(pointer.getWidth(), activity.roundProgressBar.rotate(90, null).getWidth());

		// ten apps make two pages; after a swipe to page 2, a new main (as the parents' screens open it) shows page 1
		for (int i = 0; i < 7; i++) {
			dao.add(app("com.kids.more" + i, "更多" + i));
		}
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// With dx -0.15, each later event lands 15% of the scroll width further left. Over five
		// events the finger ends 60% of the width from where it started.
		touch(activity, activity.findViewById(R.id.mainscroll), -0.15f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
		// pagerindex is static, so its value is also visible to the new main built next.
		assertEquals(1, main.pagerindex);
		main again = Robolectric.buildActivity(main.class, home).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup first = (ViewGroup) ((ViewGroup) again.findViewById(R.id.mainscroll)).getChildAt(0);
		// A down and an up at the centre of page 1's first item tap that item, and the first item
		// is the first stored app.
		touch(again, ((ViewGroup) first.getChildAt(0)).getChildAt(0), 0, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertEquals("com.kids.paint", next(again).getComponent().getPackageName());
	}

	/** Touch events through the activity's window, from the middle of a view, each later one dx of its width further. */
	private static void touch(main activity, View v, float dx, int... actions) {
		// Window coordinates are needed because the events go through the activity's
		// dispatchTouchEvent rather than the view's own.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			float x = at[0] + (0.5f + dx * i) * v.getWidth(), y = at[1] + v.getHeight() / 2f;
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, y, 0));
		}
		// A second of looper time lets the work posted by the touches, such as scrolling and
		// clicks, run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static GridView page(main activity, int page) {
		ViewGroup scroll = (ViewGroup) activity.findViewById(R.id.mainscroll);
		GridView grid = (GridView) ((ViewGroup) scroll.getChildAt(page)).getChildAt(0);
		// Measuring and laying out the grid makes it create its item views.
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		return grid;
	}
}
