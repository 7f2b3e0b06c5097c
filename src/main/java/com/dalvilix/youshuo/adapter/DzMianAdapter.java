/*
 * Adapts a list of DzMianModel records into rows of a list view, one dzmain_list_item layout per
 * record. Each row shows an avatar fetched through ImageLoader, a sex icon, the name, an "LV"
 * label, hometown, work experience and a star rating taken from the level field. Views are
 * inflated once and cached in a ViewHolder kept as the view tag, so scrolling rebinds recycled
 * rows. setData swaps the backing list and triggers a redraw.
 */
package com.dalvilix.youshuo.adapter;

import android.annotation.SuppressLint;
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
import com.dalvilix.youshuo.model.DzMianModel;

import java.util.ArrayList;

public class DzMianAdapter extends BaseAdapter{
	private  Context context;
	private  ArrayList<DzMianModel> list;
	private  ImageLoader imageLoader; 
	private LayoutInflater inflater;
	
	public DzMianAdapter(Context context, ArrayList<DzMianModel> list) {
		super();
		this.context = context;
		this.list = list;
		// The ImageLoader is built once here and shared by every row this adapter binds.
		imageLoader = new ImageLoader(context, 2);
		inflater=LayoutInflater.from(context);
	}

	// 刷新列表
		public void setData(ArrayList<DzMianModel> list){
			this.list=list;
			notifyDataSetChanged();
		}
		
	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built before data arrives shows an empty
		// list.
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
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and findViewById run only for a fresh view; a recycled view brings its holder
		// back through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();  
			convertView = inflater.inflate(R.layout.dzmain_list_item, null); 
			holder.img_tou=(ImageView)convertView.findViewById(R.id.img_tou);
			holder.img_sex=(ImageView)convertView.findViewById(R.id.img_sex);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_dj=(TextView)convertView.findViewById(R.id.tv_dj);
			holder.tv_hd=(TextView)convertView.findViewById(R.id.tv_hd);
			holder.tv_year=(TextView)convertView.findViewById(R.id.tv_year);
			holder.rb_xing=(RatingBar)convertView.findViewById(R.id.rb_xing);
			
			convertView.setTag(holder);
		}else{  
			holder = (ViewHolder) convertView.getTag(); 
		}		
		DzMianModel dzMianModel=list.get(position);
		
		String sex=dzMianModel.getSex();
		// "1" shows the men icon and "2" the women icon; any other value clears the background, so
		// a recycled row never keeps the previous person's icon.
		if (sex.equals("1")) {
			holder.img_sex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.men));
		}else if (sex.equals("2")) {
			holder.img_sex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.women_icon));
		}else {
			holder.img_sex.setBackgroundDrawable(null);
		}
		holder.tv_name.setText(dzMianModel.getUsername());
		// An evaluation of "3" reads as "LV3".
		holder.tv_dj.setText("LV"+dzMianModel.getEvaluation());
		holder.tv_hd.setText(dzMianModel.getHometown());
		holder.tv_year.setText(dzMianModel.getWork_experience());
		// A null or empty level leaves the rating at 0 stars; otherwise the string is parsed as
		// the star count, so "4" gives four stars.
		int xing_num=0;
		String xing=dzMianModel.getLevel();
		if (xing!=null && !xing.equals("")) {
			xing_num=Integer.parseInt(xing);
		}
		holder.rb_xing.setRating(xing_num);
		
		String path=dzMianModel.getUser_pic();
		imageLoader.DisplayImage(path, holder.img_tou);
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_tou,img_sex;
		TextView tv_name,tv_dj,tv_hd,tv_year;
		RatingBar rb_xing;//评分星级
	}
	
}
