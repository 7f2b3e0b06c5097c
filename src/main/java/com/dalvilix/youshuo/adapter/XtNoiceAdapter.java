/*
 * Lists version notes, one row per XtNoiceModel, showing the version text and creation time. It
 * reuses the notice row layout from GgAdapter, so the version goes in the tv_title view and the
 * time in tv_time. setData swaps the list and redraws it, and rows are recycled through a
 * tag-stored holder.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.XtNoiceModel;

import java.util.ArrayList;

/**
 * 版本说明列表，与公告共用行布局
 */
public class XtNoiceAdapter extends BaseAdapter {

	private ArrayList<XtNoiceModel> list;
	private LayoutInflater inflater;

	public XtNoiceAdapter(Context context, ArrayList<XtNoiceModel> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<XtNoiceModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The shared gg_list_item layout, so the ids below are the notice ids.
			convertView = inflater.inflate(R.layout.gg_list_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XtNoiceModel model = list.get(position);
		// The version string fills the slot that holds a notice title in GgAdapter.
		holder.tv_title.setText(model.getVersion());
		holder.tv_time.setText(model.getCreate_time());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_time;
	}
}
