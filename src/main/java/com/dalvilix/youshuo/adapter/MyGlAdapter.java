/*
 * Turns a list of MyGlModel entries into rows showing a title, a user nickname, a city name and a
 * thumbnail loaded by an ImageLoader. Each model also carries two flags that drive a selection
 * marker. isvisible decides whether the marker is shown, and isclick picks its radio or radio2
 * drawable. A caller can therefore change the marker by updating the flags and calling setData.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.dalvilix.youshuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.MyGlModel;
import com.dalvilix.youshuo.utils.DialogTools;

import java.util.ArrayList;

public class MyGlAdapter extends BaseAdapter {

	private ArrayList<MyGlModel> list;
	private LayoutInflater inflater;

	private Context context;
	private DialogTools dialogTools;
	private ImageLoader imageLoader;
	public MyGlAdapter(Context context, ArrayList<MyGlModel> list) {
		this.context = context;
		this.list = list;

		inflater = LayoutInflater.from(context);
		dialogTools = new DialogTools();
		imageLoader = new ImageLoader(context, 6);
	}

	public void setData(ArrayList<MyGlModel> list) {
		this.list = list;
		notifyDataSetChanged();// 数据集变化后,通知adapter
	}

	@Override
	public int getCount() {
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// View lookups run only when a row is inflated; recycled rows take their holder from
			// the tag.
			convertView = inflater.inflate(R.layout.mygl_list_item, null);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.img_choice = (ImageView)convertView.findViewById(R.id.img_choice);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);

			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_jdname = (TextView) convertView
					.findViewById(R.id.tv_jdname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyGlModel glModel = list.get(position);

		holder.tv_title.setText(glModel.getRaiders_title());

		holder.tv_username.setText(glModel.getUsernc());
		holder.tv_city.setText(glModel.getCname());
		
		//加载图片
		
		String path = glModel.getSpots_pic();
		// An empty path still goes to the loader, and the mo_small placeholder is set as the
		// view's background so something shows behind it.
		if (path.equals("")) {
			imageLoader.DisplayImage(path, holder.img_pic);
			holder.img_pic.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.mo_small));
		} else {
			imageLoader.DisplayImage(path, holder.img_pic);
		}
		
		//对选择图标进行控制
		int isvisible = glModel.getIsvisible();
		// Only 1 and 2 are handled; any other value leaves the marker with whatever visibility the
		// recycled row last had.
		if (isvisible == 1) {
			//隐藏
			holder.img_choice.setVisibility(View.GONE);
		} else if (isvisible == 2) {
			//显示
			holder.img_choice.setVisibility(View.VISIBLE);
		}
		
		int isclick = glModel.getIsclick();
		// The marker's drawable follows the same pattern: 1 gives radio, 2 gives radio2, and other
		// values keep the previous background.
		if (isclick == 1) {
			holder.img_choice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio));
		} else if (isclick == 2) {
			holder.img_choice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio2));
			
		}
		
		
		return convertView;
	}

	class ViewHolder {
		ImageView img_choice;
		ImageView img_pic;
		TextView tv_title;
		TextView tv_username;
		TextView tv_city;
		TextView tv_jdname;

	}

}
