/*
 * Shows one merchant's details (hotel when type is "1", food when "2"), loads them from the server
 * by the merchant id in the launching intent, and lets a logged-in user post a comment, add the
 * merchant to favourites or share it. onCreate reads the intent extras, binds the views and
 * listeners, and picks the title and share type from type. It then starts the detail request and
 * registers the Umeng share platforms. The detail reply fills the text views, stores the merchant
 * name in content for sharing, and appends one inflated row per comment to ly_pl_lie. The comment
 * and favourite dialogs hand off to nateworkPing and nateworkCang, and a successful comment clears
 * the list and repeats the detail request; each request shows the shared dialogTools progress
 * dialog and dismisses it on every reply, failure and exception path.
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
import com.dalvilix.youshuo.imageload.ImageLoader;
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
 * 我的赚宝详情
 *
 */
public class WdzbDetailsActivity extends Activity implements OnClickListener {
	private LinearLayout ll_back,ly_pl_lie,ly_wydp,ly_wysc;
	private TextView tv_title,tv_name,tv_juli,tv_money,tv_liulan,tv_shoucang,tv_fx,tv_pinglun,tv_address,tv_phone;
	private ImageView img_pz,img_pic; 
	private Button btn_dao;
	private RelativeLayout rl_phone,rl_pinglun;
	private RatingBar rb_xing;
	private LinearLayout ly_liulan,ly_shoucang,ly_fx,ly_pingjia;
	/**
	 * Holds only the most recently inflated comment row; each row is filled through this reference
	 * right after it is added to ly_pl_lie.
	 */
	private View itemView;
	private JSONArray jsonArray;
	private Context context;
	private DialogTools dialogTools;
	private ImageLoader imageLoader,imageLoaderUs;
	
	/**
	 * A single share controller fetched by this descriptor; configPlatforms and setShareContent
	 * both register handlers and media on this same instance.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");// 友盟分享

	private String type = "";// 类型 1 酒店 2 美食
	private String sjId = ""; // 商家id
	private String distance = "";

	/* 评论开始 */
	private String ping_xing = "";// 等级
	private String ping_content = "";// 内容
	/* 评论结束 */
	
