/*
 * A fragment form for composing and posting a travel guide. The user picks a guide type from a
 * popup, types a title and cost, picks a city and then a scenic spot in child activities, and can
 * add content, food, hotel and transport sections through other activities whose replies arrive in
 * onActivityResult. Each choice is kept in string fields that the click handlers, the result
 * handler and the upload all share, with an empty string meaning "not set". Pressing the submit
 * button checks the fields in a fixed order and then calls natework, which posts everything as one
 * request. On success setNull empties the form, and a dialog reports the outcome either way.
 */
package com.dalvilix.youshuo.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.logs.LogX;
import com.dalvilix.youshuo.ui.ChoiceCtiyActivity;
import com.dalvilix.youshuo.ui.ChoiceJdActivity;
import com.dalvilix.youshuo.ui.GlandJtActivity;
import com.dalvilix.youshuo.ui.MsandJdActivity;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.PictureUtil;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 描述:写攻略
 */
@SuppressLint("ValidFragment")
public class MFUIxgl extends xFragment implements OnClickListener {
	private static final String TAG = "MFUIxgl";
	private TextView tv_title;
	private String strUrl = "";
	private LinearLayout ll_back;
	private Button btn_main_sub;
	private TextView tv_lx;
	private EditText et_title;// 标题
	private TextView tv_city;// 城市
	private TextView tv_jingdian;// 景点
	private EditText et_money;// 费用

	private RelativeLayout rl_glnr;// 攻略内容
	private TextView tv_glnr;
	private ImageView img_glnr_del;

	private LinearLayout ly_glms;// 攻略美食
	private TextView tv_glms;
	private ImageView img_glms_del;

	private LinearLayout ly_gljd;// 攻略酒店
	private TextView tv_gljd;
	private ImageView img_gljd_del;

	private RelativeLayout rl_gljt;// 攻略交通
	private TextView tv_gljt;
	private ImageView img_gljt_del;

	private LinearLayout ly_addpic;// 添加图片
	private LinearLayout ly_all;
	private DialogTools dialogTools;
	/**
	 * Guide type code sent as "istatus". PopupWindowType sets it to "1", "2" or "3". While it is
	 * empty, submission is refused.
	 */
	private String glType = "";

	public MFUIxgl() {
	}

