/*
 * Shows the details of one entry, chosen by the glId intent extra, and lets the user rate,
 * collect, download and share it. The type extra picks the data source. "yi" reads a stored
 * GlModel from GlDao at once, while "wei" posts to the details URL and fills the same views from
 * JSON when the reply arrives; that reply also builds the comment rows and a downModel copy for
 * later saving. Rating, collecting and downloading each post to the server behind a loading
 * dialog. On success the "yi" path bumps a local counter and writes it back through GlDao, and the
 * "wei" path re-fetches everything with natework. The content field carries the title from
 * whichever loader ran to the share board and the share SDK.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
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
import com.dalvilix.youshuo.db.GlDao;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.GlModel;
import com.dalvilix.youshuo.share.CustomShareBoard;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 攻略详情
 * 
 * */
public class GlDetailsActivity extends Activity implements OnClickListener {

	/**
	 * Share controller obtained once per activity by its descriptor. configPlatforms registers
	 * platform handlers on it and setShareContent gives it the text for each platform.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Local store for this screen: setValue reads from it, the download button checks it, the
	 * collect and rate handlers write new counts to it, and nateworkDown inserts into it.
	 */
	private GlDao glDao;
	private Context context;
	/**
	 * Two loaders, built with 1 and 2. Bg fills the cover image; Tx fills the author avatar and
	 * each comment row's avatar.
	 */
	private ImageLoader imageLoaderBg, imageLoaderTx;
	private DialogTools dialogTools;
	/**
	 * Entry id from the intent; every request and every DB call below is keyed by it.
	 */
	private String glId = "";
	/**
	 * Fixed at creation and checked again after collect and rate succeed, to choose between a
	 * local counter bump ("yi") and a full re-fetch ("wei"). Any other value loads nothing in
	 * onCreate.
	 */
	private String type = "";
	private LinearLayout ll_back, ly_wydp, ly_wysc, ly_wyxz, ly_ping_all,
			ly_ping;
	private ImageView img_pz, img_pic, img_user;
	private RelativeLayout rl_ping;
	private TextView tv_title, tv_glname, tv_user, tv_time, tv_liulan,
			tv_shoucang, tv_fx, tv_pinglun, tv_xiazai, tv_jdname, tv_city,
			tv_day, tv_kaixiao, tv_kaitime;

	private WebView webview;
	private View ping_view;
	/**
	 * Counts parsed from the stored model in setValue. Only the "yi" path uses them: shou and ping
	 * are incremented and written back to GlDao after a successful collect or rate.
	 */
	private int shou, fen, ping;
	private GlModel glModel;
	/**
	 * Filled field by field in natework's success handler and handed to glDao.insert by
	 * nateworkDown.
	 */
	private GlModel downModel;
	/**
	 * Set true only after natework has parsed a successful reply and copied every field into
	 * downModel. The download button waits for it, so insert does not get a half-filled model.
	 */
	private boolean downReady = false;

