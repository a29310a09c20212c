/*
 * Feeds a paged grid of apps, nine per page, where each cell shows an app's name and icon. Icons
 * of apps that Utlis.isbuilt reports as false are turned grey. The name's background drawable is
 * picked by the cell's row within the current page, computed from main.pagerindex. Each newly
 * inflated cell gets a scale-in animation, and a static helper clips a bitmap to rounded corners.
 */
package zalrira.android.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zalrira.android.bean.AppInfo;
import zalrira.android.main.R;
import zalrira.android.main.main;
import zalrira.android.utlies.AnimationController;
import zalrira.android.utlies.Utlis;

@SuppressWarnings("rawtypes")
public class GriveAdapter extends BaseAdapter{
		Context contxt;
		List<AppInfo> appList;
		int itemViewResource;
		PackageManager pm;
		private LayoutInflater listContainer;
	 	public GriveAdapter(Context context,List<AppInfo> data,int sourceid,PackageManager pack){
	 		contxt=context;
	 		appList=data;
	 		this.listContainer=LayoutInflater.from(context);
	 		itemViewResource=sourceid;
	 		pm=pack;
	 	}

		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = listContainer.inflate(itemViewResource, null);
			ListItemView listItemView=new ListItemView();
			listItemView.name=(TextView) view.findViewById(R.id.ItemText);
			listItemView.imgUrl=(ImageView) view.findViewById(R.id.ItemImage);
			listItemView.imgUrl1=(RelativeLayout) view.findViewById(R.id.ItemImage1);
			view.setTag(listItemView);
			AppInfo appin=appList.get(position);
			listItemView.name.setText(appin.getAppname());
			Drawable bd=appin.getAppicon();
			//控制程序是否已安装（灰色效果）
			if(!Utlis.isbuilt(contxt, appin)){
				// mutate gives this drawable its own state, so the grey filter does not spread to
				// other users of the same icon drawable.
				bd.mutate();
				ColorMatrix cm = new ColorMatrix();
			    // A saturation of 0 removes all colour, leaving a grey version of the icon.
			    cm.setSaturation(0);
			    ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
			    bd.setColorFilter(cf);
			}
			listItemView.imgUrl.setBackgroundDrawable(bd);
			//控制背景显示的层数，1，2,3
			if(getlinenubs(position+1)==1){
				listItemView.name.setBackgroundResource(R.drawable.grive_one_buttem);
			}else if(getlinenubs(position+1)==2){
				listItemView.name.setBackgroundResource(R.drawable.grive_two_buttem);
			}else if(getlinenubs(position+1)==3){
				listItemView.name.setBackgroundResource(R.drawable.grive_three_buttem);
			}
			//实现渐变效果
			AnimationController animationController = new AnimationController();
			animationController.scaleIn(view, 500, 0);
			return view;
		}
		//得到行的数字（返回第几行）
		private int getlinenubs(int position){
			// page is the last 1-based index before the current page. With pagerindex 1 it is 9,
			// so index 10 becomes offset 1 within that page.
			int page=main.pagerindex*9;
			int nubs=getnubs(position);
			// The padding from getnubs makes integer division group the offsets in threes. On page
			// 0, indices 1 to 3 give 3/3, 5/3 and 3/3, which is 1 each. Indices 4 to 6 give 2, and
			// 7 to 9 give 3.
			int line=(position-page+nubs);
			return line/3;
		}
		//得到尾数
		private int getnubs(int position){
			// Maps position%3 to 0, 2 or 3 for remainders 0, 1 and 2, which keeps each sum inside
			// its row's band of three.
			int i=0;
			if(position%3!=0){
				if(position%3==1){
					i=2;
				}else if(position%3==2){
					i=3;
				}
			}
		return i;
		}
		static class ListItemView{
			public TextView name;
			public  static RelativeLayout imgUrl1;
			public TextView contenUrl;
			public static ImageView imgUrl;
		}
		//给图标加圈
		public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
			// The output has the source's size, and ARGB_8888 provides the alpha channel the
			// transparent corners need.
			Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(roundCornerBitmap);
			int color = 0xff424242;
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect);
			float roundPx = pixels;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// This filled rounded rectangle, with corner radius pixels, acts as the mask. SRC_IN
			// then draws the source bitmap only where the rectangle was painted, so the corners
			// stay transparent.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			return roundCornerBitmap;
			}
}
