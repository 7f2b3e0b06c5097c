/*
 * Shows a list of posts, each with the author's avatar, name, text, time, place, up and down vote
 * counts, inline comments and a grid of thumbnail pictures. Row 0 also carries a header with the
 * signed-in user's background, avatar and name, read from SPUtil. Each row's menu button opens a
 * PopupWindow whose actions post votes or open a comment box. Votes and comments are posted with
 * AsyncHttpClient, and server success updates the row's DtMianModel before notifyDataSetChanged
 * redraws it. Popup views, the popup itself and the comment text live in adapter fields, so each
 * new popup or submission overwrites them.
 */
package com.dalvilix.youshuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.CommentList;
import com.dalvilix.youshuo.model.DtMianModel;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.ui.LookDtPictrueActivity;
import com.dalvilix.youshuo.ui.MyDongTaiActivity;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

/**
 * Row views are recycled through ViewHolder tags, and every row is rebound in full from its
 * DtMianModel on each getView call.
 */
public class DtMianAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly by getView, so a caller that mutates this list must call notifyDataSetChanged
	 * or setData afterwards.
	 */
	private ArrayList<DtMianModel> list;
	/**
	 * Three loaders built with different numeric arguments: avatars (header and rows), grid
	 * thumbnails inside MapAdapter, and the header background.
	 */
	private ImageLoader imageLoaderTx;
	private ImageLoader imageLoaderSmall;
	private ImageLoader imageLoaderBg;
	private ImageView img_pl;
	/**
	 * Receives a message with what = 1 whenever a grid thumbnail is tapped, just before the
	 * picture viewer opens.
	 */
	private Handler handler;
	/**
	 * These popup views are reassigned each time a popup opens, so they always refer to the most
	 * recently inflated popup layout.
	 */
	private ImageView img_up;
	private DialogTools dialogTools;
	private ImageView img_down;
	private TextView text_pl_name, text_pl_content;
	private TextView textView_zan;
	private TextView textView_cai;
	/**
	 * Holds the vote state last read from the model when a popup opened; only "1" and "2" have an
	 * effect.
	 */
	private String type;
	private DtMianModel dtMianModel;
	private JSONArray jsonArray;

	private LayoutInflater inflater;
	
	/**
	 * Kept in a field so the response callback can reuse the submitted text when it adds the local
	 * comment entry.
	 */
	private String comment_content;
	
	 private int mwidth;

	/**
	 * Measures the screen width once here; getView and the popup sizes are all computed from that
	 * one value.
	 */
	public DtMianAdapter(Context context, ArrayList<DtMianModel> list,
			Handler handler) {
		this.context = context;
		this.list = list;
		
		 // The context must be able to supply the window service; the width is in pixels of the
		 // default display.
		 WindowManager wm = (WindowManager) context
	                .getSystemService(Context.WINDOW_SERVICE);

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

	/**
	 * Replaces the backing list reference and redraws at once; the list passed in is not copied.
	 */
	public void setData(ArrayList<DtMianModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list both give 0, so the ListView simply shows no rows.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null or empty; an out-of-range position on a
		// non-empty list is passed straight to ArrayList.get.
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and every findViewById happen only for a new row; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dtmain_list_item, null);
			// 头像
			holder.img_tx = (ImageView) convertView.findViewById(R.id.img_tx);
			// 踩
			holder.img_down = (ImageView) convertView
					.findViewById(R.id.img_down);
			// 赞
			holder.img_up = (ImageView) convertView.findViewById(R.id.img_up);
			// 用户名
			holder.tv_namec = (TextView) convertView
					.findViewById(R.id.tv_namec);
			// 心情
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			// 足迹发布时间
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// 踩
			holder.tv_down = (TextView) convertView.findViewById(R.id.tv_down);
			// 赞
			holder.tv_up = (TextView) convertView.findViewById(R.id.tv_up);
			// 图片1
			holder.gv_map = (GridView) convertView.findViewById(R.id.gv_map);
			// 图片2
			holder.gv_map2 = (GridView) convertView.findViewById(R.id.gv_map2);
			
			// 地点
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			// 弹出框
			holder.img_popwindow = (ImageView) convertView
					.findViewById(R.id.dt_pop);
			//头部背景
			holder.img_pic_h=(ImageView) convertView.findViewById(R.id.img_pic_h);
			// The header background keeps a 20:13 ratio of the screen width, e.g. 1080 px wide
			// gives 1080 x 702.
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(mScreenWidth, mScreenWidth*13/20);
			holder.img_pic_h.setLayoutParams(param1);
			//头部头像
			holder.img_hearduser=(ImageView) convertView.findViewById(R.id.img_hearduser);
			//头部用户名，签名
			holder.rl_head=(RelativeLayout) convertView.findViewById(R.id.rl_head);
			
			// The header block is width by four fifths of width, e.g. 1080 x 864, and is inflated
			// into every row but shown only at position 0.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth*4/5);
			holder.rl_head.setLayoutParams(param);
			
			holder.tv_user=(TextView) convertView.findViewById(R.id.tv_user);
			//评论
			holder.pinglun=(RelativeLayout) convertView.findViewById(R.id.pinglun);
			holder.et_pinglun=(EditText) convertView.findViewById(R.id.et_pinglun);
			holder.bt_pinglun=(Button) convertView.findViewById(R.id.bt_pinglun);
			
			// 评论列表
			holder.my_linear = (LinearLayout) convertView
					.findViewById(R.id.ma_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This local model shadows the dtMianModel field; the listeners below capture this row's
		// model, not the field.
		DtMianModel dtMianModel = list.get(position);
		// 头像
		String pathTx = dtMianModel.getUser_pic();
		// A null, empty or blank avatar path falls back to the bundled default avatar instead of
		// calling the loader.
		if (pathTx != null && !pathTx.trim().equals("")) {
			imageLoaderTx.DisplayImage(pathTx, holder.img_tx);
		} else {
			holder.img_tx.setImageResource(R.drawable.touxiang);
		}
		// 用户名
		holder.tv_namec.setText(dtMianModel.getUsernc());
		// 心情
		holder.tv_content.setText(dtMianModel.getScene_content());
		// 发布时间
		holder.tv_time.setText(dtMianModel.getTime());
		// 发布地点
		if (TextUtils.isEmpty(dtMianModel.getAddress())) {
			holder.tv_address.setText("");
		} else {
			holder.tv_address.setText(dtMianModel.getAddress());
		}
		// 踩
		holder.tv_down.setText(dtMianModel.getBad_num());
		// 赞
		holder.tv_up.setText((dtMianModel.getPraise_num()));
		// The comment box's tag remembers which model it was last bound to. It is hidden only when
		// the recycled row now shows a different post, so a box opened for this post stays open
		// across notifyDataSetChanged redraws.
		if (holder.pinglun.getTag() != dtMianModel) {
			holder.pinglun.setVisibility(View.GONE);
			holder.pinglun.setTag(dtMianModel);
		}
		// 评论内容
		holder.my_linear.removeAllViews();
		// The comment rows are cleared above and rebuilt on every bind, so a comment inserted into
		// the model shows up on the next redraw.
		for (int j = 0; j < dtMianModel.getConmentList().size(); j++) {
			String name = dtMianModel.getConmentList().get(j).getUsernc();
			String cont = dtMianModel.getConmentList().get(j)
					.getComment_content();
			// Inflated with a null parent, so the item layout's own root layout parameters are not
			// applied inside my_linear.
			View v = inflater.inflate(R.layout.pinglun_item, null);
			text_pl_name = (TextView) v.findViewById(R.id.text_pl_name);
			text_pl_content = (TextView) v.findViewById(R.id.text_pl_content);
			text_pl_name.setText(name);
			text_pl_content.setText(cont);
			holder.my_linear.addView(v);
			System.out.println("==========:"
					+ list.get(position).getConmentList().get(0)
							.getComment_content());
		}
		// 图片
		JSONArray jsonArray = dtMianModel.getPicMap();
		// The grid is shown only for a non-null, non-empty picture array; null and empty both hide
		// it.
		if (jsonArray != null) {
			if (jsonArray.size() != 0) {
				holder.gv_map.setVisibility(View.VISIBLE);
				// A fresh MapAdapter is built for each bind; the shared field only ever holds the
				// last one created.
				mapAdapter = new MapAdapter(context, dtMianModel.getPicMap());
				holder.gv_map.setAdapter(mapAdapter);
			} else {
				holder.gv_map.setVisibility(View.GONE);
			}
		} else {
			holder.gv_map.setVisibility(View.GONE);
		}
		// Only the first row shows the personal header; every other row hides it so recycled views
		// do not carry it along.
		if(position==0){
			holder.rl_head.setVisibility(View.VISIBLE);
			
			//头部背景图片
			final String pathBg = (String) SPUtil.get(context, "scene_back_pic");
			// Null and empty stored paths both fall back to the bundled background image.
			if (pathBg == null) {
				holder.img_pic_h.setImageResource(R.drawable.dt_bg);
			} else if (pathBg.equals("")) {
				holder.img_pic_h.setImageResource(R.drawable.dt_bg);
			} else {
				imageLoaderBg.DisplayImage(pathBg, holder.img_pic_h);
			}
			//头部个人头像
			final String pathTx_h = (String) SPUtil.get(context, "pic");
			// Unlike the background path, this value is compared without a null check, so the
			// "pic" key is expected to hold a string.
			if(pathTx_h.equals("")){
				holder.img_hearduser.setImageResource(R.drawable.touxiang);
			}else{
				imageLoaderTx.DisplayImage(pathTx_h, holder.img_hearduser);	
			}
			//个人中心用户名
			holder.tv_user.setText((String) SPUtil.get(context, "usernc"));	
		}else{
			holder.rl_head.setVisibility(View.GONE);
			
		}
		
		// Set on every row, but only row 0 shows this avatar, so in practice it opens the user's
		// own post list from the header.
		holder.img_hearduser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, MyDongTaiActivity.class);
				context.startActivity(intent);
			}
		});
		
		
		
		
		// A new listener is built per bind, and its constructor also rebinds this row's comment
		// submit button to the current model.
		holder.img_popwindow.setOnClickListener(new ShowPopupOnclickListener(
				holder, dtMianModel,holder.bt_pinglun));

		return convertView;
	}

	/**
	 * Caches one row's views. The comment box, its input field and its submit button are reached
	 * from the popup listener through this holder.
	 */
	class ViewHolder {
		ImageView img_tx, img_up, img_down,img_pic_h,img_popwindow,img_hearduser;
		TextView  tv_user,tv_namec, tv_content, tv_time, tv_down, tv_up,tv_address;
		GridView gv_map, gv_map2;
		LinearLayout my_linear;
		public Button bt_pinglun;
		public  EditText et_pinglun;
		public RelativeLayout pinglun;
		RelativeLayout rl_head;

	}

	/**
	 * Caches the single thumbnail view of one grid cell in MapAdapter.
	 */
	class ViewHolderMap {
		ImageView img_pic;
	}

	/**
	 * Overwritten on each bind that has pictures; each grid keeps its own adapter reference.
	 */
	private MapAdapter mapAdapter;
	/**
	 * Only the most recently opened popup is held, and each action listener dismisses this field.
	 */
	private PopupWindow popupWindow;

	/**
	 * Feeds one post's picture array into its GridView. Each element must be a JSON object with a
	 * "scene_file" path.
	 */
	private class MapAdapter extends BaseAdapter {
		private Context context;
		private JSONArray jsonArray;
		private LayoutInflater inflater;

		public MapAdapter(Context context, JSONArray jsonArray) {
			this.context = context;
			this.jsonArray = jsonArray;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Null and empty arrays both count as zero cells.
			return jsonArray != null && jsonArray.size() > 0 ? jsonArray.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return jsonArray != null && jsonArray.size() > 0 ? jsonArray
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolderMap holder;
			if (convertView == null) {
				holder = new ViewHolderMap();
				convertView = inflater.inflate(R.layout.picture_item, null);
				holder.img_pic = (ImageView) convertView
						.findViewById(R.id.img_xczb_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderMap) convertView.getTag();
			}
			// The path is read per cell; a missing key yields null, which takes the same
			// placeholder branch as an empty string.
			String path = jsonArray.getJSONObject(position).getString(
					"scene_file");
			// Null and "" both show the small placeholder as a background drawable; any other
			// value is passed to the shared thumbnail loader.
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
			// The position captured here is the cell index within this post's picture array, not
			// the list row.
			holder.img_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The viewer reads the whole array from this static, so it must be set before
					// startActivity; the tapped index travels as a string extra.
					StaticValues.pic_jsonaArray = jsonArray;
					Message message = new Message();
					message.what = 1;
					Intent intent = new Intent(context,
							LookDtPictrueActivity.class);
					intent.putExtra("position", String.valueOf(position));
					// The message is sent before the activity starts; the context must be an
					// Activity for the fade transition cast below.
					handler.sendMessage(message);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
			return convertView;
		}
	}

	// 对弹出事件的监听类
	class ShowPopupOnclickListener implements OnClickListener {
		private DtMianModel dtMianModel;
		private ViewHolder holder;

		/**
		 * Besides holding the row's holder and model for the popup, this constructor installs the
		 * submit handler on the row's comment button, so the button always posts for the post
		 * bound most recently.
		 */
		public ShowPopupOnclickListener(final ViewHolder holder, final DtMianModel dtMianModel,Button btn) {
			this.holder = holder;

			this.dtMianModel = dtMianModel;
			
			
			// Submits the typed comment: blank input (after trimming) only shows a toast;
			// otherwise the box is hidden and the keyboard toggled before any network check.
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//键盘隐藏评论区域消失
					
					
					comment_content=holder.et_pinglun.getText().toString().trim();
			   		 
					// For example, "   " trims to "" and is rejected here without touching the
					// network.
					if (comment_content.equals("")) {
						Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
						}else{
							
							// The box is hidden before the request, so it closes even if the post
							// later fails.
							holder.pinglun.setVisibility(View.GONE);
							
							// toggleSoftInput flips the current keyboard state rather than forcing
							// it hidden.
							InputMethodManager im= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					
							
							//评论
							if (CommonUtils.isNetWorkConnected(context)) {
								// The progress dialog shown here is dismissed on every exit path
								// below: success, server refusal, parse error and HTTP failure.
								dialogTools.showDialog(context);
							
								// Sends the stored user id, this post's scene_id and the trimmed
								// text to the comment endpoint.
								RequestParams params = new RequestParams();
								// 用户Id
								params.put("user_id", (String) SPUtil.get(context, "userId"));
								// 足迹ID
								params.put("scene_id", dtMianModel.getScene_id());
								// 评论内容
								params.put("comment_content", comment_content);
								
								
								System.out.println("user_id" +(String) SPUtil.get(context, "userId"));
								System.out.println("scene_id" +  dtMianModel.getScene_id());
								System.out.println("comment_content" +comment_content);
								
								
								AsyncHttpClient client = new AsyncHttpClient();
								// The response handler runs later; the comment is added to the
								// model only after the server confirms it.
								client.post(URLUtil.PingLun(), params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(String arg0) {
												super.onSuccess(arg0);
												try {
													// The body is parsed as JSON on each access; a
													// missing "success" key or a non-JSON body ends up
													// in the catch block below.
													if (JSONObject.parseObject(arg0)
															.getBoolean("success")) {
														System.out.println("上传成功 +++++++++++++++++");
														Toast.makeText(context,
																JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
																.show();
														dialogTools.dismissDialog();
														
															//评论成功后刷新页面
														CommentList com1=new CommentList();
														// The new entry uses the stored nickname and is
														// inserted at index 0, so it appears first in the
														// row's comment list.
														com1.setUsernc((String) SPUtil.get(context, "usernc"));
														com1.setComment_content(comment_content);
														dtMianModel.getConmentList().add(0,com1);
														// Redraws the list; getView rebuilds my_linear from
														// the model, which now holds the new comment.
														notifyDataSetChanged();
														
													} else {
														Toast.makeText(context,
																JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
																.show();
														dialogTools.dismissDialog();
													}
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											}
		
											@Override
											public void onFailure(Throwable arg0, String arg1) {
												super.onFailure(arg0, arg1);
												Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										});
							}
			
							
						}
					
					
				}
			});
			
			
		}

		/**
		 * Opens the vote and comment popup, or sends the user to the login screen when the stored
		 * userId is empty.
		 */
		@Override
		public void onClick(View v) {
			//检测是否有登陆
			if (((String) SPUtil.get(context, "userId")).equals("")) {
				// The popup is not built for a logged-out user, so no vote or comment can be sent
				// without a user id.
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				// 获取popwindow布局界面并获取控件
				View popView = inflater.inflate(R.layout.pop_layout, null);
				// The popup views are stored in adapter fields, replacing any from an earlier
				// popup.
				img_up = (ImageView) popView.findViewById(R.id.img_up);
				img_down = (ImageView) popView.findViewById(R.id.img_down);
				img_pl = (ImageView) popView.findViewById(R.id.img_pl);
				textView_zan = (TextView) popView.findViewById(R.id.tv_zan);
				textView_cai = (TextView) popView.findViewById(R.id.tv_cai);
				// 为popwindow布局的控件添加响应事件

				type = dtMianModel.getAppraise_type();
				System.out.println("aaaaa" + type);

				// The server value is folded into the local flags: "1" marks an up vote and "2" a
				// down vote, and any other value leaves the flags as they are.
				if (type.equals("1")) {
					dtMianModel.setIsup(true);
				}
				if (type.equals("2")) {
					dtMianModel.setIsdown(true);
				}
				// With no vote, both actions show their plain labels; a vote switches the matching
				// label to its cancel form below.
				if (dtMianModel.isIsdown() || dtMianModel.isIsup()) {
				} else {
					textView_zan.setText("赞");
					textView_cai.setText("踩");
				}
				// After a down vote only the cancel-down action remains visible. The type is reset
				// to "0" so later openings follow the local flags, which the vote callbacks keep
				// current.
				if (dtMianModel.isIsdown()) {
					textView_zan.setVisibility(View.GONE);
					img_up.setVisibility(View.GONE);
					textView_cai.setText("取消踩");
					dtMianModel.setAppraise_type("0");
				}
				// After an up vote only the cancel-up action remains visible; this is checked
				// after the down case, so it wins if both flags are set.
				if (dtMianModel.isIsup()) {
					textView_zan.setText("取消赞");
					textView_cai.setVisibility(View.GONE);
					img_down.setVisibility(View.GONE);
					dtMianModel.setAppraise_type("0");
				}
				// popView即popupWindow的布局，ture设置focusAble.
				popView.setBackgroundColor(Color.BLACK);
				// The popup is three fifths of the screen wide and one ninth high, e.g. 648 x 120
				// on a 1080 px screen.
				popupWindow = new PopupWindow(popView, mScreenWidth*3/5, mScreenWidth/9);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				// A background drawable is needed for outside touches to dismiss the popup on
				// older platform versions.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 弹出框显示在按钮左侧
				int[] location = new int[2];
				// The button's screen position anchors the popup: x is the button's left edge
				// minus the popup width, so the popup ends where the button begins.
				holder.img_popwindow.getLocationOnScreen(location);

				popupWindow.showAtLocation(holder.img_popwindow, Gravity.NO_GRAVITY,
						location[0] - popupWindow.getWidth(), location[1]);

				// Down vote toggle. The flag is read twice, but it changes only inside the async
				// callbacks, so each tap sends exactly one request: a down vote when unset or a
				// cancel when set.
				img_down.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (CommonUtils.isNetWorkConnected(context)) {
							// An unset flag sends istatus -1 to the vote endpoint, with the post
							// id under the key "scene_id_".
							if (!dtMianModel.isIsdown()) {
								System.out.println("踩走了吗？     type是0 ");
								dialogTools.showDialog(context);
								RequestParams params = new RequestParams();
								// 足迹ID
								params.put("scene_id_", dtMianModel.getScene_id());
								// istatus（点赞或取消点赞）赞是1，-1是踩
								params.put("istatus", "-1");
								// 用户ID
								params.put("user_id",
										(String) SPUtil.get(context, "userId"));
								System.out.println("user_id" + (String) SPUtil.get(context, "userId"));
								AsyncHttpClient client = new AsyncHttpClient();
								client.post(URLUtil.Zbzc(), params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(String arg0) {
												super.onSuccess(arg0);
												try {
													if (JSONObject.parseObject(arg0)
															.getBoolean("success")) {
														// The count is a decimal string; for example "3"
														// becomes "4". A non-numeric count throws and lands
														// in the catch block.
														int num = Integer
																.parseInt(dtMianModel
																		.getBad_num()) + 1;
														dtMianModel.setBad_num(String
																.valueOf(num));
														dtMianModel.setIsdown(true);
														notifyDataSetChanged();
														dialogTools.dismissDialog();
													} else {
														Toast.makeText(context,
																JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
																.show();
														dialogTools.dismissDialog();
													}
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											}

											@Override
											public void onFailure(Throwable arg0,
													String arg1) {
												super.onFailure(arg0, arg1);
												Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										});
							}
							// A set flag sends istatus 0, which cancels the vote; success lowers
							// the count, e.g. "4" to "3", and clears the flag.
							if (dtMianModel.isIsdown()) {
								System.out.println("取消踩走了吗？   type是2 ");
								dialogTools.showDialog(context);
								RequestParams params = new RequestParams();
								// 足迹ID
								params.put("scene_id_", dtMianModel.getScene_id());
								// istatus（点赞或取消点赞）赞是1，踩是-1
								params.put("istatus", "0");
								// 用户ID
								params.put("user_id",
										(String) SPUtil.get(context, "userId"));
								AsyncHttpClient client = new AsyncHttpClient();
								client.post(URLUtil.Zbzc(), params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(String arg0) {
												super.onSuccess(arg0);
												try {
													if (JSONObject.parseObject(arg0)
															.getBoolean("success")) {
														int num = Integer
																.parseInt(dtMianModel
																		.getBad_num()) - 1;
														dtMianModel.setBad_num(String
																.valueOf(num));
														dtMianModel
																.setIsdown(false);
														notifyDataSetChanged();
														dialogTools.dismissDialog();
													} else {
														Toast.makeText(context,
																JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
																.show();
														dialogTools.dismissDialog();
													}
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											}

											@Override
											public void onFailure(Throwable arg0,
													String arg1) {
												super.onFailure(arg0, arg1);
												Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										});
							}
						} else {
							Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
						}
						// The popup closes right after the request is sent (or after the
						// no-network toast), not when the response arrives.
						popupWindow.dismiss();
					}
				});

				// Up vote toggle built like the down handler, but sending istatus 1 and updating
				// praise_num and the up flag instead.
				img_up.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (CommonUtils.isNetWorkConnected(context)) {
							// As in the down handler, only one of these two branches runs per tap
							// because the flag changes only in the async callbacks.
							if (!dtMianModel.isIsup()) {
								System.out.println("赞走了吗？   type是0 ");
								dialogTools.showDialog(context);
								RequestParams params = new RequestParams();
								// 足迹ID
								params.put("scene_id_", dtMianModel.getScene_id());
								// istatus（点赞或取消点赞）赞是1，踩是-1
								params.put("istatus", "1");
								// 用户ID
								params.put("user_id",
										(String) SPUtil.get(context, "userId"));
								AsyncHttpClient client = new AsyncHttpClient();
								client.post(URLUtil.Zbzc(), params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(String arg0) {
												super.onSuccess(arg0);
												try {
													if (JSONObject.parseObject(arg0)
															.getBoolean("success")) {
														// For example, a praise count of "7" becomes "8";
														// the row's up count updates on the next redraw.
														int num = Integer
																.parseInt(dtMianModel
																		.getPraise_num()) + 1;
														dtMianModel
																.setPraise_num(String
																		.valueOf(num));
														dtMianModel.setIsup(true);
														notifyDataSetChanged();
														dialogTools.dismissDialog();
													} else {
														Toast.makeText(context,
																JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
																.show();
														dialogTools.dismissDialog();
													}
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											}

											@Override
											public void onFailure(Throwable arg0,
													String arg1) {
												super.onFailure(arg0, arg1);
												Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										});
							}
							// Sends istatus 0 to cancel the up vote; success lowers praise_num by
							// one and clears the up flag.
							if (dtMianModel.isIsup()) {
								System.out.println("取消赞走了吗？  type是1  ");
								dialogTools.showDialog(context);
								RequestParams params = new RequestParams();
								// 足迹ID
								params.put("scene_id_", dtMianModel.getScene_id());
								// istatus（点赞或取消点赞）赞是1，踩是-1
								params.put("istatus", "0");
								// 用户ID
								params.put("user_id",
										(String) SPUtil.get(context, "userId"));
								AsyncHttpClient client = new AsyncHttpClient();
								client.post(URLUtil.Zbzc(), params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(String arg0) {
												super.onSuccess(arg0);
												try {
													if (JSONObject.parseObject(arg0)
															.getBoolean("success")) {
														int num = Integer
																.parseInt(dtMianModel
																		.getPraise_num()) - 1;
														dtMianModel
																.setPraise_num(String
																		.valueOf(num));
														dtMianModel.setIsup(false);
														notifyDataSetChanged();
														dialogTools.dismissDialog();
													} else {
														Toast.makeText(context,
																JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
																.show();
														dialogTools.dismissDialog();
													}
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											}

											@Override
											public void onFailure(Throwable arg0,
													String arg1) {
												super.onFailure(arg0, arg1);
												Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										});
							}
						} else {
							Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
						}
						popupWindow.dismiss();
					}
				});

				// Opens the row's inline comment box; the submit button bound in the constructor
				// then sends the text.
				img_pl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//弹出键盘
						InputMethodManager im= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Toggling flips the keyboard state; it opens the keyboard only when the
						// keyboard is currently hidden.
						im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						//设置焦点
					
						
						popupWindow.dismiss();
						// The box stays visible on redraws of the same post because of the tag
						// check in getView.
						holder.pinglun.setVisibility(View.VISIBLE);
						holder.et_pinglun.setEnabled(true);
						holder.et_pinglun.setFocusable(true);
					    holder.et_pinglun.setFocusableInTouchMode(true);
						holder.et_pinglun.requestFocus(); 
										
							
					}
				});
			}

		}
	}


	/**
	 * Set once in the constructor; every row and popup size above is a fraction of this pixel
	 * width.
	 */
	private int mScreenWidth;

	/**
	 * Hides the keyboard through the window token of the activity's decor view, so the context
	 * passed to the constructor must be an Activity.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity) context).getWindow()
				.getDecorView().getWindowToken(), 0);
	}

}
