/*
 * Binds travel-guide articles to list rows and handles downloading them for offline reading. For
 * each row, getView reads the model, asks GlDao whether the article id is stored locally, and
 * records the answer on the model as 1 (not downloaded) or 2 (downloaded). Both click listeners
 * branch on that value. Tapping the download icon on a not-downloaded row either sends the user to
 * log in or posts a download request. On success it bumps the count, stores the article through
 * GlDao, and calls notifyDataSetChanged so getView re-checks the database. Tapping a downloaded
 * row opens the detail screen in offline mode.
 */
package com.dalvilix.youshuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.db.GlDao;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.GlModel;
import com.dalvilix.youshuo.ui.GlDetailsActivity;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

/** 攻略 **/
public class GlAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GlModel> list;
	private LayoutInflater inflater;
	private DialogTools dialogTools;
	private GlDao glDao;
	// 网络图片加载工具
	private ImageLoader imageLoader;

	/**
	 * GlDao is created once here and queried on every getView call, so download state is always
	 * read fresh from the database.
	 */
	public GlAdapter(Context context, ArrayList<GlModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		dialogTools = new DialogTools();
		glDao = new GlDao(context);
		imageLoader = new ImageLoader(context, 6);
	}

	public void setData(ArrayList<GlModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows.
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
		ViewHolder holder = null;
		// Views are inflated once per row and cached in the tag. The listeners below are attached
		// again on every call, so a recycled row acts on its current article.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gl_list_item, null);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_jdname = (TextView) convertView.findViewById(R.id.tv_jdname);
			holder.tv_lncs = (TextView) convertView.findViewById(R.id.tv_lncs);
			holder.tv_sccs = (TextView) convertView.findViewById(R.id.tv_sccs);
			holder.tv_fxcs = (TextView) convertView.findViewById(R.id.tv_fxcs);
			holder.tv_xzcs = (TextView) convertView.findViewById(R.id.tv_xzcs);
			holder.img_xz = (ImageView) convertView.findViewById(R.id.img_xz);
			holder.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GlModel glModel = list.get(position);
		holder.tv_title.setText(glModel.getRaiders_title());
		holder.tv_username.setText(glModel.getUsernc());
		holder.tv_jdname.setText(glModel.getSpots_name());
		holder.tv_city.setText(glModel.getCname());
		holder.tv_lncs.setText(glModel.getBrowse_num());
		holder.tv_sccs.setText(glModel.getCollection_num());
		holder.tv_fxcs.setText(glModel.getShare_num());
		holder.tv_xzcs.setText(glModel.getDownload_num());
		String path = glModel.getGlpic();
		// An empty path still goes to the loader, and the default picture is then set as the view
		// background. The path must not be null, because equals is called on it.
		if (path.equals("")) {
			imageLoader.DisplayImage(path, holder.img_pic);
			holder.img_pic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mo_small));
		} else {
			imageLoader.DisplayImage(path, holder.img_pic);
		}

		// The stored download flag is recomputed from the database each time the row binds: 2
		// means the article is stored locally and 1 means it is not. Both listeners rely on this
		// value.
		boolean isfind = glDao.find(glModel.getRaiders_id());
		if (isfind) {
			holder.img_xz.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zxyd));
			// 已下载
			glModel.setIsxiazai(2);
		} else {
			holder.img_xz.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xiazai));
			glModel.setIsxiazai(1);
		}

		holder.img_xz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a not-downloaded article starts a request; a downloaded one opens offline
				// reading instead.
				if (glModel.getIsxiazai() == 1) {
					// An empty stored user id means nobody is logged in, so the login screen opens
					// and no request is sent.
					if (SPUtil.get(context, "userId").equals("")) {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						dialogTools.showDialog(context);
						// The request sends the user id, the article id, and the entity type
						// constant for guide articles.
						RequestParams params = new RequestParams();
						params.put("user_id", SPUtil.get(context, "userId"));
						params.put("entity_id", glModel.getRaiders_id());
						params.put("entity_type", StaticValues.loader_gl);
						new AsyncHttpClient().post(URLUtil.DownLoader(), params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								try {
									JSONObject jsonObject = JSONObject.parseObject(content);
									// Only a response whose "success" field is true counts; any
									// other value just closes the progress dialog.
									if (jsonObject.getBoolean("success")) {
										// The count is kept as a string, so it is parsed,
										// incremented and written back. For example, "41" becomes
										// "42". A non-numeric count throws and ends in the catch
										// below.
										int xiazai = Integer.parseInt(glModel.getDownload_num()) + 1;
										glModel.setDownload_num(String.valueOf(xiazai));
										glDao.insert(SPUtil.get(context, "userId"), glModel);
										glModel.setIsxiazai(2);
										// The redraw runs getView again, which finds the new
										// database entry and switches the icon to the downloaded
										// image.
										notifyDataSetChanged();
										dialogTools.dismissDialog();
									} else {
										dialogTools.dismissDialog();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
								Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						});
					}
				} else if (glModel.getIsxiazai() == 2) {
					// 已下载的使用离线浏览
					Intent intent = new Intent(context, GlDetailsActivity.class);
					intent.putExtra("type", "yi");
					intent.putExtra("glId", glModel.getRaiders_id());
					context.startActivity(intent);
				}
			}
		});

		// Tapping the row body opens the detail screen either way. It passes "wei" for an article
		// not yet downloaded and "yi" for one stored locally, together with the article id.
		holder.rl_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (glModel.getIsxiazai() == 1) {
					// 未下载
					Intent intent = new Intent(context, GlDetailsActivity.class);
					intent.putExtra("type", "wei");
					intent.putExtra("glId", glModel.getRaiders_id());
					context.startActivity(intent);
				} else if (glModel.getIsxiazai() == 2) {
					// 已下载的使用离线浏览
					Intent intent = new Intent(context, GlDetailsActivity.class);
					intent.putExtra("type", "yi");
					intent.putExtra("glId", glModel.getRaiders_id());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img_pic;
		TextView tv_title;
		TextView tv_username;
		TextView tv_city;
		TextView tv_jdname;
		TextView tv_lncs;
		TextView tv_sccs;
		TextView tv_fxcs;
		TextView tv_xzcs;
		ImageView img_xz;
		RelativeLayout rl_all;
	}

}
