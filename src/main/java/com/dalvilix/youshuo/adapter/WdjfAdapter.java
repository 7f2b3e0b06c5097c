/*
 * Lists points records, one row per WdjfModel, with the source type, the points added and the
 * time. setData swaps the list and redraws it. getView recycles rows through a tag-stored holder.
 * The row logic matches WdgxAdapter, but it uses the wdjf_list_item layout.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.WdjfModel;

import java.util.ArrayList;

/**
 * 我的积分列表适配器
 */
public class WdjfAdapter extends BaseAdapter {
	private ArrayList<WdjfModel> list;
	private LayoutInflater inflater;

	public WdjfAdapter(Context context, ArrayList<WdjfModel> list) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference and asks the view to redraw.
	 */
	public void setData(ArrayList<WdjfModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated only when no recycled row is supplied.
			convertView = inflater.inflate(R.layout.wdjf_list_item, null);
			holder.tv_laiyuan = (TextView) convertView.findViewById(R.id.tv_laiyuan);
			holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
			holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WdjfModel model = list.get(position);
		// The type text is shown as returned by getItype.
		holder.tv_laiyuan.setText(model.getItype());
		// A plus sign is prepended, so 25 points is shown as "+25".
		holder.tv_jifen.setText("+" + model.getAdd_amount());
		holder.shijian.setText(model.getCreate_time());
		return convertView;
	}

	class ViewHolder {
		TextView tv_laiyuan, tv_jifen, shijian;
	}
}
