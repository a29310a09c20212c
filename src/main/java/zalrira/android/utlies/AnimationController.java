/*
 * Stateless helper that grows a view from zero to full size around its own center over
 * durationMillis, starting after delayMillis.
 */
package zalrira.android.utlies;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 动画控制：图标渐变放大进入
 */
public class AnimationController {

	public void scaleIn(View view, long durationMillis, long delayMillis) {
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		view.startAnimation(animation);
	}
}
