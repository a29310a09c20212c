/*
 * List adapter for the custom dropdown. It holds the current item list, reports its size and uses
 * positions as ids, and fills each row's textView from the item's toString, reusing recycled rows.
 * Subclasses only fix the item type.
 */
package zalrira.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalrira.android.main.R;

/**
 * 自定义下拉框的列表适配器,每行显示 item 的文字
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * Callback that receives the clicked row's position; SpinerPopWindow uses it to report a
	 * choice.
	 */
	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private LayoutInflater mInflater;
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void refreshData(List<T> objects, int selIndex) {
		// Replaces the backing list by reference and then redraws, so later reads go straight to
		// the caller's list.
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row position doubles as the id.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given, since a recycled row already has its
		// textView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(getItem(pos).toString());
		return convertView;
	}
}
