/*
 * Loads and shows one guide's profile: onCreate takes the id from the Intent and binds views, then
 * natework posts the id to the UserDetails endpoint and fills the screen from the JSON reply. The
 * reply holds a Guides object for the header fields, a Stops array rendered as inflated rows in
 * ly_fwjd, and an Evaluations array rendered as rows in ly_ping. Either section is hidden when its
 * array is empty. A progress dialog is shown before the request and dismissed on every outcome of
 * the response handler.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

/**
 * 用户详情页
 */
public class UserDetailsActivity extends Activity implements OnClickListener {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private ImageView img_tx;// 头像
	private TextView tv_name;// 姓名
	private TextView tv_year;// 工作年限
	private TextView tv_dj;// 等级
	private TextView tv_distance;// 距离
	private TextView tv_nowaddress;// 当前定位地址
	private TextView tv_homedowm;// 老家
	private RatingBar rb_xing;// 平均星级
	/**
	 * The header avatar and the comment avatars share imageLoaderTou, while spot pictures use
	 * imageLoaderFwjd.
	 */
	private ImageLoader imageLoaderTou;
	private ImageLoader imageLoaderFwjd;
	private ImageLoader imageLoaderPing;
	private DialogTools dialogTools;
	/**
	 * Guide id taken from the "userId" extra and sent as the guide_id request parameter.
	 */
	private String userId = "";
	private Button btn_send;
	private ImageView img_sex;

