/*
 * Binds the activities a user started to list rows, showing title, price per person, participant
 * count, city, a status badge and a cover image. The data flows the same way as the other list
 * adapters: setData replaces the list and redraws, getCount reports zero for a null or empty list,
 * and getView reuses row views through a cached ViewHolder.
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
import com.dalvilix.youshuo.model.FqHdModel;

import java.util.ArrayList;

/** 我发起的活动 **/
public class FqHdAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FqHdModel> list;

	// 网络图片加载工具
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	/**
	 * The list may be null; getCount then reports no rows.
	 */
	public FqHdAdapter(Context context, ArrayList<FqHdModel> list) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context, 1);
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<FqHdModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only without a recycled view; the holder tag lets reused rows skip
		// view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hdmain_list_item, null);
			holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.zhuangtai = (ImageView) convertView.findViewById(R.id.zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FqHdModel fqHdModel = list.get(position);
		holder.tv_name.setText(fqHdModel.getActivit_title());
		// For example, consumption "50" and total "12" show "50元/人" and "已参与12人".
		holder.tv_price.setText(fqHdModel.getConsumption() + "元/人");
		holder.tv_num.setText("已参与" + fqHdModel.getTotal() + "人");
		holder.tv_address.setText(fqHdModel.getCity_name());
		String zhuangtai = fqHdModel.getActivit_status();
		// 活动状态为进行中
		if (zhuangtai.equals("1") || zhuangtai.equals("5") || zhuangtai.equals("6")) {
			holder.zhuangtai.setBackgroundResource(R.drawable.jinxing);
		}

		if (zhuangtai.equals("2")) {// 已结束
			holder.zhuangtai.setBackgroundResource(R.drawable.jieshu);
		}
		if (zhuangtai.equals("3") || zhuangtai.equals("4")) {// 已撤销
			holder.zhuangtai.setBackgroundResource(R.drawable.chexiao);
		}

		String path = fqHdModel.getActivit_pic();
		// The cover picture path goes to the image loader for the row's background image.
		imageLoader.DisplayImage(path, holder.img_bg);
		return convertView;
	}

	class ViewHolder {
		ImageView img_bg;
		TextView tv_name;
		TextView tv_price;
		TextView tv_num;
		TextView tv_address;
		ImageView zhuangtai;
	}

}
