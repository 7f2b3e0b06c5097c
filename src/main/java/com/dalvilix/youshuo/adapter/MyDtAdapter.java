/*
 * Drives a feed of the user's own posts, one row per MyDtModel. Only the first row also carries a
 * profile header, with a background picture, an avatar and a nickname read from SPUtil. Each row
 * shows the post text and a day and month cut out of the creation date. When the post has
 * pictures, a nested GridView is filled by the inner MapAdapter. Taps are reported to the Handler
 * from the constructor: code 1 for the edit icon, and code 2 for a thumbnail, which also opens a
 * picture viewer.
 */
package com.dalvilix.youshuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.MyDtModel;
import com.dalvilix.youshuo.ui.EditMiActivity;
import com.dalvilix.youshuo.ui.LookDtPictrueActivity;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;

import java.util.ArrayList;

public class MyDtAdapter extends BaseAdapter {

	private ArrayList<MyDtModel> list;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoaderTx, imageLoaderBg, imageLoaderSmall;
	private DialogTools dialogTools;
	private Handler handler;
	private String uu, dd;
	/**
	 * Display width in pixels, read once in the constructor and used to size the header views.
	 */
	private int mScreenWidth;

	public MyDtAdapter(Context context, ArrayList<MyDtModel> list,
			Handler handler) {
		this.context = context;
		this.list = list;
		WindowManager wm = (WindowManager) context.getSystemService("window");
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		inflater = LayoutInflater.from(context);
		imageLoaderTx = new ImageLoader(context, 2);
		imageLoaderSmall = new ImageLoader(context, 6);
		imageLoaderBg = new ImageLoader(context, 7);
		dialogTools = new DialogTools();
		this.handler = handler;
	}

	public void setData(ArrayList<MyDtModel> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Header views are sized only when a row is first inflated; recycled rows keep that size
		// and take their holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mydt_list_item, null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);
			holder.gv_map = (GridView) convertView.findViewById(R.id.gv_map);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);

