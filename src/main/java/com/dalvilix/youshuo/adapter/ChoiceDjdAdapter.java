/*
 * List adapter for selectable items: each row shows a ChoiceDjdModel's spots name and a radio
 * image. Tapping the image flips the model's isChick state between 1 and 2. Each flip is reported
 * to the Handler given to the constructor as a Message. Its what is 1 when the item moves to 2,
 * and 2 when it moves back to 1. Its Bundle carries the item's id under "id" and its name under
 * "jd", so the handler's owner learns which item changed and in which direction.
 */
package com.dalvilix.youshuo.adapter;

import android.annotation.SuppressLint;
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
import com.dalvilix.youshuo.model.ChoiceDjdModel;

import java.util.ArrayList;

public class ChoiceDjdAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ChoiceDjdModel> list;
	private LayoutInflater inflater;
	private Handler handler;

	public ChoiceDjdAdapter(Context context, ArrayList<ChoiceDjdModel> list,Handler handler) {
		super();
		this.context = context;
		this.list = list;
		this.handler=handler;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list and redraws it. A null list is allowed and shows zero rows.
	 */
	public void setData(ArrayList<ChoiceDjdModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both a null and an empty list count as zero rows.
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored in the view's tag, so a recycled view skips findViewById.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.choicedjd_list_item, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_jd);
			holder.img_ischick = (ImageView) convertView.findViewById(R.id.img_ischick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChoiceDjdModel choiceJdModel = list.get(position);
		holder.tv_name.setText(choiceJdModel.getSpots_name());
		// isChick 1 shows radio_zheng, and 2 shows radio_zheng2.
		if(choiceJdModel.getIsChick() == 1){
			holder.img_ischick.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_zheng));
		}else if(choiceJdModel.getIsChick() == 2){
			holder.img_ischick.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_zheng2));
		}
		// A new listener is created on each bind, so a recycled view acts on the holder and model
		// of the row it shows now.
		holder.img_ischick.setOnClickListener(new ChoiceOnClickListener(holder, choiceJdModel));
		return convertView;
	}
	class ChoiceOnClickListener implements android.view.View.OnClickListener {
		private ViewHolder holder;
		private ChoiceDjdModel model;
		public ChoiceOnClickListener(ViewHolder holder,
									 ChoiceDjdModel model) {
			this.holder = holder;
			this.model = model;
		}
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// Only taps on img_ischick are handled; any other id is ignored.
			switch (v.getId()) {
				case R.id.img_ischick:
					// Example: a model at 1 becomes 2, shows radio_zheng2 and sends what=1 with
					// its id and name. Tapping it again returns it to 1 and sends what=2.
					if(model.getIsChick() == 1){
						model.setIsChick(2);
						holder.img_ischick.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_zheng2));
						Bundle bundle1 = new Bundle();
						Message message = new Message();
						message.what = 1;
						bundle1.putString("id", model.getSpots_id());
						bundle1.putString("jd", model.getSpots_name());
							message.setData(bundle1);
						// The message is queued to the handler's thread; the model and image have
						// already changed by then.
						handler.sendMessage(message);
					}else if(model.getIsChick() == 2){
						model.setIsChick(1);
						holder.img_ischick.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_zheng));
						Bundle bundle1 = new Bundle();
						Message message = new Message();
						message.what = 2;
						bundle1.putString("id", model.getSpots_id());
						bundle1.putString("jd", model.getSpots_name());
						message.setData(bundle1);
						handler.sendMessage(message);
					}


					break;

				default:
					break;
			}
		}
	}

	class ViewHolder {
		TextView tv_name;
		ImageView img_ischick;
	}
}
