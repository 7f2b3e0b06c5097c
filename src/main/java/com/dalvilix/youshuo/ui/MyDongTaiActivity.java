/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, and lets the user start a new
 * post from a camera photo or an album pick. onResume decides whether to reload. natework fetches
 * one page into the shared list that MyDtAdapter renders. The header and footer listeners reset or
 * advance page and then call natework again. The isclick flag carries state across leaving and
 * coming back: 1 makes the next onResume reload, and 2 keeps the current list. The camera path
 * runs photo(), then onActivityResult, which queues the picture in BimpMain.tempSelectBitmap and
 * opens SendPicDtActivity.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.MyDtAdapter;
import com.dalvilix.youshuo.getpic.AlbumActivity;
import com.dalvilix.youshuo.getpic.BimpMain;
import com.dalvilix.youshuo.getpic.FileUtil;
import com.dalvilix.youshuo.getpic.ImageItems;
import com.dalvilix.youshuo.getpic.SendPicDtActivity;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.MyDtModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 我的动态
 * 
 */
public class MyDongTaiActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private DialogTools dialogTools;
	private Context context;

	private ListView listview;
	private MyDtAdapter dtMianAdapter;
	/**
	 * Backing list shared with dtMianAdapter: natework appends to it and both refresh paths clear
	 * it, so the adapter must be built around this same instance.
	 */
	private ArrayList<MyDtModel> list;

	private PullToRefreshView main_pull_refresh_view_maindt;
	/**
	 * Last header refresh time, formatted with DATE_FORMAT_STR and handed to the refresh view.
	 */
	private String time;

	private TextView tv_title;
	private LinearLayout ll_back;// 标题栏 返回按钮
	private ImageLoader imageLoaderBg;
	private ImageLoader imageLoaderTx;

	private LinearLayout ly_head;// 头布局
	private ImageView img_pic_h;// 头部 现在背景
	private ImageView img_hearduser;// 头部 头像
	private TextView tv_user;
	private ImageView img_pz;
	private ImageView img_seng;// 点击上传 动态按钮

	/**
	 * 1 makes the next onResume discard the list and reload page 1. 2, set when the post popup
	 * opens from an adapter message, keeps the list as it is. The album choice and a returned
	 * camera photo both reset it to 1, so the list refreshes after posting.
	 */
	private int isclick = 1;

	private static final int TAKE_PICTURE = 1;
	private static final int REQUEST_TAKE_PICK = 2;
	private static final int REQUEST_TAKE_PHOTO = 3;
	private File filePhoto;
	private ImageView imageView;
	private String mCurrentPhotoPath = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case TAKE_PICTURE:
			// A photo is accepted only while fewer than 9 pictures are queued, so a 10th is
			// dropped; a cancelled camera (result not RESULT_OK) is ignored as well.
			if (BimpMain.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				try {
					// 使用系统当前时间作为照片的名称
					String fileName = String.valueOf(System.currentTimeMillis());

					// The capture intent sets no output location, so the camera returns only a
					// thumbnail Bitmap in the "data" extra. It is saved to a file named by the
					// current millisecond time so that the queued item has both a bitmap and a
					// path.
					Bitmap bm = (Bitmap) data.getExtras().get("data");

					File f = FileUtil.saveBitmap(bm, fileName);

					ImageItems takePhoto = new ImageItems();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(f.getAbsolutePath());
					BimpMain.tempSelectBitmap.add(takePhoto);

					// Makes the list reload when this activity resumes after the post screen
					// closes.
					isclick = 1;

					Intent intent = new Intent(context, SendPicDtActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_translate_in,
							R.anim.activity_translate_out);
				} catch (Exception e) {
				}
			}
			break;
		}
	}

	/**
	 * True while page 1 is being loaded; natework shows ly_head only when such a first page comes
	 * back empty.
	 */
	private boolean isFrist = true;

	private LinearLayout ll_popup;
	/**
	 * Page requested by natework, starting at 1. Footer refresh raises it, and a failed or offline
	 * request steps it back, never below 1.
	 */
	private int page = 1;
	private String rows = "10";

	@Override
	protected void onResume() {
		// onCreate loads no data, so because isclick starts at 1 this branch is also the first
		// load.
		if (isclick == 1) {

			list.clear();
			page = 1;
			isFrist = true;
			natework();
			// The adapter is built after natework is called, but the HTTP callback arrives later
			// on the main thread, so dtMianAdapter is already set when onSuccess calls setData.
			dtMianAdapter = new MyDtAdapter(context, list, handler);
			listview.setAdapter(dtMianAdapter);
			dtMianAdapter.notifyDataSetChanged();
		}
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Modal GPS notice: touches outside don't close it; only btn_yes does.
	 */
	private void ShowDiolag() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.gps_diolag, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_dong_tai);
		// initVeiw must run before setLinear, because setLinear registers listeners on the views
		// initVeiw looks up.
		initVeiw();
		setLinear();

		// img_pz still gets a click listener in setLinear, but onClick has no case for it.
		img_pz.setVisibility(View.GONE);

		// 取sp里面背景图片路径
		String pathBg = SPUtil.get(context, "scene_back_pic");
		// A missing or empty stored background path falls back to the bundled dt_bg image; any
		// other value is loaded through imageLoaderBg.
		if (pathBg == null) {
			img_pic_h.setImageResource(R.drawable.dt_bg);
		} else if (pathBg.equals("")) {
			img_pic_h.setImageResource(R.drawable.dt_bg);
		} else {
			// 设置背景图片
			imageLoaderBg.DisplayImage(pathBg, img_pic_h);
		}

		// 取sp 里面头像路径
		String pathTx_h = SPUtil.get(context, "pic");
		// An empty avatar path shows the bundled touxiang image; any other value is loaded through
		// imageLoaderTx.
		if (pathTx_h.equals("")) {
			img_hearduser.setImageResource(R.drawable.touxiang);
		} else {
			// 设置头像
			imageLoaderTx.DisplayImage(pathTx_h, img_hearduser);
		}

		tv_user.setText(SPUtil.get(context, "usernc"));

	}

	private void initVeiw() {
		list = new ArrayList<MyDtModel>();
		// context is assigned here, so no other method may use it before initVeiw has run.
		context = this;
		dialogTools = new DialogTools();
		imageLoaderBg = new ImageLoader(context, 7);
		imageLoaderTx = new ImageLoader(context, 2);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_pz = (ImageView) findViewById(R.id.img_pz);

		ly_down = (LinearLayout) findViewById(R.id.ly_down);

		main_pull_refresh_view_maindt = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_maindt);
		listview = (ListView) findViewById(R.id.listview);

		ly_head = (LinearLayout) findViewById(R.id.ly_head);
		img_pic_h = (ImageView) findViewById(R.id.img_pic_h);
		img_hearduser = (ImageView) findViewById(R.id.img_hearduser);
		tv_user = (TextView) findViewById(R.id.tv_user);
		img_seng = (ImageView) findViewById(R.id.img_seng);

		tv_title.setText("我的动态");
	}

	private void setLinear() {
		// 返回
		ll_back.setOnClickListener(this);
		// 照片
		img_pz.setOnClickListener(this);
		// 上传动态
		img_seng.setOnClickListener(this);

		// 底部加载
		main_pull_refresh_view_maindt.setOnFooterRefreshListener(this);
		// 顶部刷新
		main_pull_refresh_view_maindt.setOnHeaderRefreshListener(this);
	}

	// 打开系统相机拍照
	public void photo() {
		// The result returns to onActivityResult under TAKE_PICTURE.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private LinearLayout ly_down;

	// 加载我的动态列表
	private void natework() {
		// Shows the progress dialog and posts user_id, page and rows, and each success, error and
		// failure branch dismisses the dialog. When offline it only shows a toast and undoes the
		// footer's page increment.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(context, "userId"));// 用户ID
			params.put("page", page + "");
			params.put("rows", rows);

			AsyncHttpClient client = new AsyncHttpClient();
			// 发异步网络请求
			client.post(URLUtil.MyDt(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						boolean success = JSONObject.parseObject(content)
								.getBoolean("success");

						if (success) {
							JSONObject rows = JSONObject.parseObject(content)
									.getJSONObject("user");
							JSONObject user = rows.getJSONObject("user");

							JSONArray jsonArray = JSONObject.parseObject(
									content).getJSONArray("scene");

							// ly_head appears only when page 1 is empty; any items hide it, and an
							// empty later page leaves it unchanged. Example: the first load
							// returns [], so the header is shown; then a footer load of page 2
							// returns [] and the header stays as it was.
							if (jsonArray.size() == 0) {
								if (isFrist)
									ly_head.setVisibility(View.VISIBLE);
							} else {
								ly_head.setVisibility(View.GONE);
							}

							// Each scene object becomes a MyDtModel appended after the existing
							// items, so footer pages accumulate in list.
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								MyDtModel model = new MyDtModel();
								model.setScene_content(jsonObject
										.getString("scene_content"));
								model.setUsernc(jsonObject.getString("usernc"));
								model.setTime(jsonObject.getString("timeStr"));
								model.setSpots_id(jsonObject.getString("spots_id"));
								model.setScene_id(jsonObject.getString("scene_id"));
								model.setUser_pic(jsonObject.getString("user_pic"));
								model.setPicMap(jsonObject.getJSONArray("picMap"));
								model.setAddress(jsonObject.getString("address"));
								model.setCreate_date(jsonObject
										.getString("create_date"));
								list.add(model);
							}
							// Passes the whole accumulated list, not just the page that just
							// arrived.
							dtMianAdapter.setData(list);

							dialogTools.dismissDialog();
						} else {
							Toast.makeText(
									context,
									JSONObject.parseObject(content).getString(
											"msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT)
							.show();
					// Rolls back the increment from onFooterRefresh so that a retry asks for the
					// same page: for example, a failed page 3 sets page back to 2, while page 1
					// stays 1.
					if (page > 1)
						page--;
					dialogTools.dismissDialog();
				}
			});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page > 1)
				page--;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 加载数据的代码
		main_pull_refresh_view_maindt.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_maindt.onFooterRefreshComplete();
				isFrist = false;
				page++;
				natework();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 加载数据的代码
		main_pull_refresh_view_maindt.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stamps the refresh time in the Chinese date format, clears the list and notifies
				// the adapter so old items vanish at once, then reloads page 1 as a first load.
				SimpleDateFormat format = new SimpleDateFormat(
						DATE_FORMAT_STR, Locale.CHINA);
				time = format.format(new Date());
				main_pull_refresh_view_maindt.onHeaderRefreshComplete(time);

				list.clear();
				dtMianAdapter.notifyDataSetChanged();
				page = 1;
				isFrist = true;
				natework();

			}
		}, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上传动态
		case R.id.img_seng:
			// The PopupWindows constructor shows itself anchored to ly_down, so creating it is
			// enough.
			PopupWindows popupWindows = new PopupWindows(this, ly_down);
			break;
		// 返回按钮
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Receives messages from MyDtAdapter, which gets this handler in onResume. For what == 1, it
	 * opens the post popup only if the GPS provider is enabled, setting isclick to 2 so that
	 * returning here keeps the list; otherwise it shows the GPS dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				LocationManager location1 = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				boolean gps = location1
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
				if (gps) {
					PopupWindows popupWindows = new PopupWindows(
							MyDongTaiActivity.this, ly_down);
					isclick = 2;
				} else {
					ShowDiolag();
				}
			}
		}
	};

	/**
	 * Full-screen sheet at the bottom offering camera, album or cancel; it shows itself from the
	 * constructor and stores its panel in the activity's ll_popup.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// With a background drawable set, the focusable popup can be dismissed by outside
			// touches and the back key on older platform versions.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);

			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

			LinearLayout ly_pop_pz = (LinearLayout) view
					.findViewById(R.id.ly_pop_pz);
			LinearLayout ly_pop_xc = (LinearLayout) view
					.findViewById(R.id.ly_pop_xc);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);

			ly_pop_pz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});

			ly_pop_xc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before leaving so that the list reloads when the user comes back from
					// the album flow.
					isclick = 1;
					Intent intent = new Intent(context, AlbumActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_translate_in,
							R.anim.activity_translate_out);
					ll_popup.clearAnimation();
					dismiss();
				}
			});

			ly_pop_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		// Pairs with StatService.onResume so that the statistics session for this screen is
		// closed.
		StatService.onPause(this);
	}

	private class PhotoToLoad {
		public String url;
		public ImageView imageView;

		public PhotoToLoad(String u, ImageView i) {
			url = u;
			imageView = i;
		}
	}

}
