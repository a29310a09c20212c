/*
 * Creates the appinfo table in appinfo.db at schema version 1. Each app row holds an install flag
 * stored as text, the app name, the package name, a download URL and the icon as a blob.
 */
package zalrira.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已选应用（桌面上显示的应用）数据库
 */
public class AppInfoDbOpenHelper extends SQLiteOpenHelper {

	public AppInfoDbOpenHelper(Context context) {
		super(context, "appinfo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table appinfo (id integer primary key autoincrement, isbuilt varchar(20), appname varchar(100), packagename varchar(200), downurl varchar(300), appicon blob)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
