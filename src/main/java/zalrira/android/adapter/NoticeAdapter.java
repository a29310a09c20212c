/*
 * Shows a list of NoticeBean entries, one inflated row per entry, with the entry's name in a text
 * view.
 */
package zalrira.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalrira.android.bean.NoticeBean;
import zalrira.android.main.R;

public class NoticeAdapter extends BaseAdapter{
	Context context;
	ArrayList<NoticeBean> list;
	int itemViewResource;
	LayoutInflater listContainer;
	
	/**
	 * The caller's list is kept by reference, so getCount and getView follow its current contents.
	 */
	public NoticeAdapter(Context ct,ArrayList<NoticeBean> arraylist,int resource){
		this.context=ct;
		this.list=arraylist;
		this.listContainer=LayoutInflater.from(context);
		this.itemViewResource=resource;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0 rather than list data, so callers read entries
		// from the list itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 
		// A fresh row is inflated on each call, ignoring convertView, and the holder is not
		// attached with setTag.
		View view = listContainer.inflate(itemViewResource, null);
		ListItemView listItemView=new ListItemView();
		listItemView.ioc=(ImageView)view.findViewById(R.id.drag_handle);
		listItemView.name=(TextView)view.findViewById(R.id.artist_name_textview);
		NoticeBean nb=list.get(position);
		listItemView.name.setText(nb.getName());
		
		
		return view;
	}
	
	class ListItemView{
		ImageView ioc;
		TextView name;
	}

}
