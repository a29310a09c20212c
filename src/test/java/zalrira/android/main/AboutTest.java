/*
 * Drives the About screen's update check against two local market servers. With one server the
 * check offers an upgrade, and its confirm button queues a download of that server's APK. With the
 * other it reports that no upgrade is needed. The test then checks that the home button opens
 * MainActivity.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zalrira.android.main.TestSupport.next;
import static zalrira.android.main.TestSupport.waitFor;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import market.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void updateAsksTheMarketAndDownloadsItsNewestApk() throws Exception {
		// The two servers differ only in their second argument, and that argument decides which of
		// the two answers the check gives.
		MarketServer v2 = new MarketServer(0, 2, "/JoJolaunher.apk", new File("."));
		MarketServer v1 = new MarketServer(0, 1, "/JoJolaunher.apk", new File("."));
		try {
			AboutLaunerActivity a = Robolectric.buildActivity(AboutLaunerActivity.class).setup().get();
			a.URL = v2.url("/rest/getNewestVerion");
			AlertDialog d = update(a);
			assertEquals("有最新的版本,请升级到最新版本", shadowOf(d).getMessage());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Lets the work posted by the button click run before the download manager is
			// inspected.
			shadowOf(Looper.getMainLooper()).idle();
			ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
			assertEquals(1, dm.getRequestCount());
			assertEquals(v2.url("/JoJolaunher.apk"), shadowOf(dm.getRequest(0)).getUri().toString());

			a.URL = v1.url("/rest/getNewestVerion");
			assertEquals("你现在的版本已经是最新的版本了  无需升级", shadowOf(update(a)).getMessage());

			a.findViewById(R.id.management_to_home).performClick();
			assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		} finally {
			v2.stop();
			v1.stop();
		}
	}

	private static AlertDialog update(AboutLaunerActivity a) throws InterruptedException {
		// Clears the previous dialog, so the wait below cannot be satisfied by a dialog left from
		// an earlier check.
		ShadowAlertDialog.reset();
		a.findViewById(R.id.btn_updata).performClick();
		// the check runs off the main thread: nothing shows until its answer is posted back
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
