/*
 * Binds HdOneModel categories to grid items, each showing the category title and up to two of its
 * HdTwoModel activities as left and right cards. Each card shows a title, content, deadline,
 * per-person price, city and picture. getView caches the views in a ViewHolder whose parallel
 * lists let one loop fill both card slots by index. Clicks go through listeners that
 * setOnclickListener makes for each bound view. The title opens HdListActivity for the category,
 * and each card opens HdDetailsActivity for its activity or shows a toast when that slot has no
 * row.
 */
package com.dalvilix.youshuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.HdOneModel;
import com.dalvilix.youshuo.model.HdTwoModel;
import com.dalvilix.youshuo.ui.HdDetailsActivity;
import com.dalvilix.youshuo.ui.HdListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动列表适配器
 */
public class HdMainAdapter extends BaseAdapter implements View.OnClickListener{
	private  Context context;
	private  ArrayList<HdOneModel> list;
	private  ImageLoader imageLoader; 
	private LayoutInflater inflater;
	/**
	 * Holds only the listener built by the latest setOnclickListener call; each view keeps its own
	 * reference to the listener it was given.
	 */
	private  View.OnClickListener   onClickListener ;
	/**
	 * bb and hdone are overwritten on every getView call, so they reflect the row bound most
	 * recently, not any particular visible row.
	 */
	private String bb;
	private HdOneModel hdone;
	
