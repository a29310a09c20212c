/*
 * Declares AppInfo storage: add, remove by object or Long id, update and get by id, list all, and
 * clear.
 */
package zalrira.android.bean;

import java.util.ArrayList;

public interface IAppInfoDao {
	public void add(AppInfo p);

	public void remove(AppInfo p);

	public void remove(Long id);

	// 更新
	public void update(Long id, AppInfo p);

	public AppInfo get(Long id);

	public AppInfo get(AppInfo p);

	public ArrayList<AppInfo> query();

	public void deltable();
}
