/*
 * Countdown service whose counter, usetime, is static so the home screen can read it directly.
 * Every start command stops the current count and resets it to 0 before deciding whether to count
 * again.
 */
package zalrira.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import zalrira.android.main.TimeOver;

/**
 * 计时服务：time分钟（isstop为true时）后打开休息界面TimeOver
 */
public class AlarmService extends Service {
	public static int usetime = 0;// 已使用的秒数（首页圆环读取）
	int time;
	Handler handler = new Handler();
	Runnable counter = new Runnable() {
		@Override
		public void run() {
			usetime++;
			// time is in minutes, so time 5 ends after 300 ticks. The runnable is not reposted
			// after that, so usetime keeps its final value.
			if (usetime >= time * 60) {
				// 时间到，打开休息界面，停止计时
				Intent in = new Intent(AlarmService.this, TimeOver.class);
				// Required because the activity is started from a service context, which has no
				// task of its own.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 新的设置替换正在进行的计时
		handler.removeCallbacks(counter);
		usetime = 0;
		if (intent != null && intent.getBooleanExtra("isstop", false)) {
			time = intent.getIntExtra("time", -1);
			handler.postDelayed(counter, 1000);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(counter);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