	// 这里确定为公共的数据进行定义
	final String mimeType = "text/html";
	/**
	 * Passed with mimeType to loadDataWithBaseURL by both loaders, so the summary HTML is read as
	 * UTF-8.
	 */
	final String encoding = "utf-8";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gl_details);
		// Both extras are read before initView; type is compared with equals right below.
		glId = getIntent().getStringExtra("glId");
		type = getIntent().getStringExtra("type");
		// initView must run first, because setListener and both loaders use the views and helpers
		// it creates.
		initView();
		setListener();

		tv_title.setText("攻略详情");
		img_pz.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.fenxiang_pressd));

		// "yi" loads from the local store at once and hides the download button. "wei" shows the
		// button and starts the network load.
		if (type.equals("yi")) {
			setValue();
			ly_wyxz.setVisibility(View.GONE);
		} else if (type.equals("wei")) {
			ly_wyxz.setVisibility(View.VISIBLE);
			natework();
		}
		// Runs after loading has started. On "yi", setValue has already put the title into
		// content, so setShareContent picks it up. On "wei", natework fills content only when its
		// reply arrives, and postShare reads the field when it is clicked.
		configPlatforms();
		setShareContent();
	}

	/**
	 * Creates the helpers as well as finding views, so it must run before anything that uses
	 * glDao, the loaders, dialogTools or downModel.
	 */
	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		imageLoaderBg = new ImageLoader(context, 1);
		imageLoaderTx = new ImageLoader(context, 2);
		glDao = new GlDao(context);
		downModel = new GlModel();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_pz = (ImageView) findViewById(R.id.img_pz);
		tv_glname = (TextView) findViewById(R.id.tv_glname);
		tv_user = (TextView) findViewById(R.id.tv_user);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		img_user = (ImageView) findViewById(R.id.img_user);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_liulan = (TextView) findViewById(R.id.tv_liulan);
		tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
		tv_fx = (TextView) findViewById(R.id.tv_fx);
		tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
		tv_xiazai = (TextView) findViewById(R.id.tv_xiazai);
		tv_jdname = (TextView) findViewById(R.id.tv_jdname);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_kaixiao = (TextView) findViewById(R.id.tv_kaixiao);
		tv_kaitime = (TextView) findViewById(R.id.tv_kaitime);
		tv_day = (TextView) findViewById(R.id.tv_day);
		webview = (WebView) findViewById(R.id.webview);
		ly_wydp = (LinearLayout) findViewById(R.id.ly_wydp);
		ly_wysc = (LinearLayout) findViewById(R.id.ly_wysc);
		ly_wyxz = (LinearLayout) findViewById(R.id.ly_wyxz);
		ly_ping_all = (LinearLayout) findViewById(R.id.ly_ping_all);
		rl_ping = (RelativeLayout) findViewById(R.id.rl_ping);
		ly_ping = (LinearLayout) findViewById(R.id.ly_ping);
	}

	private void setValue() {
		// Synchronous read from GlDao; every view below is filled from this one model.
		glModel = glDao.selectGlDetails(glId);

		String glPath = glModel.getGlpic();
		// An empty path, or any exception while starting the load, falls back to the default
		// drawable.
		try {
			if (glPath.equals("")) {
				img_pic.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mo));
			} else {
				imageLoaderBg.DisplayImage(glPath, img_pic);
			}
		} catch (Exception e) {
			img_pic.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mo));
		}

		String suerPath = glModel.getUser_pic();
		try {
			if (suerPath.equals("")) {
				img_user.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.touxiang));
			} else {
				imageLoaderTx.DisplayImage(suerPath, img_user);
			}
		} catch (Exception e) {
			img_user.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.touxiang));
		}

		// This assigns the field declared further down, not a local. The field keeps the title and
		// is the text that postShare and setShareContent hand to the share SDK. natework sets it
		// on the "wei" path.
		content = glModel.getRaiders_title();
		tv_glname.setText(glModel.getRaiders_title());
		tv_user.setText(glModel.getUsernc());
		tv_time.setText(glModel.getCreate_date());
		tv_liulan.setText(glModel.getBrowse_num() + "人");
		// Stored counts are strings. parseInt turns them into counters; for example "12" becomes
		// 12, which becomes 13 and "13人" after a successful collect.
		shou = Integer.parseInt(glModel.getCollection_num());
		tv_shoucang.setText(glModel.getCollection_num() + "人");
		fen = Integer.parseInt(glModel.getShare_num());
		tv_fx.setText(glModel.getShare_num() + "人");
		ping = Integer.parseInt(glModel.getEvaluation_num());
		tv_pinglun.setText(glModel.getEvaluation_num() + "人");
		tv_xiazai.setText(glModel.getDownload_num() + "人");
		tv_jdname.setText(glModel.getSpots_name());
		tv_city.setText(glModel.getCname());
		tv_kaixiao.setText(glModel.getRaiders_consumption());
		tv_kaitime.setText(glModel.getCreate_date());
		tv_day.setText(glModel.getDays());
		// This local hides the content field, so the summary goes to the WebView while the field
		// keeps the title.
		String content = glModel.getRaiders_summary();

		// A null base URL loads the HTML as data; mimeType and encoding declare it UTF-8 HTML.
		webview.loadDataWithBaseURL(null, content, mimeType, encoding, null);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		ly_wydp.setOnClickListener(this);
		ly_wysc.setOnClickListener(this);
		ly_wyxz.setOnClickListener(this);
		img_pz.setOnClickListener(this);
		rl_ping.setOnClickListener(this);
	}

	/**
	 * One handler for every view wired in setListener, routed by view id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ll_back:
			finish();
			break;

		case R.id.img_pz:
			postShare();
			break;

		case R.id.ly_wydp:
			// Rating needs a logged-in user. An empty stored userId opens LoginActivity instead of
			// the dialog, and collecting below follows the same rule.
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				showPingDialog();
			}
			break;

		case R.id.ly_wysc:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				showCangDialog();
			}
			break;

		case R.id.ly_wyxz:
			// The local store is checked before downReady, so an id that glDao.find reports shows
			// its message even while details are still loading.
			boolean isfind = glDao.find(glId);
			if (isfind) {
				Toast.makeText(context, "您已下载了此攻略!", Toast.LENGTH_SHORT).show();
			} else if (!downReady) {
				Toast.makeText(context, "攻略详情尚未加载完成!", Toast.LENGTH_SHORT).show();
			} else {
				nateworkDown();
			}
			break;

		case R.id.rl_ping:
			// Opens the full comment list, passing the comment type and this entry's id.
			Intent intent2 = new Intent(context, PingListActivity.class);
			intent2.putExtra("type", StaticValues.Ping_gl);
			intent2.putExtra("obj_id", glId);
			startActivity(intent2);
			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	private void showSuccess(final String type, String content) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);

		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips = (ImageView) dialog_view.findViewById(R.id.img_tips);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);

		if (type.equals("1")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tips_suc));
			tv_tips.setText(content);
		} else if (type.equals("2")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tips_er));
			tv_tips.setText(content);
		}

		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// The dialog closes only through its button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * ping_xing holds the chosen rating as text (4 stars gives "4.0"), and nateworkPing reads it
	 * when building the request. ping_content holds the trimmed comment text.
	 */
	private String ping_xing = "", ping_content = "", content="";

	/**
	 * 评价
	 */
	private void showPingDialog() {
		// Reset so that a rating from an earlier dialog is not reused.
		ping_xing = "";
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_ping_dialog, null);
		dialog.setContentView(dialog_view);

		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		RatingBar rb_xing = (RatingBar) dialog_view.findViewById(R.id.rb_xing);
		final EditText et_content = (EditText) dialog_view.findViewById(R.id.et_content);

		rb_xing.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar xing, float arg1, boolean arg2) {
				// getRating returns a float, so the string always has a decimal part, e.g. 3 stars
				// gives "3.0".
				ping_xing = String.valueOf(xing.getRating());
			}
		});

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ping_content = et_content.getText().toString().trim();

				// An empty ping_xing means the rating listener never fired in this dialog.
				if (ping_xing.equals("")) {
					Toast.makeText(context, "您尚未选择评论等级!", Toast.LENGTH_SHORT)
							.show();
				} else if (ping_content.equals("")) {
					Toast.makeText(context, "请填写评论内容!", Toast.LENGTH_SHORT).show();
				} else {
					// Dismissed only after both checks pass; the request then runs with its own
					// loading dialog.
					nateworkPing(ping_content);
					dialog.dismiss();
				}
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel clears these fields. Each new dialog also starts with no rating.
				ping_xing = "";
				ping_content = "";
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 收藏
	 */
	private void showCangDialog() {
		// Confirmation step: nothing is sent if the user picks no.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_cang_dialog, null);
		dialog.setContentView(dialog_view);

		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);

		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request is started and the dialog closed without waiting for the reply.
				nateworkCang();
				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 分享
	 */
	private void postShare() {
		// The board shares the title held in the content field, set by setValue or natework.
		CustomShareBoard shareBoard = new CustomShareBoard(this,
				StaticValues.SHARE_gl, glId, content);
		// Shown along the bottom edge of the window's decor view with no offset.
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Registers each platform's login handler on mController; onCreate calls it once, before
	 * setShareContent.
	 */
	private void configPlatforms() {

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加QQ平台
		addQQQZonePlatform();

		// 添加微信平台
		addWXPlatform();

	}

	/**
	 * 添加QQ及QQ空间平台支持
	 */
	private void addQQQZonePlatform() {
		// The same app id and key serve both the QQ and the QZone handler.
		String appId = StaticValues.QQ_APPID;
		String appKey = StaticValues.QQ_APPKEY;
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(GlDetailsActivity.this, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.baidu.com");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(GlDetailsActivity.this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = StaticValues.WEI_APPID;
		String appSecret = StaticValues.WEI_APPKEY;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(GlDetailsActivity.this, appId,
				appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(GlDetailsActivity.this,
				appId, appSecret);
		// A second handler with the same id and secret; setToCircle(true) makes it the moments
		// target instead of chats.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Gives every platform the same text, read from the content field at call time. Later changes
	 * to the field do not reach these media objects unless this runs again.
	 */
	private void setShareContent() {

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				GlDetailsActivity.this, StaticValues.QQ_APPID,
				StaticValues.QQ_APPKEY);
		qZoneSsoHandler.addToSocialSDK();

		String message = "";
		message = content;
		// Default text for the controller, followed by one media object per platform, each
		// carrying the same message.
		mController.setShareContent(message);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(message);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(message);
		mController.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(message);
		mController.setShareMedia(qzone);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(message);
		mController.setShareMedia(sinaContent);

	}

	
	
	/**
	 * Loads the entry from the server on the "wei" path. It also runs again after a successful
	 * collect, rate or download to refresh every view.
	 */
	private void natework() {
		// With no network only a toast appears; no loading dialog is shown and downReady is left
		// as it was.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();
			params.put("raiders_id", glId);

			AsyncHttpClient client = new AsyncHttpClient();
			// Each outcome of the reply (success, success false, exception, failure) dismisses the
			// loading dialog.
			client.post(URLUtil.GlDetails(), params,
					new AsyncHttpResponseHandler() {

						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// The reply must carry success true. Its "raiders" object holds
								// the entry fields and its "evaluation" array holds the comments.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									JSONObject jsonObject = JSONObject
											.parseObject(arg0).getJSONObject(
													"raiders");
									JSONArray jsonArrayPj = JSONObject
											.parseObject(arg0).getJSONArray(
													"evaluation");

									tv_glname.setText(jsonObject
											.getString("raiders_title"));
									// Keeps the title for sharing, as setValue does on the other
									// path.
									content = jsonObject.getString("raiders_title");

									String pathpic = jsonObject
											.getString("spots_pic");
									if (pathpic.equals("")) {
										img_pic.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.mo));
									} else {
										imageLoaderBg.DisplayImage(pathpic,
												img_pic);
									}

									String pathuser = jsonObject
											.getString("user_pic");
									if (pathuser.equals("")) {
										img_user.setBackgroundDrawable(getResources()
												.getDrawable(
														R.drawable.touxiang));
									} else {
										imageLoaderTx.DisplayImage(pathuser,
												img_user);
									}

									tv_user.setText(jsonObject
											.getString("usernc"));

									tv_time.setText(jsonObject
											.getString("create_date"));
									tv_liulan.setText(jsonObject
											.getString("browse_num") + "人");
									tv_shoucang.setText(jsonObject
											.getString("collection_num") + "人");
									tv_fx.setText(jsonObject
											.getString("share_num") + "人");
									tv_pinglun
											.setText(jsonObject
													.getString("evaluation_num")
													+ "人");
									tv_xiazai.setText(jsonObject
											.getString("download_num") + "人");

									tv_jdname.setText(jsonObject
											.getString("spots_name"));
									tv_city.setText(jsonObject
											.getString("cname"));
									tv_kaixiao.setText(jsonObject
											.getString("raiders_consumption"));
									tv_kaitime.setText(jsonObject
											.getString("create_date"));
									tv_day.setText(jsonObject
											.getString("days"));

									// This local hides the content field, so only the title is
									// kept there.
									String content = jsonObject
											.getString("raiders_summary");
									webview.loadDataWithBaseURL(null, content,
											mimeType, encoding, null);
									// 设置WebView支持缩放及较小字号
									final WebSettings settings = webview
											.getSettings();
									settings.setSupportZoom(true);
									settings.setTextSize(TextSize.SMALLER);

									// Cleared first so that a reload after rating or collecting
									// replaces the rows instead of appending to them.
									ly_ping.removeAllViews();
									// An empty array hides the whole comment section; otherwise
									// one row is inflated per element.
									if (jsonArrayPj.size() == 0) {
										ly_ping_all.setVisibility(View.GONE);
									} else {
										ly_ping_all.setVisibility(View.VISIBLE);
										for (int i = 0; i < jsonArrayPj.size(); i++) {

											JSONObject jsonObjectPing = jsonArrayPj
													.getJSONObject(i);

											ping_view = View
													.inflate(
															context,
															R.layout.wdzb_pinglun_list_item,
															null);
											// ly_ping is cleared above, so a reload replaces the rows.
											ly_ping.addView(ping_view);

											ImageView img_userpic = (ImageView) ping_view
													.findViewById(R.id.img_userpic);
											TextView tv_username = (TextView) ping_view
													.findViewById(R.id.tv_username);
											RatingBar rb_pingxing = (RatingBar) ping_view
													.findViewById(R.id.rb_pingxing);
											TextView tv_pingcontent = (TextView) ping_view
													.findViewById(R.id.tv_pingcontent);
											TextView tv_pingtime = (TextView) ping_view
													.findViewById(R.id.tv_pingtime);

											String userPath = jsonObjectPing
													.getString("user_pic");

											if (!userPath.equals("")) {
												imageLoaderTx.DisplayImage(
														userPath, img_userpic);
											} else {
												img_userpic
														.setImageResource(R.drawable.touxiang);
											}

											tv_username
													.setText(jsonObjectPing
															.getString("usernc"));
											// "level" is parsed as an integer, so "4" gives four
											// stars.
											rb_pingxing
													.setRating(Integer
															.parseInt(jsonObjectPing
																	.getString("level")));
											tv_pingcontent
													.setText(jsonObjectPing
															.getString("evaluation_content"));
											tv_pingtime
													.setText(jsonObjectPing
															.getString("create_date"));
										}
									}
									
									// Copies the same JSON fields into downModel so nateworkDown
									// can store them. spots_pic goes into glpic, matching the
									// cover image shown above.
									downModel.setUser_id(jsonObject.getString("user_id"));
									downModel.setSpots_id(jsonObject.getString("spots_id"));
									downModel.setRaiders_id(jsonObject.getString("raiders_id"));
									downModel.setRaiders_title(jsonObject.getString("raiders_title"));
									downModel.setUser_pic(jsonObject.getString("user_pic"));
									downModel.setUsernc(jsonObject.getString("usernc"));
									downModel.setGlpic(jsonObject.getString("spots_pic"));
									downModel.setCname(jsonObject.getString("cname"));
									downModel.setBrowse_num(jsonObject.getString("browse_num"));
									downModel.setCollection_num(jsonObject.getString("collection_num"));
									downModel.setShare_num(jsonObject.getString("share_num"));
									downModel.setDownload_num(jsonObject.getString("download_num"));
									downModel.setEvaluation_num(jsonObject.getString("evaluation_num"));
									downModel.setRaiders_consumption(jsonObject.getString("raiders_consumption"));
									downModel.setRaiders_summary(jsonObject.getString("raiders_summary"));
									downModel.setCreate_date(jsonObject.getString("create_date"));
									downModel.setSpots_name(jsonObject.getString("spots_name"));
									downModel.setDays(jsonObject.getString("days"));
									// Set only after every field above has been copied.
									downReady = true;
									
									dialogTools.dismissDialog();

								} else {
									// The server refused; its own msg text is shown.
									Toast.makeText(
											context,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								// Any exception while parsing or filling views ends here. Views
								// and fields set before the exception keep their new values, and
								// downReady stays false unless it was already true.
								e.printStackTrace();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts a collect request for this entry with the stored user id and an empty collection_path.
	 */
	private void nateworkCang() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			
			String entity_type = StaticValues.ShouCang_gl;
			
			RequestParams params = new RequestParams();
			params.put("entity_id", glId);
			params.put("entity_type", entity_type);
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("collection_path", "");

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ShouCang(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {

								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {

									// Success dialog first. On "yi" shou goes from, say, 12 to 13,
									// is shown as "13人" and is persisted with updateShou; on "wei"
									// natework reloads the counts from the server.
									showSuccess("1", "收藏成功!");

									if (type.equals("yi")) {
										shou += 1;
										tv_shoucang.setText(String.valueOf(shou) + "人");
										glDao.updateShou(glId,
												String.valueOf(shou));
									} else if (type.equals("wei")) {
										natework();
									}

									dialogTools.dismissDialog();

								} else {

									// Server refusal shows the error dialog with the server's msg.
									showSuccess("2",
											JSONObject.parseObject(arg0)
													.getString("msg"));
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								// On an exception both a toast and the failure dialog appear.
								showSuccess("2", "收藏失败!");
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the comment with the rating from ping_xing (e.g. "4.0") and the stored user id as
	 * author.
	 */
	private void nateworkPing(String ping_content) {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();
			params.put("obj_id", glId);
			params.put("evaluation_type", StaticValues.Ping_gl);
			params.put("evaluation_content", ping_content);
			params.put("flag", "");
			params.put("level", ping_xing);
			params.put("evaluation_user", SPUtil.get(context, "userId"));

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Ping(), params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						JSONObject.parseObject(arg0).getString("msg");

						if (JSONObject.parseObject(arg0).getBoolean("success")) {

							Toast.makeText(
									context,
									JSONObject.parseObject(arg0).getString(
											"msg"), Toast.LENGTH_SHORT).show();

							showSuccess("1", "评论成功!");

							// Same split as collect. "yi" increments ping and persists it with
							// updatePing; "wei" clears the rows and reloads through natework.
							if (type.equals("yi")) {
								ping += 1;
								tv_pinglun.setText(String.valueOf(ping) + "人");
								glDao.updatePing(glId, String.valueOf(ping));
							} else if (type.equals("wei")) {
								if(ly_ping != null){
									ly_ping.removeAllViews();
								}
								natework();
							}

							dialogTools.dismissDialog();
						} else {
							showSuccess("2", "评论失败!");
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT)
								.show();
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
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	
/**
 * Records a download on the server. Only a reply with success true writes downModel to the local
 * store.
 */
private void nateworkDown() {
		
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("entity_id", glId);
			params.put("entity_type", StaticValues.loader_gl);

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.DownLoader(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {

								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									// Stores downModel under the current user id, hides the
									// download button and refreshes the page from the server.
									glDao.insert(SPUtil.get(context, "userId"), downModel);
									ly_wyxz.setVisibility(View.GONE);
									natework();

									dialogTools.dismissDialog();

								} else {
									// A reply with success false only closes the loading dialog;
									// no message is shown.
									dialogTools.dismissDialog();
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Marks the page start for the stats service; onPause marks its end.
	 */
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this); // 页面开始时
	}
	
	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this); // 页面结束时
	}

}
