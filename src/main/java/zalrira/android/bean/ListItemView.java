/*
 * Groups a list row's image, title and checkbox in static fields shared by every instance.
 */
package zalrira.android.bean;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemView { // 自定义控件集合
	public static ImageView img;
	public static TextView titile;
	public static CheckBox ckbox;
}
