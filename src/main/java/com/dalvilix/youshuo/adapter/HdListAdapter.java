/*
 * Binds HdListModel activity records to rows of the hdmain_list_item layout, showing title,
 * per-person price, participant count, city, a status badge and a picture loaded through
 * ImageLoader. Rows reuse inflated views through a ViewHolder kept in the view tag. setData
 * replaces the list and tells the view to redraw.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.HdListModel;

import java.util.ArrayList;

/**
 * 互动列表适配器
 */
public class HdListAdapter extends BaseAdapter{
	private  Context context;
	private  ArrayList<HdListModel> list;
	private  ImageLoader imageLoader; 
	private LayoutInflater inflater;
	
	public HdListAdapter(Context context, ArrayList<HdListModel> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context, 1);
		inflater=LayoutInflater.from(context);
	}

	// 刷新列表
		public void setData(ArrayList<HdListModel> list){
			this.list=list;
			notifyDataSetChanged();
		}
		
	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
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
		// Views are looked up only when a new row is inflated; recycled rows take the cached
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();  
			convertView = inflater.inflate(R.layout.hdmain_list_item, null); 
			holder.img_bg=(ImageView)convertView.findViewById(R.id.img_bg);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);//价格
			holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);//已参与
			holder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);//地址
			holder.zhuangtai=(ImageView)convertView.findViewById(R.id.zhuangtai);
			convertView.setTag(holder);
		}else{  
			holder = (ViewHolder) convertView.getTag(); 
		}		
		HdListModel fqHdModel=list.get(position);
		
		holder.tv_name.setText(fqHdModel.getActivit_title());
		// A consumption of "50" shows as "50元/人", and a totalnum of 12 shows as "已参与12人".
		holder.tv_price.setText(fqHdModel.getConsumption()+"元/人");
		holder.tv_num.setText("已参与"+fqHdModel.getTotalnum()+"人");
		holder.tv_address.setText(fqHdModel.getCity_name());
		
		String zhuangtai=fqHdModel.getActivit_status();
		System.out.println("状态："+zhuangtai);
		// Clearing the badge first keeps a recycled row from showing the previous item's status;
		// values other than 1 to 4, such as "6", end with no badge.
		holder.zhuangtai.setBackgroundResource(0);
		// Status "1" maps to the jinxing badge, "2" to jieshu, and "3" or "4" to chexiao; the
		// checks are separate ifs, but the values exclude each other.
		if (zhuangtai.equals("1")) {
			holder.zhuangtai.setBackgroundResource(R.drawable.jinxing);
		}
		if (zhuangtai.equals("2")) {
			holder.zhuangtai.setBackgroundResource(R.drawable.jieshu);
		}
		//活动取消
		if(zhuangtai.equals("3")||zhuangtai.equals("4")){
			holder.zhuangtai.setBackgroundResource(R.drawable.chexiao);
		}
		if (zhuangtai.equals("6")) {
			
		}
		// The picture path and target view go to the ImageLoader built with argument 1 in the
		// constructor.
		String path=fqHdModel.getActivit_pic();
		imageLoader.DisplayImage(path, holder.img_bg);
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_bg;
		TextView tv_name,tv_price,tv_num,tv_address;
		ImageView zhuangtai;
	}
	
}
