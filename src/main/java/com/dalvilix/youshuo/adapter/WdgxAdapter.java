/*
 * Lists contribution records, one row per WdgxModel, with the source type, the amount added and
 * the time. setData swaps the list and redraws it. getView recycles rows through a tag-stored
 * holder. The row setup matches WdjfAdapter's, but it uses its own layout and model.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.WdgxModel;

import java.util.ArrayList;

/**
 * 我的贡献列表适配器
 */
public class WdgxAdapter extends BaseAdapter {
	private ArrayList<WdgxModel> list;
	private LayoutInflater inflater;

	public WdgxAdapter(Context context, ArrayList<WdgxModel> list) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept by reference and the view redraws from it.
	 */
	public void setData(ArrayList<WdgxModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists give zero rows.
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
			// Views are looked up once per new row; recycled rows bring their holder in the tag.
			convertView = inflater.inflate(R.layout.wdgx_list_item, null);
			holder.tv_laiyuan = (TextView) convertView.findViewById(R.id.tv_laiyuan);
			holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
			holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WdgxModel model = list.get(position);
		// The source text is shown as getItype returns it, without any mapping.
		holder.tv_laiyuan.setText(model.getItype());
		// The amount always gets a plus sign, so 10 is shown as "+10".
		holder.tv_jifen.setText("+" + model.getAdd_amount());
		holder.shijian.setText(model.getCreate_time());
		return convertView;
	}

	class ViewHolder {
		TextView tv_laiyuan, tv_jifen, shijian;
	}
}
