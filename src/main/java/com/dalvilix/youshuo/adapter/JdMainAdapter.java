/*
 * Feeds a list view with one card per JdMainModel. Each card shows the name, the distance in Km,
 * the ticket price and the introduction over a background image fetched through an ImageLoader.
 * The constructor reads the screen width once, and getView uses it to size every card to full
 * width by half that height. setData swaps in a new list and triggers a redraw. Rows are recycled
 * through a ViewHolder stored as the view's tag, so view lookups happen only when a row is first
 * inflated.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.JdMainModel;

import java.util.ArrayList;

/**
 * 景点adapter类
 */
public class JdMainAdapter extends BaseAdapter {

	private ArrayList<JdMainModel> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Pixel width of the default display, read once in the constructor; nothing in this class
	 * updates it afterwards.
	 */
	private int mScreenWidth;
	private Context context;

	public JdMainAdapter(Context context, ArrayList<JdMainModel> list) {
		WindowManager wm = (WindowManager) context.getSystemService("window");
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		this.list = list;
		imageLoader = new ImageLoader(context, 1);
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<JdMainModel> list) {
		this.list = list;
		notifyDataSetChanged();// 数据集变化后,通知adapter
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report 0 rows, so the list view shows nothing instead
		// of failing.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && list.size() > 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row needs the view lookups and sizing; a recycled row already
		// carries its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jdmain_list_item, null);
			holder.jdMain_layout = (RelativeLayout) convertView
					.findViewById(R.id.jdmian_layout);
			// The card height is half its width: on a 1080-pixel-wide screen the card becomes 1080
			// by 540.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mScreenWidth,
					mScreenWidth / 2);
			holder.jdMain_layout.setLayoutParams(param);
			holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_introduction = (TextView) convertView
					.findViewById(R.id.tv_introduction);
			holder.rl_downone = (RelativeLayout) convertView.findViewById(R.id.rl_downone);
			// An alpha of 150 out of 255 leaves the bottom strip's background partly transparent,
			// so the image shows through it.
			holder.rl_downone.getBackground().setAlpha(150);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JdMainModel jdMainModel = list.get(position);

		holder.tv_name.setText(jdMainModel.getSpots_name());
		holder.tv_km.setText(jdMainModel.getDistance() + "Km") ;
		holder.tv_price.setText("门票价格："+jdMainModel.getPrice_info() + "元");
		holder.tv_introduction.setText(jdMainModel.getSpots_introduction()) ;
		
		// 图片显示
		String path = jdMainModel.getSpots_pic();
		imageLoader.DisplayImage(path, holder.img_bg);
		return convertView;
	}

	class ViewHolder {
		ImageView img_bg;
		TextView tv_name;
		TextView tv_km;
		TextView tv_price;
		TextView tv_introduction;
		RelativeLayout jdMain_layout;
		RelativeLayout rl_downone ;
	}
}
