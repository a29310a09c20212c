/*
 * Stateless static string helper; call it without creating an instance.
 */
package zalrira.android.utlies;

public class StringUtil {

	// 字符串不为null且不为空
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