	/**
	 * Stores the manager in the inherited fm field and keeps the URL string. The rest of the setup
	 * happens in onCreateView.
	 */
	public MFUIxgl(FragmentManager mfm, String strURL) {
		fm = mfm;
		strUrl = strURL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View getView() {
		LogX.d(TAG, "Fragment getView");
		return super.getView();
	}

	@Override
	public void onAttach(Activity activity) {
		LogX.d(TAG, "Fragment onAttach");
		super.onAttach(activity);
	}

	/**
	 * Request codes for the section editors. TOGONGLV is used for the text-only sections (content,
	 * transport), which open GlandJtActivity. TOJIAOTONG is used for the sections that can carry a
	 * picture (food, hotel), which open MsandJdActivity.
	 */
	private int TOGONGLV = 1;
	private int TOJIAOTONG = 2;

	/**
	 * Dispatches on the request code: 1 and 2 are section editors, 4 is the city picker and 3 is
	 * the spot picker. Each branch acts only when the result code has the expected value (for the
	 * city picker, 2). A reply with any other code, or with null data, leaves the form untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TOGONGLV) {
			if (resultCode == TOGONGLV) {
				if (data != null) {
					String type = data.getStringExtra("type");
					String content = data.getStringExtra("content");
					// The "type" extra echoes the value sent when the editor was opened. A type
					// other than "glnr" or "gljt" changes nothing here.
					if (type.equals("glnr")) {
						rl_glnr.setVisibility(View.VISIBLE);
						tv_glnr.setText("攻略内容:  " + content);
						glnr_content = content;
					} else if (type.equals("gljt")) {
						rl_gljt.setVisibility(View.VISIBLE);
						tv_gljt.setText("攻略交通:  " + content);
						gljt_content = content;
					}
				}

			}
		} else if (requestCode == TOJIAOTONG) {
			if (resultCode == TOJIAOTONG) {
				if (data != null) {
					String type = data.getStringExtra("type");
					String content = data.getStringExtra("content");
					String picpath = data.getStringExtra("picpath");
					if (type.equals("glms")) {
						ly_glms.setVisibility(View.VISIBLE);
						// An empty picpath means no picture was chosen. In that case the earlier
						// path and thumbnail for the section are kept as they were.
						if(!picpath.equals("")){
							glms_path = picpath;
							img_meishi.setVisibility(View.VISIBLE);
							img_meishi.setImageBitmap(PictureUtil.getSmallBitmap(picpath));
						}
						tv_glms.setText("攻略美食:  " + content);
						glms_content = content;
					} else if (type.equals("gljd")) {
						ly_gljd.setVisibility(View.VISIBLE);
						if(!picpath.equals("")){
							gljd_path = picpath;
							img_jiudian.setVisibility(View.VISIBLE);
							img_jiudian.setImageBitmap(PictureUtil.getSmallBitmap(picpath));
						}
						tv_gljd.setText("攻略酒店:  " + content);
						gljd_content = content;
					}
				}

			}
		} else if (requestCode == 4) {
			if (resultCode == 2) {
				if (data != null) {
					String newCityId = data.getStringExtra("selectCityId");
					// A spot belongs to a city, so switching to a different city id clears the
					// chosen spot. Picking the same city again keeps it. For example, going from
					// "5" to "7" empties jdId, jdName and the spot label.
					if (!cityId.equals(newCityId)) {
						jdId = "";
						jdName = "";
						tv_jingdian.setText("");
					}
					cityId = newCityId;
					thisCity = data.getStringExtra("selectCity");
					tv_city.setText(thisCity);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == 3) {
				if (data != null) {
					jdId = data.getStringExtra("jdId");
					jdName = data.getStringExtra("jdName");
					tv_jingdian.setText(jdName);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreateView");
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.mfui_xgl, container, false);
		// mContext is used by every later toast, dialog, intent and popup, so it must be set
		// before any click can happen.
		mContext = v.getContext();
		// initView must run before setListener, because setListener registers listeners on the
		// widgets that initView looks up.
		initView(v);
		setListener();
		tv_title.setText("写攻略");

		btn_main_sub.setText("确定");
		AddHeaderShowMenu(v);

		return v;
	}

	/**
	 * Looks up every widget in the inflated layout, including the two thumbnails declared near the
	 * popups. It also creates the progress dialog helper that natework uses.
	 */
	private void initView(View v) {

		dialogTools = new DialogTools();

		tv_title = (TextView) v.findViewById(R.id.tv_title);
		ll_back = (LinearLayout) v.findViewById(R.id.ll_back);
		btn_main_sub = (Button) v.findViewById(R.id.btn_main_sub);

		ly_all = (LinearLayout) v.findViewById(R.id.ly_all);
		tv_lx = (TextView) v.findViewById(R.id.tv_lx);

		et_title = (EditText) v.findViewById(R.id.et_title);
		tv_city = (TextView) v.findViewById(R.id.tv_city);
		tv_jingdian = (TextView) v.findViewById(R.id.tv_jingdian);
		et_money = (EditText) v.findViewById(R.id.et_money);

		rl_glnr = (RelativeLayout) v.findViewById(R.id.rl_glnr);
		tv_glnr = (TextView) v.findViewById(R.id.tv_glnr);
		img_glnr_del = (ImageView) v.findViewById(R.id.img_glnr_del);

		ly_glms = (LinearLayout) v.findViewById(R.id.ly_glms);
		tv_glms = (TextView) v.findViewById(R.id.tv_glms);
		img_glms_del = (ImageView) v.findViewById(R.id.img_glms_del);

		ly_gljd = (LinearLayout) v.findViewById(R.id.ly_gljd);
		tv_gljd = (TextView) v.findViewById(R.id.tv_gljd);
		img_gljd_del = (ImageView) v.findViewById(R.id.img_gljd_del);

		rl_gljt = (RelativeLayout) v.findViewById(R.id.rl_gljt);
		tv_gljt = (TextView) v.findViewById(R.id.tv_gljt);
		img_gljt_del = (ImageView) v.findViewById(R.id.img_gljt_del);

		ly_addpic = (LinearLayout) v.findViewById(R.id.ly_addpic);
		img_meishi = (ImageView) v.findViewById(R.id.img_meishi);
		img_jiudian = (ImageView) v.findViewById(R.id.img_jiudian);
	}

	/**
	 * Sends every form click to onClick below. The header back area gets its own listener in
	 * AddHeaderShowMenu.
	 */
	private void setListener() {
		btn_main_sub.setOnClickListener(this);
		tv_lx.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_jingdian.setOnClickListener(this);
		tv_glnr.setOnClickListener(this);
		img_glnr_del.setOnClickListener(this);
		tv_glms.setOnClickListener(this);
		img_glms_del.setOnClickListener(this);
		tv_gljd.setOnClickListener(this);
		img_gljd_del.setOnClickListener(this);
		tv_gljt.setOnClickListener(this);
		img_gljt_del.setOnClickListener(this);
		ly_addpic.setOnClickListener(this);
	}
	@SuppressLint("NewApi") 
	private void showSuccess(String type,String content) {
		final Dialog dialog = new Dialog(mContext,R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips = (ImageView) dialog_view
				.findViewById(R.id.img_tips);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		if (type.equals("1")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_suc));
			tv_tips.setText(content);
		} else if (type.equals("2")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_er));
			tv_tips.setText(content);
		}
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// 按空白处不能取消对话框
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
	/**
	 * City and spot selections. The ids are what gets uploaded and what validation checks, while
	 * thisCity is passed to the spot picker.
	 */
	private String cityId = "";
	private String thisCity = "";
	private String jdId = "";
	private String jdName = "";

	/**
	 * Section texts and picture paths filled by onActivityResult. An empty value means the section
	 * is absent, but it is still sent as an empty parameter.
	 */
	private String glnr_content = "";
	private String gljt_content = "";

	private String gljd_content = "";
	private String gljd_path = "";
	private String glms_content = "";
	private String glms_path = "";

	@SuppressLint("NewApi") 
	private void setNull(){
		cityId = "";
		thisCity = "";
		jdId = "";
		jdName = "";
		glnr_content = "";
		gljt_content = "";
		gljd_content = "";
		gljd_path = "";
		glms_content = "";
		glms_path = "";
		glType = "";
		tv_lx.setText("");
		et_title.setText("");
		tv_city.setText("");
		tv_jingdian.setText("");
		et_money.setText("");
		rl_glnr.setVisibility(View.GONE);
		tv_glnr.setText("");
		ly_glms.setVisibility(View.GONE);
		tv_glms.setText("");
		img_meishi.setVisibility(View.GONE);
		img_meishi.setBackgroundDrawable(null);
		glms_content = "";
		ly_gljd.setVisibility(View.GONE);
		tv_gljd.setText("");
		img_jiudian.setVisibility(View.GONE);
		img_jiudian.setBackgroundDrawable(null);
		gljd_content = "";
		rl_gljt.setVisibility(View.GONE);
		tv_gljt.setText("");
	}
	/**
	 * Runs only when a network connection is present, and otherwise shows a toast. The progress
	 * dialog shown here is dismissed on every callback path: success, server-side failure, parse
	 * error and network failure.
	 */
	private void natework(String title, String money) {
		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
		RequestParams params = new RequestParams();
		// The user id is read from shared preferences at send time, not stored in this fragment.
		params.put("user_id", SPUtil.get(mContext, "userId"));
		// 景点ID
		params.put("spots_id", jdId);
		// 攻略标题
		params.put("raiders_title", title);
		// 所在城市
		params.put("city_id", cityId);
		// 人均花费
		params.put("raiders_consumption", money);
		// 游玩类型 1--景点；2--美食；3--酒店
		params.put("istatus", glType);
		// 攻略内容
		params.put("raiders_summary", glnr_content);

		// 攻略美食
		params.put("raiders_food", glms_content);
		// 攻略美食图片
		if (!glms_path.equals("")) {
			// A picture is attached only when a path was recorded. If the file cannot be opened,
			// the error is logged and the request goes on without that picture.
			File glms_file = new File(glms_path);
			try {
				params.put("raiders_food_pic", glms_file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		// 攻略酒店
		params.put("raiders_hotel", gljd_content);
		// 攻略酒店图片
		if (!gljd_path.equals("")) {
			File gljd_file = new File(gljd_path);
			try {
				params.put("raiders_hotel_pic", gljd_file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}

		// 攻略交通
		params.put("raiders_traffic", gljt_content);

		AsyncHttpClient client2 = new AsyncHttpClient();

		// The reply body is parsed as JSON and its boolean "success" field decides the dialog. A
		// body that is not JSON, or that has no such field, ends in the catch block with an
		// "unknown error" toast.
		client2.post(URLUtil.SendGl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					boolean isSuc = JSONObject.parseObject(arg0).getBoolean(
							"success");
					if (isSuc) {
						// The form is cleared before the success dialog appears, so a dismissed
						// dialog leaves an empty form behind.
						setNull();
						showSuccess("1", "发布攻略成功!");
						dialogTools.dismissDialog();
					} else {
						showSuccess("2", "发布攻略失败!");
						dialogTools.dismissDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
				showSuccess("2", "发布攻略失败!");
				dialogTools.dismissDialog();
			}
		});
		}else{
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 给顶部返回按钮注册点击事件, 点击时显示侧滑菜单
	 * 
	 * @param v
	 */
	protected void AddHeaderShowMenu(View v) {

		// Opens the slide menu only when the hosting activity is SlideMenuMain. Under any other
		// host the tap does nothing beyond logging.
		ll_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogX.d(TAG, "显示菜单......");
				if (getActivity() instanceof SlideMenuMain) {
					SlideMenuMain ra = (SlideMenuMain) getActivity();
					ra.getSlidingMenu().showMenu();
				}
			}
		});

	}

	@Override
	@SuppressLint("NewApi") 
	public void onClick(View view) {
		// Routes clicks by view id. Opening the popups only needs their constructors, because each
		// popup shows itself.
		switch (view.getId()) {
		case R.id.tv_city:
			// 城市选择
			Intent intent1 = new Intent(mContext, ChoiceCtiyActivity.class);
			// Request code 4 pairs with the city branch in onActivityResult.
			startActivityForResult(intent1, 4);
			break;
		case R.id.ly_addpic:
			new PopupWindowAdd(mContext, ly_all);
			break;
		case R.id.tv_lx:
			new PopupWindowType(mContext, ly_all);
			break;
		case R.id.tv_jingdian:
			// The spot picker needs a city first. It receives the city name, not the id.
			if (thisCity.equals("")) {
				Toast.makeText(mContext, "请先选择城市!", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent2 = new Intent(mContext, ChoiceJdActivity.class);
				intent2.putExtra("city", thisCity);
				startActivityForResult(intent2, 3);
			}
			break;
		// 攻略内容删除
		case R.id.img_glnr_del:
			rl_glnr.setVisibility(View.GONE);
			tv_glnr.setText("");
			glnr_content = "";
			break;
		// 删除攻略美食
		case R.id.img_glms_del:
			ly_glms.setVisibility(View.GONE);
			tv_glms.setText("");
			img_meishi.setVisibility(View.GONE);
			img_meishi.setBackgroundDrawable(null);
			glms_content = "";
			glms_path = "";
			break;
		// 删除攻略酒店
		case R.id.img_gljd_del:
			ly_gljd.setVisibility(View.GONE);
			tv_gljd.setText("");
			img_jiudian.setVisibility(View.GONE);
			img_jiudian.setBackgroundDrawable(null);
			gljd_content = "";
			gljd_path = "";
			break;
		// 删除攻略交通
		case R.id.img_gljt_del:
			rl_gljt.setVisibility(View.GONE);
			tv_gljt.setText("");
			gljt_content = "";
			break;
		case R.id.btn_main_sub:
			// 判断是否正确----->
			String title = et_title.getText().toString().trim();
			String money = et_money.getText().toString().trim();

			if (glType.equals("")) {
				Toast.makeText(mContext, "请选择攻略类型!", Toast.LENGTH_SHORT).show();
			} else if (title.equals("")) {
				Toast.makeText(mContext, "请填写攻略标题!", Toast.LENGTH_SHORT).show();
			} else if (cityId.equals("")) {
				Toast.makeText(mContext, "请选择城市!", Toast.LENGTH_SHORT).show();
			} else if (jdId.equals("")) {
				Toast.makeText(mContext, "请选择景点!", Toast.LENGTH_SHORT).show();
			} else if (money.equals("")) {
				Toast.makeText(mContext, "请填写费用！", Toast.LENGTH_SHORT).show();
			} else {
				// 判断填写费用
				try {
					// The parse only checks that the cost is numeric, and the trimmed text itself
					// is what gets uploaded. For example, "12.5" passes, while "12元" fails and the
					// break leaves the switch without sending anything.
					Double.parseDouble(money);
				} catch (Exception e) {
					Toast.makeText(mContext, "请填写正确的费用！", Toast.LENGTH_SHORT).show();
					break;
				}
				natework(title, money);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Thumbnails for the food and hotel pictures. They are bound in initView and hidden again by
	 * the delete cases and setNull.
	 */
	private ImageView img_meishi,img_jiudian;
	// 添加攻略弹窗
	public class PopupWindowAdd extends PopupWindow {

		/**
		 * Builds and shows itself in the constructor, full screen and anchored at the bottom of
		 * the form root. Each option opens a section editor with a "type" extra and a request
		 * code, which onActivityResult uses to find its way back, and then closes the popup.
		 */
		public PopupWindowAdd(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.xgl_pop_add, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// PopupWindow needs a non-null background for outside touches and the back key to
			// dismiss it, so an empty drawable is supplied.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_glnr = (LinearLayout) view
					.findViewById(R.id.ly_pop_glnr);
			LinearLayout ly_pop_glms = (LinearLayout) view
					.findViewById(R.id.ly_pop_glms);
			LinearLayout ly_pop_gljd = (LinearLayout) view
					.findViewById(R.id.ly_pop_gljd);
			LinearLayout ly_pop_jt = (LinearLayout) view
					.findViewById(R.id.ly_pop_jt);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);

			ly_pop_glnr.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 调用
					Intent intent = new Intent(mContext, GlandJtActivity.class);
					intent.putExtra("type", "glnr");
					startActivityForResult(intent, TOGONGLV);
					PopupWindowAdd.this.dismiss();
				}
			});

			ly_pop_glms.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 调用
					Intent intent = new Intent(mContext, MsandJdActivity.class);
					intent.putExtra("type", "glms");
					startActivityForResult(intent, TOJIAOTONG);
					PopupWindowAdd.this.dismiss();
				}
			});
			ly_pop_gljd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 调用
					Intent intent = new Intent(mContext, MsandJdActivity.class);
					intent.putExtra("type", "gljd");
					startActivityForResult(intent, TOJIAOTONG);
					PopupWindowAdd.this.dismiss();
				}
			});
			ly_pop_jt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 调用
					Intent intent = new Intent(mContext, GlandJtActivity.class);
					intent.putExtra("type", "gljt");
					startActivityForResult(intent, TOGONGLV);
					PopupWindowAdd.this.dismiss();
				}
			});

			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupWindowAdd.this.dismiss();
				}
			});
		}
	}

	// 攻略类型
	public class PopupWindowType extends PopupWindow {

		/**
		 * Sets both the visible label and glType, which is the code uploaded as "istatus": "1" for
		 * scenic spot, "2" for food and "3" for hotel. Closing the popup without a choice leaves
		 * the earlier type in place.
		 */
		public PopupWindowType(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.xgl_pop_type, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_jd = (LinearLayout) view
					.findViewById(R.id.ly_pop_jd);
			LinearLayout ly_pop_jiud = (LinearLayout) view
					.findViewById(R.id.ly_pop_jiud);
			LinearLayout ly_pop_ms = (LinearLayout) view
					.findViewById(R.id.ly_pop_ms);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);

			ly_pop_jd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_lx.setText("景点");
					glType = "1";
					PopupWindowType.this.dismiss();
				}
			});

			ly_pop_jiud.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_lx.setText("酒店");
					// The hotel code is "3" and food is "2", as the upload comment lists them,
					// even though the options are declared here in a different order.
					glType = "3";
					PopupWindowType.this.dismiss();
				}
			});
			ly_pop_ms.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_lx.setText("美食");
					glType = "2";
					PopupWindowType.this.dismiss();
				}
			});

			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupWindowType.this.dismiss();
				}
			});
		}
	}
}