	private String shareType = "";
	/**
	 * Empty until the detail reply sets it to the merchant name; postShare and setShareContent
	 * pass whatever value it holds at the moment they run.
	 */
	private String content = ""; //店铺名称

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wdzb_details);
		type = getIntent().getStringExtra("type");
		sjId = getIntent().getStringExtra("sjId");
		distance = getIntent().getStringExtra("distance");

		initView();
		setListener();

		// The intent must carry type; a value other than "1" or "2" leaves the layout's title and
		// an empty shareType.
		if (type.equals("1")) {
			tv_title.setText("酒店详情");
			shareType = StaticValues.SHARE_jiudian;
		} else if (type.equals("2")) {
			tv_title.setText("美食详情");
			shareType = StaticValues.SHARE_ms;
		}
		// 设置分享按钮背景
		img_pz.setBackgroundDrawable(getResources().getDrawable(R.drawable.fenxiang_pressd));

		natework();
		configPlatforms();
		setShareContent();
	}

	/**
	 * Creates two image loaders: imageLoader fills the merchant picture and imageLoaderUs fills
	 * each commenter's avatar in the list rows.
	 */
	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		imageLoader = new ImageLoader(context,1);
		imageLoaderUs = new ImageLoader(context,2);
		
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_pz = (ImageView) findViewById(R.id.img_pz);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		rb_xing = (RatingBar) findViewById(R.id.rb_xing);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_money = (TextView) findViewById(R.id.tv_money);
		
		ly_liulan = (LinearLayout) findViewById(R.id.ly_liulan);
		tv_liulan = (TextView) findViewById(R.id.tv_liulan);
		ly_shoucang = (LinearLayout) findViewById(R.id.ly_shoucang);
		tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
		ly_fx = (LinearLayout) findViewById(R.id.ly_fx);
		tv_fx = (TextView) findViewById(R.id.tv_fx);
		ly_pingjia = (LinearLayout) findViewById(R.id.ly_pingjia);
		tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
		
		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_dao = (Button) findViewById(R.id.btn_dao);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rl_pinglun = (RelativeLayout) findViewById(R.id.rl_pinglun);
		ly_pl_lie = (LinearLayout) findViewById(R.id.ly_pl_lie);
		ly_wydp = (LinearLayout) findViewById(R.id.ly_wydp);
		ly_wysc = (LinearLayout) findViewById(R.id.ly_wysc);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_dao.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_pinglun.setOnClickListener(this);
		ly_wydp.setOnClickListener(this);
		ly_wysc.setOnClickListener(this);
		img_pz.setOnClickListener(this);
	}

	/* 评论弹窗 */
	private void showPingDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_ping_dialog, null);
		ping_xing = "";
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		RatingBar rb_xing = (RatingBar) dialog_view.findViewById(R.id.rb_xing);
		final EditText et_content = (EditText) dialog_view.findViewById(R.id.et_content);
		

		rb_xing.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar xing, float arg1, boolean arg2) {
				// ping_xing stays "" until the bar is moved, which is what the empty check on
				// submit relies on. Because it is a field, it is cleared each time the dialog
				// opens so a rating from an earlier dialog cannot satisfy that check.
				ping_xing = String.valueOf(xing.getRating());
			}
		});

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ping_content = et_content.getText().toString().trim();

				// Rating is checked before text, so a user who did neither sees only the rating
				// prompt; the text is trimmed, so whitespace alone counts as empty.
				if (ping_xing.equals("")) {
					Toast.makeText(context, "您尚未选择评论等级!", Toast.LENGTH_SHORT).show();
				} else if (ping_content.equals("")) {
					Toast.makeText(context, "请填写评论内容!", Toast.LENGTH_SHORT).show();
				} else {
					// The dialog closes as soon as the request is sent, not when it answers; the
					// outcome is reported later by showSuccess or a toast from nateworkPing.
					nateworkPing(ping_content);
					// 关闭弹窗
					dialog.dismiss();
				}
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancelling clears both fields, so nothing typed or rated carries into the next
				// dialog.
				ping_xing = "";
				ping_content = "";
				// 关闭弹窗
				dialog.dismiss();
			}
		});

		// Touching outside does not close the dialog, so it closes through its buttons (a Dialog
		// stays cancelable by the back key unless setCancelable(false) is called).
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/* 收藏弹窗 */
	private void showCangDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_cang_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The request starts before the dialog closes; its result appears in a separate
				// showSuccess dialog.
				nateworkCang();
				// 关闭弹窗
				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 关闭弹窗
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@SuppressLint("NewApi")
	private void showSuccess(String type,String content){
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips = (ImageView) dialog_view.findViewById(R.id.img_tips);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		
		if(type.equals("1")){
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_suc));
			tv_tips.setText(content);
		}else if(type.equals("2")){
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_er));
			tv_tips.setText(content);
		}
		
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 关闭弹窗
				dialog.dismiss();
			}
		});
		

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/* 分享弹窗开始 */
	private void postShare() {
		// The board receives the share type chosen in onCreate, the merchant id and the merchant
		// name, and slides in at the bottom of the window's decor view.
		CustomShareBoard shareBoard = new CustomShareBoard(this, shareType,
				sjId,content);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}
	/* 分享弹窗结束 */

	/*------------------------------------友盟分享开始------------------------------------*/
	/**
	 * @功能描述 : 添加各个平台
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加QQ、QZone平台
		addQQQZonePlatform();
		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}

	/**
	 * @功能描述 : 添加QQ、QZone平台支持
	 */
	private void addQQQZonePlatform() {
		String appId = StaticValues.QQ_APPID;
		String appKey = StaticValues.QQ_APPKEY;
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(WdzbDetailsActivity.this,appId, appKey);
		// QQ shares are given a fixed target URL here rather than a merchant-specific one.
		qqSsoHandler.setTargetUrl("http://www.baidu.com");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(WdzbDetailsActivity.this,appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		String appId = StaticValues.WEI_APPID;
		String appSecret = StaticValues.WEI_APPKEY;

		// Both handlers use the same WeChat app id and secret; only the second one is switched to
		// Moments.
		UMWXHandler wxHandler = new UMWXHandler(WdzbDetailsActivity.this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(WdzbDetailsActivity.this, appId, appSecret);
		// setToCircle(true) makes this second handler post to WeChat Moments instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 自定义分享的内容
	 */
	private void setShareContent() {
		/*-----------------配置平台开始-----------------*/
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		String appId = StaticValues.QQ_APPID;
		String appKey = StaticValues.QQ_APPKEY;
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(WdzbDetailsActivity.this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
		/*-----------------配置平台结束-----------------*/
		

		/*-----------------分享内容开始-----------------*/
		// 设置分享文字
		mController.setShareContent(content);

		/* 微信分享内容 */
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content); // --分享内容
		mController.setShareMedia(weixinContent);

		/* 微信朋友圈分享内容 */
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content); // --分享内容
		mController.setShareMedia(circleMedia);
		
		/* QZone分享内容 */
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content); // --分享内容
		mController.setShareMedia(qzone);
		
		/* 新浪微博分享内容 */
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content); // --分享内容
		mController.setShareMedia(sinaContent);
		/*-----------------分享内容结束-----------------*/
	}

	/*------------------------------------友盟分享结束------------------------------------*/
	/* 网络请求 */
	private void natework(){
		// With no connection only a toast appears; no progress dialog is opened, so there is
		// nothing to dismiss.
		if(CommonUtils.isNetWorkConnected(context)){
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("businessman_id", sjId);
			// Only the merchant id drives the lookup; the distance shown on screen comes from the
			// intent extra, not from this reply.
			params.put("distance", "");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.WdzbDetails(), params, new AsyncHttpResponseHandler(){
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							JSONObject jsonObjectBs = JSONObject.parseObject(arg0).getJSONObject("businessman");
							content = jsonObjectBs.getString("businessman_name");
							
							tv_name.setText(jsonObjectBs.getString("businessman_name"));
							// evaluation must be an integer string: "4" shows four stars, while
							// "4.5" throws NumberFormatException. The catch below then shows the
							// generic toast, the name already set stays, and the later fields and
							// comment list stay empty.
							rb_xing.setRating(Integer.parseInt(jsonObjectBs.getString("evaluation"))); // --设置评分
							// The intent's distance is shown with a unit suffix, e.g. "2.3"
							// becomes "2.3Km".
							tv_juli.setText(distance+"Km");
							tv_money.setText(jsonObjectBs.getString("consumption")+"元/人");
							
							tv_liulan.setText(jsonObjectBs.getString("browse_num")+"人浏览");
							tv_shoucang.setText(jsonObjectBs.getString("collection_num")+"人收藏");
							tv_fx.setText(jsonObjectBs.getString("share_num")+"人分享");
							tv_pinglun.setText(jsonObjectBs.getString("evaluation_num")+"人评论");
							
							tv_address.setText(jsonObjectBs.getString("address"));
							tv_phone.setText(jsonObjectBs.getString("telephone"));
							
							String strPath = jsonObjectBs.getString("businessman_pic");
							// An empty picture path skips loading, so img_pic keeps its layout
							// image.
							if(!strPath.equals("")){
								imageLoader.DisplayImage(strPath, img_pic);
							}
							
							// The reply must contain outEvl.rows; if it is missing, the exception
							// path runs after the header fields are already filled.
							jsonArray = JSONObject.parseObject(arg0).getJSONObject("outEvl").getJSONArray("rows");
							if(jsonArray.size()!=0){
								// Rows are appended without clearing ly_pl_lie first, so any
								// caller that reloads must remove the old rows beforehand, as
								// nateworkPing does.
								for(int i = 0;i<jsonArray.size();i++){
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									itemView = View.inflate(context, R.layout.wdzb_pinglun_list_item, null);
									// The row is added to the list before its child views are
									// looked up and filled; each lookup goes through itemView,
									// which is the row just inflated.
									ly_pl_lie.addView(itemView);
									
									ImageView img_userpic = (ImageView) itemView.findViewById(R.id.img_userpic);
									TextView tv_username = (TextView) itemView.findViewById(R.id.tv_username);
									RatingBar rb_pingxing = (RatingBar) itemView.findViewById(R.id.rb_pingxing);
									TextView tv_pingcontent = (TextView) itemView.findViewById(R.id.tv_pingcontent);
									TextView tv_pingtime = (TextView) itemView.findViewById(R.id.tv_pingtime);
									
									String userPath = jsonObject.getString("user_pic");
									// An empty avatar path shows the default head image instead of
									// loading.
									if(!userPath.equals("")){
										imageLoaderUs.DisplayImage(userPath, img_userpic);
									}else{
										img_userpic.setImageResource(R.drawable.touxiang);
									}
									tv_username.setText(jsonObject.getString("usernc"));
									// level is parsed as an integer like evaluation; a non-integer
									// stops the loop and leaves the rows added so far.
									rb_pingxing.setRating(Integer.parseInt(jsonObject.getString("level")));
									tv_pingcontent.setText(jsonObject.getString("evaluation_content"));
									tv_pingtime.setText(jsonObject.getString("create_date"));
								}
							}
							dialogTools.dismissDialog();
						}else{
							// A reply with success false shows the server's msg text as a toast,
							// and the current views are left unchanged.
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					}catch(Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else{
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/* 网络请求评论 */
	private void nateworkPing(String ping_content){
		if(CommonUtils.isNetWorkConnected(context)){
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("obj_id", sjId);
			params.put("evaluation_type", StaticValues.Ping_jdorms);
			params.put("evaluation_content", ping_content);
			params.put("flag", "");
			// level is the float rating as text; a three-star choice sends "3.0".
			params.put("level", ping_xing);
			// The user id comes from stored preferences; onClick opens the comment dialog only
			// when this value is not empty.
			params.put("evaluation_user", SPUtil.get(context, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Ping(), params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						JSONObject.parseObject(arg0).getString("msg");
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							// Old rows are removed before natework runs again, because natework
							// only appends rows, and the refreshed list would otherwise hold every
							// comment twice.
							ly_pl_lie.removeAllViews();
							natework();
							dialogTools.dismissDialog();
							showSuccess("1","评论成功!");
						}else{
							// A reply with success false shows the error-icon dialog, not the
							// server message.
							showSuccess("2","评论失败!");
							dialogTools.dismissDialog();
						}
					}catch(Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else{
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/* 网络请求收藏 */
	private void nateworkCang(){
		if(CommonUtils.isNetWorkConnected(context)){
			dialogTools.showDialog(context);
			
			String entity_type = "";
			// The favourite category follows type; a type other than "1" or "2" sends an empty
			// entity_type.
			if(type.equals("1")){
				entity_type = StaticValues.ShouCang_jiudian;
			}else if(type.equals("2")){
				entity_type = StaticValues.ShouCang_ms;
			}
			
			RequestParams params = new RequestParams();
			params.put("entity_id", sjId);
			params.put("entity_type", entity_type);
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("collection_path", "");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ShouCang(), params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							// The reply's num becomes the new favourite count, so the screen
							// updates without reloading the details.
							tv_shoucang.setText(JSONObject.parseObject(arg0).getString("num")+"人收藏");
							showSuccess("1","收藏成功!");
							dialogTools.dismissDialog();
						}else{
							showSuccess("2","收藏失败!");
							dialogTools.dismissDialog();
						}
					}catch(Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else{
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/* 实现点击事件 */
	@Override
	public void onClick(View view) {
		// Share, back and the comment-list row work without login. Writing a comment or adding a
		// favourite first checks the stored user id.
		switch (view.getId()) {
		case R.id.img_pz: // 分享
			postShare();
			break;
		case R.id.ll_back:// 返回键
			finish();
			break;
			
		case R.id.rl_pinglun: //评论列表
			// Opens the full comment list, passing the comment category and this merchant's id as
			// obj_id.
			Intent intent2 = new Intent(context,PingListActivity.class);
			intent2.putExtra("type", StaticValues.Ping_jdorms);
			intent2.putExtra("obj_id", sjId);
			startActivity(intent2);
			break;
			
		case R.id.ly_wydp: //我要点评
			// With no stored user id the login screen opens instead. Returning from it does not
			// reopen the dialog, so the user must tap again.
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}else{
				showPingDialog();
			}
			break;
			
		case R.id.ly_wysc: //我要收藏
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}else{
				showCangDialog();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		Log.w("TAG","Activity1.OnResume()");
		super.onResume();
		// Baidu Mobile Statistics onResume and onPause are called in pairs so the SDK can time how
		// long this page stays visible.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG","Activity1.onPause()");
		super.onPause();
		// Paired with StatService.onResume above so the recorded visit ends when the page leaves
		// the foreground.
		StatService.onPause(this);
	}
}
