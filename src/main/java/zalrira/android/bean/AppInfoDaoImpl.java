/*
 * Stores app entries in the SQLite table "appinfo" through AppInfoDbOpenHelper, with rows found
 * either by the numeric id column or by package name. Writes go through appinfo2contentvalues,
 * which renders the icon Drawable into PNG bytes. Reads go through cursor2appinfo, which decodes
 * that blob back into a BitmapDrawable. Each method gets a database from the helper per call.
 * After changing the table, add and the package-name remove also set main.isloding to true.
 */
package zalrira.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import zalrira.android.main.main;
import zalrira.android.sqlite.AppInfoDbOpenHelper;

public class AppInfoDaoImpl implements IAppInfoDao {
	/**
	 * Set only inside getsqldra, which drops the reference again right after wrapping the decoded
	 * bitmap.
	 */
	Bitmap bitmap = null;
	private AppInfoDbOpenHelper appinfodata;

	public AppInfoDaoImpl(Context context) {
		appinfodata = new AppInfoDbOpenHelper(context);
	}

	// 添加
	@Override
	public void add(AppInfo p) {
		SQLiteDatabase db = appinfodata.getWritableDatabase();
		ContentValues value = appinfo2contentvalues(p);
		db.insert("appinfo", null, value);
		db.close();
		main.isloding = true;
	}

	// 删除
	@Override
	public void remove(AppInfo p) {
		SQLiteDatabase db = appinfodata.getWritableDatabase();
		db.delete("appinfo", "packagename=?", new String[] { p.getPackagename() });
		db.close();
		main.isloding = true;
	}

	// 更新
	@Override
	public void update(Long id, AppInfo p) {
		SQLiteDatabase db = appinfodata.getWritableDatabase();
		ContentValues value = appinfo2contentvalues(p);
		db.update("appinfo", value, "id=?", new String[] { id.toString() });
	}

	/**
	 * The icon is drawn onto an ARGB_8888 bitmap sized to its intrinsic dimensions, so
	 * createBitmap throws for a drawable without a positive intrinsic width and height; PNG is
	 * lossless, so the quality value 100 does not change the bytes.
	 */
	private ContentValues appinfo2contentvalues(AppInfo p) {
		ContentValues value = new ContentValues();
		Drawable bd = p.getAppicon();
		Bitmap bm = Bitmap.createBitmap(bd.getIntrinsicWidth(), bd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		bd.setBounds(0, 0, bm.getWidth(), bm.getHeight());
		bd.draw(new Canvas(bm));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, os);
		value.put("isbuilt", p.getIsbuilt());
		value.put("appname", p.getAppname());
		value.put("packagename", p.getPackagename());
		value.put("downurl", p.getDownrul());
		value.put("appicon", os.toByteArray());
		return value;
	}

	/**
	 * Columns are looked up by name, so the column order returned by a select * or a query with
	 * null columns does not matter; isbuilt is read back as a string.
	 */
	AppInfo cursor2appinfo(Cursor cursor) {
		AppInfo p = new AppInfo();
		p.setAppname(cursor.getString(cursor.getColumnIndex("appname")));
		byte[] in = cursor.getBlob(cursor.getColumnIndex("appicon"));
		p.setAppicon(getsqldra(in));
		p.setPackagename(cursor.getString(cursor.getColumnIndex("packagename")));
		p.setIsbuilt(cursor.getString(cursor.getColumnIndex("isbuilt")));
		p.setDownrul(cursor.getString(cursor.getColumnIndex("downurl")));
		return p;
	}

	/**
	 * Decodes a blob written by appinfo2contentvalues; if decodeByteArray cannot decode it, it
	 * returns null and the drawable wraps no bitmap.
	 */
	Drawable getsqldra(byte[] b) {
		bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap = null;
		}
		return bd;
	}

	// 查询一个数据
	@Override
	public AppInfo get(Long id) {
		SQLiteDatabase db = appinfodata.getWritableDatabase();
		Cursor cursor = db.query("appinfo", null, "id=?", new String[] { id.toString() }, null, null, null, null);
		AppInfo p = null;
		// Only the first matching row is read; with no match the method returns null.
		if (cursor.moveToNext()) {
			p = cursor2appinfo(cursor);
		}
		cursor.close();
		db.close();
		return p;
	}

	// 查询一个数据
	@Override
	public AppInfo get(AppInfo appinfo) {
		SQLiteDatabase db = appinfodata.getWritableDatabase();
		// If several rows share a package name, the first row the cursor yields is returned.
		Cursor cursor = db.query("appinfo", null, "packagename=?", new String[] { appinfo.getPackagename() }, null, null, null, null);
		AppInfo p = null;
		if (cursor.moveToNext()) {
			p = cursor2appinfo(cursor);
		}
		cursor.close();
		db.close();
		return p;
	}

	// 查询全部数据
	@Override
	public ArrayList<AppInfo> query() {
		SQLiteDatabase db = appinfodata.getWritableDatabase();
		String sql = "select * from appinfo";
		Cursor cursor = db.rawQuery(sql, null);// 原生
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		while (cursor.moveToNext()) {
			list.add(cursor2appinfo(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	// 删除一个数据
	@Override
	public void remove(Long id) {
		SQLiteDatabase db = appinfodata.getWritableDatabase();
		db.delete("appinfo", "id=?", new String[] { id.toString() });
		db.close();
	}

	@Override
	public void deltable() {
		if (appinfodata != null) {
			SQLiteDatabase db = appinfodata.getWritableDatabase();
			// A null where clause deletes every row but leaves the table in place.
			db.delete("appinfo", null, null);
			db.close();
		}
	}

}
