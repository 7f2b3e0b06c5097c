/*
 * Binds finished guide orders to list rows, showing the tourist's image, creation date, trip
 * length, price, service city and an evaluation or cancellation label. The flow matches the other
 * list adapters: setData replaces the list and redraws, getCount reports zero for a null or empty
 * list, and getView reuses row views through a cached ViewHolder. The days label and the status
 * label both depend on string codes read from the order model.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.OrderFinishModel;
import com.dalvilix.youshuo.utils.DialogTools;

import java.util.ArrayList;

public class GuideAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<OrderFinishModel> list;

	// 网络图片加载工具
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private DialogTools dialogTools;
	/**
	 * These fields are overwritten on every getView call, so they hold the values of whichever row
	 * was bound last, not those of a particular row.
	 */
	private String order_id, goods_id;
	private String zhuangtai;
	String type;
	private String ping_xing = "", ping_content = "";
	private Handler handler;

	/**
	 * The handler is only stored here; the list may be null, and getCount then reports zero rows.
	 */
	public GuideAdapter(Context context, ArrayList<OrderFinishModel> list, Handler handler) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context, 6);
		dialogTools = new DialogTools();
		inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	public void setData(ArrayList<OrderFinishModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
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
		// Rows are inflated only without a recycled view; the tag holder avoids repeated view
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tourist_item, null);
			holder.img_userpic = (ImageView) convertView.findViewById(R.id.img_userpic);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.days_num = (TextView) convertView.findViewById(R.id.days_num);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderFinishModel orderModel = list.get(position);
		goods_id = orderModel.getGoods_id();
		order_id = orderModel.getOrder_id();
		zhuangtai = orderModel.getOrder_type();
		String order_status = orderModel.getOrder_status();
		String evaluation_status = orderModel.getEvaluation_status();

		String path = orderModel.getUserimg();
		imageLoader.DisplayImage(path, holder.img_userpic);

		// An empty total or the exact text "0.00" shows "价格面议". For example, "300.00" shows
		// "￥300.00".
		if (!TextUtils.isEmpty(orderModel.getTotal()) && !orderModel.getTotal().equals("0.00")) {
			holder.price.setText("￥" + orderModel.getTotal());
		} else {
			holder.price.setText("价格面议");
		}

		holder.address.setText("服务城市-" + orderModel.getCity_name());
		// The name label is filled with the order's user id value.
		holder.name.setText(orderModel.getUser_id());
		holder.start_time.setText(orderModel.getCreateDate());

		// Order type "3" takes the day count from getNumberordays and type "2" from getAmount. For
		// example, 4 gives "(共4天)". Any other type leaves the label as it was.
		if (zhuangtai.equals("3")) {
			holder.days_num.setText("(共" + orderModel.getNumberordays() + "天)");
		} else if (zhuangtai.equals("2")) {
			holder.days_num.setText("(共" + orderModel.getAmount() + "天)");
		}
		// Only order status 4 or 7 shows evaluation state: 1 shows "未评价" and 2 shows "已评价". Every
		// other order status shows "已取消".
		if (order_status.equals("4") || order_status.equals("7") ) {
			if (evaluation_status.equals("1")) {
				holder.order_status.setText("未评价");
			} else if (evaluation_status.equals("2")) {
				holder.order_status.setText("已评价");
			}
		}  else {
			holder.order_status.setText("已取消");
		}

		return convertView;
	}

	class ViewHolder {
		ImageView img_userpic;
		TextView start_time;
		TextView days_num;
		TextView price;
		TextView name;
		TextView address;
		TextView order_status;
	}

}
