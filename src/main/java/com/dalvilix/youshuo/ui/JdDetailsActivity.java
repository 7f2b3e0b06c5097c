/*
 * Shows the detail screen for one item, named by the "id" intent extra. onCreate measures the
 * screen, binds the views and wires the clicks. It then queues the detail request in natework and
 * registers the share handlers and share content on the shared Umeng controller. The detail
 * response fills the text fields, the rating, an image ViewPager with dot indicators, and three
 * containers of inflated rows. A further comment list in listview_jd grows one page at a time when
 * BorderScrollView reports the bottom, through a delayed message to mhandler that calls natework1.
 * Posting a comment, or returning from QianDaoActivity with result 1, empties the three containers
 * and calls natework again.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dalvilix.youshuo.adapter.PingAdapter;
import com.dalvilix.youshuo.adapter.ViewPagerAdapter;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.PingModel;
import com.dalvilix.youshuo.share.CustomShareBoard;
import com.dalvilix.youshuo.utils.BorderScrollView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so the views registered in setListener all arrive at the
 * single onClick, which dispatches by view id.
 */
public class JdDetailsActivity extends Activity implements OnClickListener {
	private Context context;
	private RelativeLayout jd_relative, daohang, rl_xczb, rl_zbjd, rl_ping;
	private ImageView img_back, img_shenzhan, img_wxq, img_peiban, img_wysc,
			img_pz, img_yydy, img_yhsj, img_qiandao, img_gonglue;
	private TextView tv_jdName, tv_gone, tv_jdjs, tv_shenzhan, text_pingjia,
			tv_km, text1, tv_want, text_shijian, text_menpiao;
	private WebView wv_time;
	private LinearLayout ly_shenzhan, ly_xczb, ly_zbjd, ly_ping, ly_zbjd_all,
			ly_xczb_all, ly_ping_all;
	private RatingBar rb_xing;
	private ImageLoader imageLoaderXczb, imageLoaderBg;
	private ListView listview_jd;

	/**
	 * The msg.what value that the delay thread in addData sends and mhandler switches on.
	 */
	private static final int JDQD = 1; // 加载更多的消息
	/**
	 * Set true in addData before the delay thread starts and cleared by mhandler, so bottom events
	 * during the one-second wait start no second thread.
	 */
	private boolean loadingMore = false; // 正在加载中
	private DialogTools dialogTools;
	/**
	 * rows is the page size sent with every natework1 request. yuyin holds the detail response's
	 * "inter_count"; it stays null until that response arrives, and onClick ignores img_yydy while
	 * it is empty.
	 */
	private String type = "", rows = "5", yuyin;
	/**
	 * One-based comment page number. mhandler increments it before each natework1 call, and
	 * natework1 steps it back on failure or when there is no network, but not below 1.
	 */
	private int page = 1;
	private PingAdapter adapter;
	/**
	 * The gallery pages shown in mViewpager. The detail response clears and refills this list, and
	 * tips holds one dot per entry of imgIdArray in the same order.
	 */
	private List<ImageView> mList = new ArrayList<ImageView>();
	private ImageView[] tips;
	String[] imgIdArray = null;
	/**
	 * Shared social service under the key "com.umeng.share"; configPlatforms and setShareContent
	 * both configure this one instance.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	// 获取上一页景点的景点的id
	private String jdId = "", juli = "";
	/**
	 * MIME type and charset that natework passes to loadDataWithBaseURL for the HTML string.
	 */
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	private View xczb_view, ping_view, zbjd_view;
	/**
	 * Accumulates PingModel rows across natework1 pages; the adapter is built over this same list,
	 * so appends show after setData.
	 */
	private ArrayList<PingModel> pl_list;
	private ViewPager mViewpager;

	private RelativeLayout jdxq, rl_downone;
	/**
	 * Screen width in pixels from onCreate; initView makes the header jdxq half as tall, e.g. 1080
	 * px wide gives 1080×540.
	 */
	private int width;
	private BorderScrollView mTwoScroll;

