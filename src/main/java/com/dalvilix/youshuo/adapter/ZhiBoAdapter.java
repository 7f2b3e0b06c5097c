/*
 * Binds a list of ZhiBo posts to list rows showing avatar, name, time, text, praise and bad
 * counts, an optional picture and the post's inline comments. A per-row button opens a popup with
 * praise, bad and comment actions. Those actions post to the server through AsyncHttpClient, and
 * on success change the same ZhiBo object held in the list, then call notifyDataSetChanged so
 * getView redraws its counts and comments. Several fields (layout, popupWindow, the popup views,
 * comment_content, type) are shared by all rows and overwritten by whichever row was bound or
 * clicked last.
 */
package com.dalvilix.youshuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.dalvilix.youshuo.model.ZhiBo;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.ui.LookPic;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

public class ZhiBoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Avatars and post pictures get separate loaders, each built with its own integer argument,
	 * which ImageLoader interprets.
	 */
	private ImageLoader imageLoaderTx;
	private ImageLoader imageLoaderBg;
	private ArrayList<ZhiBo> list;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it refers to the lll view of the row bound most
	 * recently, not the row the user touched.
	 */
	private LinearLayout layout;
	private TextView text_pl_name;
	private TextView text_pl_content;
	private DialogTools dialogTools;
	/**
	 * Replaced each time a popup opens; the popup action listeners dismiss whichever instance is
	 * current.
	 */
	private PopupWindow popupWindow;
	private ImageView img_up;
	private ImageView img_down;
	private ImageView img_pl;
	/**
	 * Screen width in pixels, read once in the constructor and used only to size the popup.
	 */
	private int mwidth;
	private TextView textView_zan;
	private TextView textView_cai;
	private JSONArray jsonArray;
	/**
	 * Written by a send click and read again inside that request's success callback to build the
	 * local comment, so it always holds the text of the most recent send.
	 */
	private String comment_content;
	/**
	 * Holds the appraise type read from the clicked post when its popup opens.
	 */
	private String type;
	
	/**
	 * The list is stored as given rather than copied, so changes made to its ZhiBo objects by the
	 * click handlers are what getView draws.
	 */
	public ZhiBoAdapter(Context context, ArrayList<ZhiBo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoaderTx = new ImageLoader(context, 2);
		imageLoaderBg = new ImageLoader(context, 7);
		dialogTools = new DialogTools();
		// Width comes from the default display's metrics; a later rotation does not update it.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mwidth = outMetrics.widthPixels;
	}

	/**
	 * Swaps the backing list reference and asks the list view to rebind every visible row.
	 */
	public void setData(ArrayList<ZhiBo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is never asked for a position.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the item at the position.
		return (list != null && list.size() > 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across data changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are inflated only when no recycled view is offered; the holder is cached in the
		// view's tag so recycled rows skip every findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zb_list_item, null);
			
			holder.img_userpic = (ImageView) convertView
					.findViewById(R.id.zb_tx);
			holder.img_zhibo = (ImageView) convertView
					.findViewById(R.id.zb_mypic);
			holder.img_popwindow = (ImageView) convertView
					.findViewById(R.id.zb_pop);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.zb_namec);
			holder.tv_pingtime = (TextView) convertView.findViewById(R.id.zb_time);
			holder.tv_pingcontent = (TextView) convertView
					.findViewById(R.id.zb_content);
			holder.tv_down = (TextView) convertView
					.findViewById(R.id.tv_down);
			holder.tv_up = (TextView) convertView
					.findViewById(R.id.tv_up);
			holder.pinglun = (RelativeLayout) convertView.findViewById(R.id.pinglun);
			holder.et_pinglun = (EditText) convertView.findViewById(R.id.et_pinglun);
			holder.bt_pinglun = (Button) convertView.findViewById(R.id.bt_pinglun);
			// The same lookup is repeated below for rows that are recycled.
			layout = (LinearLayout) convertView.findViewById(R.id.lll);
			holder.my_linear = (LinearLayout) convertView.findViewById(R.id.ma_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ZhiBo zhibo = list.get(position);
		String txpath = zhibo.getUser_pic();
		// Only a null path falls back to the default touxiang background; the image is cleared
		// first so a recycled row does not keep its previous avatar. An empty path still goes to
		// the loader.
		if (txpath == null) {
			holder.img_userpic.setImageDrawable(null);
			holder.img_userpic.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.touxiang));
		} else {
			imageLoaderTx.DisplayImage(txpath, holder.img_userpic);
		}
		holder.tv_username.setText(zhibo.getUsernc());
		holder.tv_pingtime.setText(zhibo.getNewcreate_date());
		holder.tv_pingcontent.setText(zhibo.getScene_content());
		 
		// Counts are strings in the model, so setText takes the CharSequence overload rather than
		// treating them as resource ids.
		holder.tv_up.setText(zhibo.getPraise_num());
		holder.tv_down.setText(zhibo.getBad_num());
		// The panel's tag stores the ZhiBo it was last shown for, compared by reference. The panel
		// is hidden only when a recycled row now shows a different post, so a redraw from
		// notifyDataSetChanged leaves an open panel open for the same post.
		if (holder.pinglun.getTag() != zhibo) {
			holder.pinglun.setVisibility(View.GONE);
			holder.pinglun.setTag(zhibo);
		}
		// Recycled rows still hold the previous post's comment views, so the container is emptied
		// before it is refilled.
		holder.my_linear.removeAllViews();
		// Each comment gets a freshly inflated pinglun_item view; a post with an empty list leaves
		// the container empty.
		for (int j = 0; j < zhibo.getConmentList().size(); j++) {
			String name= zhibo.getConmentList().get(j).getUsernc();
			String cont = zhibo.getConmentList().get(j).getComment_content();
			final View v = inflater.inflate(R.layout.pinglun_item, null);
			text_pl_name = (TextView) v.findViewById(R.id.text_pl_name);
			text_pl_content = (TextView) v.findViewById(R.id.text_pl_content);
			text_pl_name.setText(name);
			text_pl_content.setText(cont);
			holder.my_linear.addView(v);
			
			System.out.println("==========:" + list.get(position).getConmentList().get(0).getComment_content());
		}
	
		String zbpath = zhibo.getScene_file();
		// The picture view is shown only for a non-null, non-empty path and set to GONE otherwise,
		// so a recycled row never shows the previous post's picture.
		if (zbpath != null && !zbpath.equals("")) {
			holder.img_zhibo.setVisibility(View.VISIBLE);
			imageLoaderBg.DisplayImage(zbpath, holder.img_zhibo);
		} else {
			holder.img_zhibo.setVisibility(View.GONE);
		}
		// Tapping the row body closes this row's comment panel and hides the keyboard.
		layout = (LinearLayout) convertView.findViewById(R.id.lll);
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.pinglun.setVisibility(View.GONE);
				hideKeyboard();
			}
			
		});
		// A new listener is built on every bind, and its constructor also replaces the send
		// button's listener, so both always act on the ZhiBo currently shown in this row.
		holder.img_popwindow.setOnClickListener(new ShowPopupOnclickListener(holder,zhibo ,holder.bt_pinglun));
		holder.img_zhibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picture path is passed to LookPic under the extra key "position".
				Intent intent = new Intent(context, LookPic.class);
				intent.putExtra("position", zhibo.getScene_file());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
