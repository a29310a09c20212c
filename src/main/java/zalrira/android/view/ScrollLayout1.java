/*
 * Horizontal pager that measures every child to the layout's full size and places them side by
 * side, with page i starting at i times the width. Paging works by scrolling the layout's own
 * content. Horizontal drags past the touch slop are intercepted, so taps still reach the children.
 * The drag scrolls directly; on release, velocity or position picks a target page, and a Scroller
 * animates toward it through computeScroll. The listener is told about each snap just before it
 * starts and again after the page is set.
 */
package zalrira.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向滑动分页的布局,每个子 View 占满一页
 */
public class ScrollLayout1 extends ViewGroup {

	/** 快速滑动翻页的速度(像素/秒) */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	/**
	 * Created on the first touch event this view handles and recycled on up or cancel.
	 */
	private VelocityTracker mVelocityTracker;
	/** 当前页 */
	private int mCurScreen;
	/**
	 * x of the previous event. Interception and touch handling share it, so the drag continues
	 * from where interception took over.
	 */
	private float mLastMotionX;
	private int mTouchSlop;
	private OnViewChangeListener1 mOnViewChangeListener;

	public interface OnViewChangeListener1 {
		void OnViewChange(int view);

		/** 当前显示的页 */
		void OnPagechange(int page);

		/** 即将开始的滚动,参数同 Scroller.startScroll */
		void OnViewloadchange(int startX, int startY, int dx, int dy, int duration);
	}

	public ScrollLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener1 listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces every child to exactly this view's size, so each page fills the pager.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*width to (i+1)*width; with width 1080, page 2 starts at 2160.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	@Override
	public void computeScroll() {
		// On each frame while the scroller runs, jumps to its current offset and requests another
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 横向拖动超过 touchSlop 时拦截,点击仍交给子 View
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepting here sends later events to onTouchEvent. Updating mLastMotionX avoids a
			// jump when the drag takes over.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mLastMotionX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during an animation stops it where it is.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls opposite to the finger: moving the finger 30 px left raises scrollX by 30,
			// revealing more of the next page.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second, matching SNAP_VELOCITY; a positive value means the
			// finger moved right.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// A fling wins over position: above 600 px/s goes back one page, below -600 goes
			// forward one. Otherwise the nearest page wins; for example, width 1080 and scrollX
			// 1700 give (1700 + 540) / 1080 = 2.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(mCurScreen + 1);
			} else {
				// 拖过半页就翻页
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			// Released so the next gesture obtains a fresh tracker.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	/** 直接显示某页,不滚动 */
	public void setToScreen(int whichScreen) {
		// Stops any running snap without notifying the listener. Before layout the width is 0, so
		// every page maps to offset 0.
		mScroller.forceFinished(true);
		mCurScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

	private void snapToScreen(int whichScreen) {
		// Clamps to the existing pages, so a fling past either end stays on the first or last
		// page.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = whichScreen * getWidth() - getScrollX();
		// 2 ms per pixel: a full 1080 px page takes 2160 ms, and half a page takes 1080 ms.
		int duration = Math.abs(dx) * 2;
		if (mOnViewChangeListener != null) {
			// Receives the same arguments as the scroll that follows. OnPagechange and then
			// OnViewChange are called after mCurScreen is updated.
			mOnViewChangeListener.OnViewloadchange(getScrollX(), 0, dx, 0, duration);
		}
		mScroller.startScroll(getScrollX(), 0, dx, 0, duration);
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnPagechange(whichScreen);
			mOnViewChangeListener.OnViewChange(whichScreen);
		}
	}
}
