/*
 * Backs a reorderable list or grid of apps, showing each app's name and icon. During a drag,
 * exchange moves an app to its new index in the caller's list, editing it in place, and remembers
 * that index. getView then draws the row at that index invisible until showDropItem(true) is
 * called, so the dragged item shows only once dropped.
 */
package zalrira.android.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalrira.android.bean.AppInfo;
import zalrira.android.main.R;

public class DateAdapter extends BaseAdapter {
	private TextView txtAge;
	private List<String> lstDate;
	private Context context;
	List<AppInfo> appList;
	private LayoutInflater listContainer; 
	int itemViewResource;
	PackageManager pm;
	private int holdPosition;
	private boolean isChanged = false;
	private boolean ShowItem = false;
	Context contxt;
	public DateAdapter(Context mContext, List<AppInfo> list,int sourceid,PackageManager pack) {
	this.context = mContext;
	this.appList=list;
	this.listContainer=LayoutInflater.from(context);
	this.itemViewResource=sourceid;
	this.pm=pack;
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;

	}
	// Moves the item at startPosition to endPosition and hides it until the drop is shown
	public void exchange(int startPosition, int endPosition){
		holdPosition = endPosition;
		Object startObject = getItem(startPosition);
		// Moving forward, inserting at endPosition+1 before removing the old slot leaves the item
		// at endPosition: with [A,B,C,D], moving 0 to 2 gives [A,B,C,A,D] and then [B,C,A,D].
		if(startPosition < endPosition){
		appList.add(endPosition + 1, (AppInfo) startObject);
		appList.remove(startPosition);
		}else{
		// Moving backward, the insert shifts the old slot up by one, hence removing
		// startPosition+1: with [A,B,C,D], moving 3 to 1 gives [A,D,B,C,D] and then [A,D,B,C].
		appList.add(endPosition, (AppInfo) startObject);
		appList.remove(startPosition + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
		}
	public void showDropItem(boolean showItem){
		ShowItem = showItem;
		}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = listContainer.inflate(itemViewResource, null);
		ListItemView listItemView=new ListItemView();
		listItemView.name=(TextView) view.findViewById(R.id.ItemText);
		listItemView.imgUrl=(ImageView) view.findViewById(R.id.ItemImage);
		view.setTag(listItemView);
		AppInfo appin=appList.get(position);
		listItemView.name.setText(appin.getAppname());
		listItemView.imgUrl.setBackgroundDrawable(appin.getAppicon());
		// isChanged stays true after the first exchange, so from then on only ShowItem decides
		// whether the row at holdPosition is hidden.
		if (isChanged && (position == holdPosition) && !ShowItem){
			view.setVisibility(View.INVISIBLE);
			}
		return view;
		}
	static class ListItemView{
		public TextView name;
		public TextView contenUrl;
		public static ImageView imgUrl;
	}
}
