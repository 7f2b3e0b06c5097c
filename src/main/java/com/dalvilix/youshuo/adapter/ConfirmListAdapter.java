/*
 * Shows the user's complaints, one row per ConfirmListModel, with complaint number, order number,
 * creation date, a status word and the content. setData swaps the list and redraws it. getView
 * recycles rows through a tag-stored holder, and it rewrites all five text views on each call so
 * nothing stays behind from a reused row.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.ConfirmListModel;

import java.util.ArrayList;

/**
 * 我的投诉列表适配器
 */
public class ConfirmListAdapter extends BaseAdapter {
	private ArrayList<ConfirmListModel> list;
	private LayoutInflater inflater;

	public ConfirmListAdapter(Context context, ArrayList<ConfirmListModel> list) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<ConfirmListModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero rows for a null or empty list.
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
			// The five text views are looked up once, when the row is first inflated, and kept in
			// the holder.
			convertView = inflater.inflate(R.layout.confirm_list_item, null);
			holder.tousu = (TextView) convertView.findViewById(R.id.tousu);
			holder.order_bianhao = (TextView) convertView.findViewById(R.id.order_bianhao);
			holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
			holder.tv_ts = (TextView) convertView.findViewById(R.id.tv_ts);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConfirmListModel model = list.get(position);
		// The label is prepended to the raw code, so code C12 is shown as "投诉编号：C12"; the order
		// number gets its own label the same way.
		holder.tousu.setText("投诉编号：" + model.getComplain_code());
		holder.order_bianhao.setText("订单编号：" + model.getOrder_code());
		holder.shijian.setText(model.getCreate_date());
		// Status "1" is still being handled, "2" handled.
		if ("1".equals(model.getComplain_status())) {
			holder.tv_ts.setText("受理中");
		} else if ("2".equals(model.getComplain_status())) {
			holder.tv_ts.setText("已处理");
		} else {
			// Any other status, including null, clears the text, because a recycled row would
			// otherwise keep the previous row's status.
			holder.tv_ts.setText("");
		}
		holder.tv_content.setText(model.getComplain_content());
		return convertView;
	}

	class ViewHolder {
		TextView tousu, order_bianhao, shijian, tv_ts, tv_content;
	}
}
