/*
 * Lists Baidu map search results (PoiInfo) as single-line rows showing each result's name field.
 * Search results can be swapped in with setData, which triggers a redraw. Rows are recycled, and
 * each row's TextView is kept in a holder stored in the row tag.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dalvilix.youshuo.R;

import java.util.List;

/**
 * 地点选择列表适配器：每行显示一个搜索到的地点名称
 */
public class ChoiceWeizhiAdapter extends BaseAdapter {
	private List<PoiInfo> list;
	private LayoutInflater inflater;

	public ChoiceWeizhiAdapter(Context context, List<PoiInfo> list) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * New search results replace the reference held here, and the view redraws from them.
	 */
	public void setData(List<PoiInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, for example before the first search, counts as zero rows.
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
			convertView = inflater.inflate(R.layout.weizhi_list_item, null);
			holder.tv_weizhi = (TextView) convertView.findViewById(R.id.tv_weizhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// PoiInfo exposes name as a public field, so it is read directly rather than through a
		// getter.
		holder.tv_weizhi.setText(list.get(position).name);
		return convertView;
	}

	class ViewHolder {
		TextView tv_weizhi;
	}
}
