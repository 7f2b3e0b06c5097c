/*
 * List adapter for joined activities: each row shows a CyHdModel's title, price per person,
 * participant count, city and picture, plus a status icon chosen from activit_status. Pictures
 * load through one ImageLoader created per adapter. Rows reuse their views through a ViewHolder
 * kept in each view's tag.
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
import com.dalvilix.youshuo.model.CyHdModel;

import java.util.ArrayList;

/**
 * 参与活动
 * 
 */
public class CyHdAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CyHdModel> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public CyHdAdapter(Context context, ArrayList<CyHdModel> list) {
		super();
		this.context = context;
		this.list = list;
		// One loader serves every row of this adapter.
		imageLoader = new ImageLoader(context, 1);
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<CyHdModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both a null and an empty list count as zero rows.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hdmain_list_item, null);
			holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.zhuangtai=(ImageView) convertView.findViewById(R.id.zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CyHdModel cyhdModel = list.get(position);
		holder.tv_name.setText(cyhdModel.getActivit_title());
		// Example: consumption 50 and total 12 show as "50元/人" and "已参与12人".
		holder.tv_price.setText(String.valueOf(cyhdModel.getConsumption()) + "元/人");
		holder.tv_num.setText("已参与" + cyhdModel.getTotal() + "人");
		holder.tv_address.setText(cyhdModel.getCity_name());
		// Status "1", "5" or "6" shows jinxing, "2" shows jieshu, and "3" or "4" shows chexiao.
		// Other values set no icon here.
		String zhuangtai = cyhdModel.getActivit_status();
		if (zhuangtai.equals("1") ||zhuangtai.equals("5") ||zhuangtai.equals("6")) {
			holder.zhuangtai.setBackgroundResource(R.drawable.jinxing);
		}
		if (zhuangtai.equals("2")) {
			holder.zhuangtai.setBackgroundResource(R.drawable.jieshu);
		}
		if (zhuangtai.equals("3") || zhuangtai.equals("4")) {
			holder.zhuangtai.setBackgroundResource(R.drawable.chexiao);
		}

		String path = cyhdModel.getActivit_pic();
		// Called on every bind, so a recycled ImageView is given this row's path.
		imageLoader.DisplayImage(path, holder.img_bg);
		return convertView;
	}

	class ViewHolder {
		ImageView img_bg;
		TextView tv_name, tv_price, tv_num, tv_address;
		ImageView zhuangtai;
	}
}