	public HdMainAdapter(Context context, ArrayList<HdOneModel> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context, 6);
		inflater=LayoutInflater.from(context);
	}

	// 刷新列表
		public void setData(ArrayList<HdOneModel> list){
			this.list=list;
			notifyDataSetChanged();
		}
		
	@Override
	public int getCount() {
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
		if (convertView == null) {
			holder = new ViewHolder();
			// One grid item holds a category title and two side-by-side activity cards; the views
			// with a 1 suffix belong to the right card.
			convertView = inflater.inflate(R.layout.hdmain_gridview, null);
			//上边左
			holder.img_bg=(ImageView)convertView.findViewById(R.id.img_bg);
			//上边右
			holder.img_bg1=(ImageView)convertView.findViewById(R.id.img_bg1);
			//左
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_name1=(TextView)convertView.findViewById(R.id.tv_name1);
			//简介
			holder.tv_jianjie=(TextView)convertView.findViewById(R.id.tv_jianjie);
			holder.tv_jianjie1=(TextView)convertView.findViewById(R.id.tv_jianjie1);
			//时间
			holder.tv_shijian=(TextView)convertView.findViewById(R.id.tv_shijian);
			holder.tv_shijian1=(TextView)convertView.findViewById(R.id.tv_shijian1);
			//人均
			holder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
			holder.tv_price1=(TextView)convertView.findViewById(R.id.tv_price1);
			//地址
			holder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
			holder.tv_address1=(TextView)convertView.findViewById(R.id.tv_address1);
			//标题
			holder.textview_title=(TextView)convertView.findViewById(R.id.textview_title);
			//左
			holder.rl_downone=(RelativeLayout)convertView.findViewById(R.id.rl_downone);
		    holder.rl_downone1=(RelativeLayout)convertView.findViewById(R.id.rl_downone1);
		    // Background alpha 150 out of 255 makes the card overlays partly transparent; it is
		    // set only when inflating, since recycled views keep it.
		    holder.rl_downone.getBackground().setAlpha(150);
		    holder.rl_downone1.getBackground().setAlpha(150);
			convertView.setTag(holder);
		}else{  
			holder = (ViewHolder) convertView.getTag(); 
		}		
		hdone = list.get(position);
		holder.textview_title.setText(hdone.getTypename());
		bb = list.get(position).getActivit_type();
		System.out.println("activity_type:"+bb+" type_name:"+hdone.getTypename());
		// The holder is reused across binds, so each list is cleared before its two views are
		// added again; without this the lists would grow by two on every rebind. Index 0 is the
		// left card and index 1 the right.
		holder.mTvList.clear();
		holder.mTvList.add(holder.tv_name);
		holder.mTvList.add(holder.tv_name1);
		holder.mPrList.clear();
		holder.mPrList.add(holder.tv_price);
		holder.mPrList.add(holder.tv_price1);
		holder.mJjList.clear();
		holder.mJjList.add(holder.tv_jianjie);
		holder.mJjList.add(holder.tv_jianjie1);
		holder.mTmList.clear();
		holder.mTmList.add(holder.tv_shijian);
		holder.mTmList.add(holder.tv_shijian1);
		holder.mAdList.clear();
		holder.mAdList.add(holder.tv_address);
		holder.mAdList.add(holder.tv_address1);
		holder.mIvList.clear();
		holder.mIvList.add(holder.img_bg);
		holder.mIvList.add(holder.img_bg1);
			
		// Fills both card slots from the category's rows. With two or more rows, both cards show
		// the first two entries; with one row, the right card is blanked; with none, both are.
		for (int j = 0; j < 2; j++) {
			if (j < hdone.getRows().size()) {
				holder.mTvList.get(j).setText(((HdTwoModel) hdone.getRows().get(j)).getActivit_title());
				holder.mPrList.get(j).setText("人均："+((HdTwoModel) hdone.getRows().get(j)).getConsumption()+"元");
				holder.mJjList.get(j).setText(((HdTwoModel) hdone.getRows().get(j)).getActivit_content());
				holder.mAdList.get(j).setText(((HdTwoModel) hdone.getRows().get(j)).getCityname());
				holder.mTmList.get(j).setText("报名截止时间："+((HdTwoModel) hdone.getRows().get(j)).getEntry_deadline());
				imageLoader.DisplayImage(((HdTwoModel) hdone.getRows().get(j)).getActivit_pic(), holder.mIvList.get(j));
			}else {
				holder.mTvList.get(j).setText("");
				holder.mPrList.get(j).setText("");
				holder.mJjList.get(j).setText("");
				holder.mTmList.get(j).setText("");
				holder.mAdList.get(j).setText("");
				// Blank slots get the launcher icon so a recycled view does not keep an earlier
				// category's picture.
				holder.mIvList.get(j).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
			}
			// Listeners are attached even to blank slots; the click handler checks the row count
			// and shows a toast instead.
			setOnclickListener(holder.mIvList.get(j), position);
		}
		setOnclickListener(holder.textview_title, position);
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_bg,img_bg1;
		TextView textview_title;
		TextView tv_name,tv_name1,tv_jianjie,tv_jianjie1,tv_shijian,tv_shijian1,tv_price,tv_price1,tv_address,tv_address1;
		RelativeLayout rl_downone,rl_downone1;
		List<TextView> mTvList = new ArrayList<TextView>();
		List<TextView> mJjList = new ArrayList<TextView>();
		List<TextView> mAdList = new ArrayList<TextView>();
		List<TextView> mTmList = new ArrayList<TextView>();
		List<TextView> mPrList = new ArrayList<TextView>();
		List<ImageView> mIvList = new ArrayList<ImageView>();
	}
	
	//GridView处理事件
	private void setOnclickListener(View v, final int id) {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getView gives this listener only to textview_title, img_bg and img_bg1, so those
				// three ids are the ones that act.
				switch (v.getId()) {
				case R.id.textview_title://父标题
					Intent intent = new Intent(context, HdListActivity.class);
					// The category's activit_type is passed as the "name" extra for
					// HdListActivity.
					intent.putExtra("name", list.get(id).getActivit_type());
					context.startActivity(intent);
					break;
				case R.id.img_bg://左列表
					// The left card needs at least one row and the right card below needs at least
					// two, matching which slots getView filled.
					if(list.get(id).getRows().size()>0){
						Intent intent1 = new Intent(context, HdDetailsActivity.class);
						intent1.putExtra("id", ((HdTwoModel) list.get(id).getRows().get(0)).getActivit_id());
						// Both cards open HdDetailsActivity with the child's activit_id and a
						// fixed "1" type extra.
						intent1.putExtra("type", "1");
						context.startActivity(intent1);
					}else{
						Toast.makeText(context, "父标题:"+list.get(id).getTypename()+" 子标题无内容", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.img_bg1://右列表
					if(list.get(id).getRows().size()>1){
						Intent intent1 = new Intent(context, HdDetailsActivity.class);
						intent1.putExtra("id", ((HdTwoModel) list.get(id).getRows().get(1)).getActivit_id());
						intent1.putExtra("type", "1");
						context.startActivity(intent1);
					}else{
						Toast.makeText(context, "父标题:"+list.get(id).getTypename()+" 子标题无内容", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		};
		v.setOnClickListener(onClickListener);

	}

	/**
	 * Uses bb, the activit_type of the row bound last by getView, rather than deriving the type
	 * from the clicked view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_title:
			Intent intent = new Intent(context, HdListActivity.class);
			intent.putExtra("name", bb);
			System.out.println("type:"+bb);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
