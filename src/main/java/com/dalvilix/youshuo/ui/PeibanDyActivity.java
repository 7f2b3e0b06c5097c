/*
 * Collects a guide application (city, scenic spot, up to three languages, years of experience,
 * guide number and a certificate picture) and posts it as a multipart request. Taps reach onClick,
 * which either launches a picker activity (city, spot, camera, gallery) whose answer comes back
 * through onActivityResult, or opens one of three inner popup windows that write straight into the
 * activity's fields. Those fields are the shared state: thisCity, strJdId, strYuyanId, year and
 * mCurrentPhotoPath are filled by pickers and popups and are read only when save passes validation
 * and natework sends them. The spot picker needs a city first, and a change of city clears the
 * chosen spot.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.PictureUtil;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

//陪伴（导游)
public class PeibanDyActivity extends Activity implements OnClickListener {

	/**
	 * Camera and gallery results are checked against RESULT_OK, while the city and spot pickers
	 * (XZCS, CHOICEJD) are expected to return their own request code as the result code.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private Context context;
	private LinearLayout ll_back, ly_all;
	private TextView tv_title, tv_city, tv_dianji, tv_jd, tv_yy, tv_year;
	private Button btn_main_sub, btn_save;
	private RelativeLayout rl_city, rl_jd, rl_yy, rl_year;
	private ImageView img_pic;
	private EditText et_bianhao;
	private DialogTools dialogTools;
	/**
	 * cityId is only compared to detect a change of city; the request sends thisCity, the city
	 * name.
	 */
	private String cityId = "";
	private String thisCity = "";
	/**
	 * strJdId is sent as stops_id; strJd is only displayed in tv_jd.
	 */
	private String strJdId = "";
	/**
	 * Filled only by the language popup's confirm button: strYuyanId is the joined id list sent as
	 * language_one, strYuyan the joined names shown in tv_yy.
	 */
	private String strYuyanId = "";
	private String strYuyan = "";
	private String strYear = "";
	private String strJd = "";
	/**
	 * Holds the year popup's option code "1" to "4", not a count of years; empty means nothing
	 * chosen yet.
	 */
	private String year = "";
	/**
	 * Path of the picture to upload, empty when none; set by createImageFile before the camera
	 * starts, or by the gallery branch from the media store.
	 */
	private String mCurrentPhotoPath = "";
	/**
	 * The path held before the last camera launch, so that a cancelled capture can put it back.
	 */
	private String mPreviousPhotoPath = "";
	private static final int REQUEST_TAKE_PICK = 4;
	private static final int XZCS = 2;
	private static final int CHOICEJD = 3;
	/**
	 * Result code handed to the caller after a successful submission.
	 */
	private static final int PEIBAN = 7;
	// 陪伴图片
	private File filePhoto;
	
	/**
	 * Selection flags for the seven language rows, kept across popup openings: "1" means not
	 * ticked, "2" means ticked. Their order matches ids "0" to "6" in setId.
	 */
	private String iswu="1";
	private String isying="1";
	private String isri="1";
	private String ise="1";
	private String isde="1";
	private String isfa="1";
	private String ishan="1";
	
	/**
	 * set holds the ticked language names and setId their ids; every toggle changes both together,
	 * and setId's size enforces the limit of three.
	 */
	private Set<String> set;
	private Set<String> setId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A back press in a picker returns a different result code, so the fields stay unchanged.
		if (requestCode == XZCS) {
			if (resultCode == XZCS) {
				if (data != null) {
					String newCityId = data.getStringExtra("selectCityId");
					// A 景点 belongs to one city, so picking another city drops the old 景点.
					if (!cityId.equals(newCityId)) {
						strJdId = "";
						strJd = "";
						tv_jd.setText(strJd);
					}
					cityId = newCityId;
					thisCity = data.getStringExtra("selectCity");
					tv_city.setText(thisCity);// 城市
				}
			}
		} else if (requestCode == CHOICEJD) {
			if (resultCode == CHOICEJD) {
				if (data != null) {
					strJdId = data.getStringExtra("strJdId");
					strJd = data.getStringExtra("strJd");
					tv_jd.setText(strJd);// 景点
				}
			}
		} else if (requestCode == REQUEST_TAKE_PHOTO) {
			// createImageFile already pointed mCurrentPhotoPath at the camera's output file, so
			// the path is kept as is and only a downscaled bitmap is shown.
			if (resultCode == RESULT_OK) {
				PictureUtil.galleryAddPic(context, mCurrentPhotoPath);
				filePhoto = new File(mCurrentPhotoPath);
				tv_dianji.setVisibility(View.GONE);
				img_pic.setImageBitmap(PictureUtil.getSmallBitmap(mCurrentPhotoPath));
			} else {
				// On cancel, the empty temp file made by createImageFile is removed and the earlier
				// picture's path is restored.
				PictureUtil.deleteTempFile(mCurrentPhotoPath);
				mCurrentPhotoPath = mPreviousPhotoPath;
			}
		} else if (requestCode == REQUEST_TAKE_PICK) {// 相册获取图片
			if (resultCode == RESULT_OK) {
				tv_dianji.setVisibility(View.GONE);
				// The DATA column gives a file path for the picked image; if the cursor is null or
				// empty, path stays null and mCurrentPhotoPath becomes "", so save later asks for
				// a picture again.
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = ((Activity) context).managedQuery(uri, proj, null, null, null);
				String path = null;
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					path = cursor.getString(column_index);
				}
				mCurrentPhotoPath = path != null ? path : "";
				Bitmap bitmap;
				Log.e("uri", uri.toString());
				ContentResolver cr = context.getContentResolver();
				try {
					// Scaled like the camera branch's preview, as a full-size picture can exhaust
					// memory.
					bitmap = PictureUtil.getSmallBitmap(cr, uri);
					img_pic.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					Log.e("Exception", e.getMessage(), e);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The photo path is restored because the activity can be recreated while the camera app is
		// in front; without it the camera result would be handled with an empty path.
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_peiban_dy);
		// initView must run before setListener, which uses the views it looks up.
		initView();
		setListener();
		tv_title.setText("陪伴");
		btn_main_sub.setVisibility(View.GONE);
	}

	private void initView() {
		// The popups and the async callbacks use this context for toasts, dialogs and the media
		// query.
		context = this;
		dialogTools = new DialogTools();
		set = new HashSet<String>();
		setId = new HashSet<String>(); 
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		tv_city = (TextView) findViewById(R.id.tv_city);
		rl_jd = (RelativeLayout) findViewById(R.id.rl_jd);
		tv_jd = (TextView) findViewById(R.id.tv_jd);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		ly_all = (LinearLayout) findViewById(R.id.ly_all);
		tv_dianji = (TextView) findViewById(R.id.tv_dianji);
		btn_save = (Button) findViewById(R.id.btn_save);
		rl_yy = (RelativeLayout) findViewById(R.id.rl_yy);
		tv_yy = (TextView) findViewById(R.id.tv_yy);
		rl_year = (RelativeLayout) findViewById(R.id.rl_year);
		tv_year = (TextView) findViewById(R.id.tv_year);
		et_bianhao = (EditText) findViewById(R.id.et_bianhao);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		rl_jd.setOnClickListener(this);
		img_pic.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		rl_yy.setOnClickListener(this);
		rl_year.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the photo path is put into the bundle; the other selections live only in fields.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	/**
	 * Names a file in the album directory as teacher_ plus a timestamp to the second. It first
	 * moves the current path into mPreviousPhotoPath and then points mCurrentPhotoPath at the new
	 * file, the pair the camera branch of onActivityResult uses to keep or roll back.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = dateFormat.format(new Date());
		String imageFileName = "teacher_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mPreviousPhotoPath = mCurrentPhotoPath;
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	// 提交导游申请（含证件图片）
	private void natework(String dyBh) {
		// Without a connection only a toast is shown and nothing is sent.
		if (CommonUtils.isNetWorkConnected(context)) {// 网络判断
			// Uploads whatever file mCurrentPhotoPath names, whether it came from the camera or
			// the gallery.
			File file = new File(mCurrentPhotoPath);
			// Every exit below dismisses this dialog: file error, success, a false success flag, a
			// parse exception and network failure.
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			// user_id is read from shared preferences under "userId".
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("city_name", thisCity);
			params.put("guide_num", dyBh);
			// work_experience is the popup code "1" to "4", and language_one below is the joined
			// id list, such as "1, 2".
			params.put("work_experience", year);
			params.put("stops_id", strJdId);
			params.put("language_one", strYuyanId);
			try {
				// If the file cannot be opened, the request is not posted and the user is asked
				// for the picture again.
				params.put("file", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				Toast.makeText(context, "请添加证件图片!", Toast.LENGTH_SHORT).show();
				dialogTools.dismissDialog();
				return;
			}
			new AsyncHttpClient().post(URLUtil.SqDy(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						// The response is JSON with a boolean success and a msg; a missing success
						// key gives null, and unboxing it throws into the catch below, which
						// reports an unknown error.
						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							// 成功
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							 // The caller receives PEIBAN as the result code, with "value" naming
							 // the role applied for.
							 Intent intent = new Intent();
							 intent.putExtra("value", "陪伴(导游)");
						     setResult(PEIBAN, intent);
						    
							finish();
						} else {
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_city:
			Intent intent1 = new Intent(context, ChoiceCtiyActivity.class);
			startActivityForResult(intent1, XZCS);
			break;
		case R.id.btn_save:
			// The checks run in this order, and the first missing item shows its toast and breaks
			// out, so one tap gives at most one message. The number is trimmed, so an entry of
			// only spaces counts as empty.
			String dyBh = et_bianhao.getText().toString().trim();
			if (thisCity.equals("")) {
				Toast.makeText(context, "请选择城市!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (strJdId.equals("")) {
				Toast.makeText(context, "请选择景点!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (strYuyanId.equals("")) {
				Toast.makeText(context, "请选择语言!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (year.equals("")) {
				Toast.makeText(context, "请选择年限!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (dyBh.equals("")) {
				Toast.makeText(context, "请填写导游编号!", Toast.LENGTH_SHORT).show();
				break;
			}
			// Only the path is checked here; a path that cannot be opened is caught when natework
			// attaches the file.
			if (mCurrentPhotoPath.equals("")) {
				Toast.makeText(context, "请添加证件图片!", Toast.LENGTH_SHORT).show();
				break;
			}
			natework(dyBh);
			break;
		case R.id.img_pic:
			// The popup shows itself in its constructor, so no reference is kept.
			new PopupWindows(context, ly_all);
			break;
		case R.id.rl_jd:
			if (thisCity.equals("")) {
				Toast.makeText(context, "请先选择城市!", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent2 = new Intent(context, ChoiceDjdActivity.class);
			// The spot picker gets the city name, not cityId.
			intent2.putExtra("city", thisCity);
			startActivityForResult(intent2, CHOICEJD);
			break;
		case R.id.rl_yy:
			// 选择语言弹窗
			new PopupWindowLan(context, ly_all);
			break;
		case R.id.rl_year:
			// 选择年限弹窗
			new PopupWindowYear(context, ly_all);
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	//选择语言弹窗
	public class PopupWindowLan extends PopupWindow {
		/**
		 * Fills the screen, anchored at the bottom of ly_all; the background drawable lets outside
		 * touches and back dismiss it.
		 */
		public PopupWindowLan(final Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_duolan, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_wu = (LinearLayout) view.findViewById(R.id.ly_pop_wu);
			LinearLayout ly_pop_ying = (LinearLayout) view.findViewById(R.id.ly_pop_ying);
			LinearLayout ly_pop_ri = (LinearLayout) view.findViewById(R.id.ly_pop_ri);
			LinearLayout ly_pop_e = (LinearLayout) view.findViewById(R.id.ly_pop_e);
			LinearLayout ly_pop_de = (LinearLayout) view.findViewById(R.id.ly_pop_de);
			LinearLayout ly_pop_fa = (LinearLayout) view.findViewById(R.id.ly_pop_fa);
			LinearLayout ly_pop_han = (LinearLayout) view.findViewById(R.id.ly_pop_han);
			LinearLayout ly_pop_ok = (LinearLayout) view.findViewById(R.id.ly_pop_ok);

			final ImageView img_wu = (ImageView) view.findViewById(R.id.img_wu);
			final ImageView img_ying = (ImageView) view.findViewById(R.id.img_ying);
			final ImageView img_ri = (ImageView) view.findViewById(R.id.img_ri);
			final ImageView img_e = (ImageView) view.findViewById(R.id.img_e);
			final ImageView img_de = (ImageView) view.findViewById(R.id.img_de);
			final ImageView img_fa = (ImageView) view.findViewById(R.id.img_fa);
			final ImageView img_han = (ImageView) view.findViewById(R.id.img_han);

			// Ticks are redrawn from the flags, so reopening shows the earlier state. Toggles
			// change flags and sets at once, but only the confirm button copies them into
			// strYuyanId and strYuyan, so closing by an outside touch keeps the new ticks without
			// the submitted values.
			if (iswu.equals("1")) {// 未选中
				img_wu.setVisibility(View.INVISIBLE);
			} else if (iswu.equals("2")) {
				img_wu.setVisibility(View.VISIBLE);
			}
			if (isying.equals("1")) {// 未选中
				img_ying.setVisibility(View.INVISIBLE);
			} else if (isying.equals("2")) {
				img_ying.setVisibility(View.VISIBLE);
			}
			if (isri.equals("1")) {// 未选中
				img_ri.setVisibility(View.INVISIBLE);
			} else if (isri.equals("2")) {
				img_ri.setVisibility(View.VISIBLE);
			}
			if (ise.equals("1")) {// 未选中
				img_e.setVisibility(View.INVISIBLE);
			} else if (ise.equals("2")) {
				img_e.setVisibility(View.VISIBLE);
			}
			if (isde.equals("1")) {// 未选中
				img_de.setVisibility(View.INVISIBLE);
			} else if (isde.equals("2")) {
				img_de.setVisibility(View.VISIBLE);
			}
			if (isfa.equals("1")) {// 未选中
				img_fa.setVisibility(View.INVISIBLE);
			} else if (isfa.equals("2")) {
				img_fa.setVisibility(View.VISIBLE);
			}
			if (ishan.equals("1")) {// 未选中
				img_han.setVisibility(View.INVISIBLE);
			} else if (ishan.equals("2")) {
				img_han.setVisibility(View.VISIBLE);
			}

			// Each row toggles one language: ticking needs fewer than three ids in setId,
			// otherwise a toast; unticking removes its id and name. Ids "0" to "6" follow the rows
			// 无, 英语, 日语, 俄语, 德语, 法语, 韩语. With 英语, 日语 and 俄语 ticked, a tap on 德语 only shows the
			// toast.
			ly_pop_wu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iswu.equals("1")) {
						if (setId.size() < 3) {
							iswu = "2";
							img_wu.setVisibility(View.VISIBLE);
							setId.add("0");
							set.add("无");
						} else {
							Toast.makeText(context, "您最多只能选择3种语言!", Toast.LENGTH_SHORT).show();
						}
						
					} else if (iswu.equals("2")) {
						iswu = "1";
						img_wu.setVisibility(View.INVISIBLE);
						if (setId.contains("0")) {
							setId.remove("0");
						}
						if (set.contains("无")) {
							set.remove("无");
						}
					}
				}
			});
			ly_pop_ying.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isying.equals("1")) {
						if (setId.size() < 3) {
							isying = "2";
							img_ying.setVisibility(View.VISIBLE);
							setId.add("1");
							set.add("英语");
						} else {
							Toast.makeText(context, "您最多只能选择3种语言!", Toast.LENGTH_SHORT).show();
						}
						
					} else if (isying.equals("2")) {
						isying = "1";
						img_ying.setVisibility(View.INVISIBLE);
						if (setId.contains("1")) {
							setId.remove("1");
						}
						if (set.contains("英语")) {
							set.remove("英语");
						}
					}
				}
			});
			ly_pop_ri.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isri.equals("1")) {
						if (setId.size() < 3) {
							isri = "2";
							img_ri.setVisibility(View.VISIBLE);
							setId.add("2");
							set.add("日语");
						} else {
							Toast.makeText(context, "您最多只能选择3种语言!", Toast.LENGTH_SHORT).show();
						}
					} else if (isri.equals("2")) {
						isri = "1";
						img_ri.setVisibility(View.INVISIBLE);
						if (setId.contains("2")) {
							setId.remove("2");
						}
						if (set.contains("日语")) {
							set.remove("日语");
						}
						
					}
				}
			});
			ly_pop_e.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ise.equals("1")) {
						if (setId.size() < 3) {
							ise = "2";
							img_e.setVisibility(View.VISIBLE);
							setId.add("3");
							set.add("俄语");
						} else {
							Toast.makeText(context, "您最多只能选择3种语言!", Toast.LENGTH_SHORT).show();
						}
				
					} else if (ise.equals("2")) {
						ise = "1";
						img_e.setVisibility(View.INVISIBLE);
						if (setId.contains("3")) {
							setId.remove("3");
						}
						if (set.contains("俄语")) {
							set.remove("俄语");
						}
					}
				}
			});
			ly_pop_de.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isde.equals("1")) {
						if (setId.size() < 3) {
							isde = "2";
							img_de.setVisibility(View.VISIBLE);
							setId.add("4");
							set.add("德语");
						} else {
							Toast.makeText(context, "您最多只能选择3种语言!", Toast.LENGTH_SHORT).show();
						}
					} else if (isde.equals("2")) {
						isde = "1";
						img_de.setVisibility(View.INVISIBLE);
						if (setId.contains("4")) {
							setId.remove("4");
						}
						if (set.contains("德语")) {
							set.remove("德语");
						}
					}
				}
			});
			ly_pop_fa.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isfa.equals("1")) {
						if (setId.size() < 3) {
							isfa = "2";
							img_fa.setVisibility(View.VISIBLE);
							setId.add("5");
							set.add("法语");
						} else {
							Toast.makeText(context, "您最多只能选择3种语言!", Toast.LENGTH_SHORT).show();
						}
					} else if (isfa.equals("2")) {
						isfa = "1";
						img_fa.setVisibility(View.INVISIBLE);
						if (setId.contains("5")) {
							setId.remove("5");
						}
						if (set.contains("法语")) {
							set.remove("法语");
						}
					}
				}
			});
			// The last row uses id "6"; all seven handlers share the limit check through setId.
			ly_pop_han.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ishan.equals("1")) {
						if (setId.size() < 3) {
							ishan = "2";
							img_han.setVisibility(View.VISIBLE);
							setId.add("6");
							set.add("韩语");
						} else {
							Toast.makeText(context, "您最多只能选择3种语言!", Toast.LENGTH_SHORT).show();
						}
					} else if (ishan.equals("2")) {
						ishan = "1";
						img_han.setVisibility(View.INVISIBLE);
						if (setId.contains("6")) {
							setId.remove("6");
						}
						if (set.contains("韩语")) {
							set.remove("韩语");
						}
					}
				}
			});
			ly_pop_ok.setOnClickListener(new OnClickListener() {// 确定
				@Override
				public void onClick(View v) {
					
					if (setId !=null) {
						// Joins each set by stripping the brackets from toString: ids "1" and "2"
						// give "[1, 2]", then "1, 2". The order follows the HashSet's iteration,
						// not the order of taps. With nothing ticked the result is "", which save
						// rejects.
						strYuyanId=setId.toString().replace("[", "").replace("]", "").trim();
					} 
					if (set != null) {
						strYuyan=set.toString().replace("[", "").replace("]", "").trim();
					}
					tv_yy.setText(strYuyan);
					dismiss();
				}
			});
		}
	}
	//选择年限弹窗
	public class PopupWindowYear extends PopupWindow { // 选择年限弹窗
		/**
		 * Single choice: each row stores its code in year, shows its label and closes; the cancel
		 * row only closes and keeps any earlier choice.
		 */
		public PopupWindowYear(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_year, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_one = (LinearLayout) view.findViewById(R.id.ly_pop_one);
			LinearLayout ly_pop_two = (LinearLayout) view.findViewById(R.id.ly_pop_two);
			LinearLayout ly_pop_three = (LinearLayout) view.findViewById(R.id.ly_pop_three);
			LinearLayout ly_pop_four = (LinearLayout) view.findViewById(R.id.ly_pop_four);
			LinearLayout ly_pop_del = (LinearLayout) view.findViewById(R.id.ly_pop_del);
			ly_pop_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Code "1" is what gets sent; the label is only for display, as with "2" for
					// 1-3年, "3" for 3-5年 and "4" for 5年以上.
					year = "1";
					tv_year.setText("1年");
					dismiss();
				}
			});
			ly_pop_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					year = "2";
					tv_year.setText("1-3年");
					dismiss();
				}
			});
			ly_pop_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					year = "3";
					tv_year.setText("3-5年");
					dismiss();
				}
			});
			ly_pop_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					year = "4";
					tv_year.setText("5年以上");
					dismiss();
				}
			});
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public class PopupWindows extends PopupWindow {
		/**
		 * Picture source chooser: camera or gallery, each closing the popup after launching.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_pz = (LinearLayout) view.findViewById(R.id.ly_pop_pz);
			LinearLayout ly_pop_xc = (LinearLayout) view.findViewById(R.id.ly_pop_xc);
			LinearLayout ly_pop_del = (LinearLayout) view.findViewById(R.id.ly_pop_del);
			ly_pop_pz.setOnClickListener(new OnClickListener() {// 拍照
				@Override
				public void onClick(View v) {
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						// createImageFile runs before the intent starts, so mCurrentPhotoPath
						// already names the target when the result arrives; on IOException no
						// camera starts, but the popup still closes.
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
						startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			ly_pop_xc.setOnClickListener(new OnClickListener() {// 相册
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, REQUEST_TAKE_PICK);
					dismiss();
				}
			});
			// The cancel row only closes the popup and keeps the current picture.
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
