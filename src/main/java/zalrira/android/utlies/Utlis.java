/*
 * Stateless static helpers for the launcher's screens, covering package queries, bitmap and
 * network reads, and device services. Each method takes what it needs as arguments and keeps
 * nothing between calls.
 */
package zalrira.android.utlies;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zalrira.android.bean.AppInfo;

public class Utlis {

	// 判断应用是否已安装
	public static boolean isinstall(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, so
			// reaching the return means it is installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 判断列表中的应用是否已安装（未安装显示灰色）
	public static boolean isbuilt(Context context, AppInfo appinfo) {
		return isinstall(context, appinfo.getPackagename());
	}

	// 得到页数（每页16个，至少一页）
	public static int getnub1(int count) {
		// This is ceiling division by 16. 16 gives 1, 17 gives (17+15)/16 = 2, 32 gives 2 and 33
		// gives 3. Zero and negative counts fall into the first branch and give 1.
		return count <= 16 ? 1 : (count + 15) / 16;
	}

	// 以最省内存的方式读取本地资源的图片
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of ARGB_8888's four, and it has no alpha
		// channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 震动
	public static void Vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	// 从网络上读取字符串（UTF-8）
	public static String getNetString(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// All bytes are collected before decoding, so a multi-byte UTF-8 character split
			// across two reads comes out whole.
			return out.toString("UTF-8");
		} finally {
			// Runs whether the read succeeds or throws, so the connection is released in both
			// cases.
			conn.disconnect();
		}
	}

	// 得到默认桌面（未设置时为系统的选择界面，包名android）
	public static ResolveInfo getdefaultlauncher(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
	}
}
