/*
 * Walks one banner through the app-store detail page. The icon loads from a local server, and the
 * download button queues a DownloadManager request and then shows progress. After a failure it
 * allows a retry, after the completion broadcast it offers install, and once the package is
 * installed it offers open. Download states are faked through Robolectric's DownloadManager
 * shadow.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zalrira.android.main.TestSupport.install;
import static zalrira.android.main.TestSupport.next;
import static zalrira.android.main.TestSupport.waitFor;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import market.MarketServer;
import zalrira.android.bean.Banners;
import zalrira.android.utlies.DownloadManagerPro;
import zalrira.android.utlies.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

	@Test
	public void pageShowsBannerDownloadsInstallsAndOpens() throws Exception {
		File folder = Files.createTempDirectory("market").toFile();
		// The icon is a 3x2 PNG, so a drawable 3 pixels wide can only be the downloaded icon and
		// not a bundled image.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "icon.png"));
		MarketServer server = new MarketServer(0, 1, "/JoJolaunher.apk", folder);
		Banners b = new Banners();
		b.setId("7");
		b.setName("拼图");
		b.setJarname("com.kids.puzzle");
		b.setIcon(server.url("/icon.png"));
		b.setDownload_count("12");
		b.setIntro("认识形状");
		b.setDownload(server.url("/puzzle.apk"));
		Application app = RuntimeEnvironment.getApplication();
		try {
			AppStoreBanners a = open(b);
			waitFor(() -> a.ioc.getDrawable() instanceof BitmapDrawable);
			assertEquals(3, a.ioc.getDrawable().getIntrinsicWidth());
			assertEquals("拼图", a.tetname.getText().toString());
			assertEquals("下载次数:12", a.tetdown.getText().toString());
			assertEquals("认识形状", a.tetcontent.getText().toString());

			a.dowming.performClick();
			ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
			assertEquals(1, dm.getRequestCount());
			// The page stores the request id in preferences under the banner's name, and the test
			// reads it back from there to find the request.
			long id = PreferencesUtils.getLongPreferences(app, "拼图");
			DownloadManager.Request r = dm.getRequest(id);
			assertEquals(b.getDownload(), shadowOf(r).getUri().toString());
			// pending with no size yet: tapping again queues nothing more
			shadowOf(r).setTotalSize(-1);
			status(r, DownloadManager.STATUS_PENDING);
			assertEquals("0%", a.dowming.getText().toString());
			a.dowming.performClick();
			assertEquals(1, dm.getRequestCount());
			shadowOf(r).setBytesSoFar(50);
			shadowOf(r).setTotalSize(200);
			status(r, DownloadManager.STATUS_RUNNING);
			// Progress is bytes so far over the total size: 50 / 200 gives 25%.
			assertEquals("25%", a.dowming.getText().toString());
			// a failed download can be started again
			status(r, DownloadManager.STATUS_FAILED);
			assertEquals("下载", a.dowming.getText().toString());
			a.dowming.performClick();
			assertEquals(2, dm.getRequestCount());
			// The retry created a new request, so its id is read from preferences again.
			id = PreferencesUtils.getLongPreferences(app, "拼图");
			r = dm.getRequest(id);

			// The file that the install step opens sits in the public Downloads folder and is
			// named after the banner.
			File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/拼图.apk");
			apk.getParentFile().mkdirs();
			apk.createNewFile();
			shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			// Runs the download-complete receiver before the button label is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("安装", a.dowming.getText().toString());
			a.dowming.performClick();
			Intent view = next(a);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.fromFile(apk), view.getData());
			assertEquals("application/vnd.android.package-archive", view.getType());

			install("com.kids.puzzle", "拼图", false);
			// A newly opened page is used to see the package that is now installed.
			AppStoreBanners opened = open(b);
			assertEquals("打开", opened.dowming.getText().toString());
			opened.dowming.performClick();
			assertEquals("com.kids.puzzle", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		} finally {
			server.stop();
		}
	}

	/**
	 * Sets a faked request's status, notifies observers of the DownloadManagerPro content URI, and
	 * drains the main looper. This lets the page react before the caller asserts.
	 */
	private static void status(DownloadManager.Request r, int status) {
		shadowOf(r).setStatus(status);
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AppStoreBanners open(Banners b) {
		// The banner is passed in the intent's banner extra. Idling afterwards lets any work the
		// page posted while starting run to completion.
		AppStoreBanners a = Robolectric.buildActivity(AppStoreBanners.class, new Intent().putExtra("banner", b)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}
}
