/*
 * Lists the people taking part in an activity: avatar, name, sex icon, phone and head count for
 * each CyrModel. The avatar comes from the shared image loader when a picture path exists and from
 * a built-in default otherwise. setData swaps the list and redraws it. Rows are recycled through a
 * tag-stored holder, so every image and text view is reset on each getView call.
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
import com.dalvilix.youshuo.model.CyrModel;

import java.util.ArrayList;

/**
 * 活动参与人列表适配器
 */
public class CyrAdapter extends BaseAdapter {
	private ArrayList<CyrModel> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public CyrAdapter(Context context, ArrayList<CyrModel> list) {
		super();
		this.list = list;
		// The second argument is handed to the ImageLoader constructor as given.
		imageLoader = new ImageLoader(context, 2);
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<CyrModel> list) {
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
			convertView = inflater.inflate(R.layout.cyr_list_item, null);
			holder.tou = (ImageView) convertView.findViewById(R.id.tou);
			holder.tv_xm = (TextView) convertView.findViewById(R.id.tv_xm);
			holder.xingbie = (ImageView) convertView.findViewById(R.id.xingbie);
			holder.tv_dh = (TextView) convertView.findViewById(R.id.tv_dh);
			holder.numble = (TextView) convertView.findViewById(R.id.numble);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CyrModel model = list.get(position);
		String path = model.getUser_pic();
		// A null or empty picture path uses the bundled default avatar instead of asking the
		// loader, and this also replaces an avatar left by a recycled row.
		if (path == null || path.equals("")) {
			holder.tou.setImageResource(R.drawable.touxiang);
		} else {
			imageLoader.DisplayImage(path, holder.tou);
		}
		holder.tv_xm.setText(model.getParticipate_user_name());
		// Sex "1" shows the male icon and "2" the female icon.
		if ("1".equals(model.getSex())) {
			holder.xingbie.setImageResource(R.drawable.men);
		} else if ("2".equals(model.getSex())) {
			holder.xingbie.setImageResource(R.drawable.women_icon);
		} else {
			// For an unknown or missing sex the icon is cleared, so a reused row never keeps the
			// previous person's icon.
			holder.xingbie.setImageDrawable(null);
		}
		holder.tv_dh.setText(model.getPhone());
		// String concatenation turns a participant count of 3 into "3人".
		holder.numble.setText(model.getParticipate_num() + "人");
		return convertView;
	}

	class ViewHolder {
		ImageView tou, xingbie;
		TextView tv_xm, tv_dh, numble;
	}
}