	private ViewPagerAdapter mAdapter;
	private ImageLoader imageLoaderTx;
	private ViewGroup group;
	/**
	 * Image URL strings taken from "spotspicarray"; imgIdArray is the same data as an array.
	 */
	private ArrayList<String> list;
	private String popnum;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, which img_qiandao uses with QianDaoActivity, and result 1 with
		// non-null data trigger a reload.
		if (requestCode == 1 && resultCode == 1) {
			if (data == null) {
				return;
			}
			// natework only adds rows to ly_ping, ly_zbjd and ly_xczb, so they are emptied first;
			// otherwise every reload would append a second copy of each section.
			if (ly_ping != null) {
				ly_ping.removeAllViews();
			}
			if (ly_zbjd != null) {
				ly_zbjd.removeAllViews();
			}
			if (ly_xczb != null) {
				ly_xczb.removeAllViews();
			}
			natework();
		}
	}

	/**
	 * 处理加载更多评论的消息
	 */
	Handler mhandler = new Handler() {
		// Created on the main thread, so this runs there, which lets it touch listview_jd after
		// the background sleep in addData.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JDQD: // 加载更多评论
				// Advances the page before requesting it; a failed request in natework1 rolls this
				// back.
				page++;
				natework1();
				// A fresh adapter over the same pl_list is set at once. The response that
				// natework1 later delivers therefore finds adapter non-null and calls setData.
				adapter = new PingAdapter(context, pl_list);
				listview_jd.setAdapter(adapter);
				// Cleared as soon as the request is queued, not when its response arrives.
				loadingMore = false;
				break;
			}
		};
	};
	private boolean isFrist;
	/**
	 * Holds the "rows" array of the most recent natework1 response.
	 */
	private JSONArray jsonArray;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: width must be measured before initView sizes jdxq, and jdId must be read
		// before natework sends it. Because natework only queues the request, setShareContent runs
		// while content still holds its initial slogan.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jd_details);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;

		jdId = getIntent().getStringExtra("id");
		initView();
		setListener();
		natework();
		configPlatforms();
		setShareContent();

	}

	private void initView() {
		// Must be set first, because the ImageLoaders, the dialogs and every network method use
		// context.
		context = this;
		dialogTools = new DialogTools();
		// Three loaders: imageLoaderBg serves the gallery and the zbjd rows, imageLoaderXczb the
		// xczb rows, and imageLoaderTx the commenter avatars.
		imageLoaderBg = new ImageLoader(context, 1);
		imageLoaderXczb = new ImageLoader(context, 6);
		imageLoaderTx = new ImageLoader(context, 2);
		jdxq = (RelativeLayout) findViewById(R.id.jdxq);
		// Header height is half the screen width, e.g. 720 px wide gives a 360 px tall jdxq.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width / 2);
		jdxq.setLayoutParams(param);
		jd_relative = (RelativeLayout) findViewById(R.id.jd_relative);
		img_back = (ImageView) findViewById(R.id.img_back);
		daohang = (RelativeLayout) findViewById(R.id.daohang);
		tv_jdName = (TextView) findViewById(R.id.tv_jdName);
		rb_xing = (RatingBar) findViewById(R.id.rb_xing);
		tv_gone = (TextView) findViewById(R.id.tv_gone);
		tv_want = (TextView) findViewById(R.id.tv_want);
		tv_jdjs = (TextView) findViewById(R.id.tv_jdjs);
		tv_km = (TextView) findViewById(R.id.tv_km);
		ly_shenzhan = (LinearLayout) findViewById(R.id.ly_shenzhan);
		img_shenzhan = (ImageView) findViewById(R.id.img_shenzhan);
		tv_shenzhan = (TextView) findViewById(R.id.tv_shenzhan);
		wv_time = (WebView) findViewById(R.id.wv_time);
		ly_xczb = (LinearLayout) findViewById(R.id.ly_xczb);
		rl_xczb = (RelativeLayout) findViewById(R.id.rl_xczb);
		mViewpager = (ViewPager) findViewById(R.id.img_viewpager);
		ly_xczb_all = (LinearLayout) findViewById(R.id.ly_xczb_all);
		ly_zbjd_all = (LinearLayout) findViewById(R.id.ly_zbjd_all);
		rl_zbjd = (RelativeLayout) findViewById(R.id.rl_zbjd);
		ly_zbjd = (LinearLayout) findViewById(R.id.ly_zbjd);
		ly_ping_all = (LinearLayout) findViewById(R.id.ly_ping_all);
		rl_ping = (RelativeLayout) findViewById(R.id.rl_ping);
		ly_ping = (LinearLayout) findViewById(R.id.ly_ping);
		text_pingjia = (TextView) findViewById(R.id.text_pingjia);
		img_wysc = (ImageView) findViewById(R.id.img_wysc);
		text1 = (TextView) findViewById(R.id.text1);
		img_yydy = (ImageView) findViewById(R.id.img_yydy);
		img_yhsj = (ImageView) findViewById(R.id.img_yhsj);
		img_qiandao = (ImageView) findViewById(R.id.img_qiandao);
		img_gonglue = (ImageView) findViewById(R.id.img_gonglue);
		img_peiban = (ImageView) findViewById(R.id.img_peiban);
		img_pz = (ImageView) findViewById(R.id.img_pz);
		text_menpiao = (TextView) findViewById(R.id.text_menpiao);
		text_shijian = (TextView) findViewById(R.id.text_shijian);
		img_wxq = (ImageView) findViewById(R.id.img_wxq);
		rl_downone = (RelativeLayout) findViewById(R.id.rl_downone);

		mViewpager = (ViewPager) findViewById(R.id.img_viewpager);
		group = (ViewGroup) findViewById(R.id.viewGroup);

		pl_list = new ArrayList<PingModel>();
		listview_jd = (ListView) findViewById(R.id.listview_jd);
		// Drawable alpha runs from 0 to 255, so 100 draws the bar background at roughly 39%
		// opacity.
		rl_downone.getBackground().setAlpha(100);
		mTwoScroll = (BorderScrollView) findViewById(R.id.twoscrollview);
		// 滚动到底部时加载更多评论
		mTwoScroll.setOnBorderListener(new BorderScrollView.OnBorderListener() {
			@Override
			public void onTop() {
			}

			@Override
			public void onBottom() {
				// The only path that loads more comments; reaching the bottom of the scroll view
				// triggers it.
				addData();
			}

			// 加载更多评论
			private void addData() {
				// page starts at 1 and mhandler increments it before requesting, so the first
				// scroll asks for page 2. With rows "5", at most pages 2 through 10 load, which is
				// 45 rows unless a failure rolls page back.
				if (page != 10 && !loadingMore) { // 加载中或已到第10页时不再加载更多
					loadingMore = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The one-second pause runs on this worker thread, keeping the
								// main thread free; the Handler then hands control back to it.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mhandler.sendEmptyMessage(JDQD);// 更新UI等操作
						}
					}).start();

				}
			}
		});
		// Starts the screen at the top of the scroll view.
		mTwoScroll.smoothScrollTo(0, 0);
	}

	private void setListener() {
		// Registers each view with this activity; onClick handles ids it has no case for in its
		// default branch.
		img_wxq.setOnClickListener(this);
		img_pz.setOnClickListener(this);
		jd_relative.setOnClickListener(this);
		img_back.setOnClickListener(this);
		daohang.setOnClickListener(this);
		ly_shenzhan.setOnClickListener(this);
		rl_xczb.setOnClickListener(this);
		rl_zbjd.setOnClickListener(this);
		rl_ping.setOnClickListener(this);
		img_yydy.setOnClickListener(this);
		img_yhsj.setOnClickListener(this);
		img_qiandao.setOnClickListener(this);
		img_gonglue.setOnClickListener(this);
		img_peiban.setOnClickListener(this);
		text_pingjia.setOnClickListener(this);
		img_wysc.setOnClickListener(this);
	}

	/**
	 * 评论列表网络请求
	 */
	private void natework1() {
		// Without a connection, no dialog is shown and the page increment is undone in the else
		// branch.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			// Requests one page of comments for jdId with a fixed evaluation_type of "2" and the
			// current page and rows values.
			params.put("evaluation_type", "2");
			params.put("obj_id", jdId);
			params.put("page", page + "");
			params.put("rows", rows);

			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.CommentJd(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// fastjson getBoolean returns null when "success" is absent, and
								// unboxing it throws; the catch below then shows the unknown-error
								// toast.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									jsonArray = JSONObject.parseObject(arg0)
											.getJSONArray("rows");
									// An empty page adds nothing; the toast is skipped when
									// isFrist is true.
									if (jsonArray.size() == 0) {
										if (!isFrist) {
											Toast.makeText(context, "亲,没有更多评论！",
													Toast.LENGTH_SHORT).show();
										}
										dialogTools.dismissDialog();
									}
									for (int i = 0; i < jsonArray.size(); i++) {
										// Each row is mapped to a PingModel by fastjson and
										// appended, so earlier pages stay in the list.
										pl_list.add(jsonArray.getObject(i,
												PingModel.class));
									}
									if (adapter == null) {
										adapter = new PingAdapter(context,
												pl_list);
										listview_jd.setAdapter(adapter);
									} else {
										adapter.setData(pl_list);
									}
									dialogTools.dismissDialog();
								} else {
									// On a false "success", the server's "msg" text is shown as a
									// toast.
									Toast.makeText(context,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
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
							// Steps back so the next bottom event retries the same page, e.g. page
							// 3 fails, page becomes 2, and the next scroll requests 3 again.
							if (page > 1) page--;
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page > 1) page--;
		}
	}

	private void showPingDialog() {
		// Cleared on each open so a rating from an earlier dialog cannot pass the check below.
		ping_xing = "";
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialog_view = inflater.inflate(R.layout.show_ping_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		// This local RatingBar belongs to the dialog layout and hides the header field rb_xing.
		RatingBar rb_xing = (RatingBar) dialog_view.findViewById(R.id.rb_xing);
		final EditText et_content = (EditText) dialog_view.findViewById(R.id.et_content);

		rb_xing.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
				// Stored as text, e.g. four stars gives "4.0". It stays "" until the user touches
				// the bar, which is how btn_yes detects a missing rating.
				ping_xing = String.valueOf(arg0.getRating());

			}
		});

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Trimmed, so text of only spaces counts as empty and is rejected.
				ping_content = et_content.getText().toString().trim();
				if (ping_xing.equals("")) {
					Toast.makeText(context, "您尚未选择评论等级!",
							Toast.LENGTH_SHORT).show();
				} else if (ping_content.equals("")) {
					Toast.makeText(context, "请填写评论内容!",
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog closes only after both checks pass; after a failed check it stays
					// open with the user's input.
					nateworkPing(ping_content);
					dialog.dismiss();
				}

			}
		});

		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ping_xing = "";
				ping_content = "";
				dialog.dismiss();
			}
		});

		// Only the two buttons close these dialogs; a touch outside does nothing.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showCangDialog() {
		// Confirmation step: nateworkCang runs only when btn_yes is pressed.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialog_view = inflater.inflate(R.layout.show_cang_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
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

	@SuppressLint("NewApi")
	private void showSuccess(String type, String content) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialog_view = inflater.inflate(R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips = (ImageView) dialog_view.findViewById(R.id.img_tips);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		// Type "1" shows the success icon and "2" the error icon, each with the given text; any
		// other type leaves the layout's defaults.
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

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 弹出分享面板
	 */
	private void postShare() {
		// Reads content at tap time, so after a detail load it carries up to 120 characters of the
		// introduction, and before that the default slogan.
		CustomShareBoard shareBoard = new CustomShareBoard(this,
				StaticValues.SHARE_jd, jdId, content);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private void configPlatforms() {
		// sina
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 腾讯微博
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// qq空间
		addQQQZonePlatform();
		// 微信
		addWXPlatform();
	}

	/**
	 * 添加QQ好友和QQ空间平台
	 */
	private void addQQQZonePlatform() {
		// The QQ friend handler and the QZone handler share the same app id and key from
		// StaticValues.
		String appId = StaticValues.QQ_APPID;
		String appKey = StaticValues.QQ_APPKEY;
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTitle("快乐导游");
		qqSsoHandler.addToSocialSDK();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加微信及朋友圈平台
	 */
	private void addWXPlatform() {
		String appId = StaticValues.WEI_APPID;
		String appSecret = StaticValues.WEI_APPKEY;

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 配置分享内容</br>
	 */
	private void setShareContent() {
		// sina
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 腾讯
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				StaticValues.QQ_APPID, StaticValues.QQ_APPKEY);
		// content is read here during onCreate, before the detail response can replace it.
		mController.setShareContent(content);
		qqSsoHandler.addToSocialSDK();
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle("快乐导游");
		qqShareContent.setTargetUrl("http://download.sharehost.example/");
		qqShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(qqShareContent);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle("快乐导游");
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl("http://download.sharehost.example/");
		weixinContent
				.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(weixinContent);
		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle("快乐导游");
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl("http://download.sharehost.example/");
		circleMedia.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(circleMedia);

		// qq空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle("快乐导游");
		qzone.setTargetUrl("http://download.sharehost.example/");
		qzone.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(qzone);
		// 分享内容
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content);
		mController.setShareMedia(sinaContent);
	}

	/**
	 * 景点详情网络请求
	 */
	private void natework() {
		// Sends the device position from StaticValues with the id; the server's "distance" fields
		// are what tv_km and each zbjd row display.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("spots_id", jdId);
			params.put("longitude", String.valueOf(StaticValues.MyLongitude));
			params.put("latitude", String.valueOf(StaticValues.MyLatitude));

			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.JdDetails(), params,
					new AsyncHttpResponseHandler() {
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// Every section is extracted before any view is set, so a missing
								// "outSpots" or "outEvl" object throws into the catch and leaves
								// the screen unchanged.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									popnum = JSONObject.parseObject(arg0)
											.getString("sceneTotal");
									JSONObject jsonObjectXq = JSONObject
											.parseObject(arg0).getJSONObject(
													"spotsDb");
									JSONArray jsonArrayZb = JSONObject
											.parseObject(arg0).getJSONArray(
													"scene");
									JSONArray jsonArrayZbjd = JSONObject
											.parseObject(arg0)
											.getJSONObject("outSpots")
											.getJSONArray("rows");
									JSONArray jsonArrayPj = JSONObject
											.parseObject(arg0)
											.getJSONObject("outEvl")
											.getJSONArray("rows");

									text_menpiao.setText(jsonObjectXq
											.getString("ticket_price"));
									text_shijian.setText(jsonObjectXq
											.getString("open_date"));

									// Kept in fields so that img_yydy can pass them on to
									// YuYinActivity.
									share_num = jsonObjectXq
											.getString("share_num");
									want_num = jsonObjectXq
											.getString("want_num");
									yuyin = JSONObject.parseObject(arg0)
											.getString("inter_count");
									// An "inter_count" of "0" hides the voice entry and its label;
									// a missing value makes equals throw and ends the update in
									// the catch.
									if (yuyin.equals("0")) {
										img_yydy.setVisibility(View.GONE);
										text1.setVisibility(View.GONE);
									}
									// Share text is capped at 120 characters, e.g. a 150-character
									// introduction keeps its first 120; shorter texts pass whole.
									if (jsonObjectXq.getString(
											"spots_introduction").length() >= 120) {
										content = jsonObjectXq.getString(
												"spots_introduction")
												.substring(0, 120);
									} else {
										content = jsonObjectXq
												.getString("spots_introduction");
									}
									shareName = jsonObjectXq
											.getString("spots_name");
									jdName = jsonObjectXq
											.getString("spots_name");
									address = jsonObjectXq
											.getString("spots_address");
									longitude = jsonObjectXq
											.getString("longitude");
									latitude = jsonObjectXq
											.getString("latitude");
									downpath = jsonObjectXq
											.getString("spots_pic");
									juli = jsonObjectXq.getString("distance");
									tv_km.setText(juli + "KM");
									tv_jdName.setText(jdName);
									// A non-numeric "evaluation" throws NumberFormatException, so
									// the remaining sections stay unfilled and the catch shows the
									// error toast.
									rb_xing.setRating(Float
											.parseFloat(jsonObjectXq
													.getString("evaluation")));
									tv_gone.setText(jsonObjectXq
											.getString("countSig"));
									tv_want.setText(jsonObjectXq
											.getString("want_num"));
									tv_jdjs.setText(jsonObjectXq
											.getString("spots_introduction"));

									// Over 100 characters, e.g. 101, shows the expand toggle and
									// clamps the text to three lines; otherwise the toggle is
									// hidden.
									if (tv_jdjs.getText().toString().length() > 100) {
										ly_shenzhan.setVisibility(View.VISIBLE);
										img_shenzhan.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.zhankai_));
										tv_shenzhan.setText("展开");
										tv_jdjs.setMaxLines(3);
									} else {
										ly_shenzhan.setVisibility(View.GONE);
									}

									String wv_timekf = JSONObject
											.parseObject(arg0)
											.getString("viewstr");
									// With a null base URL the HTML loads against about:blank, so
									// relative links or images in "viewstr" have no base to
									// resolve against.
									wv_time.loadDataWithBaseURL(null,
											wv_timekf, mimeType, encoding, null);
									WebSettings settings = wv_time
											.getSettings();
									settings.setSupportZoom(true);
									settings.setDefaultFontSize(14);

									JSONArray jsonArraytu = jsonObjectXq
											.getJSONArray("spotspicarray");
									list = new ArrayList<String>();
									// 获取景点图片
									for (int i = 0; i < jsonArraytu.size(); i++) {
										final String aa = jsonArraytu
												.getString(i);
										// Null entries are skipped, so imgIdArray and list can be
										// shorter than the JSON array.
										if (aa != null) {
											list.add(aa);
										}
									}
									imgIdArray = list.toArray(new String[list
											.size()]);

									// A reload starts the dots and gallery afresh.
									group.removeAllViews();
									mList.clear();
									tips = new ImageView[imgIdArray.length];
									// With zero or one image there is nothing to page through, so
									// the dots are hidden.
									if (imgIdArray.length <= 1) {
										group.setVisibility(View.GONE);
									}
									for (int i = 0; i < tips.length; i++) {
										ImageView imageView = new ImageView(
												context);
										android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
												10, 10);
										params.setMargins(5, 0, 5, 0);
										imageView.setLayoutParams(params);
										tips[i] = imageView;
										if (i == 0) {
											tips[i].setBackgroundResource(R.drawable.umeng_socialize_follow_on);
										} else {
											tips[i].setBackgroundResource(R.drawable.umeng_socialize_follow_off);
										}
										group.addView(imageView);
									}
									for (int n = 0; n < imgIdArray.length; n++) {
										ImageView img = new ImageView(context);
										img.setLayoutParams(new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.FILL_PARENT,
												ViewGroup.LayoutParams.FILL_PARENT));
										// FIT_XY stretches each image to fill its page; loading
										// happens inside imageLoaderBg.
										img.setScaleType(ImageView.ScaleType.FIT_XY);
										imageLoaderBg.DisplayImage(list.get(n),
												img);
										mList.add(img);
									}
									mAdapter = new ViewPagerAdapter(mList);
									mViewpager.setAdapter(mAdapter);
									mViewpager
											.setOnPageChangeListener(listener);
									// 现场直播
									if (jsonArrayZb.size() == 0) {
										// Hidden when the array is empty; otherwise at most four
										// rows are built, for indices 0 to 3.
										ly_xczb_all.setVisibility(View.GONE);
									} else {
										ly_xczb_all.setVisibility(View.VISIBLE);
										for (int i = 0; i < jsonArrayZb.size(); i++) {
											if (i <= 3) {
												final JSONObject jsonObject = jsonArrayZb
														.getJSONObject(i);
												// 动态添加view
												xczb_view = View
														.inflate(
																context,
																R.layout.xczb_item,
																null);
												// Inserting at index 0 puts each new row first, so
												// the rows appear in reverse, e.g. entries 0–3 show
												// as 3, 2, 1, 0.
												ly_xczb.addView(xczb_view, 0);
												ImageView img_xczb_item = (ImageView) xczb_view
														.findViewById(R.id.img_xczb_item);
												String xczb_img = jsonObject
														.getString("scene_file");
												// An empty "scene_file" shows the placeholder mo; a
												// missing key gives null, and equals then throws
												// into the catch.
												if (xczb_img.equals("")) {
													img_xczb_item
															.setBackgroundDrawable(getResources()
																	.getDrawable(
																			R.drawable.mo));
												} else {
													imageLoaderXczb
															.DisplayImage(
																	xczb_img,
																	img_xczb_item);
												}
											}
										}
									}
									// 周边景点
									if (jsonArrayZbjd.size() == 0) {
										ly_zbjd_all.setVisibility(View.GONE);
									} else {
										ly_zbjd_all.setVisibility(View.VISIBLE);
										for (int i = 0; i < jsonArrayZbjd
												.size(); i++) {
											final JSONObject jsonObjectZbjd = jsonArrayZbjd
													.getJSONObject(i);
											// 动态添加view
											zbjd_view = View.inflate(context,
													R.layout.zbjd_item, null);
											// Rows are appended in response order, and every entry
											// is shown.
											ly_zbjd.addView(zbjd_view);
											RelativeLayout rl_wai = (RelativeLayout) zbjd_view
													.findViewById(R.id.rl_wai);
											ImageView img_zbjd = (ImageView) zbjd_view
													.findViewById(R.id.img_zbjd);
											TextView tv_zbjdname = (TextView) zbjd_view
													.findViewById(R.id.tv_zbjdname);
											TextView tv_zbjddis = (TextView) zbjd_view
													.findViewById(R.id.tv_zbjddis);
											TextView tv_zbjdcontent = (TextView) zbjd_view
													.findViewById(R.id.tv_zbjdcontent);
											String zbjd_imgpath = jsonObjectZbjd
													.getString("spots_pic");
											if (zbjd_imgpath.equals("")) {
												img_zbjd.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.mo));
											} else {
												imageLoaderBg.DisplayImage(
														zbjd_imgpath, img_zbjd);
											}

											tv_zbjdname
													.setText(jsonObjectZbjd
															.getString("spots_name"));
											tv_zbjddis.setText(jsonObjectZbjd
													.getString("distance")
													+ "Km");
											tv_zbjdcontent
													.setText(String.valueOf(jsonObjectZbjd
															.getString("spots_introduction")));

											// jsonObjectZbjd is final and per iteration, so each
											// row opens a new JdDetailsActivity for its own
											// "spots_id", stacked on this one.
											rl_wai
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(
																View arg0) {
															Intent intent = new Intent(
																	context,
																	JdDetailsActivity.class);
															intent
																	.putExtra(
																			"id",
																			jsonObjectZbjd
																					.getString("spots_id"));
															startActivity(intent);
														}
													});

										}
									}

									// 一堆评价
									if (jsonArrayPj.size() == 0) {
										ly_ping_all.setVisibility(View.VISIBLE);
									} else {
										if (jsonArrayPj.size() < 4) {
											ly_ping_all
													.setVisibility(View.VISIBLE);
										}
										if (jsonArrayPj.size() == 4) {
											ly_ping_all
													.setVisibility(View.VISIBLE);
										}
										for (int i = 0; i < jsonArrayPj.size(); i++) {
											final JSONObject jsonObjectPing = jsonArrayPj
													.getJSONObject(i);
											// 动态添加view
											ping_view = View.inflate(context,
													R.layout.wdzb_pinglun_list_item,
													null);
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
											// An empty "user_pic" falls back to the built-in
											// touxiang avatar.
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
											// "level" must be an integer string; anything else
											// throws into the catch, which stops building rows.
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
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(context,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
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
	 * ping_xing and ping_content carry the dialog's input to nateworkPing; content starts as a
	 * slogan that natework replaces.
	 */
	private String ping_xing = "", ping_content = "";
	private String jdName = "", longitude = "", latitude = "";
	private String content = "快乐导游，总有一个人在路上等你";
	private String shareTitle = "[快乐导游]  ";
	private String shareName = "", address = "", downpath = "",
			want_num = "", share_num = "";

	/**
	 * 评价网络请求
	 */
	private void nateworkPing(String ping_content) {
		// Posts the comment with the rating from ping_xing, an empty flag, and the "userId" stored
		// through SPUtil.
		if (CommonUtils.isNetWorkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("obj_id", jdId);
			params.put("evaluation_type", StaticValues.Ping_jd);
			params.put("evaluation_content", ping_content);
			params.put("flag", "");
			params.put("level", ping_xing);
			params.put("evaluation_user", SPUtil.get(context, "userId"));

			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.Ping(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								JSONObject.parseObject(arg0).getString("msg");
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									// Same clearing as in onActivityResult, so the reload from
									// natework rebuilds each section instead of duplicating it.
									if (ly_ping != null) {
										ly_ping.removeAllViews();
									}
									if (ly_zbjd != null) {
										ly_zbjd.removeAllViews();
									}
									if (ly_xczb != null) {
										ly_xczb.removeAllViews();
									}
									natework();
									// The success dialog opens at once, while natework is still
									// loading in the background.
									showSuccess("1", "评论成功!");
									dialogTools.dismissDialog();
								} else {
									showSuccess("2", "评论失败!");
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
	 * 收藏网络请求
	 */
	private void nateworkCang() {
		// Saves jdId as a favourite for the stored user; a refusal shows the server's "msg" in the
		// error dialog.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			String entity_type = StaticValues.ShouCang_jd;
			RequestParams params = new RequestParams();
			params.put("entity_id", jdId);
			params.put("entity_type", entity_type);
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("collection_path", "");

			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.ShouCang(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									showSuccess("1", "收藏成功!");
									dialogTools.dismissDialog();
								} else {
									showSuccess("2", JSONObject.parseObject(
											arg0).getString("msg"));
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
	 * 我要去网络请求
	 */
	private void nateworkWant() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			// Sends only the id; the response's "num" is the new count shown in tv_want.
			params.put("spots_id", jdId);

			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.WantTo(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									String num = JSONObject
											.parseObject(arg0).getString("num");
									tv_want.setText(num);
									// After one successful request both triggers stop taking
									// clicks and the icon changes, so this screen cannot send a
									// second one; a false "success" just closes the dialog.
									jd_relative.setClickable(false);
									img_wxq.setClickable(false);
									img_wxq
											.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.wxq_));
									dialogTools.dismissDialog();
								} else {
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

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// The modulo keeps the index in range for mList, e.g. with 3 images page 4 maps to dot
			// 1.
			int index = arg0 % mList.size();
			// Turns the selected dot on and every other dot off, e.g. 3 images and page 1 gives
			// tips[1] on and tips[0] and tips[2] off.
			for (int i = 0; i < imgIdArray.length; i++) {
				tips[index].setBackgroundResource(R.drawable.umeng_socialize_follow_on);
				if (index != i) {
					tips[i].setBackgroundResource(R.drawable.umeng_socialize_follow_off);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.img_back:
			finish();
			break;
		// 盼着分享
		case R.id.img_pz:
			postShare();
			break;
		// 我要去
		case R.id.jd_relative:
		// Both the row and its icon send the same request in nateworkWant.
		case R.id.img_wxq:
			nateworkWant();
			break;
		// 展开和收缩
		case R.id.ly_shenzhan:
			// The label text doubles as the toggle state; the 100-line limit serves as effectively
			// unlimited when expanded.
			String shenzhan = tv_shenzhan.getText().toString();
			if (shenzhan.equals("展开")) {
				tv_jdjs.setMaxLines(100);
				tv_shenzhan.setText("收缩");
				img_shenzhan.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.heshang_));
			} else if (shenzhan.equals("收缩")) {
				tv_jdjs.setMaxLines(3);
				tv_shenzhan.setText("展开");
				img_shenzhan.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zhankai_));
			}
			break;
		// 导航
		case R.id.daohang:
			Intent intentDao = new Intent(context, TjlxMainActivity.class);
			// These strings stay empty if the detail response has not arrived or failed.
			intentDao.putExtra("jdName", jdName);
			intentDao.putExtra("latitude", latitude);
			intentDao.putExtra("longitude", longitude);
			startActivity(intentDao);
			break;
		// 现场直播
		case R.id.rl_xczb:
			Intent intent1 = new Intent(context, ZhiBoActivity.class);
			intent1.putExtra("type", StaticValues.Ping_jd);
			intent1.putExtra("id", jdId);
			startActivity(intent1);
			break;
		// 我要评论
		case R.id.text_pingjia:
			// An empty stored "userId" sends the user to LoginActivity instead of opening the
			// comment dialog; favourites and check-in use the same test.
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				showPingDialog();
			}
			break;
		// 收藏
		case R.id.img_wysc:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				showCangDialog();
			}
			break;
		// 语音导览
		case R.id.img_yydy:
			// yuyin is null until the detail response arrives, so taps before then do nothing.
			if (!TextUtils.isEmpty(yuyin)) {
				Intent intentYy = new Intent(context, YuYinActivity.class);
				intentYy.putExtra("jdId", jdId);
				intentYy.putExtra("latitude", latitude);
				intentYy.putExtra("longitude", longitude);
				intentYy.putExtra("jdName", jdName);
				intentYy.putExtra("address", address);
				intentYy.putExtra("downpath", downpath);
				intentYy.putExtra("share_num", share_num);
				intentYy.putExtra("want_num", want_num);
				startActivity(intentYy);
			}
			break;
		// 我要签到
		case R.id.img_qiandao:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intentQd = new Intent(context, QianDaoActivity.class);
				intentQd.putExtra("id", jdId);
				// Request code 1 is the one onActivityResult checks in order to reload the
				// sections.
				startActivityForResult(intentQd, 1);
			}
			break;
		// 优惠市集
		case R.id.img_yhsj:
			Intent intentYhsj = new Intent(context, YhsjListActivity.class);
			startActivity(intentYhsj);
			break;
		// 游玩攻略
		case R.id.img_gonglue:
			Intent intentGl = new Intent(context, GlListActivity.class);
			intentGl.putExtra("id", jdId);
			startActivity(intentGl);
			break;
		default:
			break;
		}
	}

	// 百度统计
	@Override
	public void onResume() {
		// Calls super before StatService, and onPause mirrors the same order, so the paired
		// statistics calls cover the time the screen is visible.
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
