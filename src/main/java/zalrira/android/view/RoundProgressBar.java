/*
 * Draws a countdown dial by stacking drawable images over the whole view, with an arc in between
 * whose sweep grows as progress approaches max. The remaining count, max minus progress, is split
 * into minute and second digits and passed to a listener instead of being drawn as text. XML
 * attributes set the colors, width, max and style at construction. setProgress stores a clamped
 * value and schedules a redraw, and each redraw runs the whole layering in onDraw again.
 */
package zalrira.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zalrira.android.main.R;
import zalrira.android.utlies.Utlis;

/**
 * 空心看准圈
 */
@SuppressLint("DrawAllocation")
public class RoundProgressBar extends View {

	/**
	 * 画笔对象
	 */
	private Paint paint;

	/**
	 * 圆环的颜色
	 */
	private int roundColor;

	/**
	 * 圆环进度的颜色
	 */
	private int roundProgressColor;

	/** 中间进度百分比的字符串的颜色 */
	private int textColor;

	/** 中间进度百分比的字符串的字体 */
	private float textSize;

	/** 圆环的宽度 */
	private float roundWidth;

	/** 最大进度 */
	private int max;

	/** 当前进度 */
	private int progress;
	/** 是否显示中间的进度 */
	private boolean textIsDisplayable;

	/** 进度的风格，实心或者空心 */
	private int style;

	/** 剩余时间分、秒的各位数字 */
	ArrayList<String> nub = new ArrayList<String>();
	/**
	 * Gets the four MM:SS digit strings on every FILL-style draw with nonzero max. It is called
	 * with no null check, so it must be set before such a draw happens.
	 */
	onSetTxtonclick myListener;

	/**
	 * Values for style: STROKE draws only the outline of the arc, while FILL draws a filled wedge.
	 * The attribute defaults to FILL.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;
	Bitmap mBitmap;
	Bitmap mBitmap1;
	Context ct;

	public interface onSetTxtonclick {
		void onSetTxt(ArrayList<String> txt);
	}

	public void setOnsetTxtListener(onSetTxtonclick Listener) {
		myListener = Listener;
	}

	public RoundProgressBar(Context context) {
		this(context, null);
		this.ct = context;
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.ct = context;
	}

	/**
	 * Reads the styleable attributes with defaults of a red ring, green progress and text, max 100
	 * and FILL. The TypedArray is recycled only after every value has been copied into a field.
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ct = context;
		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth,17.0f);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, FILL);
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layering order matters: the two backgrounds go first, then the arc, then three overlay
		// images. Each image is stretched over the full view.
		drawCanvas(canvas, R.drawable.bg_timer);

		drawCanvas(canvas, R.drawable.bg_process);

		int centre = getWidth() / 2; // 获取圆心的x坐标
		// The radius is pulled in by half the stroke width so the stroke stays inside the view.
		// For example, width 200 and roundWidth 17 give centre 100 and a radius of 91 after
		// truncation.
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径

		paint.setColor(roundColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		Log.e("log", centre + "");
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(Color.parseColor("#F7F7F7")); // 设置进度的颜色
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// The arc starts at 126 degrees and sweeps at most 275 degrees. The int product is
			// divided only after multiplying, so max 100 and progress 40 give 110 degrees.
			canvas.drawArc(oval, 126, 275 * progress / max, true, paint); // 根据进度画圆弧
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			// In FILL style a zero sweep is skipped entirely.
			if (progress != 0)
				canvas.drawArc(oval, 126, 275 * progress / max, true, paint); // 根据进度画圆弧
			break;
		}

		}

		paint.setStrokeWidth(0);
		paint.setColor(Color.RED);
		paint.setTextSize(45);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// The remaining count is split by 60, so f = 75 gives m = 1 and s = 15, which inttoarr
		// turns into 0, 1, 1, 5.
		int f = max - getProgress();
		int m = f / 60;
		int s = f % 60;
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0

		float text_width = paint.measureText(m + ":" + s);

		float textWidth = paint.measureText("");

		if (style == FILL && max != 0) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// nub is reused across draws, so it is emptied before the four digits are appended and
			// handed to the listener.
			nub.clear();
			inttoarr(m, m + "");
			inttoarr(s, s + "");

			myListener.onSetTxt(nub);

		}

		drawCanvas(canvas, R.drawable.bg_timer_title);

		drawCanvas(canvas, R.drawable.bg_timer2);

		drawCanvas(canvas, R.drawable.jojo);

	}

	/**
	 * Appends two digit strings for a value and pads values below 10 with a leading zero, so 7
	 * gives 0 and 7. For 10 or more it takes the first two characters of mstring.
	 */
	void inttoarr(int mnub, String mstring) {
		// MM:SS

		if (mnub < 10) {

			nub.add("0");
			nub.add(mstring);
		} else {
			nub.add(mstring.substring(0, 1));
			nub.add(mstring.substring(1, 2));
		}

	}

