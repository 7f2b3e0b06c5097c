/*
 * Backs a single-line list of ChoiceJdModel rows, each showing its getSpots_name() text. The list
 * passed to the constructor can later be replaced through setData, which asks the bound view to
 * redraw. getView keeps recycled rows and stores a holder in each row's tag, so the TextView
 * lookup happens once per row.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.ChoiceJdModel;

import java.util.ArrayList;

/**
 * 选择景点（单选）列表
 */
public class ChoiceJdAdapter extends BaseAdapter {

	private ArrayList<ChoiceJdModel> list;
	private LayoutInflater inflater;

	public ChoiceJdAdapter(Context context, ArrayList<ChoiceJdModel> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<ChoiceJdModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so the adapter can be attached before any data
		// arrives.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A row is inflated only when no recycled row is offered; a recycled row already
			// carries its holder in its tag.
			convertView = inflater.inflate(R.layout.choicejd_list_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_jd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call because a recycled row still shows the text of the earlier
		// item it displayed.
		holder.tv_name.setText(list.get(position).getSpots_name());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
