/*
 * Checks shared adapters and views on their own, without a full screen. It covers reordering in
 * the drag grid adapter, the notice and add-app list rows, the digits from the time ring, and icon
 * corner rounding.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalrira.android.main.TestSupport.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zalrira.android.adapter.AddAppAdapter;
import zalrira.android.adapter.DateAdapter;
import zalrira.android.adapter.GriveAdapter;
import zalrira.android.adapter.NoticeAdapter;
import zalrira.android.bean.AppInfo;
import zalrira.android.bean.AppInfoDaoImpl;
import zalrira.android.bean.NoticeBean;
import zalrira.android.view.RoundProgressBar;

@RunWith(RobolectricTestRunner.class)
public class PublicPiecesTest {
	private final Application ctx = RuntimeEnvironment.getApplication();

	@Test
	public void dateAdapterMovesTheDraggedAppAndHidesItUntilDropped() {
		List<AppInfo> apps = new ArrayList<AppInfo>(Arrays.asList(app("a", "甲"), app("b", "乙"), app("c", "丙")));
		DateAdapter adapter = new DateAdapter(ctx, apps, R.layout.gridviewadpater, ctx.getPackageManager());
		// Moving item 0 to slot 2 shifts the others up, so 甲乙丙 becomes 乙丙甲; a swap would give 丙乙甲
		// instead.
		adapter.exchange(0, 2);
		assertEquals("乙丙甲", name(adapter.getView(0, null, null)) + name(adapter.getView(1, null, null))
				+ name(adapter.getView(2, null, null)));
		assertEquals(View.INVISIBLE, adapter.getView(2, null, null).getVisibility());
		adapter.showDropItem(true);
		assertEquals(View.VISIBLE, adapter.getView(2, null, null).getVisibility());
	}

	@Test
	public void listAdaptersShowNoticesAndTickChosenApps() {
		NoticeBean notice = new NoticeBean();
		notice.setName("新版本");
		View row = new NoticeAdapter(ctx, new ArrayList<NoticeBean>(Arrays.asList(notice)), R.layout.notice_item)
				.getView(0, null, null);
		assertEquals("新版本", ((TextView) row.findViewById(R.id.artist_name_textview)).getText().toString());

		// Only the app stored in the chosen-app table gets a ticked box.
		new AppInfoDaoImpl(ctx).add(app("com.kids.chosen", "选中"));
		AddAppAdapter adapter = new AddAppAdapter(ctx,
				new ArrayList<AppInfo>(Arrays.asList(app("com.kids.chosen", "选中"), app("com.kids.other", "其他"))),
				R.layout.add_app_item_adapter);
		assertTrue(((CheckBox) adapter.getView(0, null, null).findViewById(R.id.checkBox1)).isChecked());
		assertFalse(((CheckBox) adapter.getView(1, null, null).findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void ringHandsOverMinutesAndSecondsLeft() {
		final List<String> digits = new ArrayList<String>();
		RoundProgressBar ring = new RoundProgressBar(ctx);
		ring.setOnsetTxtListener(new RoundProgressBar.onSetTxtonclick() {
			@Override
			public void onSetTxt(ArrayList<String> txt) {
				digits.clear();
				digits.addAll(txt);
			}
		});
		// 600 s in total with 75 s used leaves 525 s, which is 8 minutes 45 seconds. It is handed
		// over as minute tens, minute ones, second tens and second ones: 0, 8, 4, 5.
		ring.setMax(600);
		ring.setProgress(75);
		// The listener is called while the ring draws, so the ring must be drawn before the digits
		// are filled in.
		ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(Arrays.asList("0", "8", "4", "5"), digits);
	}

	/**
	 * NATIVE graphics mode makes Robolectric draw real pixels, which the pixel checks below depend
	 * on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundCornerKeepsSizeAndClearsCorners() {
		Bitmap icon = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);
		// A 40x30 red bitmap with radius 10: the corner pixel must end up transparent and the
		// centre pixel (20, 15) must stay red.
		Bitmap round = GriveAdapter.toRoundCorner(icon, 10);
		assertEquals(40, round.getWidth());
		assertEquals(30, round.getHeight());
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.RED, round.getPixel(20, 15));
	}

	private static String name(View item) {
		return ((TextView) item.findViewById(R.id.ItemText)).getText().toString();
	}
}
