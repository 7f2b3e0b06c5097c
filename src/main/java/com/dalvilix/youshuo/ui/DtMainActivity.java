/*
 * Shows a paged feed of posts ("scene" entries) fetched from the server, under a header with the
 * user's avatar, nickname and a background picture, and lets the user start a new picture post or
 * change that background. onResume reloads page 1 while isclick is 1; pull-down refresh resets to
 * page 1 and pull-up moves to the next page, and both go through natework, which appends parsed
 * DtMianModel entries to the shared list the adapter shows. Messages with what 1 on the handler
 * given to the adapter set isclick to 2, so the next resume keeps the current list. Post photos go
 * through PopupWindows and the result with request code 1 into BimpMain.tempSelectBitmap before
 * SendPicDtActivity opens. Background changes go through PopupWindows2 and the results with codes
 * 2 and 3, which set mCurrentPhotoPath and upload it via natework1.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.dalvilix.youshuo.adapter.DtMianAdapter;
import com.dalvilix.youshuo.getpic.AlbumActivity;
import com.dalvilix.youshuo.getpic.BimpMain;
import com.dalvilix.youshuo.getpic.FileUtil;
import com.dalvilix.youshuo.getpic.ImageItems;
import com.dalvilix.youshuo.getpic.SendPicDtActivity;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.imageload.MemoryCache;
import com.dalvilix.youshuo.model.CommentList;
import com.dalvilix.youshuo.model.DtMianModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnFooterRefreshListener;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnHeaderRefreshListener;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.PictureUtil;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DtMainActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {

	private Context context;
	private LinearLayout dongtai;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView img_pz;
	private ListView listview_dt;
	private ArrayList<DtMianModel> list;
	private DtMianAdapter dtMianAdapter;
	private LinearLayout ll_popup;
	/**
	 * Text of the last pull-down refresh time, formatted with DATE_FORMAT_STR and shown by the
	 * refresh header.
	 */
	private String time;
	private LinearLayout ly_down;
	private ImageLoader imageLoaderBg;
	private ImageLoader imageLoaderTx;
	private RelativeLayout rl_head;
	private ImageView img_huser;
	private TextView tv_huser;
	private ImageView img_hpic;
	private int width;
	/**
	 * Directory under external storage that is deleted recursively each time the post popup is
	 * opened with GPS enabled.
	 */
	String tempImageDirPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/kldy/img/temp";
	/**
	 * True only for the first load since the last reset in onResume; natework shows the
	 * empty-state header only when the result is empty and this is still true, so an empty later
	 * page does not bring it back.
	 */
	private boolean isFrist = true;
	/**
	 * One-based page number sent to the server; pull-up raises it before loading, and a failed or
	 * offline request lowers it again, never below 1.
	 */
	private int page = 1;
	/**
	 * Sent as the "rows" parameter: onResume sets "10" when GPS is enabled and "0" when it is not.
	 */
	private String rows = "10";
	/**
	 * 1 makes the next onResume clear and reload the feed; the handler sets it to 2 so a resume
	 * skips the reload, and the photo result and the album option set it back to 1.
	 */
	private int isclick = 1;
	private File filePhoto;
	/**
	 * Camera request for a new background; the image is written to the file made by
	 * createImageFile.
	 */
	private static final int REQUEST_TAKE_PHOTO = 3;
	/**
	 * Gallery request for a new background, handled by the literal case 2 in onActivityResult.
	 */
	private static final int REQUEST_TAKE_PICK = 2;
	/**
	 * Equals 1, so the result of photo() lands in the literal case 1 in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	private PullToRefreshView main_pull_refresh_view_maindt;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 2 come from photo() and the background gallery pick; code 3 comes from the
		// background camera.
		switch (requestCode) {
		// 拍照发布动态回调
		case 1:
			// Adds the photo only while fewer than nine images are selected; with nine already
			// held the result is ignored. photo() passes no output file, so only the small bitmap
			// in the "data" extra is available here.
			if (BimpMain.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				try {
					// The current time in milliseconds serves as the saved file name.
					String fileName = String.valueOf(System.currentTimeMillis());
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					File f = FileUtil.saveBitmap(bm, fileName);
					ImageItems takePhoto = new ImageItems();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(f.getAbsolutePath());
					BimpMain.tempSelectBitmap.add(takePhoto);
					BimpMain.revitionImageSize(f.getAbsolutePath());
					// Reset so that coming back from SendPicDtActivity reloads the feed in
					// onResume.
					isclick = 1;
					Intent intent = new Intent(context,
							SendPicDtActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_translate_in,
							R.anim.activity_translate_out);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "未知异常!",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 相册回调
		case 2:
			// Resolves the picked content Uri to a file path through the MediaStore DATA column; a
			// null path ends this case with a toast and no upload.
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = ((Activity) context).managedQuery(uri, proj,
						null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				if (path == null) {
					Toast.makeText(context, "未知异常!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Stored because natework1 uploads the file at mCurrentPhotoPath.
				mCurrentPhotoPath = path;
				ContentResolver resolver = context.getContentResolver();
				try {
					// Shows a downscaled bitmap and saves the local path straight away, before the
					// upload; on success natework1 replaces the saved value with the path the
					// server returns.
					Bitmap bitmap = PictureUtil.getSmallBitmap(resolver, uri);
					imageView = img_hpic;
					imageView.setImageBitmap(bitmap);
					PhotoToLoad p = new PhotoToLoad(uri.toString(), imageView);
					MemoryCache memoryCache = new MemoryCache();
					memoryCache.put(p.url, bitmap);
					SPUtil.set(context, "scene_back_pic", mCurrentPhotoPath);
					dtMianAdapter.notifyDataSetChanged();

				} catch (FileNotFoundException e) {
					Log.e("Exception", e.getMessage(), e);
				}
				natework1();
			}
			break;
		// 拍照回调
		case REQUEST_TAKE_PHOTO:
			// The camera has already written the full image to the file from createImageFile,
			// whose path was kept in mCurrentPhotoPath and survives recreation through
			// onSaveInstanceState.
			if (resultCode == RESULT_OK) {
				// 把内容同步给系统相册数据库，方便使用
				PictureUtil.galleryAddPic(context, mCurrentPhotoPath);
				filePhoto = new File(mCurrentPhotoPath);
				SPUtil.set(context, "scene_back_pic", mCurrentPhotoPath);
				imageView = img_hpic;
				natework1();

			} else {
				// 失败则删除临时文件，释放存储空间。
				PictureUtil.deleteTempFile(mCurrentPhotoPath);
			}
			break;
		}
	}

	private ImageView imageView;
	private DialogTools dialogTools;

	/**
	 * Uploads mCurrentPhotoPath as the new background. The success handler draws into imageView,
	 * so imageView must already be assigned (case 2 and the camera result do this before calling
	 * here).
	 */
	private void natework1() {
		// Without a network only a toast is shown and nothing is uploaded.
		if (CommonUtils.isNetWorkConnected(context)) {
			File file = new File(mCurrentPhotoPath);
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			// The user id and the image file are sent together as one multipart post.
			params.put("user_id", SPUtil.get(context, "userId"));
			try {
				// If the file is missing, the exception is only printed and the post still goes
				// out without the file part.
				params.put("scene_back_pic", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			new AsyncHttpClient().post(URLUtil.ChangeBg(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// The response is parsed again for each field read; on success the
								// server's scene_back_pic is saved and read back, and a null or
								// empty value falls back to the bundled dt_bg image.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success") == true) {// 有结果
									Toast.makeText(context,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									SPUtil.set(context, "scene_back_pic",
											JSONObject.parseObject(arg0)
													.getString("scene_back_pic"));
									String pathBg = SPUtil.get(context,
											"scene_back_pic");
									if (pathBg == null) {
										imageView
												.setImageResource(R.drawable.dt_bg);
									} else if (pathBg.equals("")) {
										imageView
												.setImageResource(R.drawable.dt_bg);
									} else {
										imageLoaderBg.DisplayImage(pathBg,
												imageView);
									}

									// The progress dialog is dismissed on each outcome: success, a
									// false success flag, a parse exception and onFailure.
									dialogTools.dismissDialog();
								} else {
									// 失败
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
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT)
									.show();
							dialogTools.dismissDialog();
						}
					});

		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		// The reload clears the list, returns to page 1 and resets isFrist before natework runs.
		// isclick is not changed here, so every resume reloads until the handler sets it to 2.
		if (isclick == 1) {// 第一次回来时候操作
			list.clear();
			page = 1;
			isFrist = true;
			LocationManager alm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = alm
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
			// A new adapter is bound to the same list and handler on each reload; with GPS off,
			// rows becomes "0" and the GPS dialog is also shown.
			if (gps) {
				rows = "10";
				natework();
				dtMianAdapter = new DtMianAdapter(context, list, handler);
				listview_dt.setAdapter(dtMianAdapter);
				dtMianAdapter.notifyDataSetChanged();
			} else {
				rows = "0";
				natework();
				dtMianAdapter = new DtMianAdapter(context, list, handler);
				listview_dt.setAdapter(dtMianAdapter);
				dtMianAdapter.notifyDataSetChanged();
				ShowDiolag();
			}
		}
		super.onResume();
		StatService.onResume(this);// 百度
	}

	/**
	 * Shows the GPS dialog, whose only button dismisses it; touching outside does not close it.
	 */
	private void ShowDiolag() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater layout = LayoutInflater.from(context);
		View viewDialog = layout.inflate(R.layout.gps_diolag, null);

		dialog.setContentView(viewDialog);
		Button btn_yes = (Button) viewDialog.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		dialog.setCanceledOnTouchOutside(false);// 点击框外不被取消
		dialog.show();
	}

	// 删除
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * Only messages with what 1 are handled; they stop the next onResume from reloading the feed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				isclick = 2;
			}
		}
	};
	/**
	 * Path of the image chosen as the new background: set by createImageFile before the camera
	 * starts, or by the gallery result.
	 */
	private String mCurrentPhotoPath="";
	/**
	 * Label format for the pull-down refresh time, applied with Locale.CHINA.
	 */
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// 创建图片文件名
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "youshuo_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	
	/**
	 * Opens the background chooser anchored to the dongtai layout.
	 */
	public void imgOnclick(View v){
		new PopupWindows2(context, dongtai);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mCurrentPhotoPath is restored first so that a camera result arriving after recreation
		// still finds its file.
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dt_main);
		context = this;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		// The screen width must be known before initVeiw, which sizes the header from it.
		width = outMetrics.widthPixels;

		initVeiw();
		setLinear();
		String pathTx = SPUtil.get(context, "pic");
		// An empty saved avatar path falls back to the bundled touxiang image.
		if (pathTx.equals("")) {
			img_huser.setImageResource(R.drawable.touxiang);
		} else {
			imageLoaderTx.DisplayImage(pathTx, img_huser);
		}

		String pathBg = SPUtil.get(context, "scene_back_pic");
		// A null or empty background path falls back to the bundled dt_bg image; otherwise
		// imageLoaderBg loads it.
		if (pathBg == null) {
			img_hpic.setImageResource(R.drawable.dt_bg);
		} else if (pathBg.equals("")) {
			img_hpic.setImageResource(R.drawable.dt_bg);
		} else {
			imageLoaderBg.DisplayImage(pathBg, img_hpic);
		}
		tv_huser.setText(SPUtil.get(context, "usernc"));

	}

	/**
	 * Creates the list, dialog helper and two image loaders before looking up views, since later
	 * steps use them all.
	 */
	private void initVeiw() {
		list = new ArrayList<DtMianModel>();
		dialogTools = new DialogTools();
		imageLoaderBg = new ImageLoader(context, 7);
		imageLoaderTx = new ImageLoader(context, 2);
		dongtai = (LinearLayout) findViewById(R.id.dongtai);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_pz = (ImageView) findViewById(R.id.img_pz);
		ly_down = (LinearLayout) findViewById(R.id.ly_down);
		main_pull_refresh_view_maindt = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_maindt);

		listview_dt = (ListView) findViewById(R.id.listview_dt);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		// The header is full width at a 5:4 ratio, using integer division: a width of 1080 gives a
		// height of 864.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
				(int) (width * 4 / 5));
		rl_head.setLayoutParams(param);
		img_huser = (ImageView) findViewById(R.id.img_huser);
		tv_huser = (TextView) findViewById(R.id.tv_huser);
		img_hpic = (ImageView) findViewById(R.id.img_hpic);

		tv_title.setText("游玩圈");
	}

	

	/**
	 * The activity handles clicks on the header images, back and camera icon, and both refresh
	 * directions.
	 */
	private void setLinear() {
		img_hpic.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		img_pz.setOnClickListener(this);
		img_huser.setOnClickListener(this);
		main_pull_refresh_view_maindt.setOnFooterRefreshListener(this);
		main_pull_refresh_view_maindt.setOnHeaderRefreshListener(this);
	}
	
	/**
	 * No EXTRA_OUTPUT is given, so the camera returns only a thumbnail, which case 1 reads from
	 * the "data" extra.
	 */
	public void photo(){  
	     Intent openCameraIntent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
	     startActivityForResult(openCameraIntent, TAKE_PICTURE);}

	// 获取列表
	private void natework() {
		// The city falls back to 北京 when StaticValues.GetCity is null or empty; otherwise every 市
		// is removed and the result trimmed, so "上海市" becomes "上海".
		if (CommonUtils.isNetWorkConnected(context)) {
			String thisCity;
			if (StaticValues.GetCity == null) {
				thisCity = "北京";
			} else if (StaticValues.GetCity.equals("")) {
				thisCity = "北京";
			} else {
				String GetCityTemp = StaticValues.GetCity;
				thisCity = GetCityTemp.replace("市", "").trim();
			}
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("user_id__", SPUtil.get(context, "userId"));
			params.put("page", page + "");
			params.put("rows", rows);
			params.put("longitude", StaticValues.MyLongitude + "");
			params.put("latitude", StaticValues.MyLatitude + "");
			params.put("cname", thisCity);
			params.put("distance", "");
			System.out.println(URLUtil.KlkkList());
			new AsyncHttpClient().post(URLUtil.KlkkList(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// Reads the "scene" array; an empty array shows the header only on
								// a first load, and a non-empty one hides it.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success") == true) {// 有结果

									JSONObject json = JSONObject.parseObject(
											arg0).getJSONObject("user");

									JSONObject jsonUser = json
											.getJSONObject("user");
									JSONArray arryscene = JSONObject
											.parseObject(arg0).getJSONArray(
													"scene");
									if (arryscene.size() == 0) {
										if (isFrist == true) {
											rl_head.setVisibility(View.VISIBLE);
										}
									} else {
										rl_head.setVisibility(View.GONE);
									}

									// Each scene becomes a DtMianModel. Its comments are inserted
									// at index 0, which reverses their order: a server list of a,
									// b, c is stored as c, b, a.
									for (int i = 0; i < arryscene.size(); i++) {
										JSONObject jsonscene = arryscene
												.getJSONObject(i);
										JSONArray jsonArray = jsonscene
												.getJSONArray("commentList");
										// 动态实体
										DtMianModel dtMianModel = new DtMianModel();
										dtMianModel.setScene_content(jsonscene
												.getString("scene_content"));
										dtMianModel.setUsernc(jsonscene
												.getString("usernc"));
										dtMianModel.setTime(jsonscene
												.getString("timeStr"));
										dtMianModel.setSpots_id(jsonscene
												.getString("spots_id"));
										dtMianModel.setScene_id(jsonscene
												.getString("scene_id"));
										dtMianModel.setUser_pic(jsonscene
												.getString("user_pic"));
										dtMianModel.setPicMap(jsonscene
												.getJSONArray("picMap"));
										dtMianModel.setAddress(jsonscene
												.getString("address"));
										dtMianModel.setBad_num(jsonscene
												.getString("bad_num"));
										dtMianModel.setPraise_num(jsonscene
												.getString("praise_num"));
										dtMianModel.setAppraise_type(jsonscene
												.getString("appraise_type"));

										ArrayList<CommentList> conmentList = new ArrayList<CommentList>();
										for (int j = 0; j < jsonArray.size(); j++) {
											JSONObject jsonComment = jsonArray
													.getJSONObject(j);
											CommentList com1 = new CommentList();
											com1.setUsernc(jsonComment
													.getString("usernc"));
											com1.setComment_content(jsonComment
													.getString("comment_content"));
											conmentList.add(0, com1);
										}
										dtMianModel.setConmentList(conmentList);
										// Entries are appended, so pages pile up until a reload
										// clears the list; setData is given the whole list each
										// time.
										list.add(dtMianModel);
									}
									dtMianAdapter.setData(list);
									dialogTools.dismissDialog();
								} else {
									// 失败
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
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT)
									.show();
							// Stepping back lets the next pull-up ask for the same page again: if
							// page 3 fails, page returns to 2 and the next pull-up requests 3.
							if (page > 1) page--;
							dialogTools.dismissDialog();
						}
					});

		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			// Offline loads step the page back too, since pull-up has already raised it.
			if (page > 1) page--;
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a one-second delay the footer is completed before loading; isFrist is cleared so
		// an empty later page leaves the header hidden.
		main_pull_refresh_view_maindt.postDelayed(new Runnable() {

			@Override
			public void run() {
				main_pull_refresh_view_maindt.onFooterRefreshComplete();
				isFrist = false;
				page = page + 1;
				natework();
			}
		}, 1000);

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// After a one-second delay the refresh time is stamped, and the list is cleared and the
		// adapter notified so old entries vanish before page 1 loads.
		main_pull_refresh_view_maindt.postDelayed(new Runnable() {

			@Override
			public void run() {

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						DATE_FORMAT_STR, Locale.CHINA);
				time = dateFormat.format(new Date());

				main_pull_refresh_view_maindt.onHeaderRefreshComplete(time);

				list.clear();
				dtMianAdapter.notifyDataSetChanged();
				page = 1;
				natework();

			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		// img_pz checks GPS: when it is on, the temp image directory is deleted and the post popup
		// opens; when it is off, only the GPS dialog appears.
		switch (v.getId()) {
		case R.id.img_huser:// 我发的动态
			Intent intent2 = new Intent(DtMainActivity.this,
					MyDongTaiActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.img_pz:
			LocationManager alm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = alm
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
			if (gps) {
				File dir = new File(tempImageDirPath);
				if (dir.exists()) {
					delete(dir);
				}
				new PopupWindows(DtMainActivity.this, ly_down);// 弹出
			} else {
				ShowDiolag();
			}
			break;
		// Background changes open PopupWindows2, as imgOnclick does.
		case R.id.img_hpic:// 修改背景图
			new PopupWindows2(DtMainActivity.this, dongtai);
			break;

		}
	}

	/**
	 * Full-screen popup for a new post, shown at the bottom of the given parent: the camera option
	 * calls photo(), and the album option opens AlbumActivity as a plain start, not for a result.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			// Kept in a field so the album option can clear its animation before dismissing.
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			LinearLayout ly_pop_pz = (LinearLayout) view
					.findViewById(R.id.ly_pop_pz);
			LinearLayout ly_pop_xc = (LinearLayout) view
					.findViewById(R.id.ly_pop_xc);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);

			ly_pop_pz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			ly_pop_xc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					isclick = 1;
					Intent intent = new Intent(context, AlbumActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_translate_in,
							R.anim.activity_translate_out);

					ll_popup.clearAnimation();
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
	
	/**
	 * Full-screen popup for a new background, built from the same layout as PopupWindows but
	 * routing to the background request codes.
	 */
	public class PopupWindows2 extends PopupWindow {

		public PopupWindows2(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_pz = (LinearLayout) view
					.findViewById(R.id.ly_pop_pz);
			LinearLayout ly_pop_xc = (LinearLayout) view
					.findViewById(R.id.ly_pop_xc);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);

			ly_pop_pz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent takePictureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// If createImageFile throws, the camera is not started, but the popup is still
					// dismissed.
					try {
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(createImageFile()));
						startActivityForResult(takePictureIntent,
								REQUEST_TAKE_PHOTO);
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			// The system picker's result returns under REQUEST_TAKE_PICK and is handled by case 2.
			ly_pop_xc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// 开启Pictures画面Type设定为image
					intent.setType("image/*");
					// 使用Intent.ACTION_GET_CONTENT这个Action
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// 取得相片后返回到本画面
					startActivityForResult(intent, REQUEST_TAKE_PICK);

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

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Pairs a URL with a view; case 2 uses its url as the cache key for the picked bitmap.
	 */
	private class PhotoToLoad {
		public String url;
		public ImageView imageView;

		public PhotoToLoad(String u, ImageView i) {
			url = u;
			imageView = i;
		}
	}
}
