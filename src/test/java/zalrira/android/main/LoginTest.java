/*
 * Checks the parents' gesture login screen. With no stored password it shows a picture and needs
 * two taps to reach password set-up. With a stored password it accepts only the matching gesture,
 * and its set and cancel buttons open their screens.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalrira.android.main.TestSupport.draw;
import static zalrira.android.main.TestSupport.next;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void withoutPasswordTheSecondTapOpensSetup() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.img).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.mLocusPassWordView).getVisibility());
		a.findViewById(R.id.tvNoSetPassword).performClick();
		assertNull(next(a));
		a.findViewById(R.id.tvNoSetPassword).performClick();
		assertEquals(SetPasswordActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void gestureAndButtonsWithPassword() {
		RuntimeEnvironment.getApplication().getSharedPreferences("zalrira.android.view.LocusPassWordView", 0)
				.edit().putString("password", "01258").commit();
		LoginActivity a = login();
		// A shorter path that is a prefix of the password is still rejected, and the screen stays
		// open.
		draw(a.findViewById(R.id.mLocusPassWordView), 0, 1, 2);
		assertEquals("密码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		assertFalse(a.isFinishing());
		draw(a.findViewById(R.id.mLocusPassWordView), 0, 1, 2, 5, 8);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());

		a = login();
		a.findViewById(R.id.tvSet).performClick();
		assertEquals(SetPasswordActivity.class.getName(), next(a).getComponent().getClassName());
		a = login();
		a.findViewById(R.id.tvCancle).performClick();
		assertEquals(main.class.getName(), next(a).getComponent().getClassName());
	}

	private static LoginActivity login() {
		// A fresh activity is built for each case, because a correct gesture finishes the previous
		// one.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}
}