/**
 * Hides the soft keyboard through the input method service, using the window of the last bound
 * row's layout.
 */
public void hideKeyboard() {
	 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);    
	 // The window token is taken from the shared layout field, which holds the last bound row.
	 imm.hideSoftInputFromWindow(layout.getWindowToken(),0);
}
	/**
	 * Handles one row's popup button; it keeps that row's holder and post so the popup actions and
	 * the send button act on that post.
	 */
	class ShowPopupOnclickListener implements OnClickListener {
		ViewHolder holder;
		private ZhiBo zhibo;
		/**
		 * Besides storing the row state, installs the send-comment handler on the given button, so
		 * building this listener is what makes the row's send button work.
		 */
		public ShowPopupOnclickListener(final ViewHolder holder, ZhiBo zhibo, Button btn) {
			this.holder = holder;
			this.zhibo = zhibo;
			//评论发表事件
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					comment_content = holder.et_pinglun.getText().toString();
					// Text made only of spaces passes this check and is sent.
					if (comment_content == null || comment_content.length() == 0) {
						Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
					}else {
						// The panel is hidden and the keyboard toggled before the network check.
						// With no connection nothing is posted and no message is shown.
						holder.pinglun.setVisibility(View.GONE);
						InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);      
						inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						if (CommonUtils.isNetWorkConnected(context)) {
							dialogTools.showDialog(context);
							// The request carries the stored user id, the post's scene_id and the
							// typed text.
							RequestParams params = new RequestParams();
							params.put("user_id", SPUtil.get(context, "userId"));
							params.put("scene_id", zhibo.getScene_id());
							params.put("comment_content", comment_content);
							System.out.println("user_id" + SPUtil.get(context, "userId"));
							System.out.println("scene_id" + zhibo.getScene_id());
							System.out.println("comment_content" + comment_content);
							AsyncHttpClient client = new AsyncHttpClient();
							client.post(URLUtil.PingLun(), params,
									new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);
											try {
												// A body that fails to parse or has no success field
												// ends in the catch block, which shows the generic
												// error toast and dismisses the dialog.
												if (JSONObject.parseObject(arg0).getBoolean(
														"success")) {
													System.out
															.println("上传成功 +++++++++++++++++");
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0)
																	.getString("msg"),
															Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
													// The new comment is built locally from the stored
													// usernc and the sent text, and inserted at index 0
													// so it is drawn first when getView rebuilds the
													// comment container.
													CommentList com1 = new CommentList();
													com1.setUsernc(SPUtil.get(
															context,
															"usernc"));
													com1.setComment_content(comment_content);
													zhibo.getConmentList().add(0,
															com1);
													notifyDataSetChanged();
												} else {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0)
																	.getString("msg"),
															Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context,
														"未知异常!",
														Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										}

										// Transport or server failures only show a toast; the
										// model is left unchanged.
										@Override
										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
											Toast.makeText(context,
													"服务器或网络异常!",
													Toast.LENGTH_SHORT).show();
											dialogTools.dismissDialog();
										}
									});
						}
					}
				}
			});
		}

		@Override
		public void onClick(View v) {
			// An empty stored userId sends the user to LoginActivity instead of opening the popup.
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				return;
			}else {
			View popView = inflater.inflate(R.layout.pop_layout, null);
			img_up = (ImageView) popView.findViewById(R.id.img_up);
			img_down = (ImageView) popView.findViewById(R.id.img_down);
			img_pl = (ImageView) popView.findViewById(R.id.img_pl);
			textView_zan = (TextView) popView.findViewById(R.id.tv_zan);
			textView_cai = (TextView) popView.findViewById(R.id.tv_cai);
			// The server's appraise type is turned into flags: "1" sets isup and "2" sets isdown.
			// Once a flag is set, appraise_type is overwritten with "0" below, so later opens rely
			// on the flags alone. Example: "1" sets isup, is reset to "0", and the next open skips
			// both branches while isup stays true.
			type = zhibo.getAppraise_type();
			if (type.equals("1")) {
				zhibo.setIsup(true);
			}
			if (type.equals("2")) {
				zhibo.setIsdown(true);
			}
			// With neither flag set, both default labels show. A set flag hides the opposite
			// action and relabels its own as a cancel.
			if (!(zhibo.isIsdown()) && !(zhibo.isIsup())) {
				textView_zan.setText("赞");
				textView_cai.setText("踩");
			}
			if (zhibo.isIsdown()) {
				textView_zan.setVisibility(View.GONE);
				img_up.setVisibility(View.GONE);
				textView_cai.setText("取消踩");
				zhibo.setAppraise_type("0");
			}
			if (zhibo.isIsup()) {
				textView_zan.setText("取消赞");
				textView_cai.setVisibility(View.GONE);
				img_down.setVisibility(View.GONE);
				zhibo.setAppraise_type("0");
			}
			popView.setBackgroundColor(Color.BLACK);
		    // Popup is three fifths of the screen width wide and one ninth of it tall; on a 1080
		    // px screen that is 648 by 120.
		    popupWindow = new PopupWindow(popView, mwidth * 3 / 5, mwidth / 9);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that outside touches can dismiss the focusable
			// popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			holder.img_popwindow.getLocationOnScreen(location);
			// The popup's left edge is moved one popup width left of the button, so it ends where
			// the button starts at the same height; a button at x=900 puts it at x=252.
			popupWindow.showAtLocation(holder.img_popwindow,
					Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth(),
					location[1]);
			//点击踩事件
			img_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Bad action: istatus "-1" adds a bad vote and "0" removes it. The success
					// callback runs later, so isdown is unchanged when the second if is tested and
					// exactly one request is sent per click.
					if (CommonUtils.isNetWorkConnected(context)) {
						if (!zhibo.isIsdown()) {
							System.out.println("踩走了吗？     type是0 ");
							dialogTools.showDialog(context);
							RequestParams params = new RequestParams();
							params.put("scene_id_", zhibo.getScene_id());
							params.put("istatus", "-1");
							params.put("user_id", SPUtil.get(context, "userId"));
							System.out.println("user_id" + SPUtil.get(context, "userId"));
							AsyncHttpClient client = new AsyncHttpClient();
							client.post(URLUtil.Zbzc(), params,
									new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);
											try {
												if (JSONObject.parseObject(arg0).getBoolean(
														"success")) {
													// The count string is parsed, changed by one and
													// stored back, e.g. "4" becomes "5"; a non-numeric
													// count throws into the catch block.
													int num = Integer.parseInt(zhibo.getBad_num());
													num++;
													zhibo.setBad_num(String.valueOf(num));
													zhibo.setIsdown(true);
													notifyDataSetChanged();
													dialogTools.dismissDialog();
												} else {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0)
																	.getString("msg"),
															Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context,
														"未知异常!",
														Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										}

										@Override
										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
											Toast.makeText(context,
													"服务器或网络异常!",
													Toast.LENGTH_SHORT).show();
											dialogTools.dismissDialog();
										}
									});
						}
						// Runs only when the post was already marked down at click time; on
						// success it lowers bad_num by one and clears isdown.
						if (zhibo.isIsdown()) {
							System.out.println("取消踩走了吗？   type是2 ");
							dialogTools.showDialog(context);
							RequestParams params = new RequestParams();
							params.put("scene_id_", zhibo.getScene_id());
							params.put("istatus", "0");
							params.put("user_id", SPUtil.get(context, "userId"));
							AsyncHttpClient client = new AsyncHttpClient();
							client.post(URLUtil.Zbzc(), params,
									new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);
											try {
												if (JSONObject.parseObject(arg0).getBoolean(
														"success")) {
													int num = Integer.parseInt(zhibo.getBad_num());
													num--;
													zhibo.setBad_num(String.valueOf(num));
													zhibo.setIsdown(false);
													notifyDataSetChanged();
													dialogTools.dismissDialog();
												} else {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0)
																	.getString("msg"),
															Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context,
														"未知异常!",
														Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										}

										@Override
										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
											Toast.makeText(context,
													"服务器或网络异常!",
													Toast.LENGTH_SHORT).show();
											dialogTools.dismissDialog();
										}
									});
						}
					} else {
						Toast.makeText(context, "当前无可用网络",
								Toast.LENGTH_SHORT).show();
					}
					// The popup closes as soon as the request starts, or at once when there is no
					// network.
					popupWindow.dismiss();
				}
			});
			//点击赞的响应事件
			img_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Praise action: istatus "1" adds a praise and "0" withdraws it, with the same
					// one-request-per-click behaviour as the bad action.
					if (CommonUtils.isNetWorkConnected(context)) {
						if (!zhibo.isIsup()) {
							System.out.println("赞走了吗？   type是0 ");
							dialogTools.showDialog(context);
							RequestParams params = new RequestParams();
							params.put("scene_id_", zhibo.getScene_id());
							params.put("istatus", "1");
							params.put("user_id", SPUtil.get(context, "userId"));
							AsyncHttpClient client = new AsyncHttpClient();
							client.post(URLUtil.Zbzc(), params,
									new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);
											try {
												if (JSONObject.parseObject(arg0).getBoolean(
														"success")) {
													// On success praise_num rises by one, e.g. "7" to
													// "8", and isup is set so the next popup offers
													// cancel.
													int num = Integer.parseInt(zhibo.getPraise_num());
													num++;
													zhibo.setPraise_num(String.valueOf(num));
													zhibo.setIsup(true);
													notifyDataSetChanged();
													dialogTools.dismissDialog();
												} else {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0)
																	.getString("msg"),
															Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context,
														"未知异常!",
														Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										}

										@Override
										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
											Toast.makeText(context,
													"服务器或网络异常!",
													Toast.LENGTH_SHORT).show();
											dialogTools.dismissDialog();
										}
									});
						}
						if (zhibo.isIsup()) {
							System.out.println("取消赞走了吗？  type是1  ");
							dialogTools.showDialog(context);
							RequestParams params = new RequestParams();
							params.put("scene_id_", zhibo.getScene_id());
							params.put("istatus", "0");
							params.put("user_id", SPUtil.get(context, "userId"));
							AsyncHttpClient client = new AsyncHttpClient();
							client.post(URLUtil.Zbzc(), params,
									new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);
											try {
												if (JSONObject.parseObject(arg0).getBoolean(
														"success")) {
													// Withdrawing lowers praise_num by one, e.g. "8" to
													// "7", and clears isup.
													int num = Integer.parseInt(zhibo.getPraise_num());
													num--;
													zhibo.setPraise_num(String.valueOf(num));
													zhibo.setIsup(false);
													notifyDataSetChanged();
													dialogTools.dismissDialog();
												} else {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0)
																	.getString("msg"),
															Toast.LENGTH_SHORT).show();
													dialogTools.dismissDialog();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context,
														"未知异常!",
														Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										}

										@Override
										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
											Toast.makeText(context,
													"服务器或网络异常!",
													Toast.LENGTH_SHORT).show();
											dialogTools.dismissDialog();
										}
									});
						}
					} else {
						Toast.makeText(context, "当前无可用网络",
								Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
				}
	
			});

			//评论按钮点击事件
			img_pl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comment action toggles the keyboard, closes the popup, then shows this
					// row's input panel and moves focus into its edit text.
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);      
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					popupWindow.dismiss();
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
	 * Caches one row's views; the pinglun panel's tag also records which ZhiBo the panel was last
	 * shown for.
	 */
	class ViewHolder {
		private ImageView img_userpic;
		private ImageView img_zhibo;
		private ImageView img_popwindow;
		private LinearLayout my_linear;
		private TextView tv_username;
		private TextView tv_pingtime;
		private TextView tv_pingcontent;
		private TextView tv_down;
		private TextView tv_up;
		private RelativeLayout pinglun;
		private EditText et_pinglun;
		private Button bt_pinglun;
	}
}