	// 服务景点
	private LinearLayout ly_fwall;
	private LinearLayout ly_fwjd;
	private View fwjd_view;
	private RelativeLayout rl_fwjd;
	private RelativeLayout rl_ping;
	// 评论
	private LinearLayout ly_ping_all;
	private View ping_view;
	private LinearLayout ly_ping;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_details);
		userId = getIntent().getStringExtra("userId");
		initView();
		setListener();
		tv_title.setText("详情");
		btn_main_sub.setVisibility(View.GONE);
		// Runs once per creation, so the spot and comment rows it appends are built a single time.
		natework();

	}

	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		imageLoaderTou = new ImageLoader(context, 2);
		imageLoaderFwjd = new ImageLoader(context, 6);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		img_tx = (ImageView) findViewById(R.id.img_tx);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_dj = (TextView) findViewById(R.id.tv_dj);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_nowaddress = (TextView) findViewById(R.id.tv_nowaddress);
		tv_homedowm = (TextView) findViewById(R.id.tv_homedowm);
		rb_xing = (RatingBar) findViewById(R.id.rb_xing);
		btn_send = (Button) findViewById(R.id.btn_send);
		ly_fwall = (LinearLayout) findViewById(R.id.ly_fwall);
		rl_fwjd = (RelativeLayout) findViewById(R.id.rl_fwjd);
		ly_fwjd = (LinearLayout) findViewById(R.id.ly_fwjd);
		ly_ping_all = (LinearLayout) findViewById(R.id.ly_ping_all);
		rl_ping = (RelativeLayout) findViewById(R.id.rl_ping);
		ly_ping = (LinearLayout) findViewById(R.id.ly_ping);
		img_sex = (ImageView) findViewById(R.id.img_sex);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		rl_fwjd.setOnClickListener(this);
		rl_ping.setOnClickListener(this);
	}

	private void natework() {
		// Without a connection only a toast is shown. No dialog is opened and the screen keeps its
		// layout defaults.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("guide_id", userId);
			new AsyncHttpClient().post(URLUtil.UserDetails(), params,
					new AsyncHttpResponseHandler() {
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// The body is parsed again for each part it needs. A missing
								// success key or a non-JSON body throws and lands in the catch
								// below.
								boolean success = JSONObject.parseObject(
										arg0).getBoolean("success");
								if (success) {
									JSONObject jsonObjectXq = JSONObject
											.parseObject(arg0).getJSONObject(
													"Guides");
									JSONArray jsonArrayFwjd = JSONObject
											.parseObject(arg0)
											.getJSONArray("Stops");
									JSONArray jsonArrayPj = JSONObject
											.parseObject(arg0).getJSONArray(
													"Evaluations");
									tv_name.setText(jsonObjectXq
											.getString("username"));
									// Labels are built by appending suffixes, e.g. evaluation "3"
									// shows as "3LV" and work_experience "5" as "5年".
									tv_dj.setText(jsonObjectXq
											.getString("evaluation")
											+ "LV");
									tv_year.setText(jsonObjectXq
											.getString("work_experience")
											+ "年");
									tv_homedowm.setText(jsonObjectXq
											.getString("hometown"));
									String sex = jsonObjectXq
											.getString("sex");
									// Sex "1" picks the male icon and "2" the female icon. Any
									// other value leaves img_sex as laid out, and a missing value
									// throws inside equals.
									if (sex.equals("1")) {
										img_sex.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.men));
									} else if (sex.equals("2")) {
										img_sex.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.women_icon));
									}
									
									// The average level is parsed as a float, so decimal text such
									// as "4.5" is accepted here.
									rb_xing.setRating(Float
											.parseFloat(jsonObjectXq
													.getString("level")));
									String path_pic=jsonObjectXq.getString("user_pic");
									// An empty user_pic falls back to the bundled default picture
									// instead of a network load.
									if (path_pic.equals("")) {
										img_tx.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.mo));
									} else {
										imageLoaderTou.DisplayImage(path_pic,
												img_tx);
									}
									// 初始化服务景点
									if (jsonArrayFwjd.size() == 0) {
										// The whole spot section is hidden for an empty Stops
										// array. Otherwise one fwjd_items row is inflated and
										// appended per stop, in array order, with mo_small used
										// for an empty picture path.
										ly_fwall.setVisibility(View.GONE);
									} else {
										ly_fwall.setVisibility(View.VISIBLE);
										for (int i = 0; i < jsonArrayFwjd
												.size(); i++) {
											JSONObject jsonObject = jsonArrayFwjd
													.getJSONObject(i);
											fwjd_view = View.inflate(
													context,
													R.layout.fwjd_items, null);
											ly_fwjd.addView(fwjd_view);
											ImageView img_fwjd_item = (ImageView) fwjd_view
													.findViewById(R.id.img_fwjd_item);
											TextView tv_jdname = (TextView) fwjd_view
													.findViewById(R.id.tv_jdname);
											tv_jdname.setText(jsonObject
													.getString("spots_name"));
											String fwjd_img = jsonObject
													.getString("spots_pic");
											if (fwjd_img.equals("")) {
												img_fwjd_item.setBackgroundDrawable(getResources()
														.getDrawable(R.drawable.mo_small));
											} else {
												imageLoaderFwjd.DisplayImage(
														fwjd_img, img_fwjd_item);
											}
										}
									}
									// 初始化评论
									if (jsonArrayPj.size() == 0) {
										// Evaluations follow the same pattern: each entry becomes
										// a wdzb_pinglun_list_item row with avatar, name, stars,
										// text and time, and touxiang stands in for an empty
										// avatar.
										ly_ping_all.setVisibility(View.GONE);
									} else {
										ly_ping_all
												.setVisibility(View.VISIBLE);
										for (int i = 0; i < jsonArrayPj.size(); i++) {
											JSONObject jsonObjectPing = jsonArrayPj
													.getJSONObject(i);
											ping_view = View
													.inflate(
															context,
															R.layout.wdzb_pinglun_list_item,
															null);
											ly_ping.addView(ping_view);
											ImageView img_userpic=(ImageView) ping_view
													.findViewById(R.id.img_userpic);
											TextView tv_username=(TextView) ping_view
													.findViewById(R.id.tv_username);
											RatingBar rb_pingxing=(RatingBar) ping_view
													.findViewById(R.id.rb_pingxing);
											TextView tv_pingcontent=(TextView) ping_view
													.findViewById(R.id.tv_pingcontent);
											TextView tv_pingtime=(TextView) ping_view
													.findViewById(R.id.tv_pingtime);
											String user_pic=jsonObjectPing.getString("user_pic");
											if (!user_pic.equals("")) {
												imageLoaderTou.DisplayImage(
														user_pic, img_userpic);
											}else {
												img_userpic.setBackgroundDrawable(getResources()
														.getDrawable(R.drawable.touxiang));
											}
											tv_username.setText(jsonObjectPing.getString("username"));
											// Each comment's level goes through Integer.parseInt,
											// unlike the guide's average, so it must be
											// whole-number text like "4". Anything else throws,
											// and the generic error toast appears with the earlier
											// rows already added.
											rb_pingxing.setRating(Integer.parseInt(jsonObjectPing.getString("level")));
											tv_pingcontent.setText(jsonObjectPing.getString("evaluation_content"));
											tv_pingtime.setText(jsonObjectPing.getString("create_datecreate"));
										}
									}
									// Dismissed only after every row is built; the other branches
									// below dismiss the dialog too.
									dialogTools.dismissDialog();
								} else {
									// When success is false, the server's msg text is shown as the
									// toast.
									Toast.makeText(
											context,
											JSONObject
													.parseObject(arg0)
													.getString(
															"msg"), Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								// Any exception while reading the reply ends here, such as a
								// missing key or a number that does not parse. Views set before
								// the failure keep their values.
								e.printStackTrace();
								Toast.makeText(
										context,
										"未知异常!", Toast.LENGTH_SHORT)
										.show();
								dialogTools.dismissDialog();
							}
						};

						// Called for HTTP or network errors; the dialog is still closed so the
						// screen is not left blocked.
						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(context,
									"服务器或网络异常!", Toast.LENGTH_SHORT)
									.show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(context,
					"当前无可用网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * onResume and onPause report this page to Baidu statistics as a pair, each after the
	 * superclass call.
	 */
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
