/*
 * Backs a single-line list of ChoiceJgModel rows, each showing getPname(). It reuses the
 * scenic-spot row layout and its tv_name_jd text view, so both choice lists look the same. setData
 * swaps the list and triggers a redraw, and getView recycles rows through a tag-stored holder.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.ChoiceJgModel;

import java.util.ArrayList;

/**
 * Hometown list: one row per ChoiceJgModel showing its pname.
 */
public class ChoiceJgAdapter extends BaseAdapter {

	private ArrayList<ChoiceJgModel> list;
	private LayoutInflater inflater;

	public ChoiceJgAdapter(Context context, ArrayList<ChoiceJgModel> list) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference without copying it and notifies the view, which then calls
	 * getCount and getView again.
	 */
	public void setData(ArrayList<ChoiceJgModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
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
			// The same layout as ChoiceJdAdapter, so the text view id is tv_name_jd even though
			// this list shows places of origin.
			convertView = inflater.inflate(R.layout.choicejd_list_item, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_jd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call so a recycled row doesn't keep an earlier item's name.
		holder.tv_name.setText(list.get(position).getPname());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
