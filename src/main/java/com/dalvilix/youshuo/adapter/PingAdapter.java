/*
 * Lists reviews: reviewer avatar, nickname, star rating, text and date for each PingModel. Avatars
 * load through an ImageLoader, with a default image when the path is missing. setData swaps the
 * list and redraws it. Rows are recycled through a tag-stored holder, so every view is rewritten
 * on each call.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.PingModel;

import java.util.ArrayList;

/**
 * 评论列表适配器
 */
public class PingAdapter extends BaseAdapter {
	private ArrayList<PingModel> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public PingAdapter(Context context, ArrayList<PingModel> list) {
		super();
		this.list = list;
		// The second argument goes to the ImageLoader constructor as given.
		imageLoader = new ImageLoader(context, 2);
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<PingModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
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
			// The five child views are looked up once per new row and kept in the holder.
			convertView = inflater.inflate(R.layout.wdzb_pinglun_list_item, null);
			holder.img_userpic = (ImageView) convertView.findViewById(R.id.img_userpic);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.rb_pingxing = (RatingBar) convertView.findViewById(R.id.rb_pingxing);
			holder.tv_pingcontent = (TextView) convertView.findViewById(R.id.tv_pingcontent);
			holder.tv_pingtime = (TextView) convertView.findViewById(R.id.tv_pingtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PingModel model = list.get(position);
		String path = model.getUser_pic();
		// A null or empty user picture path shows the bundled touxiang avatar rather than calling
		// the loader.
		if (path == null || path.equals("")) {
			holder.img_userpic.setImageResource(R.drawable.touxiang);
		} else {
			imageLoader.DisplayImage(path, holder.img_userpic);
		}
		holder.tv_username.setText(model.getUsernc());
		// getLevel must hold a numeric string: "4" becomes 4.0 stars, while Float.parseFloat
		// throws on null or non-numeric text.
		holder.rb_pingxing.setRating(Float.parseFloat(model.getLevel()));
		holder.tv_pingcontent.setText(model.getEvaluation_content());
		holder.tv_pingtime.setText(model.getCreate_date());
		return convertView;
	}

	class ViewHolder {
		ImageView img_userpic;
		TextView tv_username, tv_pingcontent, tv_pingtime;
		RatingBar rb_pingxing;
	}
}
