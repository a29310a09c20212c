/*
 * Focusable popup that shows a list of strings. refreshData fills the list through a
 * NormalSpinerAdapter. A tap closes the popup and then reports the tapped row's position to the
 * listener set with setItemListener.
 */
package zalrira.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import zalrira.android.adapter.NormalSpinerAdapter;
import zalrira.android.main.R;

/**
 * 自定义下拉框的弹出列表
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private NormalSpinerAdapter mAdapter;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Lets the popup take input focus while it is shown.
		setFocusable(true);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		// Forwards both the list and the selection index to the adapter, which then redraws the
		// rows.
		mAdapter.refreshData(list, selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismisses first, so the listener sees the popup already closed. The listener is called
		// without a null check, so it must be set before the list is shown.
		dismiss();
		mItemSelectListener.onItemClick(pos);
	}
}