	/***
	 * 画笔画图片
	 * 
	 * @param canvas
	 * @param res
	 */
	public void drawCanvas(Canvas canvas, int res) {

		// The previous bitmap reference is dropped, so every call decodes res afresh through
		// Utlis.readBitMap.
		if (mBitmap != null && !(mBitmap.isRecycled())) {
			System.out.println("mBitmap释放没有呢。。。" + (mBitmap.isRecycled()));
			mBitmap = null;
		}
		mBitmap = Utlis.readBitMap(ct, res);
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();

		// A null source rectangle draws the whole bitmap scaled into the view bounds.
		RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		paint.setAntiAlias(false);
		canvas.drawBitmap(mBitmap, null, rectF, null);
	}

	InputStream is;
	InputStream is1;

	/**
	 * Decodes the pointer drawable, rotates it by degrees about the point (10, 10), then crops the
	 * result back toward the unrotated size. The crop is centred on any axis where the rotation
	 * made the bitmap larger.
	 */
	public Bitmap rotate(int degrees, Canvas canvas) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(degrees, 10, 10);
		is1 = getResources().openRawResource(R.drawable.msg_timing_pointer);
		Bitmap s = BitmapFactory.decodeStream(is1);
		try {
			is1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 旋转的就是指针图片本身
		mBitmap1 = s;

		Bitmap ns = Bitmap.createBitmap(mBitmap1, 0, 0, mBitmap1.getWidth(),
				mBitmap1.getHeight(), matrix, true);

		if (degrees != 0)
			s.recycle();

		Matrix matrix2 = new Matrix();

		Bitmap nns = null;
		// Rotation can enlarge the bounding box. For example, a 100 by 20 image rotated 90 degrees
		// becomes 20 by 100, so only the height exceeds and the third branch keeps width 20 and
		// takes rows 40 to 60.
		if (ns.getWidth() > s.getWidth() && ns.getHeight() > s.getHeight()) {
			nns = Bitmap.createBitmap(ns, (ns.getWidth() - s.getWidth()) / 2,
					(ns.getHeight() - s.getHeight()) / 2, s.getWidth(),
					s.getHeight(), matrix2, true);

		} else if (ns.getWidth() > s.getWidth()
				&& ns.getHeight() <= s.getHeight()) {
			nns = Bitmap.createBitmap(ns, (ns.getWidth() - s.getWidth()) / 2,
					0, s.getWidth(), ns.getHeight(), matrix2, true);
		}

		else if (ns.getWidth() <= s.getWidth()
				&& ns.getHeight() > s.getHeight()) {
			nns = Bitmap.createBitmap(ns, 0,
					(ns.getHeight() - s.getHeight()) / 2, ns.getWidth(),
					s.getHeight(), matrix2, true);
			ns.recycle();
		}
		else{
			nns = Bitmap.createBitmap(ns, 0, 0, ns.getWidth(), ns.getHeight(), matrix2, true);
		}
		return nns;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		System.out.println("设置的最大值是好多。。" + max);
		// Negative max is rejected, while zero is accepted.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能再非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped to max, so the next check always passes and the value is
		// stored. postInvalidate lets callers on non-UI threads trigger onDraw.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return roundColor;
	}

	/**
	 * Stores the ring color that onDraw applies first, before it switches the paint to a fixed
	 * color for the arc.
	 */
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	/**
	 * The new width takes effect only on the next draw, and this setter does not request one.
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
