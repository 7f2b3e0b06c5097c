/*
 * Login screen that signs a user in by phone and password, or by QQ, WeChat or Sina OAuth through
 * the Umeng social SDK, posting to the app server along with the current coordinates. Every server
 * path handles success the same way: it copies the returned user fields into SPUtil storage,
 * records a login type (1 password, 2 QQ, 3 WeChat, 4 Sina) and queues a JPush alias through
 * mHandler. It then starts the Easemob chat login in log(), opens SlideMenuMain and finishes. On a
 * failure response, the server's message appears in the error bar. mController is shared: onCreate
 * registers the platform handlers on it, and the click handlers and onActivityResult use it later.
 * login() is a separate chat login that reads userId back from storage.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.chat.DemoHXSDKHelper;
import com.dalvilix.youshuo.chat.HXSDKHelper;
import com.dalvilix.youshuo.chat.User;
import com.dalvilix.youshuo.chat.UserDao;
import com.dalvilix.youshuo.jpush.ExampleUtil;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.SfApplication;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 登录
 * 
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	// 账号
	private EditText et_username;
	// 密码
	private EditText et_pwd;
	// 是否显示密码
	private ImageView img_look;
	// 登录
	private Button btn_login;
	// 忘记密码
	private TextView tv_wang;
	/**
	 * Password visibility state for img_look. While it is 1, the next tap masks the password and
	 * sets it to 2; while it is 2, the next tap reveals it and sets it to 1. Any other value makes
	 * the tap do nothing.
	 */
	private int isShow = 1;
	/**
	 * Assigned at the start of initView, so it is null until onCreate has run; mAliasCallback and
	 * every toast read it.
	 */
	private Context context;

	private ImageView img_qq;
	private ImageView img_weixin;
	private ImageView img_weibo;

	private DialogTools dialogTools;
	/**
	 * The "users" object from the latest successful login response. log() reads user_id from it,
	 * so log() must only run after this is set.
	 */
	private JSONObject jsonObjectuser;

	/**
	 * Filled by the QQ OAuth callback before nateworkQQ runs, because nateworkQQ sends this field
	 * rather than a parameter.
	 */
	private String qqopenid;
	// 提示错误信息
	private LinearLayout ly_errer;
	private TextView tv_errer;
	/**
	 * Sina uid from the OAuth bundle; it is null when the bundle is null, and nateworkWB sends it
	 * as the openid.
	 */
	private String uid;

	// 判断从注册界面返回的值
	private String user;
	public static final int REQUEST_CODE_SETNICK = 1;

	/**
	 * One Umeng social service keyed "com.umeng.login", shared by the platform setup, the OAuth
	 * flows and the SSO result forwarding.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	// 判断进度条
	private boolean progressShow;
	private boolean autoLogin = false;
	// 环信用户username=数据库ID
	private String currentPassword = "YOUR_CHAT_PASSWORD";

	/**
	 * The only message code that mHandler acts on; its obj must be the user id string to use as
	 * the JPush alias.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	// 极光推送
	private final Handler mHandler = new Handler() {
		// The Handler is built while the activity is constructed on the main thread, so its
		// messages run on the main looper.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d("TAG", "Set alias in handler.");
				// Sets the JPush alias from msg.obj with no tags. The result arrives in
				// mAliasCallback, which may post this message again.
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			default:
				Log.i("TAG", "Unhandled msg - " + msg.what);
			}
		}
	};
	/**
	 * Code 0 means the alias was set, and nothing more happens. 6002 schedules a retry only when
	 * the network is up; any other code is dropped.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				break;
			case 6002:

				if (ExampleUtil.isConnected(getApplicationContext())) {
					// Retries after 1000 * 60 = 60000 ms, or one minute. It uses the userId stored
					// by the last successful login, not the alias from the failed call, so
					// repeated 6002 results keep rescheduling every minute.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, SPUtil.get(context, "userId")), 1000 * 60);
				} else {
					Log.i("TAG", "No network");
				}
				break;

			default:

				break;
			}
		}
	};

	// 友盟分享登录跳转
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the SSO handler registered for this request code, so an OAuth flow
		// that returns via an activity result can complete. Codes with no handler are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android throws. The phone
		// extra is read before initView because initView writes it into et_username.
		super.onCreate(savedInstanceState);
		// 无标题隐藏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// 获取值
		user = getIntent().getStringExtra("phone");
		// initView must run first: setListener dereferences the views it looks up.
		initView();
		setListener();
		tv_title.setText("登录");
		btn_main_sub.setText("注册");
		// 友盟
		addWXPlatform();
	}

	private void initView() {
		// 上下文
		context = this;
		// 加载动画，添加进度条
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		et_username = (EditText) findViewById(R.id.et_username);
		// user comes from the "phone" extra. When it is absent, setText(null) leaves the field
		// empty.
		et_username.setText(user);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		img_look = (ImageView) findViewById(R.id.img_look);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_wang = (TextView) findViewById(R.id.tv_wang);
		img_qq = (ImageView) findViewById(R.id.img_qq);
		img_weixin = (ImageView) findViewById(R.id.img_weixin);
		img_weibo = (ImageView) findViewById(R.id.img_weibo);
		ly_errer = (LinearLayout) findViewById(R.id.ly_errer);
		tv_errer = (TextView) findViewById(R.id.tv_errer);
	}

	private void setListener() {
		// All eight clickable views share this activity's onClick, which switches on the view id.
		ll_back.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		img_look.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_wang.setOnClickListener(this);
		img_qq.setOnClickListener(this);
		img_weixin.setOnClickListener(this);
		img_weibo.setOnClickListener(this);
	}

	/**
	 * 正常登录请求网络
	 */
	private void nateworkLogin(String strUser, String strPwd) {
		// Without a network, only a toast is shown and no request is made. Otherwise the progress
		// dialog opens, and every outcome below dismisses it.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("phone_", strUser);
			params.put("password_", strPwd);
			// The coordinates are whatever StaticValues holds at the moment of the call, sent as
			// decimal strings.
			params.put("login_latitude", String.valueOf(StaticValues.MyLatitude));
			params.put("login_longitude", String.valueOf(StaticValues.MyLongitude));
			AsyncHttpClient client = new AsyncHttpClient();
			// The loopj handler is created here on the main thread, so its callbacks run on the UI
			// thread and can touch views and toasts directly.
			client.post(URLUtil.Login(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						JSONObject jsonObject = JSONObject.parseObject(arg0);
						// Non-JSON text makes parseObject throw. A missing "success" key unboxes
						// null and throws too; both reach the catch below and show the generic
						// error toast.
						if (jsonObject.getBoolean("success")) {
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							// If "users" is missing, jsonObjectuser becomes null and the next line
							// throws. The success toast has already shown by then, so the generic
							// error toast follows it.
							jsonObjectuser = jsonObject.getJSONObject("users");
							SPUtil.set(context, "phone", jsonObjectuser.getString("phone"));// 手机号
							SPUtil.set(context, "sex", jsonObjectuser.getString("sex"));
							SPUtil.set(context, "find_sex", jsonObjectuser.getString("find_sex"));
							SPUtil.set(context, "hometown", jsonObjectuser.getString("hometown"));
							SPUtil.set(context, "is_scene", jsonObjectuser.getString("is_scene"));
							SPUtil.set(context, "itype", jsonObjectuser.getString("itype"));
							SPUtil.set(context, "is_find", jsonObjectuser.getString("is_find"));
							SPUtil.set(context, "city_id", jsonObjectuser.getString("city_id"));
							// "userId" is the key that mAliasCallback's retry and login() read
							// back later.
							SPUtil.set(context, "userId", jsonObjectuser.getString("user_id"));// ID
							SPUtil.set(context, "scene_back_pic", jsonObjectuser.getString("scene_back_pic"));// 图片
							SPUtil.set(context, "pic", jsonObjectuser.getString("user_pic"));// 图片
							SPUtil.set(context, "usernc", jsonObjectuser.getString("usernc"));// 名称
							// Posted rather than called, so the alias is set after this callback
							// returns.
							mHandler.sendMessage(
									mHandler.obtainMessage(MSG_SET_ALIAS, jsonObjectuser.getString("user_id")));
							// 环信登录
							log();
							// 判断登录类型
							SPUtil.set(context, "login", "1");
							// "back" is stored as "1" before SlideMenuMain starts, the same as in
							// the back and ll_back paths.
							Intent intent = new Intent(LoginActivity.this, SlideMenuMain.class);
							SPUtil.set(context, "back", "1");
							startActivity(intent);
							// Finishes without waiting for the chat login started by log(). That
							// login's callbacks still run afterwards through runOnUiThread.
							finish();

						} else {
							// A failure response leaves the user here, shows the server's "msg" in
							// the error bar and keeps the typed fields.
							dialogTools.dismissDialog();
							tv_errer.setText(jsonObject.getString("msg"));
							ly_errer.setVisibility(View.VISIBLE);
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
					// Transport failures and non-success HTTP statuses come here. Nothing is
					// stored and the screen stays open.
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * QQ第三方登录
	 */
	private void nateworkQQ(int sex, String city_name, String usernc) {
		// Same flow as nateworkLogin, but it posts to the third-party endpoint with the QQ openid
		// field, logintype "10", and stores login type "2".
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("openid", qqopenid);
			params.put("city_name", city_name);
			// sex + "" sends "0", "1" or "2", depending on the mapping in the QQ profile callback.
			params.put("sex", sex + "");
			params.put("usernc", usernc);
			// All three OAuth paths post to the same endpoint; the server tells them apart only by
			// logintype: 10 QQ, 8 WeChat, 9 Sina.
			params.put("logintype", "10");
			params.put("login_latitude", String.valueOf(StaticValues.MyLatitude));
			params.put("login_longitude", String.valueOf(StaticValues.MyLongitude));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ThreeLogin(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						JSONObject jsonObject = JSONObject.parseObject(arg0);
						if (jsonObject.getBoolean("success")) {
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							jsonObjectuser = jsonObject.getJSONObject("users");
							SPUtil.set(context, "phone", jsonObjectuser.getString("phone"));// 手机号
							SPUtil.set(context, "sex", jsonObjectuser.getString("sex"));
							SPUtil.set(context, "find_sex", jsonObjectuser.getString("find_sex"));
							SPUtil.set(context, "hometown", jsonObjectuser.getString("hometown"));
							SPUtil.set(context, "is_scene", jsonObjectuser.getString("is_scene"));
							SPUtil.set(context, "itype", jsonObjectuser.getString("itype"));
							SPUtil.set(context, "is_find", jsonObjectuser.getString("is_find"));
							SPUtil.set(context, "city_id", jsonObjectuser.getString("city_id"));
							SPUtil.set(context, "userId", jsonObjectuser.getString("user_id"));// ID
							SPUtil.set(context, "scene_back_pic", jsonObjectuser.getString("scene_back_pic"));// 图片
							SPUtil.set(context, "pic", jsonObjectuser.getString("user_pic"));// 图片
							SPUtil.set(context, "usernc", jsonObjectuser.getString("usernc"));// 名称
							// 判断登录类型
							SPUtil.set(context, "login", "2");
							// Here the login type is stored before the alias is queued, whereas
							// the password path queues the alias first. Both are written before
							// SlideMenuMain starts.
							mHandler.sendMessage(
									mHandler.obtainMessage(MSG_SET_ALIAS, jsonObjectuser.getString("user_id")));
							// 环信登录
							log();
							Intent intent = new Intent(LoginActivity.this, SlideMenuMain.class);
							SPUtil.set(context, "back", "1");
							startActivity(intent);
							finish();

						} else {
							dialogTools.dismissDialog();
							tv_errer.setText(jsonObject.getString("msg"));
							ly_errer.setVisibility(View.VISIBLE);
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
	 * 微信第三方登陆
	 */
	private void nateworkWX(int sex, String city_name, String usernc, String openid) {
		// WeChat variant: openid arrives as a parameter instead of a field, logintype is "8", and
		// login type "3" is stored.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			// Taken from the WeChat profile info, not from the OAuth bundle.
			params.put("openid", openid);
			params.put("city_name", city_name);
			params.put("sex", sex + "");
			params.put("usernc", usernc);
			params.put("logintype", "8");
			params.put("login_latitude", String.valueOf(StaticValues.MyLatitude));
			params.put("login_longitude", String.valueOf(StaticValues.MyLongitude));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ThreeLogin(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						JSONObject jsonObject = JSONObject.parseObject(arg0);
						if (jsonObject.getBoolean("success")) {
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							jsonObjectuser = jsonObject.getJSONObject("users");
							SPUtil.set(context, "phone", jsonObjectuser.getString("phone"));// 手机号
							SPUtil.set(context, "sex", jsonObjectuser.getString("sex"));
							SPUtil.set(context, "find_sex", jsonObjectuser.getString("find_sex"));
							SPUtil.set(context, "hometown", jsonObjectuser.getString("hometown"));
							SPUtil.set(context, "is_scene", jsonObjectuser.getString("is_scene"));
							SPUtil.set(context, "itype", jsonObjectuser.getString("itype"));
							SPUtil.set(context, "is_find", jsonObjectuser.getString("is_find"));
							SPUtil.set(context, "city_id", jsonObjectuser.getString("city_id"));
							SPUtil.set(context, "userId", jsonObjectuser.getString("user_id"));// ID
							SPUtil.set(context, "scene_back_pic", jsonObjectuser.getString("scene_back_pic"));// 图片
							SPUtil.set(context, "pic", jsonObjectuser.getString("user_pic"));// 图片
							SPUtil.set(context, "usernc", jsonObjectuser.getString("usernc"));// 名称
							// 判断登录类型
							SPUtil.set(context, "login", "3");
							mHandler.sendMessage(
									mHandler.obtainMessage(MSG_SET_ALIAS, jsonObjectuser.getString("user_id")));
							// 环信登录
							log();
							Intent intent = new Intent(LoginActivity.this, SlideMenuMain.class);
							SPUtil.set(context, "back", "1");
							startActivity(intent);
							finish();

						} else {
							dialogTools.dismissDialog();
							tv_errer.setText(jsonObject.getString("msg"));
							ly_errer.setVisibility(View.VISIBLE);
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
	 * 微博第三方登陆
	 */
	private void nateworkWB(int sex, String city_name, String usernc) {
		// Sina variant: the uid field is sent as the openid, logintype is "9", and login type "4"
		// is stored.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("openid", uid);
			params.put("city_name", city_name);
			params.put("sex", sex + "");
			params.put("usernc", usernc);
			params.put("logintype", "9");
			params.put("login_latitude", String.valueOf(StaticValues.MyLatitude));
			params.put("login_longitude", String.valueOf(StaticValues.MyLongitude));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ThreeLogin(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);

					try {
						JSONObject jsonObject = JSONObject.parseObject(arg0);
						if (jsonObject.getBoolean("success")) {
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							jsonObjectuser = jsonObject.getJSONObject("users");
							SPUtil.set(context, "phone", jsonObjectuser.getString("phone"));// 手机号
							SPUtil.set(context, "sex", jsonObjectuser.getString("sex"));
							SPUtil.set(context, "find_sex", jsonObjectuser.getString("find_sex"));
							SPUtil.set(context, "hometown", jsonObjectuser.getString("hometown"));
							SPUtil.set(context, "is_scene", jsonObjectuser.getString("is_scene"));
							SPUtil.set(context, "itype", jsonObjectuser.getString("itype"));
							SPUtil.set(context, "is_find", jsonObjectuser.getString("is_find"));
							SPUtil.set(context, "city_id", jsonObjectuser.getString("city_id"));
							SPUtil.set(context, "userId", jsonObjectuser.getString("user_id"));// ID
							SPUtil.set(context, "scene_back_pic", jsonObjectuser.getString("scene_back_pic"));// 图片
							SPUtil.set(context, "pic", jsonObjectuser.getString("user_pic"));// 图片
							SPUtil.set(context, "usernc", jsonObjectuser.getString("usernc"));// 名称
							// 判断登录类型
							SPUtil.set(context, "login", "4");
							mHandler.sendMessage(
									mHandler.obtainMessage(MSG_SET_ALIAS, jsonObjectuser.getString("user_id")));
							// 环信登录
							log();
							Intent intent = new Intent(LoginActivity.this, SlideMenuMain.class);
							SPUtil.set(context, "back", "1");
							startActivity(intent);
							finish();

						} else {
							dialogTools.dismissDialog();
							tv_errer.setText(jsonObject.getString("msg"));
							ly_errer.setVisibility(View.VISIBLE);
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
	 * 返回按钮
	 */
	@Override
	public void onBackPressed() {
		// super finishes this activity; SlideMenuMain is then started with "back" set to "1".
		super.onBackPressed();
		Intent intent = new Intent(LoginActivity.this, SlideMenuMain.class);
		SPUtil.set(context, "back", "1");
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Unlike onBackPressed, this does not finish LoginActivity, so it stays beneath
			// SlideMenuMain.
			Intent intent = new Intent(this, SlideMenuMain.class);
			SPUtil.set(context, "back", "1");
			startActivity(intent);
			break;
		case R.id.btn_main_sub:
			Intent intent1 = new Intent(context, RegisterActivity.class);
			startActivity(intent1);
			break;
		case R.id.img_look:
			// Trace: starting at 1, a tap sets 2, masks the text and shows ycmm. The next tap sets
			// 1, shows the text in clear and shows xsmm.
			if (isShow == 1) {
				isShow = 2;
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏
				img_look.setBackgroundDrawable(getResources().getDrawable(R.drawable.ycmm));
			} else if (isShow == 2) {
				isShow = 1;
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 可见
				img_look.setBackgroundDrawable(getResources().getDrawable(R.drawable.xsmm));
			}

			break;
		case R.id.btn_login:
			// 用户名或密码
			String strUser = et_username.getText().toString().trim();
			String strPwd = et_pwd.getText().toString().trim();

			if (strUser.equals("")) {
				Toast.makeText(context, "请输入账号！", Toast.LENGTH_SHORT).show();
			} else if (strPwd.equals("")) {
				Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();
			} else {
				// 请求服务器信息
				nateworkLogin(strUser, strPwd);
			}

			break;
		case R.id.tv_wang:
			// 忘记密码
			Intent intent2 = new Intent(context, FindPwdSjActivity.class);
			startActivity(intent2);

			break;
		case R.id.img_qq:
			// QQ flow: authorise, keep the openid from the auth bundle, fetch the profile, then
			// call nateworkQQ.
			mController.doOauthVerify(context, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {

				@Override
				public void onStart(SHARE_MEDIA arg0) {

				}

				@Override
				public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
					Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
					// Must be stored before nateworkQQ runs, since that method reads qqopenid
					// instead of taking it as an argument.
					qqopenid = arg0.getString("openid");

					mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// Only status 200 with a non-null map proceeds; anything else is only
							// logged, and the user sees no message.
							if (status == 200 && info != null) {
								// 用户性别
								String gender = (String) info.get("gender");
								String city_name = (String) info.get("province");
								String usernc = (String) info.get("screen_name");
								// Maps the gender text to a code: "男" gives 1, "女" gives 2, and
								// any other text keeps 0.
								int sex = 0;
								if (gender.equals("男")) {
									sex = 1; // 男
								}
								if (gender.equals("女")) {
									sex = 2;// 女
								}
								nateworkQQ(sex, city_name, usernc);
							} else {
								Log.d("TestData", "发生错误：" + status);
							}
						}
					});

				}

				@Override
				public void onCancel(SHARE_MEDIA arg0) {
					Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();

				}
			});
			break;
		case R.id.img_weixin:
			// WeChat flow: the auth bundle is not read; the openid comes from the profile info
			// fetched afterwards.
			mController.doOauthVerify(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							if (status == 200 && info != null) {
								// 用户性别
								int sex = (Integer) info.get("sex");
								String city_name = (String) info.get("province");
								String usernc = (String) info.get("nickname");
								String openid = (String) info.get("openid");

								nateworkWX(sex, city_name, usernc, openid);
							} else {
								Log.d("TestData", "发生错误：" + status);
							}
						}

					});

				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.img_weibo:
			// Sina flow: the uid from the auth bundle decides whether the profile is fetched at
			// all.
			mController.doOauthVerify(context, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA arg0) {

				}

				@Override
				public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
					Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
					// uid is stored even when it is null or empty, but the profile is fetched only
					// for a non-empty uid; otherwise the "授权失败" toast shows.
					uid = arg0 != null ? arg0.getString("uid") : null;
					if (arg0 != null && !TextUtils.isEmpty(arg0.getString("uid"))) {
						mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(int status, Map<String, Object> info) {
								if (status == 200 && info != null) {
									// 用户性别
									int sex = (Integer) info.get("gender");
									String city_name = (String) info.get("location");
									String usernc = (String) info.get("screen_name");
									nateworkWB(sex, city_name, usernc);
								} else {
									Log.d("TestData", "发生错误：" + status);
								}
							}
						});
					} else {
						Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onCancel(SHARE_MEDIA arg0) {
					Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();

				}
			});
			break;
		default:
			break;
		}

	}

	/***
	 * 添加第三方登录平台
	 */
	private void addWXPlatform() {
		// 新浪登录添加
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 微信第三方登录
		UMWXHandler wxHandler = new UMWXHandler(LoginActivity.this, StaticValues.WEI_APPID, StaticValues.WEI_APPKEY);
		// Configures the WeChat handler before registration; addToSocialSDK then makes it
		// available to mController's WeChat OAuth.
		wxHandler.setRefreshTokenAvailable(false);
		wxHandler.addToSocialSDK();
		// QQ第三方登录
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(LoginActivity.this, StaticValues.QQ_APPID,
				StaticValues.QQ_APPKEY);
		// Registers QQ with its app id and key, so doOauthVerify with SHARE_MEDIA.QQ can use it.
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * Signs into the Easemob chat server with the stored user_id and currentPassword. On success
	 * it seeds the default contact entries and finishes; on error it toasts the SDK's message. The
	 * server login methods call it right before they finish.
	 */
	public void log() {
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(jsonObjectuser.getString("user_id"), currentPassword, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Moves to the UI thread, so initializeContacts and finish run there whichever
				// thread the SDK calls back on.
				runOnUiThread(new Runnable() {
					public void run() {
						// 处理好友和群组
						initializeContacts();
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Shows the Login_failed text followed by the SDK's error message. Nothing
						// else changes, because the caller has already moved on to SlideMenuMain.
						Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

	/**
	 * 获取好友列表
	 */
	private void initializeContacts() {
		// The map is keyed by username, so the three fixed entries cannot duplicate one another.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		// The application-and-notify entry gets a nick but, unlike the other two, no header is
		// set.
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		// Copies the map values into a list, the form saveContactList takes.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

	}

	/**
	 * 登陆
	 */
	public void login() {
		// Chat-only login: it needs a network, a userId saved by an earlier server login, and a
		// non-empty currentPassword, checked in that order, each failing with its own toast.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(SPUtil.get(context, "userId"))) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
		} else {

			// Set to true before the dialog shows; cancelling the dialog sets it to false, so the
			// callbacks below stop early instead of touching a dialog the user has dismissed.
			progressShow = true;
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();

			final long start = System.currentTimeMillis();
			// 调用sdk登陆方法登陆聊天服务器
			EMChatManager.getInstance().login(SPUtil.get(context, "userId"), currentPassword, new EMCallBack() {

				@Override
				public void onSuccess() {
					if (!progressShow) {
						Toast.makeText(context, "onsuccess", Toast.LENGTH_SHORT).show();
						return;
					} else {
						try {
							// 加载所有本地群和会话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							Toast.makeText(context, "try", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，不让进入主页面
							runOnUiThread(new Runnable() {
								public void run() {
									pd.dismiss();
									Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						// 更新当前用户昵称
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
								SfApplication.currentUserNick.trim());
						Toast.makeText(context, "updatenick", Toast.LENGTH_SHORT).show();
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						// Dismisses only while the activity is alive and the dialog still shows,
						// so the dialog is never dismissed twice or after the activity is
						// finishing.
						if (!LoginActivity.this.isFinishing() && pd.isShowing()) {
							pd.dismiss();
						}
					}
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(final int code, final String message) {
					Toast.makeText(context, "aaaaa", Toast.LENGTH_SHORT).show();
					// After the user has cancelled, errors are dropped without closing the dialog
					// or showing the failure toast.
					if (!progressShow) {
						return;
					}
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Paired with StatService.onPause below, so Baidu statistics see when this page enters and
		// leaves the foreground.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		// Must match the onResume call above, or the page's visit stays open in the statistics.
		StatService.onPause(this);
	}
}
