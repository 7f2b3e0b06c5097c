/*
 * Lists nearby businesses, each WdzbModel showing a picture, name, star rating, spending per
 * person, address and distance. setData replaces the list and redraws it. getView recycles rows
 * through a tag-stored holder and fills every view on each call. The rating is parsed as an
 * integer from the evaluation string.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.WdzbModel;

import java.util.List;

/**
 * 周边商家列表适配器
 */
public class WdzbAdapter extends BaseAdapter{
	private  List<WdzbModel> list;
	private  ImageLoader imageLoader; 
	private LayoutInflater inflater;
	
	public WdzbAdapter(Context context, List<WdzbModel> list) {
		super();
		this.list = list;
		// The second argument is passed straight to the ImageLoader constructor.
		imageLoader = new ImageLoader(context, 1);
		inflater=LayoutInflater.from(context);
	}

	// 刷新列表
	public void setData(List<WdzbModel> list){
		this.list=list;
		notifyDataSetChanged();
	}
		
	@Override
	public int getCount() {
		// Zero rows for a null or empty list.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();  
			// The row and its six child views are set up only when the list view has no row to
			// recycle.
			convertView = inflater.inflate(R.layout.wdzb_list_item, null); 
			holder.img_pic=(ImageView)convertView.findViewById(R.id.img_pic);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.rb_xing=(RatingBar)convertView.findViewById(R.id.rb_xing);//评分
			holder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);//人均
			holder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);//地址
			holder.tv_juli=(TextView)convertView.findViewById(R.id.tv_juli);//距离
			convertView.setTag(holder);
		}else{  
			holder = (ViewHolder) convertView.getTag(); 
		}		
		WdzbModel wdzbModel=list.get(position);
		
		holder.tv_name.setText(wdzbModel.getBusinessman_name());
		// For example, consumption 50 shows "50元/人" and distance 1.2 shows "1.2Km".
		holder.tv_money.setText(wdzbModel.getConsumption()+"元/人");
		holder.tv_address.setText(wdzbModel.getAddress());
		holder.tv_juli.setText(wdzbModel.getDistance()+"Km");
		// A null or empty evaluation gives 0 stars, and "4" gives 4 stars.
		int xing_num=0;
		String xing=wdzbModel.getEvaluation();
		if (xing!=null && !xing.equals("")) {
			// A non-empty evaluation must be an integer string; Integer.parseInt throws
			// NumberFormatException on text such as "4.5".
			xing_num=Integer.parseInt(xing);
		}
		// The int is widened to float, so 4 is shown as 4.0 stars.
		holder.rb_xing.setRating(xing_num);
		
		String path=wdzbModel.getBusinessman_pic();
		// The business picture path goes to the loader as it is; this adapter picks no placeholder
		// for a missing path.
		imageLoader.DisplayImage(path, holder.img_pic);
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_pic;
		TextView tv_name,tv_money,tv_address,tv_juli;
		RatingBar rb_xing;//评分星级
	}
	
}
