/*
 * Creates the allapplist table in allapplist.db on first open, with an autoincrement id, an app
 * name and a package name per row. The schema is at version 1 and has no upgrade steps.
 */
package zalrira.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 总应用表（首次设置时默认选中的应用）数据库
 */
public class AllAppListDbOpenHelper extends SQLiteOpenHelper {

	public AllAppListDbOpenHelper(Context context) {
		super(context, "allapplist.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table allapplist (id integer primary key autoincrement, appname varchar(100), packagename varchar(200))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
