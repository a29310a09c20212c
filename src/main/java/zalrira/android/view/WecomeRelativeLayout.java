/*
 * A RelativeLayout that plays one of two animation resources, slide_right_in or slide_left_out, on
 * itself when the caller asks; otherwise it lays out and draws like its parent.
 */
package zalrira.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import zalrira.android.main.R;

public class WecomeRelativeLayout extends RelativeLayout{

	public WecomeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WecomeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WecomeRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}
	/**
	 * Loads the animation afresh on each call and starts it on the whole layout, so every child
	 * moves with it.
	 */
	public void animTranslateright(){


		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_right_in);
		startAnimation(animation);
	}
	/**
	 * Works like animTranslateright; the animation changes only how the layout is drawn, not its
	 * layout position.
	 */
	public void animTranslateleft(){


		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_left_out);
		startAnimation(animation);
	}
	
}
