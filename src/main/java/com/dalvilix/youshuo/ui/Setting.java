/*
 * Settings screen that loads saved preference flags, lets a signed-in user change them, and
 * confirms each change with the server. setStart draws the toggle icons and the sex label from
 * SPUtil values. Each toggle or sex choice first edits an in-memory field, then natework posts all
 * three filter values. On success they are saved and setUp redraws. On any failure restoreSaved
 * reloads the saved values. Logout clears stored user data, logs out through DemoHXSDKHelper and
 * posts MSG_SET_ALIAS to mHandler, whose callback retries once a minute on code 6002.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.chat.DemoHXSDKHelper;
import com.dalvilix.youshuo.jpush.ExampleUtil;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Set;

/**
 * The activity is its own click listener, and onClick dispatches on view id. The HandlerLeak
 * suppression covers mHandler, an anonymous Handler subclass created as an instance field, so it
 * binds to the looper of the thread that builds the activity.
 */
@SuppressLint("HandlerLeak")
public class Setting extends Activity implements OnClickListener {
	private Button btn_main_sub;
	private TextView tv_issex, tv_title;
	/**
	 * Toggle icons whose background is switched between turn_on and turn_off to show the state of
	 * is_find, is_scene and is_kqxxx.
	 */
	private ImageView img_kqjy, img_gkdt, img_xxtz;
	/**
	 * Rows that open other screens or, for rl_zr, the sex-choice popup; several of them are gated
	 * on a stored userId in onClick.
	 */
	private RelativeLayout rl_zr,ly_wdts, rl_xttz, rl_zhaq, rl_gywm, rl_syzn,ly_wdxc,ly_wdxz,ly_grsz ,rl_xtgg,rl_yjfk;
	private Button btn_tuichu;
	private Context context;
	private LinearLayout ll_back, ly_all;
	private DialogTools dialogTools;
	/**
	 * Social SDK controller used at logout to revoke the stored QQ, WeChat or Sina authorization
	 * through deleteOauth.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");


	
	
	/**
	 * In-memory choices, held as strings: "1" or "2" for the two switches, and "1", "2" or "3" for
	 * sex. While a request is in flight they can differ from the saved preferences, until success
	 * saves them or restoreSaved reloads them. is_kqxxx is never stored and starts as "1" on each
	 * setStart.
	 */
	private String is_sex = "",is_scene = "",is_find = "",is_kqxxx="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mfui_sz);
		context = this;

		
		// initView must run first because setListener, the title text, the button hide and
		// setStart all dereference the fields it fills.
		initView();
		setListener();
		tv_title.setText("系统设置");
		// The shared header layout includes a submit button that this screen does not use.
		btn_main_sub.setVisibility(View.GONE);
		setStart();
		// Registers the WeChat and QQ handlers with the social SDK when the screen is created,
		// before any logout revokes an authorization.
		addWXPlatform();

	}

	private void initView() {
		// dialogTools is created here because natework uses it to show and dismiss the loading
		// dialog.
		dialogTools = new DialogTools();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		tv_issex = (TextView) findViewById(R.id.tv_issex);

		img_kqjy = (ImageView) findViewById(R.id.img_kqjy);
		img_gkdt = (ImageView) findViewById(R.id.img_gkdt);
		img_xxtz = (ImageView) findViewById(R.id.img_xxtz);
		rl_zr = (RelativeLayout) findViewById(R.id.rl_zr);
		ly_all = (LinearLayout) findViewById(R.id.ly_all);
		rl_xttz = (RelativeLayout) findViewById(R.id.rl_xttz);
		rl_zhaq = (RelativeLayout) findViewById(R.id.rl_zhaq);
		rl_gywm = (RelativeLayout) findViewById(R.id.rl_gywm);
		rl_syzn = (RelativeLayout) findViewById(R.id.rl_syzn);
		btn_tuichu = (Button) findViewById(R.id.btn_tuichu);
		rl_xtgg = (RelativeLayout) findViewById(R.id.rl_xtgg);
		rl_yjfk = (RelativeLayout) findViewById(R.id.rl_yjfk);
		ly_wdxz = (RelativeLayout) findViewById(R.id.ly_wdxz);
		ly_wdxc = (RelativeLayout) findViewById(R.id.ly_wdxc);
		ly_grsz = (RelativeLayout) findViewById(R.id.ly_grsz);
		ly_wdts = (RelativeLayout) findViewById(R.id.ly_wdts);

		

	}

	private void setListener() {
		// Every view registered here has a case in onClick.
		img_kqjy.setOnClickListener(this);
		img_gkdt.setOnClickListener(this);
		img_xxtz.setOnClickListener(this);
		rl_zr.setOnClickListener(this);
		rl_xttz.setOnClickListener(this);
		rl_zhaq.setOnClickListener(this);
		btn_tuichu.setOnClickListener(this);
		ly_wdxz.setOnClickListener(this);
		ly_wdxc.setOnClickListener(this);
		ly_grsz.setOnClickListener(this);
		ly_wdts.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		rl_xtgg.setOnClickListener(this);
		rl_yjfk.setOnClickListener(this);
		rl_gywm.setOnClickListener(this);
		rl_syzn.setOnClickListener(this);



	}
	private void setStart() {

		// The values are read as strings and compared with equals, so each key is expected to read
		// back as "" rather than null when unset.
		is_sex = SPUtil.get(context, "find_sex");
		is_scene = SPUtil.get(context, "is_scene");
		is_find = SPUtil.get(context, "is_find");
		is_kqxxx = "1";
    	
    	// An empty saved value shows the prompt text. An unknown value such as "4" matches no
    	// branch and keeps whatever text the layout had.
    	if(is_sex.equals("")||is_sex==null){
    		tv_issex.setText("请选择");
    	}else if(is_sex.equals("1")){
    		tv_issex.setText("男");
    	}else if(is_sex.equals("2")){
    		tv_issex.setText("女");	
    	}else if(is_sex.equals("3")){
    		tv_issex.setText("全部");	
    	}
    	
    	// An empty saved value is defaulted to "1" in memory. This matters for the next tap on
    	// img_gkdt, which flips only "1" or "2"; left as "", the tap would post "" unchanged.
    	if(is_scene.equals("")||is_scene==null){
    		is_scene = "1";
    		img_gkdt.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_on));
    	}else if(is_scene.equals("1")){
    		img_gkdt.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_on));	
    	}else if(is_scene.equals("2")){
    		img_gkdt.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_off));	
    	}

    	
    	// Same defaulting for is_find. Example: an empty "is_find" becomes "1" and is drawn as on,
    	// so the first tap on img_kqjy posts "2".
    	if(is_find.equals("")||is_scene==null){	
    		is_find = "1";        	
    		img_kqjy.setBackgroundDrawable(getResources()
   				 .getDrawable(R.drawable.turn_on));
		}else if(is_find.equals("1")){
    		img_kqjy.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_on));	
    	}else if(is_find.equals("2")){
    		img_kqjy.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_off));	
    	}
    

		// is_kqxxx was just set to "1", so only the turn_on branch runs here.
		if(is_kqxxx.equals("1")){
			img_xxtz.setBackgroundDrawable(getResources()
   				 .getDrawable(R.drawable.turn_on));
			
		}else if(is_kqxxx.equals("2")){
			img_xxtz.setBackgroundDrawable(getResources()
   				 .getDrawable(R.drawable.turn_off));	
		}	  		
    		 
    	
	}
	
	/**
	 * setUp redraws from the in-memory fields after the server accepts a change. Unlike setStart
	 * it has no empty-value defaults, so it relies on natework having posted "1" or "2" values.
	 */
	private void setUp() {

		SPUtil.get(context, "find_sex");
		SPUtil.get(context, "is_scene");
		SPUtil.get(context, "is_find");
    	
    	if(is_sex.equals("1")){
    		
    		tv_issex.setText("男");
    	}
    	else if(is_sex.equals("2")){
    		tv_issex.setText("女");	
    	}else if(is_sex.equals("3")){
    		tv_issex.setText("全部");	
    	}
    	
    	if(is_scene.equals("1")){
    		
    		img_gkdt.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_on));
    	}
    	else if(is_scene.equals("2")){
    		
    		img_gkdt.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_off));	
    	}
    	if(is_find.equals("1")){
    		
    		img_kqjy.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_on));
    	}
    	else if(is_find.equals("2")){
    		
    		img_kqjy.setBackgroundDrawable(getResources()
    				.getDrawable(R.drawable.turn_off));	
    	}
    	if(is_kqxxx.equals("1")){
			img_xxtz.setBackgroundDrawable(getResources()
   				 .getDrawable(R.drawable.turn_on));
			
		}else if(is_kqxxx.equals("2")){
			img_xxtz.setBackgroundDrawable(getResources()
   				 .getDrawable(R.drawable.turn_off));	
		}	  		
    }
	/**
	 * 是否退出提示
	 */
	@SuppressLint("InflateParams")
	private void showTishi() {
		// Logout confirmation dialog. It is created on each call, and only btn_yes and btn_no are
		// wired.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_tui_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView textView = (TextView) dialog_view.findViewById(R.id.textview);
		textView.setText("确定要退出账号吗？");
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The stored "login" value picks the logout path. "1" clears data at once. "2",
				// "3" and "4" first revoke QQ, WeChat or Sina authorization and clear data only in
				// the callback. Any other value does nothing and leaves the dialog open.
				if(SPUtil.get(context,"login").equals("1")){
					// Each user key is blanked, so the next setStart sees empty values and falls
					// back to its defaults; "typee" is set to "1" instead.
					SPUtil.set(context,"phone","");
					SPUtil.set(context,"sex","");
					SPUtil.set(context,"find_sex","");
					SPUtil.set(context,"hometown","");
					SPUtil.set(context,"is_scene","");
					SPUtil.set(context,"itype","");
					SPUtil.set(context,"is_find","");
					SPUtil.set(context,"city_id","");
					SPUtil.set(context,"userId","");
					SPUtil.set(context,"scene_back_pic","");
					SPUtil.set(context,"pic","");
					SPUtil.set(context,"usernc","");
					SPUtil.set(context,"typee","1");
							DemoHXSDKHelper.getInstance().logout(false, null);
							// Posting to mHandler rather than calling the push library directly
							// sends the alias update through handleMessage, the same path the
							// retry uses. The alias posted is "a".
							Message message = mHandler.obtainMessage(MSG_SET_ALIAS, "a");
							mHandler.sendMessage(message);
							dialog.dismiss();
							// Setting is not finished here; SlideMenuMain is started on top of it,
							// with "back" set to "1" just before.
							Intent intent = new Intent(Setting.this,SlideMenuMain.class);//跳转到下一个页面
							SPUtil.set(context, "back","1");
							startActivity(intent);//执行跳转
				}
				if(SPUtil.get(context,"login").equals("2")){
					mController.deleteOauth(context,SHARE_MEDIA.QQ, new SocializeListeners.SocializeClientListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int status, SocializeEntity entity) {
							// Status 200 and -104 both count as a finished revoke. Any other
							// status keeps all stored data, shows the failure toast and leaves the
							// dialog open for another try.
							if (status == 200 || status ==-104) {
								SPUtil.set(context,"phone","");
								SPUtil.set(context,"sex","");
								SPUtil.set(context,"find_sex","");
								SPUtil.set(context,"hometown","");
								SPUtil.set(context,"is_scene","");
								SPUtil.set(context,"itype","");
								SPUtil.set(context,"is_find","");
								SPUtil.set(context,"city_id","");
								SPUtil.set(context,"userId","");
								SPUtil.set(context,"scene_back_pic","");
								SPUtil.set(context,"pic","");
								SPUtil.set(context,"usernc","");
								SPUtil.set(context,"typee","1");
										DemoHXSDKHelper.getInstance().logout(false, null);
										Message message = mHandler.obtainMessage(MSG_SET_ALIAS, "a");
										mHandler.sendMessage(message);
										dialog.dismiss();
										Intent intent = new Intent(Setting.this,SlideMenuMain.class);//跳转到下一个页面
										SPUtil.set(context, "back","1");
										startActivity(intent);//执行跳转
                                Toast.makeText(context,"退出成功", Toast.LENGTH_SHORT).show();
							} else {
                                Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				if(SPUtil.get(context,"login").equals("3")){
					mController.deleteOauth(context,SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {

						@Override
						public void onStart() {
                        }

						@Override
						public void onComplete(int status, SocializeEntity entity) {
							// Same revoke handling as the QQ branch, here for the WeChat
							// authorization.
							if (status == 200 || status ==-104) {
								SPUtil.set(context,"phone","");
								SPUtil.set(context,"sex","");
								SPUtil.set(context,"find_sex","");
								SPUtil.set(context,"hometown","");
								SPUtil.set(context,"is_scene","");
								SPUtil.set(context,"itype","");
								SPUtil.set(context,"is_find","");
								SPUtil.set(context,"city_id","");
								SPUtil.set(context,"userId","");
								SPUtil.set(context,"scene_back_pic","");
								SPUtil.set(context,"pic","");
								SPUtil.set(context,"usernc","");
								SPUtil.set(context,"typee","1");

										DemoHXSDKHelper.getInstance().logout(false, null);
										Message message = mHandler.obtainMessage(MSG_SET_ALIAS, "a");
										mHandler.sendMessage(message);
										dialog.dismiss();
										Intent intent = new Intent(Setting.this,SlideMenuMain.class);//跳转到下一个页面
										SPUtil.set(context, "back","1");
										startActivity(intent);//执行跳转
                                Toast.makeText(context,"退出成功", Toast.LENGTH_SHORT).show();
							} else {
                                Toast.makeText(context,"退出失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				if(SPUtil.get(context,"login").equals("4")){
					mController.deleteOauth(context,SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int status, SocializeEntity entity) {
							// Same revoke handling again, for the Sina authorization.
							if (status == 200 || status ==-104) {
								SPUtil.set(context,"phone","");
								SPUtil.set(context,"sex","");
								SPUtil.set(context,"find_sex","");
								SPUtil.set(context,"hometown","");
								SPUtil.set(context,"is_scene","");
								SPUtil.set(context,"itype","");
								SPUtil.set(context,"is_find","");
								SPUtil.set(context,"city_id","");
								SPUtil.set(context,"userId","");
								SPUtil.set(context,"scene_back_pic","");
								SPUtil.set(context,"pic","");
								SPUtil.set(context,"usernc","");
								SPUtil.set(context,"typee","1");
										DemoHXSDKHelper.getInstance().logout(false, null);
										Message message = mHandler.obtainMessage(MSG_SET_ALIAS, "a");
										mHandler.sendMessage(message);
										dialog.dismiss();
										Intent intent = new Intent(Setting.this,SlideMenuMain.class);//跳转到下一个页面
										SPUtil.set(context, "back","1");
										startActivity(intent);//执行跳转
                                Toast.makeText(context,"退出成功", Toast.LENGTH_SHORT).show();
							} else {
                                Toast.makeText(context,"退出失败", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog; no stored value is touched.
				dialog.dismiss();

			}
		});

		// Touching outside does not close the dialog, so it ends only through one of its two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	// 添加微信平台
	private void addWXPlatform() {
		// The platform ids and keys come from StaticValues; the QQ pair is passed to its handler
		// in the same way.
		String appId = StaticValues.WEI_APPID;
		String appSecret = StaticValues.WEI_APPKEY;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				StaticValues.QQ_APPID, StaticValues.QQ_APPKEY);
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * Posts the current is_sex, is_find and is_scene together with the stored userId. Example:
	 * is_scene "1" is saved and the user taps img_gkdt, so is_scene becomes "2" and is posted. If
	 * success is true, "is_scene" is stored as "2" and setUp draws turn_off. Otherwise
	 * restoreSaved puts back "1", and the icon, never redrawn, still shows on.
	 */
	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
    		// 加载对话框显示
			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();

			params.put("user_id_",	SPUtil.get(context,"userId"));
			params.put("sex", is_sex);
			params.put("is_find", is_find);
			params.put("is_scene", is_scene);
			
			
			// A new client is built for every request; nothing stops a second tap from sending
			// another request while one is still pending.
			final AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.post(URLUtil.SetUp(), params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);

							// 利用fastjson解析返回的数据
							try {
								// The body is parsed as JSON and its "success" flag read. A body
								// that is not JSON, or has no usable flag, throws and lands in the
								// catch below, which also rolls back.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									Toast.makeText(
											context,
											JSONObject
													.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									
									// Preferences are written and the icons redrawn only after the
									// server reports success. On failure a toast is shown and the
									// choices go back to the saved ones.
									SPUtil.set(context,"find_sex",is_sex);
									SPUtil.set(context,"is_scene",is_scene);
									SPUtil.set(context,"is_find",is_find);
									setUp();

									// Every path that showed the loading dialog dismisses it:
									// success, rejection, parse error and transport failure.
									dialogTools.dismissDialog();
								} else {
									// 请求失败
									restoreSaved();
									Toast.makeText(
											context,
											JSONObject
													.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}

							} catch (Exception e) {
								e.printStackTrace();
								// 数据加载异常
								restoreSaved();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}

						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							// Transport or HTTP errors come here; the choices are rolled back the
							// same way as a rejection.
							super.onFailure(arg0, arg1);
							// 请求错误
							restoreSaved();
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});

		} else {
			// Offline, no dialog is shown and no request is made; the toggled field is reverted at
			// once.
			restoreSaved();
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reloads the three saved values into the in-memory fields and applies the same "1" defaults
	 * as setStart for empty scene and find values. is_sex gets no default, so an empty saved value
	 * stays "". The UI is not touched, because the icons and label were only redrawn after a
	 * confirmed save.
	 */
	private void restoreSaved() {
		is_sex = SPUtil.get(context, "find_sex");
		is_scene = SPUtil.get(context, "is_scene");
		is_find = SPUtil.get(context, "is_find");
		if (is_scene.equals("")) is_scene = "1";
		if (is_find.equals("")) is_find = "1";
	}
	

	/**
	 * The message code used for alias updates, both the first post at logout and each delayed
	 * retry.
	 */
	private static final int MSG_SET_ALIAS = 1001;//设置推送
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only MSG_SET_ALIAS is acted on, with msg.obj cast to String as the alias; tags are
			// passed as null. Other codes are just logged.
			switch (msg.what) {
			case MSG_SET_ALIAS://设置推送
				Log.d("TAG", "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			default:
				Log.i("TAG", "Unhandled msg - " + msg.what);
			}
		}
	};
	/**
	 * Called by the push library with the result of setAliasAndTags.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			// 6002 is the only code retried, after 60000 ms and only while a network is up. The
			// retry uses the alias that failed, and every other result
			// code is dropped.
			case 6002: // 设置失败，一分钟后重试
				// A retry is scheduled through mHandler, so it runs handleMessage again.
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS,
									alias), 1000 * 60);
				} else {
					Log.i("TAG", "No network");
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View view) {
		// In the gated cases, a blank stored userId opens LoginActivity. The break inside the if
		// leaves the switch before the normal action. The gated cases are rl_zr, ly_wdxc, ly_wdxz,
		// img_gkdt, ly_grsz, ly_wdts, rl_zhaq and img_kqjy.
		switch (view.getId()) {
		case R.id.rl_zr:
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent1 = new Intent(context,LoginActivity.class);
				startActivity(intent1);
				break;
			}
			// The popup shows itself from its constructor, so no reference to it needs to be kept.
			new PopupWindows(context, ly_all);
			break;
		case R.id.ly_wdxc: {
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent2 = new Intent(context,LoginActivity.class);
				startActivity(intent2);
				break;
			}
			Intent intent2 = new Intent(context,MyYouCeActivity.class);
			startActivity(intent2);
			break;
		}
			case R.id.ll_back:
				finish();
				break;
		case R.id.ly_wdxz: {
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent2 = new Intent(context,LoginActivity.class);
				startActivity(intent2);
				break;
			}
			Intent intent3 = new Intent(context,WDXZActivity.class);
			startActivity(intent3);
			break;
		}
		case R.id.img_gkdt:
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent1 = new Intent(context,LoginActivity.class);
				startActivity(intent1);
				break;
			}
			// Only "1" and "2" are flipped. Any other value is posted unchanged, though setStart
			// and restoreSaved never leave one.
			if(is_scene.equals("1")){
				  is_scene = "2";
				
			}else if(is_scene.equals("2")){
				 is_scene = "1";
				
			}
			natework();
			break;
		case R.id.img_xxtz:
			if(is_kqxxx.equals("1")){
				is_kqxxx = "2";
			}else if(is_kqxxx.equals("2")){
				 is_kqxxx = "1";
			}
			natework();
			break;
		case R.id.ly_grsz: {
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent2 = new Intent(context,LoginActivity.class);
				startActivity(intent2);
				break;
			}
			Intent intent6 = new Intent(context,Personalsetting.class);
			startActivity(intent6);
			break;
		}
			case R.id.ly_wdts: {
				if(SPUtil.get(context, "userId").equals("")){
					Intent intentL3 = new Intent(context,LoginActivity.class);
					startActivity(intentL3);
					break;
				}
				Intent intent23 = new Intent(context,ConfirmListActivity.class);
				startActivity(intent23);
				break;
			}
		case R.id.rl_yjfk: {
			Intent intent11 = new Intent(this,YJFKActivity.class);
			startActivity(intent11);
			break;
		}
		case R.id.rl_xtgg: {
			Intent intent = new Intent(this,XTGGActivity.class);
			startActivity(intent);
			break;
		}
			case R.id.rl_syzn: {
				Intent intent4 = new Intent(this,Web_view_Activity.class);
                // Web_view_Activity receives "itype" set to "40" as an extra.
                intent4.putExtra("itype","40");
				startActivity(intent4);
				break;
			}
			case R.id.rl_gywm: {
				Intent intent3 = new Intent(this,GYWMActivity.class);
				startActivity(intent3);
				break;
			}
		case R.id.rl_xttz: {
			Intent intent1 = new Intent(context,XtNoiceActivity.class);
			startActivity(intent1);
			break;
		}
			case R.id.rl_zhaq: {
				if(SPUtil.get(context, "userId").equals("")){
					Intent intentL = new Intent(context,LoginActivity.class);
					startActivity(intentL);
					break;
				}
				Intent intent2 = new Intent(context,ChangePwdActivity.class);
				startActivity(intent2);
				break;
			}
			case R.id.btn_tuichu:
				// Logout always asks for confirmation first; the real work is in the dialog's yes
				// handler.
				showTishi();
				break;
		case R.id.img_kqjy:
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent1 = new Intent(context,LoginActivity.class);
				startActivity(intent1);
				break;
			}
			// Flips is_find the same way img_gkdt flips is_scene, then sends the change to the
			// server.
			if(is_find.equals("1")){
				
				is_find = "2";
				
			}else if(is_find.equals("2")){
				
				is_find = "1";
				
			}
			natework();
			break;
		default:
			break;
		}

	}

	/**
	 * Sex-choice popup. As an inner class its listeners write the activity's is_sex and call
	 * natework. It fills the screen at the bottom of parent and is shown as soon as it is
	 * constructed. Choosing an option sets is_sex to "1", "2" or "3", sends it and dismisses; the
	 * cancel row only dismisses.
	 */
	public class PopupWindows extends PopupWindow {
		private LinearLayout ly_pop_man, ly_pop_woman, ly_pop_all, ly_pop_del;

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View
					.inflate(mContext, R.layout.choice_sex_pop, null);
			// The fade animation is started on the content view before it is attached, so it plays
			// when the popup appears.
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable must be set for outside touches and the back key to dismiss a
			// PopupWindow on older platform versions, even if the drawable is empty.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The popup is shown before its rows are looked up; the rows belong to the same
			// inflated view, so the listeners attached next still apply.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			ly_pop_man = (LinearLayout) view
					.findViewById(R.id.ly_pop_man);
			ly_pop_woman = (LinearLayout) view
					.findViewById(R.id.ly_pop_woman);
			ly_pop_all = (LinearLayout) view
					.findViewById(R.id.ly_pop_all);
			ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);

			// 男生
			ly_pop_man.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: tapping this row sends sex=1. On success "find_sex" is stored as
					// "1" and setUp shows its label. On failure restoreSaved reloads the previous
					// value.
					is_sex = "1";
					natework();
					
					
					dismiss();
				}
			});

			// 女生
			ly_pop_woman.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					is_sex = "2";
					
					natework();
					
					dismiss();
				}
			});

			// 全部
			ly_pop_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					is_sex = "3";
					
					natework();
					
					dismiss();
				}
			});

			// 取消
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancelling leaves is_sex and the stored value unchanged.
					dismiss();
				}
			});
		}
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();

		// StatService.onResume and StatService.onPause are paired around the visible period to
		// time the page. Both must stay, or the session is not closed.
		StatService.onResume(this); // 统计时长

	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");

		super.onPause();

		StatService.onPause(this); // 统计时长

	}
}