			// 添加头像背景图和头像
			holder.img_pic_h = (ImageView) convertView
					.findViewById(R.id.img_pic_h);
			// The header background is full width by 13/20 of it, for example 1080 by 702 pixels.
			// The multiplication comes first, so the integer result is truncated only once.
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
					mScreenWidth, mScreenWidth * 13 / 20);
			holder.img_pic_h.setLayoutParams(param1);
			holder.img_hearduser = (ImageView) convertView
					.findViewById(R.id.img_hearduser);
			holder.rl_head = (RelativeLayout) convertView
					.findViewById(R.id.rl_head);
			// The header block is full width by four fifths of it, 1080 by 864 on a 1080-pixel
			// screen.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mScreenWidth,
					mScreenWidth * 4 / 5);
			holder.rl_head.setLayoutParams(param);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.img_seng = (ImageView) convertView
					.findViewById(R.id.img_seng);
			holder.ly_head = (LinearLayout) convertView
					.findViewById(R.id.ly_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 加载头像
		if (position == 0) {
			holder.ly_head.setVisibility(View.VISIBLE);
			// 背景图
			String pathBg = SPUtil.get(context, "scene_back_pic");
			// A missing or empty saved path falls back to the bundled default background instead
			// of starting a load.
			if (pathBg == null) {
				holder.img_pic_h.setImageResource(R.drawable.dt_bg);
			} else if (pathBg.equals("")) {
				holder.img_pic_h.setImageResource(R.drawable.dt_bg);
			} else {
				imageLoaderBg.DisplayImage(pathBg, holder.img_pic_h);
			}

			// 头像
			String pathTx_h = SPUtil.get(context, "pic");
			if (pathTx_h.equals("")) {
				holder.img_hearduser.setImageResource(R.drawable.touxiang);
			} else {
				imageLoaderTx.DisplayImage(pathTx_h,
						holder.img_hearduser);
			}
			// 设置用户名
			holder.tv_user.setText(SPUtil.get(context, "usernc"));
		} else {
			holder.ly_head.setVisibility(View.GONE);
		}

		// 给头像 添加点击事件
		holder.img_hearduser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, EditMiActivity.class);
				context.startActivity(intent);
			}
		});

		MyDtModel dtMianModel = list.get(position);

		holder.tv_content.setText(dtMianModel.getScene_content());
		// 对时间进行格式化
		String time = dtMianModel.getCreate_date();
		// Expects the month at characters 5-6 and the day at 8-9, so the date needs at least ten
		// characters. A leading zero in the month is dropped: month 03 shows as 3月, while 11 stays
		// 11月. The day keeps both digits, so day 07 shows as 07.
		if (time.subSequence(5, 6).equals("0")) {
			uu = time.substring(6, 7);
			dd = time.substring(8, 10);
		} else {
			uu = time.substring(5, 7);
			dd = time.substring(8, 10);
		}
	

		holder.tv_time.setText(dd);
		holder.tv_time1.setText(uu + "月");

		// 如果请求json有数据的话，显示。 反之，不显示
		JSONArray jsonArray = dtMianModel.getPicMap();
		// The grid is hidden both when the post has no picture array and when the array is empty,
		// so a recycled row never keeps a previous post's grid.
		if (jsonArray != null) {
			if (jsonArray.size() != 0) {
				holder.gv_map.setVisibility(View.VISIBLE);
				// 给gridview 添加adapter
				mapAdapter = new MapAdapter(context, dtMianModel.getPicMap());
				holder.gv_map.setAdapter(mapAdapter);
			} else {
				holder.gv_map.setVisibility(View.GONE);
			}
		} else {
			holder.gv_map.setVisibility(View.GONE);
		}
		// 给编辑图标 添加点击事件
		holder.img_seng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends code 1 with no row data attached, so the receiver cannot tell which row's
				// icon was tapped.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
						
			}
		});
		return convertView;
	}

	/**
	 * Holds only the adapter from the most recent bind; each row's GridView keeps a reference to
	 * its own MapAdapter.
	 */
	private MapAdapter mapAdapter;

	/**
	 * Binds one post's picture array to thumbnails in the row's GridView, reading the scene_file
	 * field of each JSON object. It uses the outer adapter's small-image loader and its Handler.
	 */
	private class MapAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private JSONArray jsonArray;

		public MapAdapter(Context context, JSONArray jsonArray) {
			this.context = context;
			this.jsonArray = jsonArray;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (jsonArray != null && jsonArray.size() > 0) ? jsonArray
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (jsonArray != null && jsonArray.size() > 0) ? jsonArray
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolderMap holder = null;
			if (convertView == null) {
				holder = new ViewHolderMap();
				convertView = inflater.inflate(R.layout.picture_item, null);
				holder.img_pic = (ImageView) convertView
						.findViewById(R.id.img_xczb_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderMap) convertView.getTag();
			}

			String path = jsonArray.getJSONObject(position).getString(
					"scene_file");
			// Null and empty paths both get the mo_small placeholder as a background instead of a
			// network load.
			if (path != null) {
				if (path.equals("")) {
					holder.img_pic.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.mo_small));
				} else {
					imageLoaderSmall.DisplayImage(path, holder.img_pic);
				}
			} else {
				holder.img_pic.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.mo_small));
			}

			// 给图片添加点击事件
			holder.img_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 把选中的图片数据存入全局变量
					StaticValues.pic_jsonaArray = jsonArray;

					// 跳转
					Message message = new Message();
					message.what = 2;
					
					Intent intent = new Intent(context,
							LookDtPictrueActivity.class);
					intent.putExtra("position", String.valueOf(position));
					// Code 2 goes to the handler before the viewer starts. The cast below needs
					// the constructor's context to be an Activity.
					handler.sendMessage(message);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
					
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		ImageView img_pic_h;
		RelativeLayout rl_head;
		ImageView img_hearduser;
		TextView tv_user;
		ImageView img_seng;

		TextView tv_content;
		TextView tv_time;
		TextView tv_time1;
		TextView tv_address;
		GridView gv_map;
		LinearLayout ly_head;
	}

	class ViewHolderMap {
		ImageView img_pic;
	}
}
