/*
 * Checks the timer in AlarmService and the TimeOver lock screen. The test writes a gesture
 * password straight to preferences, opens MainActivity as the screen to close later, and then
 * sends the service commands built by limit while idle moves the main looper's clock forward. A
 * limit of 1 opens TimeOver after 60 seconds, and a later command with -1 and false stops a
 * pending one. On TimeOver, back does nothing and only the stored gesture closes both activities.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalrira.android.main.TestSupport.draw;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewAnimator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import zalrira.android.service.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class TimeLimitTest {

	@Test
	public void afterTheTimeTimeOverOpensAndOnlyTheGestureExits() {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the stored pattern is there before any activity reads
		// it.
		app.getSharedPreferences("zalrira.android.view.LocusPassWordView", 0).edit().putString("password", "01258").commit();
		MainActivity parents = Robolectric.buildActivity(MainActivity.class).setup().get();

		// a limit switched off half-way opens nothing
		ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, limit(1, true))
				.create().startCommand(0, 1);
		idle(30);
		// The limit is switched off 30 seconds in; waiting 120 more seconds passes the original
		// 60-second mark without TimeOver opening.
		service.withIntent(limit(-1, false)).startCommand(0, 2);
		idle(120);
		assertNull(shadowOf(app).getNextStartedActivity());

		service.withIntent(limit(1, true)).startCommand(0, 3);
		// Time 1 is one minute: nothing after 59 seconds, TimeOver at second 60.
		idle(59);
		assertNull(shadowOf(app).getNextStartedActivity());
		idle(1);
		Intent timeOver = shadowOf(app).getNextStartedActivity();
		assertEquals(TimeOver.class.getName(), timeOver.getComponent().getClassName());

		TimeOver a = Robolectric.buildActivity(TimeOver.class, timeOver).setup().get();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back, pressed and released, leaves the lock screen open.
		assertFalse(a.isFinishing());
		a.findViewById(R.id.btn_next).performClick();
		// The next button flips the animator to its second child, the gesture page.
		assertEquals(1, ((ViewAnimator) a.findViewById(R.id.animator1)).getDisplayedChild());
		idle(1);
		View lpwv = a.findViewById(R.id.timeexitmLocusPassWordView);
		// A wrong pattern (only the first three points) gives an error toast and keeps the screen.
		draw(lpwv, 0, 1, 2);
		assertEquals("密码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		draw(lpwv, 0, 1, 2, 5, 8);
		assertTrue(a.isFinishing());
		// The right pattern closes TimeOver and the MainActivity opened at the start.
		assertTrue(parents.isFinishing());
	}

	private static Intent limit(int time, boolean isstop) {
		return new Intent().putExtra("time", time).putExtra("isstop", isstop);
	}

	private static void idle(int seconds) {
		// idleFor moves the clock forward and runs every task that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
