/*
 * Turns the 12 positions given by max 11 into a label: progress p below max gives (p + 1) * 5, so
 * 3 gives "20".
 */
package zalrira.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 选择时长的拖动条: 5,10...55 分钟,最后一格为不限时
 */
public class OvalSeekBar extends SeekBar {

	public OvalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(11);
	}

	/** 选中的分钟数,或"不限时" */
	public String gettext() {
		// The last position reads as unlimited instead of 60.
		if (getProgress() == getMax()) {
			return "不限时";
		}
		return String.valueOf((getProgress() + 1) * 5);
	}
}
