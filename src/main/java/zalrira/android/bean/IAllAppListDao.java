/*
 * Declares app-list storage: adding one or many entries, querying by id on a database the caller
 * opens and closes, and clearing all entries.
 */
package zalrira.android.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

public interface IAllAppListDao {
	public void add(AllAppListItem p);

	public void add(String p);

	public Cursor query(SQLiteDatabase db, String id);

	public void add(LinkedList<AllAppListItem> p);

	public SQLiteDatabase getSQLiteDatabase();

	public void closedSQLiteDatabase(SQLiteDatabase db);

	public void deltable();
}
