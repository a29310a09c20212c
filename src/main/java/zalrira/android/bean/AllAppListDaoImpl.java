/*
 * Stores app entries in the allapplist SQLite table through a helper built from the given Context.
 * Text entries of the form name:package are split into the appname and packagename columns. They
 * are inserted either one at a time or, for a list, in a single transaction. A caller reading data
 * gets an open database from getSQLiteDatabase, passes it to query, reads the cursor, and then
 * closes the database with closedSQLiteDatabase.
 */
package zalrira.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.LinkedList;

import zalrira.android.sqlite.AllAppListDbOpenHelper;

public class AllAppListDaoImpl implements IAllAppListDao {
	AllAppListDbOpenHelper allapplistdbopenhelper;

	public AllAppListDaoImpl(Context ct) {
		allapplistdbopenhelper = new AllAppListDbOpenHelper(ct);
	}

	// 添加（只生成数据，不写入数据库）
	@Override
	public void add(AllAppListItem p) {
		SQLiteDatabase db = allapplistdbopenhelper.getWritableDatabase();
		ContentValues value = appinfo2contentvalues(p);
	}

	private ContentValues appinfo2contentvalues(AllAppListItem p) {
		ContentValues value = new ContentValues();
		value.put("appname", p.getName());
		return value;
	}

	// 查询数据库是否存在
	@Override
	public Cursor query(SQLiteDatabase db, String id) {
		String sql = "select * from allapplist where packagename=?";
		Cursor cursor = db.rawQuery(sql, new String[] { id });
		if (id.equals("com.sina.weibo")) {
			System.out.println("游标大小。。。。。" + cursor.getCount());
		}
		return cursor;
	}

	/**
	 * Reads only the appname column of the cursor's current row, so the cursor must already sit on
	 * a row.
	 */
	private AllAppListItem cursor2person(Cursor cursor) {
		AllAppListItem p = new AllAppListItem();
		p.setName(cursor.getString(cursor.getColumnIndex("appname")));
		return p;
	}

	@Override
	public void add(String p) {
		// Opens, inserts one row and closes the database on every call.
		SQLiteDatabase db = allapplistdbopenhelper.getWritableDatabase();
		ContentValues value = text2contentvalues(p);
		db.insert("allapplist", null, value);
		db.close();
	}

	/**
	 * Splits on every colon, so "Maps:com.example.maps" gives appname Maps and packagename
	 * com.example.maps; text without a colon has no s[1] and throws
	 * ArrayIndexOutOfBoundsException, and any parts after a second colon are dropped.
	 */
	private ContentValues text2contentvalues(String p) {
		ContentValues value = new ContentValues();
		String[] s = p.split(":");
		value.put("appname", s[0]);// 应用名称
		value.put("packagename", s[1]);// 应用包名
		return value;
	}

	/**
	 * Each item's name must hold the name:package text that text2contentvalues splits; all inserts
	 * commit together, because endTransaction rolls back unless setTransactionSuccessful ran
	 * first.
	 */
	@Override
	public void add(LinkedList<AllAppListItem> arry) {
		SQLiteDatabase db = allapplistdbopenhelper.getWritableDatabase();
		db.beginTransaction();
		AllAppListItem p;
		ContentValues value;
		for (Iterator<AllAppListItem> iter = arry.iterator(); iter.hasNext();) {
			p = iter.next();
			value = text2contentvalues(p.getName());
			db.insert("allapplist", null, value);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	@Override
	public SQLiteDatabase getSQLiteDatabase() {

		return allapplistdbopenhelper.getWritableDatabase();
	}

	@Override
	public void closedSQLiteDatabase(SQLiteDatabase db) {
		db.close();
	}

	/**
	 * Passing a null where clause deletes every row but keeps the table itself.
	 */
	@Override
	public void deltable() {
		if (allapplistdbopenhelper != null) {
			SQLiteDatabase db = allapplistdbopenhelper.getWritableDatabase();
			db.delete("allapplist", null, null);
			db.close();
		}
	}

}
