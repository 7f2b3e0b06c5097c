/*
 * Shows a list of collection entries with a time, title, content, star rating, picture and choice
 * marker. getView reuses row views through a ViewHolder stored in the view's tag and draws each
 * model's fields onto them. Each model's isvisible and isclick ints decide whether the marker
 * shows and which drawable it uses. ChoiceOnClickListener flips a model's isclick between 1 and 2
 * and swaps the marker image in place, writing the new state back into the model the list shares.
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
import com.dalvilix.youshuo.model.MyScModel;

import java.util.ArrayList;

public class MyScAdapter extends BaseAdapter {

	private ArrayList<MyScModel> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public MyScAdapter(Context context, ArrayList<MyScModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, 6);
	}

	public void setData(ArrayList<MyScModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so setData(null) empties the list view.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Null or empty lists give null; otherwise the position must be within range.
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

			convertView = inflater.inflate(R.layout.mysc_list_item, null);

			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.img_choice = (ImageView) convertView
					.findViewById(R.id.img_choice);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.rb_xing = (RatingBar) convertView.findViewById(R.id.rb_xing);

			// The holder stored in the tag lets recycled rows skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Relies on getCount having reported at least position+1 entries.
		MyScModel model = list.get(position);

		holder.tv_time.setText(model.getCollection_date());
		holder.tv_title.setText(model.getName());
		holder.tv_content.setText(model.getContent());
		// The level must be null, empty or integer text: null and "" show zero stars and "4" shows
		// four, while non-numeric text makes parseInt throw.
		String strLevel = model.getLevel();
		if (strLevel == null) {
			holder.rb_xing.setRating(0);
		} else {
			if (strLevel.equals("")) {
				holder.rb_xing.setRating(0);
			} else {
				holder.rb_xing.setRating(Integer.parseInt(model.getLevel()));
			}
		}
		// Null and empty paths still go through DisplayImage and then set mo_small as the
		// background; any other path is only handed to the loader.
		String path = model.getPic();
		// Prints each picture path to standard output on every bind.
		System.out.println("游册" + path);
		if (path == null) {
			imageLoader.DisplayImage(path, holder.img_pic);
			holder.img_pic.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.mo_small));
		} else {
			if (path.equals("")) {
				imageLoader.DisplayImage(path, holder.img_pic);
				holder.img_pic.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.mo_small));
			} else {
				// 正常
				imageLoader.DisplayImage(path, holder.img_pic);
			}

		}

		// Only 1 hides and only 2 shows the marker; any other value leaves its visibility
		// unchanged.
		int isvisible = model.getIsvisible();
		if (isvisible == 1) {
			holder.img_choice.setVisibility(View.GONE);
		} else if (isvisible == 2) {
			holder.img_choice.setVisibility(View.VISIBLE);
		}
		// 设置Image的选中与否
		int isclick = model.getIsclick();
		// Only 1 and 2 change the marker drawable; other values leave the current background.
		if (isclick == 1) {
			holder.img_choice.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.radio));
		} else if (isclick == 2) {
			holder.img_choice.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.radio2));
		}

		return convertView;
	}

	/**
	 * Toggles one model's isclick and redraws its marker at once, with no notifyDataSetChanged, so
	 * the model change shows up the next time the row is bound.
	 */
	class ChoiceOnClickListener implements
			android.view.View.OnClickListener {

		private int position;
		private MyScModel myScModel;
		private ViewHolder holder;

		public ChoiceOnClickListener(MyScModel myScModel, int position,
				ViewHolder holder) {
			this.myScModel = myScModel;
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Acts only when the clicked view's id is img_choice; any other id does nothing.
			switch (v.getId()) {
			case R.id.img_choice:

				if (myScModel.getIsclick() == 1) {
					myScModel.setIsclick(2);
					holder.img_choice.setBackgroundDrawable(context
							.getResources().getDrawable(R.drawable.gxk2));
				} else if (myScModel.getIsclick() == 2) {
					myScModel.setIsclick(1);
					holder.img_choice.setBackgroundDrawable(context
							.getResources().getDrawable(R.drawable.gxk));
				}

				break;
			default:
				break;
			}

		}

	}

	/**
	 * Caches one row's widgets so each rebind only sets their contents.
	 */
	class ViewHolder {
		ImageView img_pic, img_choice;
		TextView tv_time, tv_title, tv_content;
		RatingBar rb_xing;
	}
}
