/*
 * An ImageView that downloads and decodes a picture from a URL on a new background thread, then
 * posts the result to the main looper to show it. The src field holds the most recently requested
 * URL, so when calls overlap only the newest request's result is applied.
 */
package zalrira.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

/**
 * 在后台线程加载网络图片的 ImageView
 */
public class AsyncImageView extends ImageView {
	private String src;// 最近一次要加载的地址

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载 url 的图片; tag 未使用; defaultResId 加载时显示, failResId 失败时显示, 0 为不显示
	 */
	public void setImageSrc(String tag, final String url, int defaultResId, final int failResId) {
		if (defaultResId != 0) {
			setImageResource(defaultResId);
		}
		src = url;
		// Bound to the main looper because the view may only be changed on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream is = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!Objects.equals(url, src)) {// 已换成别的地址
							return;
						}
						// A null bitmap means either the read threw or the bytes could not be
						// decoded as an image.
						if (result != null) {
							setImageBitmap(result);
						} else if (failResId != 0) {
							setImageResource(failResId);
						}
					}
				});
			}
		}).start();
	}
}
