/*
 * Supplies list rows for a list of AppInfo entries, each showing the app's name and icon. Every
 * getView call builds a fresh ListItemView1 holder and stores it both on the row's tag and in
 * listListItemView at that position, so getItem hands back holders rather than apps. A row's
 * background follows the app's selected flag, and icons of apps that Utlis.isbuilt rejects are
 * drawn in grayscale.
 */
package zalrira.android.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalrira.android.bean.AppInfo;
import zalrira.android.bean.IAppInfoDao;
import zalrira.android.main.R;
import zalrira.android.utlies.Utlis;

@SuppressWarnings({"rawtypes"})
public class GriveAddAppAdapter extends BaseAdapter{
		Context contxt;
		// Indexed by row position and filled lazily by getView, so only positions already drawn
		// have holders, and gaps hold null.
		public List<GriveAddAppAdapter.ListItemView1> listListItemView=new ArrayList<GriveAddAppAdapter.ListItemView1>();
		List<AppInfo> appList;
		int itemViewResource;
		PackageManager pm;
		private LayoutInflater listContainer;
		IAppInfoDao appinfodao;
	 	public GriveAddAppAdapter(Context context,List<AppInfo> data,int sourceid,PackageManager pack,IAppInfoDao appinfodaoimpl){
	 		contxt=context;
	 		appList=data;
	 		this.listContainer=LayoutInflater.from(context);
	 		itemViewResource=sourceid;
	 		pm=pack;
	 		this.appinfodao=appinfodaoimpl;
	 	}

		@Override
		public int getCount() {
			// The count comes from appList, not listListItemView, which stays shorter until every
			// row has been drawn.
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the holder, not the AppInfo, and a position past what getView has filled
			// throws IndexOutOfBoundsException.
			return listListItemView.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so each call inflates a brand-new row.
			View view = listContainer.inflate(itemViewResource, null);
			ListItemView1 listItemView=new ListItemView1();
			listItemView.name=(TextView) view.findViewById(R.id.ItemText1);
			listItemView.imgUrl=(ImageView) view.findViewById(R.id.ItemImage1);
			listItemView.addappitembg=(RelativeLayout) view.findViewById(R.id.add_app_item_bg);
			view.setTag(listItemView);
			// 每个位置只保留当前这一行的holder
			while(listListItemView.size()<=position){
				listListItemView.add(null);
			}
			listListItemView.set(position, listItemView);
			AppInfo appin=appList.get(position);
			listItemView.name.setText(appin.getAppname());
			Drawable bd=appin.getAppicon();
			if(appin.getPackagename().equals("com.childrenpuzzleskjys22")){
				System.out.println("appin.getIsonclick()..."+this.appList.size()) ;
			}
			if(appin.isSelected()==true)
			{	
				listItemView.addappitembg.setBackgroundResource(R.drawable.app_icon_bg2);
			}
			else{
				listItemView.addappitembg.setBackgroundResource(R.drawable.app_icon_bg1);
			}
			// Installed apps not yet clicked start out selected
			if(appin.getIsinstall()!=null&&appin.getIsonclick()==null){
				// The flag is stored on the AppInfo itself, so isSelected reports true to any
				// later reader of the list.
				appin.setSelected(true);
				listItemView.addappitembg.setBackgroundResource(R.drawable.app_icon_bg2);
			}
			if(!Utlis.isbuilt(contxt, appin)){
				// mutate gives this drawable its own state, so the filter does not gray out other
				// drawables that share the same constant state.
				bd.mutate();
				ColorMatrix cm = new ColorMatrix();
			    // A saturation of 0 removes all colour, which leaves the icon grayscale.
			    cm.setSaturation(0);
			    ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
			    bd.setColorFilter(cf);
			}
			listItemView.imgUrl.setBackgroundDrawable(bd);
			return view;
		}
		public static class ListItemView1{
			public RelativeLayout addappitembg;
			public TextView name;
			/**
			 * Static fields belong to the class, so any value assigned through one holder is seen
			 * by every holder.
			 */
			public  static RelativeLayout imgUrl1;
			public TextView contenUrl;
			public ImageView imgUrl;
			public static ImageView imgbg;
			public static ImageView imgok;
		}
}
