/*
 * Shows one row per city in the user's travel book, with the city name (getCname) and a cover
 * picture taken from getScene_file. A missing path shows a bundled placeholder; any other path
 * goes to the ImageLoader built here. setData swaps the list and redraws it. getView recycles rows
 * through a tag-stored holder.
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
import com.dalvilix.youshuo.model.MyYouCeModel;

import java.util.ArrayList;

/**
 * 我的游册：每个城市一行，显示城市名和一张封面
 */
public class MyYouCeAdapter extends BaseAdapter {

	private ArrayList<MyYouCeModel> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public MyYouCeAdapter(Context context, ArrayList<MyYouCeModel> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// The second argument is passed through to ImageLoader unchanged.
		imageLoader = new ImageLoader(context, 6);
	}

	public void setData(ArrayList<MyYouCeModel> list) {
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
			// Inflation and the two view lookups happen only for new rows; recycled rows get their
			// holder back from the tag.
			convertView = inflater.inflate(R.layout.myyouce_list_item, null);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyYouCeModel model = list.get(position);
		holder.tv_name.setText(model.getCname());
		String path = model.getScene_file();
		// A null or empty path shows the mo_small placeholder, which also overwrites a cover left
		// on a recycled row.
		if (path == null || path.equals("")) {
			holder.img_pic.setImageResource(R.drawable.mo_small);
		} else {
			imageLoader.DisplayImage(path, holder.img_pic);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_pic;
		TextView tv_name;
	}
}
