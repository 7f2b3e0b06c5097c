/*
 * Filter screen for a search: the user picks a city through ChoiceCtiyActivity, a type, gender and
 * sort order through bottom popups, a language from a list fetched from the server, and types a
 * name and a spot. The choices live in the fields sex, type, languageid, paixu and thisCityId
 * until the filter button packs them into a result Intent with code 11 and closes the screen. The
 * clear button resets both the labels and these fields. The language popup is opened only from the
 * network callback, after the list has been filled.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dalvilix.youshuo.adapter.LanguageAdapter;
import com.dalvilix.youshuo.ipc.ApplicationIPC1;
import com.dalvilix.youshuo.model.LanguageModel;
import com.dalvilix.youshuo.model.WorkExperienceModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

/**
 * The caller is expected to start this screen for a result. It reads the extras returned under
 * result code 11.
 */
public class DangDiActivity extends Activity implements OnClickListener{
	private Context mContext;
	private LinearLayout ll_back;
	private ImageView  img_pz;
	private TextView tv_title,qingkong,shaixuan;           
	private RelativeLayout relative_cs;        
	private RelativeLayout relative_lx;                                //类型
	private RelativeLayout relative_paixu;                             //排序
	private TextView tv_city,tv_paixu;                                 //城市/排序
	private DialogTools dialogTools;
	private ArrayList<WorkExperienceModel> worklist;
	private ArrayList<LanguageModel> languagelist;
	private RelativeLayout relative_gender;                            //性别
	private RelativeLayout relative_language;                          //语言
	private JSONArray languagejsonArray;
	private JSONArray workjsonArray;
	/**
	 * Each filter holds "1" or "2" once chosen from a popup, or an id for language; an empty
	 * string means the filter is not set.
	 */
	private String sex="",languageid="",type="";                       //性别/语言/类型
	private TextView tv_gender,tv_leixing;
	private EditText et_name,et_spots;
	private String guide_name,guide_spots;
	private String thisCity;
	private String thisCityId;
	/**
	 * Set to "2" only by the language click; the network success callback checks it before opening
	 * the language popup.
	 */
	private String marking;
	/**
	 * Request code used to start ChoiceCtiyActivity; onActivityResult matches on it to read the
	 * chosen city.
	 */
	private static final int XZCS = 2;
	private TextView tv_language;
	private LinearLayout linear_ss;
	private String paixu="";                 //排序
	private LinearLayout linear_sousuo;

	/**
	 * The result code is not checked, so any result carrying data updates the city. When the
	 * picker closes without data (for example by Back), data is null and the previous city stays.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case XZCS:
			if (data!=null) {
				// The id is what gets sent back on filter; the name is only shown in tv_city.
				thisCityId=data.getStringExtra("selectCityId");
				thisCity=data.getStringExtra("selectCity");
				tv_city.setText(thisCity);
			}
			break;

		default:
			break;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sousuo_dangdi);
		// initView must come first because setListener attaches listeners to the views found
		// there.
		initView();
		setListener();
	}

	private void initView() {
		mContext=this;
		dialogTools=new DialogTools();
		worklist=new ArrayList<WorkExperienceModel>();
		languagelist = new ArrayList<LanguageModel>();
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		img_pz=(ImageView) findViewById(R.id.img_pz);
		tv_title=(TextView) findViewById(R.id.tv_title);
		/**
		 * 城市
		 */
		relative_cs=(RelativeLayout) findViewById(R.id.relative_cs);
		/**
		 * 类型
		 */
		relative_lx=(RelativeLayout) findViewById(R.id.relative_lx);
		/**
		 * 排序
		 */
		relative_paixu=(RelativeLayout) findViewById(R.id.relative_paixu);
		
