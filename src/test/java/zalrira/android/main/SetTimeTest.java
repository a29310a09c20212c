/*
 * Checks that SettingTimeActivity starts AlarmService with a duration taken from its seek bar or
 * from its drop-down, then finishes. Each case builds a fresh activity and enters a value, either
 * with slide, which sends touches at a fraction of the bar's track, or with clicks. It then hands
 * over to confirm, which presses a button and checks the started intent's "time" and "isstop"
 * extras and the saved "timeprogress" preference. Here a limited time always stores time × 60 (10
 * gives 600, 20 gives 1200).
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalrira.android.service.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class SetTimeTest {

	@Test
	public void seekBarAndDropDownStartTheTimer() {
		SettingTimeActivity a = Robolectric.buildActivity(SettingTimeActivity.class).setup().get();
		// One eleventh of the track selects the first step, which is expected to read as a
		// ten-minute limit.
		slide(a, 1 / 11f);
		assertEquals("10分钟后提示休息", ((TextView) a.findViewById(R.id.tipinfo)).getText().toString());
		confirm(a, R.id.app_btn_confirm, 10, true, 600);

		a = Robolectric.buildActivity(SettingTimeActivity.class).setup().get();
		// The far end of the track means no limit: time -1, isstop false and progress 0.
		slide(a, 1);
		assertEquals("不限时", ((TextView) a.findViewById(R.id.tipinfo)).getText().toString());
		confirm(a, R.id.app_btn_confirm, -1, false, 0);

		// no duration picked in the drop-down: no time limit
		a = Robolectric.buildActivity(SettingTimeActivity.class).setup().get();
		// The check box switches to the drop-down, and with nothing picked the ok button sends
		// time 0.
		a.findViewById(R.id.istimecb).performClick();
		confirm(a, R.id.ok, 0, false, 0);

		// the drop-down's pick counts, whatever the seek bar shows
		a = Robolectric.buildActivity(SettingTimeActivity.class).setup().get();
		slide(a, 1);
		a.findViewById(R.id.istimecb).performClick();
		a.findViewById(R.id.tv_value).performClick();
		// Runs the posted work so the popup exists before it is fetched as the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow drop = shadowOf(a.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) drop.getContentView();
		// Row 3 is expected to be the twenty-minute choice, and picking it closes the popup.
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		assertFalse(drop.isShowing());
		assertEquals("20分钟", ((TextView) a.findViewById(R.id.tv_value)).getText().toString());
		confirm(a, R.id.ok, 20, true, 1200);
	}

	private static void slide(SettingTimeActivity a, float part) {
		SeekBar bar = (SeekBar) a.findViewById(R.id.mySeekBarSetTime);
		// Maps the fraction onto the track between the paddings; for example, a width of 1100 with
		// no padding and part 1/11 gives x = 100.
		float x = bar.getPaddingLeft() + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// Down and up at the same x, 10 ms apart, act as a tap at that spot on the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 10, 0));
	}

	private static void confirm(SettingTimeActivity a, int button, int time, boolean isstop, int progress) {
		a.findViewById(button).performClick();
		Intent in = shadowOf(a).getNextStartedService();
		assertEquals(AlarmService.class.getName(), in.getComponent().getClassName());
		// The defaults (99, and the opposite of isstop) can never equal an expected value, so a
		// missing extra fails the assertion.
		assertEquals(time, in.getIntExtra("time", 99));
		assertEquals(isstop, in.getBooleanExtra("isstop", !isstop));
		assertEquals(progress, PreferenceManager.getDefaultSharedPreferences(a).getInt("timeprogress", 99));
		// Confirming also closes the activity.
		assertTrue(a.isFinishing());
	}
}
