/*
 * Draws a three-by-three dot grid sized to the view, tracks a finger path across the dots, and
 * reports the visited dot indices as a digit string when the finger lifts. The selection list
 * drives both the drawing and the result. clearTask empties the list either at once or one second
 * after an error display. The saved password lives in a private preferences file named after this
 * class, which is the same file the home screen checks for its first-use flag.
 */
package zalrira.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码
 */
public class LocusPassWordView extends View {

	/** 九个点的圆心 */
	private float[] px = new float[9];
	/**
	 * Filled by onSizeChanged; dot i sits in column i % 3 and row i / 3.
	 */
	private float[] py = new float[9];
	/** 每格的边长 */
	private float cell;
	/** 已连接的点,按顺序 */
	private List<Integer> sel = new ArrayList<Integer>();
	/** 手指当前位置 */
	private float mx, my;
	/**
	 * True between finger down and finger up; only then is the loose line to the finger drawn.
	 */
	private boolean moving;
	/** 密码错误,连线显示为红色 */
	private boolean error;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Called without a null check during touch handling, so it must be set before the view
	 * receives touches.
	 */
	private OnCompleteListener mCompleteListener;

	private Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			// Also resets error, so a pending red display ends with the normal color.
			sel.clear();
			error = false;
			invalidate();
		}
	};

	public interface OnCompleteListener {
		/** 手指抬起,password 为连接的点的序号 */
		void onComplete(String password);

		/** 连接了一个新的点 */
		void onclikround();
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A square grid fitted to the shorter side and centered. With w 900 and h 1200, cell is
		// 300, left is 0, top is 150, and dot 4 sits at (450, 600).
		cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			px[i] = left + (i % 3 + 0.5f) * cell;
			py[i] = top + (i / 3 + 0.5f) * cell;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = error ? Color.RED : Color.parseColor("#3DB7E7");
		// 连线
		paint.setColor(color);
		// Line width and dot radius scale with the cell, so the pattern looks the same at any view
		// size.
		paint.setStrokeWidth(cell / 20);
		for (int i = 1; i < sel.size(); i++) {
			canvas.drawLine(px[sel.get(i - 1)], py[sel.get(i - 1)],
					px[sel.get(i)], py[sel.get(i)], paint);
		}
		// Draws the loose segment from the last dot to the finger, only while the finger is down.
		if (moving && !sel.isEmpty()) {
			int last = sel.get(sel.size() - 1);
			canvas.drawLine(px[last], py[last], mx, my, paint);
		}
		// 九个点
		for (int i = 0; i < 9; i++) {
			if (sel.contains(i)) {
				paint.setColor(color);
				paint.setStyle(Paint.Style.FILL);
			} else {
				paint.setColor(Color.GRAY);
				paint.setStyle(Paint.Style.STROKE);
			}
			canvas.drawCircle(px[i], py[i], cell / 6, paint);
		}
		// The paint is shared across draws, so its style is reset after the dot loop.
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mx = event.getX();
		my = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 重新开始画
			removeCallbacks(clearTask);
			clearTask.run();
			moving = true;
			// 接着判断按下的点
		case MotionEvent.ACTION_MOVE:
			// A dot joins the path once, when a touch sample falls within cell/3 of its center
			// (100 px when cell is 300). A dot crossed only between two samples is not added.
			for (int i = 0; i < 9; i++) {
				if (!sel.contains(i) && Math.hypot(mx - px[i], my - py[i]) < cell / 3) {
					sel.add(i);
					mCompleteListener.onclikround();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			moving = false;
			// Lifting without touching any dot reports nothing; otherwise the path 0,1,2,5 becomes
			// "0125".
			if (!sel.isEmpty()) {
				StringBuilder password = new StringBuilder();
				for (int i : sel) {
					password.append(i);
				}
				mCompleteListener.onComplete(password.toString());
			}
			break;
		}
		// Redraws after every event. Returning true keeps this view receiving the rest of the
		// gesture.
		invalidate();
		return true;
	}

	/**
	 * 清除画出的路径; error 为 true 时(密码错误)先留一秒再清除
	 */
	public void clearPassword(boolean error) {
		// Any earlier delayed clear is dropped, so only the latest call decides when the path
		// disappears.
		removeCallbacks(clearTask);
		if (error) {
			this.error = true;
			invalidate();
			// Keeps the red path on screen for 1000 ms; a new touch down cancels this and clears
			// at once.
			postDelayed(clearTask, 1000);
		} else {
			clearTask.run();
		}
	}

	private SharedPreferences getPrefs() {
		return getContext().getSharedPreferences(
				"zalrira.android.view.LocusPassWordView", Context.MODE_PRIVATE);
	}

	/** 保存的密码,没有时为"" */
	public String getPassword() {
		return getPrefs().getString("password", "");
	}

	public boolean isPasswordEmpty() {
		// A missing value reads as "", so both a missing and an erased password count as empty.
		return getPassword().length() == 0;
	}

	public boolean verifyPassword(String password) {
		// Exact string comparison against the saved digits.
		return getPassword().equals(password);
	}

	/** 保存密码,""为清除 */
	public void resetPassWord(String password) {
		// commit writes synchronously before returning.
		getPrefs().edit().putString("password", password).commit();
	}
}
