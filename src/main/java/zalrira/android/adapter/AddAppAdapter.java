/*
 * Shows a list of apps, each row with the app's icon, its name and a checkbox. The checkbox is
 * ticked when the DAO built from the adapter's context returns a record for that app. Rows are
 * rebuilt from the list on every getView call, so the checkbox shows what the DAO holds at draw
 * time.
 */
package zalrira.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalrira.android.bean.AppInfo;
import zalrira.android.bean.AppInfoDaoImpl;
import zalrira.android.bean.IAppInfoDao;
import zalrira.android.main.R;

@SuppressWarnings("rawtypes")
public class AddAppAdapter extends BaseAdapter{
		Context context;
		ArrayList<AppInfo> appList;
		int itemViewResource;
		LayoutInflater listContainer;
		ImageView img;
		TextView titile;
		IAppInfoDao appinfodao;
	 	/**
	 	 * The list is held by reference, so changes the caller makes to it appear after
	 	 * notifyDataSetChanged. The DAO is created once here and queried once per drawn row.
	 	 */
	 	public AddAppAdapter(Context ct,ArrayList<AppInfo> data,int resource){
	 		this.context=ct;
	 		this.appList=data;
	 		this.itemViewResource=resource;
	 		this.listContainer=LayoutInflater.from(this.context);
	 		appinfodao=new AppInfoDaoImpl(ct);
	 	}

		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position itself rather than the AppInfo stored at it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder listItemView = new ViewHolder();
			// A new row is inflated on every call and convertView is ignored, so a holder is never
			// reused from a recycled view.
			View view = listContainer.inflate(itemViewResource, null);
			listItemView.img=(ImageView)view.findViewById(R.id.title);
			listItemView.titile=(TextView)view.findViewById(R.id.title_text);
			listItemView.ckbox=(CheckBox)view.findViewById(R.id.checkBox1);
			
			view.setTag(listItemView);
			
			AppInfo appinfo=appList.get(position);
			listItemView.img.setBackgroundDrawable(appinfo.getAppicon());
			listItemView.titile.setText(appinfo.getAppname());
			
			// A non-null lookup result means the app is already stored, so the box is checked.
			if(appinfodao.get(appinfo)!=null){
				listItemView.ckbox.setChecked(true);
			}else{
				listItemView.ckbox.setChecked(false);
			}
			return view;
		}
		
		public final class ViewHolder {
			public ImageView img;
			public TextView titile;
			public CheckBox ckbox;
		}
}
