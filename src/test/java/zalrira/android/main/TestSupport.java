package zalrira.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import zalrira.android.bean.AppInfo;

/** Helpers shared by the tests: fake installed apps, gestures, waiting for loader threads. */
class TestSupport {

	/** Installs a launchable app (MAIN/LAUNCHER activity) into Robolectric's package manager. */
	static void install(String pkg, String label, boolean system) {
		// Registers both the package and an activity with a MAIN/LAUNCHER filter, so that launcher
		// queries list the app.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		// FLAG_SYSTEM marks a system app, which the set-up leaves out of its grid.
		pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(pm).installPackage(pi);
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(c);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(c, filter);
	}

	/** An app row as the activities build it, with the system's default icon. */
	static AppInfo app(String pkg, String name) {
		AppInfo a = new AppInfo();
		a.setPackagename(pkg);
		a.setAppname(name);
		a.setAppicon(RuntimeEnvironment.getApplication().getPackageManager().getDefaultActivityIcon());
		return a;
	}

	/** Draws a gesture through points 0..8 of a laid-out LocusPassWordView, then lifts the finger. */
	static void draw(View v, int... points) {
		// Points lie on a centred square of side min(width, height), and point n sits at column n
		// % 3, row n / 3. For a 300×400 view, cell = 100 and top = 50, so point 5 is at (250,
		// 200).
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float left = (v.getWidth() - cell * 3) / 2, top = (v.getHeight() - cell * 3) / 2;
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < points.length; i++) {
			x = left + (points[i] % 3 + 0.5f) * cell;
			y = top + (points[i] / 3 + 0.5f) * cell;
			// The first point is the DOWN and every later one is a MOVE, all with the same time.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The finger lifts at the last point. With no points, a lone UP is sent at (0, 0).
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs the main looper until a loader thread has posted its result (up to 10 s). */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms make 10 s. On a timeout it returns quietly, and the caller's
		// assertions then fail.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Texts of every TextView below a view, in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// A TextView's text is taken as a whole, so subclasses such as buttons count once.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	static Intent next(Activity a) {
		// Takes the activity off Robolectric's queue, so a second call returns the next one or
		// null.
		return shadowOf(a).getNextStartedActivity();
	}
}
