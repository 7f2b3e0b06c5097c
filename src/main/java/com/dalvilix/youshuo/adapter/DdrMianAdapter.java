/*
 * Binds a list of guide records to reusable list rows, one row per record, showing name, service
 * city, review state, gender and certification icons, an optional car icon, the service fee and a
 * head image. setData swaps in a new list and triggers a redraw. getCount and getItem treat a null
 * or empty list as having no rows. getView builds each row's views once and caches them in a
 * ViewHolder, so later calls only rebind data.
 */
package com.dalvilix.youshuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.DdrMianModel;

import java.util.ArrayList;

/** 导游列表 **/
public class DdrMianAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DdrMianModel> list;

	// 网络图片加载工具
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	/**
	 * The list may be null. getCount then reports zero rows, so getView is not asked for any
	 * position.
	 */
	public DdrMianAdapter(Context context, ArrayList<DdrMianModel> list) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context, 6);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the reference is replaced. notifyDataSetChanged makes the ListView ask for getCount and
	 * getView again with the new contents.
	 */
	public void setData(ArrayList<DdrMianModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both a null list and an empty list give 0, so the list shows nothing instead of failing.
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view to reuse. The holder is stored
		// as the view's tag, so a recycled view skips findViewById and every field below must be
		// reset on each call.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dzmain_list_item, null);
			holder.img_tou = (ImageView) convertView.findViewById(R.id.img_tou);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_hd = (TextView) convertView.findViewById(R.id.tv_hd);
			holder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_biaoqian = (ImageView) convertView.findViewById(R.id.tv_biaoqian);
			holder.yuan = (TextView) convertView.findViewById(R.id.yuan);
			holder.img_car = (ImageView) convertView.findViewById(R.id.img_car);
			holder.shenhe =(TextView)convertView.findViewById(R.id.shenhe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DdrMianModel ddrMianModel = list.get(position);
		String sex = ddrMianModel.getSex();
		// "1" selects the male icon and "2" the female icon. Any other value sets no background,
		// and a null sex throws here.
		if (sex.equals("1")) {
			holder.img_sex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.men));
		} else if (sex.equals("2")) {
			holder.img_sex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.women_icon));
		}
		holder.tv_name.setText(ddrMianModel.getGuide_name());
		holder.tv_hd.setText("服务城市：" + ddrMianModel.getCityname());
		// The text is cleared when the status is not "1", so a reused row does not keep "审核中" from
		// an earlier guide.
		if (ddrMianModel.getExamine_status().equals("1")) {
			holder.shenhe.setText("审核中");
		} else {
			holder.shenhe.setText("");
		}
		// Visibility is set on every path. Only "1" shows the car icon; null, empty or any other
		// value hides it.
		if (!TextUtils.isEmpty(ddrMianModel.getService_car())) {
			if (ddrMianModel.getService_car().equals("1")) {
				holder.img_car.setVisibility(View.VISIBLE);
				holder.img_car.setBackgroundResource(R.drawable.icon_car);
			} else {
				holder.img_car.setVisibility(View.GONE);
			}
		} else {
			holder.img_car.setVisibility(View.GONE);
		}
		String price = ddrMianModel.getPrice();
		// The comparison is an exact string match. For example, "0.00" shows "服务费：自由打赏" and hides
		// the unit label, while "150.00" shows "服务费：150.00" with the unit visible.
		if (!TextUtils.isEmpty(price) && !price.equals("0.00")) {
			holder.tv_price.setText("服务费：" + price);
			holder.yuan.setVisibility(View.VISIBLE);
		} else {
			holder.tv_price.setText("服务费：自由打赏");
			holder.yuan.setVisibility(View.GONE);
		}
		String guideType = ddrMianModel.getGuide_type();
		// Guide type "1" shows the certified badge and any other value hides it.
		if(!TextUtils.isEmpty(guideType)&&guideType.equals("1")){
			holder.tv_biaoqian.setVisibility(View.VISIBLE);
			holder.tv_biaoqian.setBackgroundResource(R.drawable.zheng);
		} else {
			holder.tv_biaoqian.setVisibility(View.GONE);
		}
		String path = ddrMianModel.getBig_head();
		// The head image path is passed to the shared image loader for this row's avatar view.
		imageLoader.DisplayImage(path, holder.img_tou);
		return convertView;
	}

	class ViewHolder {
		ImageView img_tou;
		TextView tv_name;
		ImageView img_sex;
		TextView shenhe;
		TextView tv_hd;
		RatingBar rb_xing;
		ImageView tv_biaoqian;
		ImageView img_car;
		TextView tv_price;
		TextView yuan;
	}

}