		relative_gender=(RelativeLayout) findViewById(R.id.relative_gender);
		relative_language=(RelativeLayout) findViewById(R.id.relative_language);
		tv_city=(TextView) findViewById(R.id.tv_city);
		tv_paixu=(TextView) findViewById(R.id.tv_paixu);
		qingkong=(TextView) findViewById(R.id.qingkong);
		shaixuan=(TextView) findViewById(R.id.shaixuan);
		tv_gender=(TextView) findViewById(R.id.tv_gender);
		tv_leixing=(TextView) findViewById(R.id.tv_leixing);
		et_name=(EditText) findViewById(R.id.et_name);
		et_spots=(EditText) findViewById(R.id.et_spots);
		tv_language=(TextView) findViewById(R.id.tv_language);
		linear_ss=(LinearLayout) findViewById(R.id.linear_ss);
		linear_sousuo=(LinearLayout) findViewById(R.id.linear_sousuo);
		// The shared title bar's extra icon is hidden on this screen.
		img_pz.setVisibility(View.GONE);
		tv_title.setText("筛选");
	}
	private void setListener() {
		ll_back.setOnClickListener(this);
		tv_gender.setOnClickListener(this);
		relative_lx.setOnClickListener(this);
		relative_paixu.setOnClickListener(this);
		relative_gender.setOnClickListener(this);
		relative_language.setOnClickListener(this);
		tv_language.setOnClickListener(this);
		tv_leixing.setOnClickListener(this);
		relative_cs.setOnClickListener(this);
		linear_ss.setOnClickListener(this);
		linear_sousuo.setOnClickListener(this);
		qingkong.setOnClickListener(this);
		shaixuan.setOnClickListener(this);
	}
	/**
	 * Posts an empty parameter set to URLUtil.YuYan(), then fills worklist and languagelist from
	 * the "workExperience" and "language" arrays, reading each entry's "key" and "value". The type
	 * argument is passed on to the language popup's adapter; the only caller passes "1".
	 */
	private void nateworkhd(final String type) {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			new AsyncHttpClient().post(URLUtil.YuYan(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// The response body is parsed again for each field read; a body
								// without "success" or one that is not JSON throws and ends in the
								// generic error toast.
								if (JSONObject.parseObject(content).getBoolean(
										"success")) {
									workjsonArray = JSONObject.parseObject(
											content)
											.getJSONArray("workExperience");
									languagejsonArray = JSONObject.parseObject(
											content)
											.getJSONArray("language");
									// If the "workExperience" array is absent, size() on null
									// throws, so the language list is not filled either.
									for (int i = 0; i < workjsonArray.size(); i++) {
										WorkExperienceModel workmodel=new WorkExperienceModel();
										JSONObject jsonObject = workjsonArray.getJSONObject(i);
										workmodel.setKey(jsonObject.getString("key"));
										workmodel.setValue(jsonObject.getString("value"));
										worklist.add(workmodel);
									}
									for (int i = 0; i < languagejsonArray.size(); i++) {
										LanguageModel languagemodel=new LanguageModel();
										JSONObject jsonObject = languagejsonArray.getJSONObject(i);
										languagemodel.setKey(jsonObject.getString("key"));
										languagemodel.setValue(jsonObject.getString("value"));
										languagelist.add(languagemodel);
									}
									// The loading dialog is dismissed on every path: here, in the
									// else branch, in the catch and in onFailure.
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(
											mContext,
											JSONObject.parseObject(content)
													.getString("msg"), Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
							// This sits outside the try, so the popup opens even after an error
							// toast, showing whatever languagelist holds, which is empty after the
							// clear at the click.
							if (marking=="2") {
								new PopupWindowAdd2(mContext,linear_ss,type);
							}
						}
						@Override
						public void onFailure(Throwable throwable, String content) {
							super.onFailure(throwable, content);
							Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			// Without a network no dialog or popup is shown.
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		/**
		 * 城市
		 */
		case R.id.relative_cs:
			Intent intent=new Intent(mContext, ChoiceCtiyActivity.class);
			startActivityForResult(intent, XZCS);
		break;
		/**
		 * 清空
		 */
		case R.id.qingkong:
			// Clears the visible labels and the inputs; the next line resets the matching fields
			// so a later filter sends the placeholders.
			et_name.setText("");
			et_spots.setText("");
			tv_city.setText("");
			tv_gender.setText("");
			tv_language.setText("");
			tv_leixing.setText("");
			tv_paixu.setText("");
			sex="";type="";paixu="";thisCity="";thisCityId="";languageid="";
			break;
		case R.id.shaixuan:
			// Every extra is always put: an unset filter carries its label text (such as 城市) in
			// place of a code, so the receiver can't see a missing key.
			Intent inten=new Intent();
			// Example: no city picked leaves thisCityId empty, so "thisCityId" is sent as 城市;
			// after picking a city its id is sent.
			if (!TextUtils.isEmpty(thisCityId)) {
				inten.putExtra("thisCityId", thisCityId);
			}else{
				thisCityId="城市";
				inten.putExtra("thisCityId", thisCityId);
			}
			if (!TextUtils.isEmpty(sex)) {
				inten.putExtra("sex", sex);
			}else{
				sex="性别";
				inten.putExtra("sex", sex);
			}
			if (!TextUtils.isEmpty(type)) {
				inten.putExtra("type", type);
			}else{
				type="类型";
				inten.putExtra("type", type);
			}
			if (!TextUtils.isEmpty(languageid)) {
				inten.putExtra("languageid", languageid);
			}else{
				languageid="语言";
				inten.putExtra("languageid", languageid);
			}
			if (!TextUtils.isEmpty(paixu)) {
				inten.putExtra("paixu", paixu);
			}else{
				paixu="排序";
				inten.putExtra("paixu", paixu);
			}
			// The name is trimmed before the check, so input of only spaces counts as empty and
			// sends the placeholder.
			if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
				guide_name=et_name.getText().toString().trim();
				inten.putExtra("guide_name", guide_name);
			}else{
				guide_name="名字";
				inten.putExtra("guide_name", guide_name);
			}
			if (!TextUtils.isEmpty(et_spots.getText().toString().trim())) {
				guide_spots=et_spots.getText().toString().trim();
				inten.putExtra("guide_spots", guide_spots);
			}else{
				guide_spots="景点";
				inten.putExtra("guide_spots", guide_spots);
			}
			// The receiver gets flag 1 under result code 11 along with the filter extras.
			inten.putExtra("flag", 1);
			setResult(11, inten);
			// The fields are reset after the Intent is built, so the values already placed in it
			// are not affected.
			thisCity="";sex="";type="";guide_name="";guide_spots="";languageid="";
			finish();
			break;
			/**
			 * 类型
			 */
		case R.id.tv_leixing:
		case R.id.relative_lx:
			// The text inputs may still hold focus with the keyboard open; it is hidden before the
			// popup covers the screen.
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(tv_leixing.getWindowToken(), 0);
			// TYPE_NULL keeps a tap on the label from bringing the keyboard back.
			tv_leixing.setInputType(InputType.TYPE_NULL);
			new PopupWindowType(mContext, linear_ss);
			break;
		case R.id.tv_gender:
		case R.id.relative_gender:
			InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm3.hideSoftInputFromWindow(tv_gender.getWindowToken(), 0);
			tv_gender.setInputType(InputType.TYPE_NULL);
			new PopupWindowSex(mContext, linear_ss);
		break;
		case R.id.tv_language:
		case R.id.relative_language:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tv_language.getWindowToken(), 0);
			tv_language.setInputType(InputType.TYPE_NULL);
			// marking must be set before the request so the success callback opens the popup.
			marking="2";
			// Emptied before each fetch, since the callback appends to the list and repeated taps
			// would otherwise duplicate entries.
			languagelist.clear();
			nateworkhd("1");
			break;
		case R.id.relative_paixu:
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(tv_paixu.getWindowToken(), 0);
			tv_paixu.setInputType(InputType.TYPE_NULL);
			new PopupWindowPaiXu(mContext, linear_ss);
			break;
		default:
			break;
		}
	}
	/**
	 * 类型（专业导游、当地人）
	 *
	 */
	public class PopupWindowType extends PopupWindow {
		/**
		 * Full-screen popup from pop_twotype. The first row sets type "1", the second type "2",
		 * the third only closes. A background drawable is set because PopupWindow needs one for
		 * outside touches and Back to dismiss it.
		 */
		public PopupWindowType(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_twotype, null);
			// The fade starts on the content view before it is shown.
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Shown anchored to the bottom of linear_ss; update() applies the settings made above.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout ly_pop_man=(LinearLayout) view.findViewById(R.id.ly_pop_man);
			LinearLayout ly_pop_woman=(LinearLayout) view.findViewById(R.id.ly_pop_woman);
			LinearLayout ly_pop_del=(LinearLayout) view.findViewById(R.id.ly_pop_del);
			ly_pop_man.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					type="1";
					tv_leixing.setText("专业导游");
					dismiss();
				}
			});
			ly_pop_woman.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					type="2";
					tv_leixing.setText("当地人");
					dismiss();	
				}
			});
			ly_pop_del.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();	
				}
			});
		}
	}
	/**
	 * 性别
	 *
	 */
	public class PopupWindowSex extends PopupWindow {
		/**
		 * Same layout pattern as the type popup, using pop_sextwo. The first row sets sex "1", the
		 * second sex "2", and the third closes without a change.
		 */
		public PopupWindowSex(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_sextwo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout ly_pop_man=(LinearLayout) view.findViewById(R.id.ly_pop_man);
			LinearLayout ly_pop_woman=(LinearLayout) view.findViewById(R.id.ly_pop_woman);
			LinearLayout ly_pop_del=(LinearLayout) view.findViewById(R.id.ly_pop_del);
			ly_pop_man.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sex="1";
					tv_gender.setText("男");
					dismiss();
				}
			});
			ly_pop_woman.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sex="2";
					tv_gender.setText("女");
					dismiss();	
				}
			});
			ly_pop_del.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();	
				}
			});
		}
	}
	/**
	 * 排序
	 *
	 */
	public class PopupWindowPaiXu extends PopupWindow {
		/**
		 * Reuses pop_twotype with its two row labels rewritten. The first row sets paixu "1", the
		 * second paixu "2", and the third closes.
		 */
		public PopupWindowPaiXu(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_twotype, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout ly_pop_man=(LinearLayout) view.findViewById(R.id.ly_pop_man);
			LinearLayout ly_pop_woman=(LinearLayout) view.findViewById(R.id.ly_pop_woman);
			LinearLayout ly_pop_del=(LinearLayout) view.findViewById(R.id.ly_pop_del);
			TextView text1=(TextView) view.findViewById(R.id.text1);
			TextView text2=(TextView) view.findViewById(R.id.text2);
			// The labels must be set after inflation, because the shared layout carries the type
			// popup's texts.
			text1.setText("服务次数");
			text2.setText("用户评价");
			ly_pop_man.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					paixu="1";
					tv_paixu.setText("服务次数");
					dismiss();
				}
			});
			ly_pop_woman.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					paixu="2";
					tv_paixu.setText("用户评价");
					dismiss();	
				}
			});
			ly_pop_del.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();	
				}
			});
		}
	}
	/**
	 * 语言
	 *
	 */
	public class PopupWindowAdd2 extends PopupWindow {
		/**
		 * Half-width list popup built from languagelist, which must already be filled when this is
		 * constructed. The type argument goes to the adapter and comes back in the callbacks.
		 */
		public PopupWindowAdd2(Context mContext, View parent,String type) {
			View view = View.inflate(mContext, R.layout.pop_leixing, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			view.setBackgroundColor(Color.WHITE);
			WindowManager wm = getWindowManager();
			// Width is half the display in pixels; a 1080-pixel-wide screen gives a 540-pixel
			// popup.
			int mwidth = wm.getDefaultDisplay().getWidth() / 2;
			this.setWidth(mwidth);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			ListView mlistView=(ListView) view.findViewById(R.id.list);
			LanguageAdapter adapter=new LanguageAdapter(languagelist, mContext,type);
			// The adapter reports a picked row through two callbacks: setType1 shows the name and
			// closes the popup, and setId1 stores the id that the filter later sends. Both act
			// only when the returned type is "1", the value nateworkhd passes.
			adapter.setResetData(new ApplicationIPC1() {
				@Override
				public void setType1(String name, String type) {
					if (type=="1") {
						tv_language.setText(name);
						dismiss();
					}
				}
				@Override
				public void setId1(String id, String type) {
					if (type=="1") {
						languageid=id;
					}
				}
			});
			// The adapter is attached after the callback is set, so rows built from it already
			// report back.
			mlistView.setAdapter(adapter);
			update();
		}
	}
	/**
	 * 统计
	 */
	@Override
	public void onResume() {
		// Logs each resume under a fixed tag.
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Baidu Mobile Stats tracks page time by pairing this call with StatService.onPause in
		// onPause.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		// Ends the page-time span opened in onResume; it needs this pairing to count the visit.
		StatService.onPause(this); 
	}
}
