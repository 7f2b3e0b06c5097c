/*
 * Posts a check-in at one scenic spot: the text from et_content plus at most one picture, which
 * the user takes with the camera or picks from the gallery through a popup. mCurrentPhotoPath is
 * the state all parts share. createImageFile sets it before the camera starts, and
 * onActivityResult keeps it, replaces it or restores the earlier one. onSaveInstanceState
 * preserves it across recreation, and natework attaches the file it names. Publishing needs text
 * or a picture. The post carries the user id, spot id, content and stored coordinates, and a
 * successful reply closes the screen.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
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
import java.util.Date;

/**
 * 景点签到：在 "id" 指定的景点发一条现场动态（文字和一张图片）。成功后以结果码 1 返回，景点详情据此刷新。
 */
public class QianDaoActivity extends Activity implements OnClickListener {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private EditText et_content;
	private ImageView img_pic;
	private DialogTools dialogTools;
	/**
	 * These request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_TAKE_PICK = 2;
	// 景点id
	private String jdId = "";
	// 所选图片路径，未选时为空
	private String mCurrentPhotoPath = "";
	// 拍照前已选图片路径，取消拍照时恢复
	private String mPreviousPhotoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the path when the activity is recreated, for example while the camera app was
		// in front, so the photo written to that file can still be shown.
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qian_dao);
		// Replaces the "" default; if the "id" extra is absent, the value becomes null.
		jdId = getIntent().getStringExtra("id");
		initView();
		tv_title.setText("签到");
		btn_main_sub.setText("发布");
	}

	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		et_content = (EditText) findViewById(R.id.et_content);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		ll_back.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		img_pic.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				// On success the camera has written to the path that createImageFile set before
				// launch; that file is added to the gallery and a scaled-down bitmap of it is
				// shown.
				PictureUtil.galleryAddPic(context, mCurrentPhotoPath);
				img_pic.setImageBitmap(PictureUtil.getSmallBitmap(mCurrentPhotoPath));
			} else {
				// On cancel the temporary file is deleted and the earlier choice comes back, so a
				// picture picked before an aborted photo is kept.
				PictureUtil.deleteTempFile(mCurrentPhotoPath);
				mCurrentPhotoPath = mPreviousPhotoPath;
			}
		} else if (requestCode == REQUEST_TAKE_PICK) {
			// A cancelled pick leaves the current path untouched. A successful pick resolves the
			// content Uri to a file path through the DATA column.
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				mCurrentPhotoPath = cursor.getString(column_index);
				// A null path is turned into "", so the emptiness checks in onClick and natework
				// still hold.
				if (mCurrentPhotoPath == null) {
					mCurrentPhotoPath = "";
				}
				img_pic.setImageBitmap(PictureUtil.getSmallBitmap(mCurrentPhotoPath));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the same key that onCreate reads back.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// A photo taken at 14:05:09 gets a name ending in "_140509.jpg" in the album directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "qiandao_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		// The old path is saved before it is overwritten, so a cancelled capture can restore it;
		// the swap happens before the camera starts.
		mPreviousPhotoPath = mCurrentPhotoPath;
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	// 签到网络请求
	private void natework(String content) {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("spots_id", jdId);
			params.put("scene_content", content);
			// The coordinates are whatever StaticValues last held, sent as strings.
			params.put("longitude", String.valueOf(StaticValues.MyLongitude));
			params.put("latitude", String.valueOf(StaticValues.MyLatitude));
			// 未选图片时只发文字
			if (!mCurrentPhotoPath.equals("")) {
				try {
					// If the file cannot be found, the error is only printed and the post is sent
					// without a picture.
					params.put("file", new File(mCurrentPhotoPath));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.QianDao(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						// The reply is parsed again for each field it needs; the dialog is
						// dismissed in every branch, the catch included.
						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							Toast.makeText(context,
									JSONObject.parseObject(arg0).getString("msg"),
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							setResult(1, new Intent());
							finish();
						} else {
							Toast.makeText(context,
									JSONObject.parseObject(arg0).getString("msg"),
									Toast.LENGTH_SHORT).show();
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
		case R.id.ll_back:
			finish();
			break;
		case R.id.img_pic:
			// Each tap builds a new popup; its constructor shows it, so the instance is not kept.
			new PopupWindows(context, img_pic);
			break;
		case R.id.btn_main_sub:
			// The text is trimmed first, so whitespace-only text with no picture is refused.
			String content = et_content.getText().toString().trim();
			if (content.equals("") && mCurrentPhotoPath.equals("")) {
				Toast.makeText(context, "请填写签到内容或选择图片!", Toast.LENGTH_SHORT).show();
			} else {
				natework(content);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照或从相册选择
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable together with setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_pz = (LinearLayout) view.findViewById(R.id.ly_pop_pz);
			LinearLayout ly_pop_xc = (LinearLayout) view.findViewById(R.id.ly_pop_xc);
			LinearLayout ly_pop_del = (LinearLayout) view.findViewById(R.id.ly_pop_del);

			ly_pop_pz.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// createImageFile runs before the camera starts and fixes mCurrentPhotoPath as
					// the camera's output file. If it throws, the camera is not opened, but the
					// popup still closes.
					try {
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(createImageFile()));
						startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			ly_pop_xc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setType("image/*");
					// ACTION_PICK on the external images Uri opens the gallery; the result comes
					// back under REQUEST_TAKE_PICK.
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_TAKE_PICK);
					dismiss();
				}
			});
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This option only closes the popup; the current picture is left as it is.
					dismiss();
				}
			});
		}
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Paired with StatService.onPause below so that this screen's time is counted.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
