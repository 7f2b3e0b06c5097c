/*
 * Feeds a list view with XzJdModel rows, each showing a name, a status label, a picture and a
 * selection marker. The caller gives the list to the constructor or swaps it later through
 * setData, which makes the list view redraw. getView reads each model by position and fills a
 * recycled row through a ViewHolder kept in the row's tag, and one ImageLoader per adapter loads
 * the pictures.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.XzJdModel;

import java.util.ArrayList;

public class YxzjdAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<XzJdModel> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	

	public YxzjdAdapter(Context context, ArrayList<XzJdModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, 6);
	}
	
	/**
	 * Replaces the list reference and asks the list view to query count and rows again; passing
	 * null makes getCount report zero rows.
	 */
	public void setData(ArrayList<XzJdModel> data){
		this.list = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so the view shows nothing instead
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
		ViewHolder holder =null;
		// Only a new row inflates the layout and looks up its views; a recycled row reuses the
		// holder stored in its tag, so every field below must be set again to overwrite the
		// previous row's values.
		if(convertView==null){
			holder =new ViewHolder();
			convertView =inflater.inflate(R.layout.yxzjd_list_item,null);
			holder.img_choice =(ImageView) convertView.findViewById(R.id.img_choice);
			holder.img_pic =(ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_want=(TextView) convertView.findViewById(R.id.tv_want);
			holder.rl_downone =(RelativeLayout) convertView.findViewById(R.id.rl_downone);
			//给背景设置透明度(0~255)
			holder.rl_downone.getBackground().setAlpha(150);
			
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		
		XzJdModel model =list.get(position);
		holder.tv_name.setText(model.getJdname());
		// A missing status or "0" shows the downloading label; any other value, such as "1", shows
		// the finished label.
		if(TextUtils.isEmpty(model.getStatus())||model.getStatus().equals("0")){
			holder.tv_want.setText("下载中");
		}
		else{
			holder.tv_want.setText("完成");
		}
		
		String path =model.getPicpath();
		// An empty path still goes through the loader and also gets the fallback background
		// drawable; getPicpath must not return null, since equals is called on its result.
		if(path.equals("")){
			imageLoader.DisplayImage(path, holder.img_pic);
			holder.img_pic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mo_small));
		}else{
			imageLoader.DisplayImage(path, holder.img_pic);
		}
		
		//isvisible影响选择框的显示与隐藏,isclick影响选择框的选择与未选择的显示
		int isvisible =model.getIsvisible();
		int isclick =model.getIsclick();
		// Only 1 hides the marker and only 2 shows it; any other value keeps whatever visibility
		// the recycled row already had.
		if (isvisible == 1) {
			holder.img_choice.setVisibility(View.GONE);
		} else if (isvisible == 2) {
			holder.img_choice.setVisibility(View.VISIBLE);
		}

		// As with visibility, only 1 and 2 set a marker image; other values leave the recycled
		// row's previous image in place.
		if (isclick == 1) {
			holder.img_choice
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.radio));
		} else if (isclick == 2) {
			holder.img_choice
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.radio2));
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView img_choice ;
		ImageView img_pic;
		TextView tv_name,tv_want;
		RelativeLayout rl_downone ;
	}

}
