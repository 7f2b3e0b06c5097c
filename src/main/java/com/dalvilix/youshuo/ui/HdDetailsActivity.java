/*
 * Shows one activity's details, chosen by the "id" and "type" extras, and lets the user act on it.
 * onCreate fetches the details and a first block of comments through natework, which fills the
 * header views and inflates one row per comment into ly_ping. Scrolling to the bottom posts
 * message 2 to the handler, which bumps page and loads further comment pages into listview_hd
 * through natework1. The sign-up, cancel, quit and comment dialogs each post to the server. On
 * success they clear ly_ping and re-run natework, and show a result dialog or open the order
 * screen. The Umeng social service is configured once so the share board can publish the activity
 * text.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.PingAdapter;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.PingModel;
import com.dalvilix.youshuo.share.CustomShareBoard;
import com.dalvilix.youshuo.utils.BorderScrollView;
import com.dalvilix.youshuo.utils.BorderScrollView.OnBorderListener;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.MobileValidatorType;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements View.OnClickListener so that the single onClick switch below serves every view wired
 * in setListener.
 */
public class HdDetailsActivity extends Activity implements
		View.OnClickListener {

	private Context context;
	private DialogTools dialogTools;
	private ImageView img_back, img_pz, img_pic;
	private TextView tv_hdName, tv_moeny, tv_address, tv_hdjs, tv_shenzhan,
			tv_sendName, tv_endtimebm, tv_jihetime, tv_jiheaddress, tv_mudi,
			tv_tingliu, tv_num, tv_numds;
	private EditText cx_edittext;
	private LinearLayout ly_shenzhan, ly_ping_all, ly_ping, ly_cxhd, ly_tchd,
			ly_wybm;
	private RatingBar rb_xing1;
	private RelativeLayout rl_ping, rl_downone;
	private ImageView img_shenzhan, img_pinglun, img_canyuren, img_dianhua;
	/**
	 * Only mobileValidatorType is consulted, for the contact phone in the sign-up dialog.
	 */
	private MobileValidatorType mobileValidatorType, checkString, isNumeric;
	private ImageLoader imageLoaderBg, imageLoaderPing;
	private View ping_view;
	/**
	 * Holds only the most recent comment page parsed by natework1; each reply replaces it, while
	 * pl_list keeps the running total.
	 */
	private JSONArray jsonArray;
	private PingAdapter adapter;
	/**
	 * One Umeng social service, keyed by the descriptor string, shared by configPlatforms and
	 * setShareContent.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private BorderScrollView mTwoScroll;
	/**
	 * hdId and type come from the launching intent. phone, address and cityname are filled from
	 * the details reply. ping_xing and ping_content are set by the comment dialog. order_id is set
	 * by a successful sign-up and read by handler message 1.
	 */
	private String hdId = "", ping_xing = "", ping_content = "", type = "",
			phone = "", address = "", cityname = "", longitude = "",
			latitude = "", order_id;
	/**
	 * content starts as the default share text and is replaced by the server's activit_content
	 * once details load. rows is the comment page size sent to the server.
	 */
	private String content = "快乐导游，总有一个人在路上等你", num, rows = "5", activit_status;
	/**
	 * isLoading stops a second load-more from starting while one is pending. isFrist is only read
	 * and never assigned, so it stays false and the "no more comments" toast shows on every empty
	 * page.
	 */
	private boolean isLoading = false, isFrist;
	private ArrayList<PingModel> pl_list;
	private TextView text1, text2, text6;
	/**
	 * page starts at 1. Handler message 2 increments it before each load-more, failures roll it
	 * back, and scrolling stops asking for more once it reaches 10.
	 */
	private int page = 1;
	private ListView listview_hd;

	/**
	 * Reads the extras, builds views and listeners, tailors the action bar to type, then starts
	 * the details request and share setup.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hd_details);
		hdId = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		initView();
		setListener();
		// type picks the visible actions. "3" shows comment and quit, "2" shows cancel and the
		// participant list and hides the phone button, and "1" shows comment and sign-up. Any
		// other value keeps the layout defaults. getStringExtra returns null when the extra is
		// absent, so the launcher must always pass "type".
		if (type.equals("3")) {
			ly_wybm.setVisibility(View.GONE);
			img_canyuren.setVisibility(View.GONE);
			ly_cxhd.setVisibility(View.GONE);
			img_pinglun.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			text6.setVisibility(View.GONE);
			ly_tchd.setVisibility(View.VISIBLE);
		} else if (type.equals("2")) {
			img_pinglun.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			ly_tchd.setVisibility(View.GONE);
			ly_wybm.setVisibility(View.GONE);
			ly_cxhd.setVisibility(View.VISIBLE);
			img_canyuren.setVisibility(View.VISIBLE);
			img_dianhua.setVisibility(View.GONE);
			text1.setVisibility(View.GONE);
			text6.setVisibility(View.VISIBLE);
		} else if (type.equals("1")) {
			ly_tchd.setVisibility(View.GONE);
			img_canyuren.setVisibility(View.GONE);
			ly_cxhd.setVisibility(View.GONE);
			text6.setVisibility(View.GONE);
			img_pinglun.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			ly_wybm.setVisibility(View.VISIBLE);
		}
		// Views and listeners must exist before natework because its callback writes into them.
		// The request is asynchronous and its reply is delivered on this thread only after
		// onCreate returns, so the two share calls below always see the default content text.
		natework();
		configPlatforms();
		setShareContent();
	}

	/**
	 * context is assigned first because the image loaders and the dialogs created later all take
	 * it.
	 */
	private void initView() {
		this.context = this;
		this.dialogTools = new DialogTools();
		this.pl_list = new ArrayList<PingModel>();
		imageLoaderBg = new ImageLoader(context, 1);
		imageLoaderPing = new ImageLoader(context, 2);
		mobileValidatorType = new MobileValidatorType();
		checkString = new MobileValidatorType();
		isNumeric = new MobileValidatorType();
		img_back = (ImageView) findViewById(R.id.img_back);
		img_pz = (ImageView) findViewById(R.id.img_pz);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		tv_hdName = (TextView) findViewById(R.id.tv_hdName);
		tv_moeny = (TextView) findViewById(R.id.tv_moeny);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_hdjs = (TextView) findViewById(R.id.tv_hdjs);
		ly_shenzhan = (LinearLayout) findViewById(R.id.ly_shenzhan);
		img_shenzhan = (ImageView) findViewById(R.id.img_shenzhan);
		tv_shenzhan = (TextView) findViewById(R.id.tv_shenzhan);
		tv_sendName = (TextView) findViewById(R.id.tv_sendName);
		tv_endtimebm = (TextView) findViewById(R.id.tv_endtimebm);
		ly_ping_all = (LinearLayout) findViewById(R.id.ly_ping_all);
		rl_ping = (RelativeLayout) findViewById(R.id.rl_ping);
		ly_ping = (LinearLayout) findViewById(R.id.ly_ping);
		img_pinglun = (ImageView) findViewById(R.id.img_pinglun);
		ly_cxhd = (LinearLayout) findViewById(R.id.ly_cxhd);
		ly_tchd = (LinearLayout) findViewById(R.id.ly_tchd);
		ly_wybm = (LinearLayout) findViewById(R.id.ly_wybm);
		img_canyuren = (ImageView) findViewById(R.id.img_canyuren);
		tv_jihetime = (TextView) findViewById(R.id.tv_jihetime);
		tv_jiheaddress = (TextView) findViewById(R.id.tv_jiheaddress);
		rl_downone = (RelativeLayout) findViewById(R.id.rl_downone);
		rb_xing1 = (RatingBar) findViewById(R.id.rb_xing);
		tv_mudi = (TextView) findViewById(R.id.tv_mudi);
		tv_tingliu = (TextView) findViewById(R.id.tv_tingliu);
		img_dianhua = (ImageView) findViewById(R.id.img_dianhua);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_numds = (TextView) findViewById(R.id.tv_numds);
		text2 = (TextView) findViewById(R.id.text2);
		text6 = (TextView) findViewById(R.id.text6);
		text1 = (TextView) findViewById(R.id.text1);
		listview_hd = (ListView) findViewById(R.id.listview_hd);

		// An alpha of 150 out of 255 makes the bottom bar's background partly transparent over the
		// scrolling content.
		rl_downone.getBackground().setAlpha(150);
		mTwoScroll = (BorderScrollView) findViewById(R.id.twoscrollview);
		// Only the bottom edge matters: reaching it tries to load the next comment page, and onTop
		// does nothing.
		mTwoScroll.setOnBorderListener(new OnBorderListener() {

			@Override
			public void onTop() {

			}

			@Override
			public void onBottom() {
				addData();

			}

			private void addData() {
				// Once page reaches 10 further bottom hits are ignored. Starting from 1, scrolling
				// can therefore request pages 2 through 10.
				if (page == 10) {

				} else {
					// The flag is raised before the thread starts, so repeated onBottom calls
					// during the one-second wait do not queue extra loads.
					if (!isLoading) {
						isLoading = true;
						// The worker thread only waits; the UI work happens in the handler, which
						// runs on the main thread because it was created there with the activity.
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(2);
							}
						}).start();

					}
				}
			}

		});
		// Starts the view at the top so the header is visible before any comments arrive.
		mTwoScroll.smoothScrollTo(0, 0);

	}

	/**
	 * Every view routes to this activity's onClick. Visibility set in onCreate decides which of
	 * these can actually be tapped.
	 */
	private void setListener() {
		img_back.setOnClickListener(this);
		ly_shenzhan.setOnClickListener(this);
		rl_ping.setOnClickListener(this);
		ly_wybm.setOnClickListener(this);
		ly_cxhd.setOnClickListener(this);
		ly_tchd.setOnClickListener(this);
		img_canyuren.setOnClickListener(this);
		img_pinglun.setOnClickListener(this);
		img_pz.setOnClickListener(this);
		img_dianhua.setOnClickListener(this);
	}

	
	/**
	 * Requests one page of activity comments (evaluation_type "1") for hdId using the current page
	 * and rows. It appends the results to pl_list and binds them to listview_hd.
	 */
	private void natework1() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("evaluation_type", "1");
			params.put("obj_id", hdId);
			params.put("page", page + "");
			params.put("rows", rows);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.CommentList(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								boolean success = JSONObject.parseObject(arg0)
										.getBoolean("success");
								if (success) {
									jsonArray = JSONObject.parseObject(arg0)
											.getJSONArray("rows");
									// An empty page still falls through: the loop adds nothing and
									// the adapter is refreshed with the unchanged list.
									if (jsonArray.size() == 0) {
										if (!isFrist) {
											Toast.makeText(context,
													"亲,没有更多评论！", Toast.LENGTH_SHORT).show();
										}
										dialogTools.dismissDialog();
									}
									// Items accumulate across pages; nothing here clears pl_list,
									// so page 3's rows follow page 2's.
									for (int i = 0; i < jsonArray.size(); i++) {
										pl_list.add((PingModel) jsonArray
												.getObject(i, PingModel.class));
									}
									// Handler message 2 installs a fresh adapter before this reply
									// arrives, so the setData branch is the usual path.
									if (adapter == null) {
										adapter = new PingAdapter(context,
												pl_list);
										listview_hd.setAdapter(adapter);
									} else {
										adapter.setData(pl_list);
									}
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(context,
											JSONObject.parseObject(arg0)
													.getString("msg"), Toast.LENGTH_SHORT)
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
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							// Rolling page back means the next bottom hit retries the same page.
							// For example, if page 3 fails, page drops to 2, and the next scroll
							// raises it to 3 again. The guard keeps page at least 1.
							if (page > 1) page--;
							dialogTools.dismissDialog();
						}

					});
		} else {
			// With no network no request is sent, and page is rolled back just as on failure.
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page > 1) page--;
		}
	}

	/**
	 * Main-thread handler. Message 1 opens the order screen for the order_id stored by
	 * nateworkBao, and message 2 performs a load-more.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(HdDetailsActivity.this,
						HdOrderDetails.class);
				intent.putExtra("order_id", order_id);
				startActivity(intent);

				break;
			case 2:
				// The increment comes first so natework1 asks for the next page; page 1 becomes 2
				// on the first scroll.
				page++;
				natework1();
				// The list is rebound right away to the entries gathered so far; the new page
				// joins later through setData in natework1's callback.
				adapter = new PingAdapter(context, pl_list);
				listview_hd.setAdapter(adapter);
				// The flag is cleared as soon as the request is sent, not when its reply arrives.
				isLoading = false;
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Result dialog. The parameters shadow the fields type and content, so everything below reads
	 * the arguments, not the activity's type or share text.
	 */
	@SuppressLint("NewApi")
	private void showSuccess(String type, String content) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips = (ImageView) dialog_view.findViewById(R.id.img_tips);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		// "1" shows the success icon and "2" the error icon. Any other value leaves the default
		// image and the text unset.
		if (type.equals("1")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_suc));
			tv_tips.setText(content);
		} else if (type.equals("2")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_er));
			tv_tips.setText(content);
		}

		// Only success ("1") ends the activity. An error dialog just closes and the user stays on
		// the page.
		btn_yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (type.equals("1")) {
					Intent intent = new Intent();
					// The flag is chosen by matching the message text. "撤销成功!" gives 1, "退出成功!"
					// gives 2 and "报名成功" gives 3. "评论成功!" matches none, so that result carries no
					// flag.
					if (content.contains("撤销成功")) {
						intent.putExtra("flag", 1);
					} else if (content.contains("退出成功")) {
						intent.putExtra("flag", 2);
					} else if (content.contains("报名成功")) {
						intent.putExtra("flag", 3);
					}
					// The result is set before finish so the calling screen receives code 11 with
					// the flag.
					setResult(11, intent);
					finish();
				}
				dialog.dismiss();
			}

		});

		// Touching outside does not close the dialog, so the button path above is the only way
		// out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Comment dialog: collects a star rating and text, then hands them to nateworkPing.
	 */
	private void showPingDialog() {
		Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_ping_dialog, null);
		dialog.setContentView(dialog_view);
		final Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		final Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		final RatingBar rb_xing = (RatingBar) dialog_view
				.findViewById(R.id.rb_xing);
		final EditText et_content = (EditText) dialog_view
				.findViewById(R.id.et_content);
		// Reset so that a rating from an earlier dialog is not reused when the user submits
		// without touching the stars.
		ping_xing = "";

		rb_xing.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar xing, float rating,
					boolean fromUser) {
				// Stores the rating as float text; four stars become "4.0". This string is later
				// sent as the comment level.
				ping_xing = String.valueOf(xing.getRating());
			}
		});

		btn_yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ping_content = et_content.getText().toString().trim();
				// Rating is checked before text, and both are required; an empty or all-space
				// comment is refused after trim.
				if (ping_xing.equals("")) {
					Toast.makeText(context, "您尚未选择评论等级!", Toast.LENGTH_SHORT).show();
				} else if (ping_content.equals("")) {
					Toast.makeText(context, "请填写评论内容!", Toast.LENGTH_SHORT).show();
				} else {
					// nateworkPing takes the text as a parameter but reads the rating from the
					// ping_xing field.
					nateworkPing(ping_content);
					dialog.dismiss();
				}
			}
		});
		// Cancel clears both fields, so a later dialog starts empty.
		btn_no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ping_xing = "";
				ping_content = "";
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Sign-up dialog: collects contact name, phone and party size, validates them in that order,
	 * and sends them through nateworkBao.
	 */
	private void showBaoDialog() {
		Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_bao_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		final EditText et_user = (EditText) dialog_view
				.findViewById(R.id.et_user);
		final EditText et_phone = (EditText) dialog_view
				.findViewById(R.id.et_phone);
		final EditText et_num = (EditText) dialog_view.findViewById(R.id.et_num);
		// The party size is prefilled with "1", the smallest count the check below accepts.
		et_num.setText(1 + "");
		// Phone input type gives a numeric keypad for both the phone and the count fields.
		et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		et_num.setInputType(InputType.TYPE_CLASS_PHONE);

		btn_yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String user = et_user.getText().toString().trim();
				// This local phone shadows the field, so the server's contact number used by the
				// call button stays unchanged.
				String phone = et_phone.getText().toString().trim();
				String num = et_num.getText().toString().trim();
				// "[1-9][0-9]*" accepts a whole number from 1 up, so an empty field or "0" fails.
				Pattern p = Pattern.compile("[1-9][0-9]*");
				Matcher m = p.matcher(num);
				// Only the first failing check shows a toast, so a user fixes one field at a time.
				if (user.equals("")) {
					Toast.makeText(context, "请填写联系人!", Toast.LENGTH_SHORT).show();
				} else if (phone.equals("")) {
					Toast.makeText(context, "请填写联系人电话!", Toast.LENGTH_SHORT).show();
				} else if (!mobileValidatorType.validate(phone)) {
					Toast.makeText(context, "请填写正确的联系电话!", Toast.LENGTH_SHORT).show();
				} else if (!m.matches()) {
					Toast.makeText(context, "请正确填写人数", Toast.LENGTH_SHORT).show();
				} else {
					nateworkBao(user, phone, num);
					dialog.dismiss();
				}
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ping_xing = "";
				ping_content = "";
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Cancel dialog: requires a non-empty reason before calling nateworkChe.
	 */
	private void showCheDialog() {
		Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_che_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		// This local shadows the cx_edittext field; only the dialog's own field is read.
		final EditText cx_edittext = (EditText) dialog_view
				.findViewById(R.id.cx_edittext);

		btn_yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String cx_content = cx_edittext.getText().toString().trim();
				if (cx_content.equals("")) {
					Toast.makeText(context, "请输入撤销原因!", Toast.LENGTH_SHORT).show();
				} else {
					nateworkChe(cx_content);
					dialog.dismiss();
				}
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Quit dialog with no input: confirming sends the quit request at once.
	 */
	private void showTuiDialog() {
		Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_tui_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		btn_yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog closes right after the request starts; the outcome appears later
				// through showSuccess.
				nateworkTui();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Opens the custom share board at the bottom of the window with the current content. That is
	 * activit_content once details have loaded, otherwise the default text.
	 */
	private void postShare() {
		CustomShareBoard shareBoard = new CustomShareBoard(this,
				StaticValues.SHARE_hd, hdId, content);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,
				0);
	}

	// 友盟sdk分享
	private void configPlatforms() {
		// Both SSO handlers go into the shared config through setSsoHandler, while the handlers
		// added below register themselves with addToSocialSDK.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		addQQQZonePlatform();
		addWXPlatform();
	}

	private void addQQQZonePlatform() {
		String appId = StaticValues.QQ_APPID;
		String appKey = StaticValues.QQ_APPKEY;
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTitle("快乐导游");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	private void addWXPlatform() {
		String appId = StaticValues.WEI_APPID;
		String appSecret = StaticValues.WEI_APPKEY;
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();
		// A second handler with the same id and secret, flagged setToCircle(true), registers the
		// circle target alongside the plain chat target.
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Repeats part of configPlatforms' SSO setup, then sets the default text and one media object
	 * per platform. Each object has the same title, link and launcher icon, except the last, which
	 * carries text only.
	 */
	private void setShareContent() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				StaticValues.QQ_APPID, StaticValues.QQ_APPKEY);

		// content still holds the default text here, because the details reply has not yet been
		// handled when onCreate calls this.
		mController.setShareContent(content);
		qZoneSsoHandler.addToSocialSDK();

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle("快乐导游");
		qqShareContent.setTargetUrl("http://download.app.example/");
		qqShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(qqShareContent);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle("快乐导游");
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl("http://download.app.example/");
		weixinContent
				.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle("快乐导游");
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl("http://download.app.example/");
		circleMedia
				.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle("快乐导游");
		qzone.setTargetUrl("http://download.app.example/");
		qzone.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(qzone);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content);
		mController.setShareMedia(sinaContent);
	}

	/**
	 * Loads the activity details for hdId and the current user. The reply's ActivitDb object fills
	 * the header views and state fields, and outEvl.rows supplies comment rows appended to
	 * ly_ping. It is also re-run after each successful comment, cancel, quit or sign-up.
	 */
	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("activit_id", hdId);
			// SPUtil supplies the stored user id; the request sends it under the key "user_id_".
			params.put("user_id_", SPUtil.get(context, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.HdDetails(), params,
					new AsyncHttpResponseHandler() {

						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								boolean success = JSONObject.parseObject(arg0)
										.getBoolean("success");
								if (success) {
									// The same reply string is parsed again for each value read
									// below.
									JSONObject jsonObjectXq = JSONObject
											.parseObject(arg0).getJSONObject(
													"ActivitDb");
									JSONArray jsonArrayPj = JSONObject
											.parseObject(arg0)
											.getJSONObject("outEvl")
											.getJSONArray("rows");

									content = jsonObjectXq
											.getString("activit_content");
									address = jsonObjectXq.getString("address");
									cityname = jsonObjectXq
											.getString("city_name");
									// A blank contact number leaves phone as it was, so the call
									// button keeps any earlier number or stays disabled.
									if (!TextUtils.isEmpty(jsonObjectXq
											.getString("contact_number"))) {
										phone = jsonObjectXq
												.getString("contact_number");
									}
									System.out.println(phone);

									// The count line shows totalnum, and the next line combines
									// most_participant and least_participant into the quota and
									// minimum-size notice.
									tv_num.setText("当前报名人数："
											+ jsonObjectXq
													.getString("totalnum"));
									tv_numds
											.setText("(活动名额"
													+ jsonObjectXq
															.getString("most_participant")
													+ "人;若少于"
													+ jsonObjectXq
															.getString("least_participant")
													+ "人活动即自动取消)");

									tv_hdName.setText(jsonObjectXq
											.getString("activit_title"));
									tv_address.setText(cityname);
									tv_moeny.setText("人均费用："
											+ jsonObjectXq
													.getString("consumption")
											+ "元");
									tv_hdjs.setText(jsonObjectXq
											.getString("activit_content"));
									tv_mudi.setText("目的地：" + address);
									// evaluation must be numeric text. Otherwise parseFloat
									// throws, the catch shows the generic toast, and every field
									// below stays unfilled.
									rb_xing1.setRating(Float
											.parseFloat(jsonObjectXq
													.getString("evaluation")));
									// The description is measured in characters. Over 100 shows
									// the toggle collapsed to two lines with the expand label; 100
									// or fewer hides the toggle.
									if (tv_hdjs.getText().toString().length() > 100) {
										ly_shenzhan.setVisibility(View.VISIBLE);
										img_shenzhan
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.zhankai_));
										tv_shenzhan.setText("展开");
										tv_hdjs.setMaxLines(2);
									} else {
										ly_shenzhan.setVisibility(View.GONE);
									}
									tv_sendName.setText(jsonObjectXq
											.getString("usernc"));
									tv_endtimebm.setText("报名截止时间："
											+ jsonObjectXq
													.getString("entry_deadline"));
									tv_jihetime.setText("集合时间："
											+ jsonObjectXq
													.getString("collective_time"));
									tv_jiheaddress.setText("集合地点："
											+ jsonObjectXq
													.getString("collective"));
									// Kept for onClick, where status "3" or "4" blocks the cancel
									// dialog.
									activit_status = jsonObjectXq.getString("activit_status");
									tv_tingliu.setText("停留时间："
											+ jsonObjectXq.getString("begin_date")
											+ "至"
											+ jsonObjectXq.getString("end_date"));
									String path_pic = jsonObjectXq
											.getString("activit_pic");
									// An empty picture path shows the bundled default. A missing
									// key would make path_pic null and end in the catch.
									if (path_pic.equals("")) {
										img_pic.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.mo));
									} else {
										imageLoaderBg.DisplayImage(path_pic,
												img_pic);
									}
									// 评论处理
									if (jsonArrayPj.size() == 0) {

									} else {
										// The comment section is shown only when at least one
										// comment came back; with none it keeps its layout
										// default.
										ly_ping_all.setVisibility(View.VISIBLE);
										for (int i = 0; i < jsonArrayPj.size(); i++) {
											JSONObject jsonObjectPing = jsonArrayPj
													.getJSONObject(i);
											// A fresh row is inflated for each comment; ping_view
											// ends up holding only the last one.
											ping_view = View
													.inflate(
															context,
															R.layout.wdzb_pinglun_list_item,
															null);
											// Rows are appended without clearing ly_ping, so every
											// caller that re-runs natework removes the old rows
											// first.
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
												imageLoaderPing.DisplayImage(
														userPath, img_userpic);
											} else {
												img_userpic
														.setImageResource(R.drawable.touxiang);
											}
											tv_username.setText(jsonObjectPing
													.getString("usernc"));
											// level must be integer text such as "4". Anything
											// else throws, the remaining rows are not added, and
											// the generic toast appears.
											rb_pingxing
													.setRating(Integer
															.parseInt(jsonObjectPing
																	.getString("level")));
											tv_pingcontent
													.setText(jsonObjectPing
															.getString("evaluation_content"));
											tv_pingtime.setText(jsonObjectPing
													.getString("create_date"));
										}
									}
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(context,
											JSONObject.parseObject(arg0)
													.getString("msg"), Toast.LENGTH_SHORT)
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
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts a comment with text, the ping_xing rating, the user id and an empty flag. On success
	 * it reloads the page and shows a success dialog that finishes the activity.
	 */
	private void nateworkPing(String ping_content) {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("obj_id", hdId);
			params.put("evaluation_type", StaticValues.Ping_hd);
			params.put("evaluation_content", ping_content);
			params.put("flag", "");
			// The level comes from the field set by the rating bar, not from a parameter.
			params.put("level", ping_xing);
			params.put("evaluation_user", SPUtil.get(context, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Comment(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								String msg = JSONObject.parseObject(arg0)
										.getString("msg");
								boolean success = JSONObject.parseObject(arg0)
										.getBoolean("success");
								// Clearing the old comment rows first keeps natework from adding
								// duplicates of them.
								if (success) {
									if (ly_ping != null) {
										ly_ping.removeAllViews();
									}
									// The reload brings in the new comment together with the
									// refreshed totals.
									natework();
									dialogTools.dismissDialog();
									showSuccess("1", "评论成功!");
								} else {
									showSuccess("2", "评论失败!");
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
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends a cancel request with the user's reason. On success it reloads and shows "撤销成功!",
	 * which returns flag 1 when the dialog is confirmed.
	 */
	private void nateworkChe(String che_content) {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("activit_id", hdId);
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("revocation_content", che_content);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.PingChe(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								boolean success = JSONObject.parseObject(arg0)
										.getBoolean("success");
								// Same success sequence as nateworkPing: clear rows, reload, then
								// the result dialog.
								if (success) {
									if (ly_ping != null) {
										ly_ping.removeAllViews();
									}
									natework();
									dialogTools.dismissDialog();
									showSuccess("1", "撤销成功!");
								} else {
									showSuccess("2", "撤销失败!");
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
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends a quit request for the current user. On success it reloads and shows "退出成功!", which
	 * returns flag 2.
	 */
	private void nateworkTui() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("activit_id", hdId);
			params.put("user_id", SPUtil.get(context, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.PingTui(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								String msg = JSONObject.parseObject(arg0)
										.getString("msg");
								boolean success = JSONObject.parseObject(arg0)
										.getBoolean("success");
								// Failure shows an error dialog only; the page and its rows are
								// left as they are.
								if (success) {
									if (ly_ping != null) {
										ly_ping.removeAllViews();
									}
									natework();
									dialogTools.dismissDialog();
									showSuccess("1", "退出成功!");
								} else {
									showSuccess("2", "退出失败!");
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
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the sign-up with name, phone, party size and user id. Success stores the order id,
	 * shows the server message, reloads and opens the order screen; failure appends the server
	 * message to the error dialog.
	 */
	private void nateworkBao(String user, String phone, String num) {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("activit_id", hdId);
			params.put("participate_user_name", user);
			params.put("phone", phone);
			params.put("participate_num", num);
			params.put("user_id", SPUtil.get(context, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.HdBaoMing(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								String msg = JSONObject.parseObject(arg0)
										.getString("msg");
								boolean success = JSONObject.parseObject(arg0)
										.getBoolean("success");
								if (success) {
									// order_id is stored before message 1 is sent because the
									// handler reads the field when it starts the order screen.
									order_id = JSONObject.parseObject(arg0)
											.getString("order_id");
									System.out.println("order_id" + order_id);
									Toast.makeText(
											context,
											JSONObject.parseObject(arg0)
													.getString("msg"), Toast.LENGTH_SHORT)
											.show();
									if (ly_ping != null) {
										ly_ping.removeAllViews();
									}
									natework();
									// The order screen is started through the handler, so it opens
									// after this callback returns.
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
									dialogTools.dismissDialog();
								} else {
									showSuccess("2", "报名失败!" + msg);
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
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Click dispatch. Actions that change data first check the stored user id and send an
	 * anonymous user to LoginActivity instead.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ping:
			Intent intent2 = new Intent(context, PingListActivity.class);
			intent2.putExtra("type", StaticValues.Ping_hd);
			intent2.putExtra("obj_id", hdId);
			startActivity(intent2);
			break;
		case R.id.ly_wybm:
			// An empty stored user id is treated as logged out.
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent3 = new Intent(context, LoginActivity.class);
				startActivity(intent3);
			} else {
				showBaoDialog();
			}
			break;
		case R.id.ly_cxhd:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent3 = new Intent(context, LoginActivity.class);
				startActivity(intent3);
			} else {
				// Status "3" or "4" counts as already cancelled. The constant-first comparison
				// lets a null status, before details load, fall through to the dialog.
				if ("3".equals(activit_status)||"4".equals(activit_status)) {
					Toast.makeText(context, "该活动您已撤销！", Toast.LENGTH_SHORT).show();
				} else {
					showCheDialog();
				}
			}
			break;
		case R.id.ly_tchd:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent3 = new Intent(context, LoginActivity.class);
				startActivity(intent3);
			} else {
				showTuiDialog();
			}
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.img_dianhua:
			// phone is empty until a details reply carries a non-empty contact_number.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(context, "联系电话为空！", Toast.LENGTH_SHORT).show();
			} else {
				showPhoneDialog();				
			}
			break;
		case R.id.img_pinglun:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent3 = new Intent(context, LoginActivity.class);
				startActivity(intent3);
			} else {
				showPingDialog();
			}
			break;
		case R.id.img_canyuren:
			Intent intentCyr = new Intent(context, CyrListActivity.class);
			intentCyr.putExtra("hdId", hdId);
			startActivity(intentCyr);
			break;
		case R.id.img_pz:
			postShare();
			break;
		// The label text itself holds the toggle state: the expand label expands and the collapse
		// label collapses.
		case R.id.ly_shenzhan:
			String shenzhan = tv_shenzhan.getText().toString();
			if (shenzhan.equals("展开")) {
				// 100 lines is the expanded limit; the collapsed state is 2 lines, matching
				// natework.
				tv_hdjs.setMaxLines(100);
				tv_shenzhan.setText("收缩");
				img_shenzhan.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.heshang_));
			} else if (shenzhan.equals("收缩")) {
				tv_hdjs.setMaxLines(2);
				tv_shenzhan.setText("展开");
				img_shenzhan.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zhankai_));
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Call dialog. It reuses a shared layout with its first section hidden and a call title set in
	 * its place.
	 */
	private void showPhoneDialog() {
		Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_cang_dialog, null);
		dialog.setContentView(dialog_view);
		LinearLayout linear1 = (LinearLayout) dialog_view.findViewById(R.id.linear1);
		TextView textq = (TextView) dialog_view.findViewById(R.id.textq);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		// Hiding linear1 leaves only the title and the two buttons.
		linear1.setVisibility(View.GONE);
		textq.setText("拨打电话");
		btn_yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// android.intent.action.CALL places the call directly to the current phone field
				// instead of opening the dialer, which Android allows only with the CALL_PHONE
				// permission.
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone));
				context.startActivity(intent);

				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
