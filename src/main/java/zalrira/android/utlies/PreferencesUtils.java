/*
 * Static helpers that store and read long values in the app's default shared preferences.
 */
package zalrira.android.utlies;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences中的long值（保存下载任务Id）
 */
public class PreferencesUtils {

	public static boolean putLongPreferences(Context context, String key, long value) {
		// commit writes synchronously and returns whether the write succeeded.
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
	}

	// 不存在时返回-1
	public static long getLongPreferences(Context context, String key) {
		// A stored -1 cannot be told apart from a missing key.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, -1);
	}
}
