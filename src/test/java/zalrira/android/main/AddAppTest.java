/*
 * Exercises the parents' add-app screen against a set of fake installed packages. It checks which
 * apps are listed and in what order, how tapping a row adds the app to or removes it from the
 * chosen-app table, and how a swipe moves to the second page and its dot. A second test calls the
 * two DAO classes directly to store, find, update and delete rows.
 */
package zalrira.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static zalrira.android.main.TestSupport.app;
import static zalrira.android.main.TestSupport.install;
import static zalrira.android.main.TestSupport.texts;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalrira.android.adapter.GriveAddAppAdapter;
import zalrira.android.bean.AllAppListDaoImpl;
import zalrira.android.bean.AppInfoDaoImpl;

@RunWith(RobolectricTestRunner.class)
public class AddAppTest {

	@Test
	public void listsChosenFirstAddsRemovesAndPages() throws Exception {
		install("com.kids.a", "D", false);
		for (int i = 10; i < 27; i++) {
			install("com.kids.app" + i, "app" + i, false);
		}
		install("com.sina.weibo", "A", false);
		install("com.android.b", "B", true);
		install("com.kids.c", "C", false);
		AppInfoDaoImpl dao = new AppInfoDaoImpl(RuntimeEnvironment.getApplication());
		dao.add(app("com.kids.c", "C"));
		// Cleared here so that the assertion after the first add shows that adding an app sets it.
		main.isloding = false;

		AddAppActivity activity = Robolectric.buildActivity(AddAppActivity.class).setup().get();
		ViewGroup scroll = (ViewGroup) activity.findViewById(R.id.addappscroll);
		// The pages only appear once the screen has finished loading, so the test waits for the
		// first page before laying anything out.
		TestSupport.waitFor(() -> scroll.getChildCount() > 0);
		// An exact 480x800 size gives the pages and grids real dimensions, which the swipe below
		// is measured against.
		scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 480, 800);
		// D, C and the 17 packages app10 to app26 make 19 listed apps, which fill the 2 pages. A
		// and B are left out, as the asserts below check.
		assertEquals(2, scroll.getChildCount());

		GridView grid = grid(scroll, 0);
		// one holder per row, holding that row's own views, however often the grid is laid out
		GriveAddAppAdapter adapter = (GriveAddAppAdapter) grid.getAdapter();
		assertEquals(adapter.getCount(), adapter.listListItemView.size());
		assertSame(grid.getChildAt(0).findViewById(R.id.add_app_item_bg),
				((GriveAddAppAdapter.ListItemView1) adapter.getItem(0)).addappitembg);
		// The app already stored in the table is listed first, ahead of the apps not yet chosen.
		assertEquals("C", texts(grid).get(0));
		assertEquals("D", texts(grid).get(1));
		assertFalse(texts(grid).contains("A") || texts(grid(scroll, 1)).contains("A"));
		assertFalse(texts(grid).contains("B") || texts(grid(scroll, 1)).contains("B"));
		assertTrue(grid.getChildAt(0).getBackground().getConstantState()
				== activity.getDrawable(R.drawable.app_icon_bg2).getConstantState());
		assertTrue(grid.getChildAt(1).getBackground().getConstantState()
				== activity.getDrawable(R.drawable.app_icon_bg1).getConstantState());

		// Tapping the unchosen D stores it, and tapping the chosen C then deletes it.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertNotNull(dao.get(app("com.kids.a", "D")));
		assertTrue(main.isloding);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNull(dao.get(app("com.kids.c", "C")));

		// swipe left past half a page: page 2 and its dot
		long t = SystemClock.uptimeMillis();
		// The finger moves 300 px left, from x 400 to 100, which is more than half of the 480 px
		// page width.
		int[] xs = { 400, 380, 300, 200, 100, 100 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 100, 0));
		}
		assertEquals(1, activity.indexpage);
		assertTrue(activity.imglistioc.get(1).getBackground().getConstantState()
				== activity.getDrawable(R.drawable.set_doc1).getConstantState());
		GridView page2 = grid(scroll, 1);
		String name = ((TextView) page2.getChildAt(1).findViewById(R.id.ItemText1)).getText().toString();
		page2.performItemClick(page2.getChildAt(1), 1, 0);
		// Page-2 apps are named appNN with packages com.kids.appNN, so the package is rebuilt from
		// the text shown on the item.
		assertNotNull(dao.get(app("com.kids." + name, name)));
	}

	@Test
	public void daosStoreFindAndDeleteRows() {
		AllAppListDaoImpl all = new AllAppListDaoImpl(RuntimeEnvironment.getApplication());
		all.add("画画:com.kids.paint");
		SQLiteDatabase db = all.getSQLiteDatabase();
		// AllAppListDaoImpl takes a single name:package string and is queried by its package part.
		assertEquals(1, all.query(db, "com.kids.paint").getCount());
		all.deltable();
		db = all.getSQLiteDatabase();
		assertEquals(0, all.query(db, "com.kids.paint").getCount());

		AppInfoDaoImpl dao = new AppInfoDaoImpl(RuntimeEnvironment.getApplication());
		dao.add(app("com.kids.paint", "画画"));
		// Robolectric gives each test an empty database, so the first row added here has id 1.
		dao.update(1L, app("com.kids.music", "音乐"));
		assertEquals("音乐", dao.get(1L).getAppname());
		dao.remove(1L);
		assertNull(dao.get(1L));
	}

	private static GridView grid(ViewGroup scroll, int page) {
		GridView grid = (GridView) ((ViewGroup) scroll.getChildAt(page)).getChildAt(0);
		// Measuring and laying out the grid makes it create its item views, so getChildAt returns
		// them.
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		return grid;
	}
}
