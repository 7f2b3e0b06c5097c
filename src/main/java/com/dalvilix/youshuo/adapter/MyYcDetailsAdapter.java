/*
 * Lists the pictures of one record with a date, a shared city label and a choice marker, and
 * reports picture selections to a Handler. getView reuses row views through a ViewHolder in the
 * view's tag, draws each model and attaches a ChoiceOnClickListener to the picture. A tap flips
 * the model's isclick between 1 and 2 and swaps the marker drawable. It then sends a Message, what
 * 1 on select and 2 on deselect, carrying the picture id and position so the handler's owner can
 * track the selection.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.MyYcDetialsModel;

import java.util.ArrayList;

public class MyYcDetailsAdapter extends BaseAdapter {

	private ArrayList<MyYcDetialsModel> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Gets a message on every picture tap, so it must be non-null.
	 */
	private Handler handler;

	private String city = "";

	public MyYcDetailsAdapter(Context context,
			ArrayList<MyYcDetialsModel> list, String city, Handler handler) {
		this.context = context;
		this.list = list;
		this.city = city;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, 1);

		this.handler = handler;
	}

	public void setData(ArrayList<MyYcDetialsModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Null or empty lists give null; otherwise the position must be in range.
		return (list != null && list.size() > 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 第一次进
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ycdetails_list_item, null);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.img_choice = (ImageView) convertView
					.findViewById(R.id.img_choice);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Relies on getCount having reported at least position+1 entries.
		MyYcDetialsModel model = list.get(position);

		holder.tv_time.setText(model.getCreate_date());
		// Every row shows the one city passed to the constructor.
		holder.tv_name.setText(city);
		String path = model.getScene_file();
		// The scene file path must be non-null; "" sets default_pic as the background and skips
		// the loader.
		if (path.equals("")) {
			holder.img_pic.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.default_pic));
		} else {
			imageLoader.DisplayImage(path, holder.img_pic);
		}
		// 设置是否可编辑状态
		int isvisible = model.getIsvisible();
		// Only 1 hides and only 2 shows the marker; other values leave visibility as it was.
		if (isvisible == 1) {
			holder.img_choice.setVisibility(View.GONE);
		} else if (isvisible == 2) {
			holder.img_choice.setVisibility(View.VISIBLE);
		}
		// 设置Image的选中与否
		int isclick = model.getIsclick();
		// Uses the same gxk and gxk2 drawables the click listener sets, so a rebound row looks the
		// same as it did right after a tap.
		if (isclick == 1) {
			holder.img_choice.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.gxk));
		} else if (isclick == 2) {
			holder.img_choice.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.gxk2));
		}

		// A new listener on each bind ties the picture to this position's model and holder, so a
		// recycled row reports the model it is showing now.
		holder.img_pic.setOnClickListener(new ChoiceOnClickListener(model,
				position, holder));

		return convertView;
	}

	class ChoiceOnClickListener implements
			android.view.View.OnClickListener {

		private int position;
		private MyYcDetialsModel detialsModel;
		private ViewHolder holder;

		public ChoiceOnClickListener(MyYcDetialsModel detialsModel,
				int position, ViewHolder holder) {
			this.detialsModel = detialsModel;
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Only taps on the view with id img_pic toggle; other ids do nothing.
			switch (v.getId()) {
			case R.id.img_pic:

				// For example, a model at position 3 with isclick 1 becomes 2, shows gxk2 and
				// sends what=1 with its picId and 3; a second tap turns it back to 1, shows gxk
				// and sends what=2.
				if (detialsModel.getIsclick() == 1) {
					detialsModel.setIsclick(2);
					holder.img_choice
							.setBackgroundDrawable(context.getResources()
									.getDrawable(R.drawable.gxk2));
					// 传递Message更新Model
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("picId", detialsModel.getScene_pic_id());
					// The position key is spelled "pisotion", and the receiver must read that
					// exact key.
					bundle.putInt("pisotion", position);
					message.what = 1;
					message.setData(bundle);
					// sendMessage only queues the message; the handler processes it later on its
					// own looper thread.
					handler.sendMessage(message);
				} else if (detialsModel.getIsclick() == 2) {
					detialsModel.setIsclick(1);
					holder.img_choice.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.gxk));
					// 传递Message更新Model
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("picId", detialsModel.getScene_pic_id());
					bundle.putInt("pisotion", position);
					message.what = 2;
					message.setData(bundle);
					handler.sendMessage(message);
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Holds the widgets found once for each inflated row.
	 */
	class ViewHolder {
		ImageView img_pic, img_choice;
		TextView tv_time, tv_name;
	}
}
