/*
 * Collects guide text plus an optional picture and returns both to the caller. Tapping the add
 * area opens PopupWindows. That popup either starts the camera with an output file made by
 * createImageFile, or opens a picker for image content. onActivityResult turns either answer into
 * picpath and shows a small preview. mCurrentPhotoPath is saved in onSaveInstanceState and
 * restored in onCreate, so a camera result still finds its file if the activity was recreated
 * while the camera ran. Submitting requires non-empty text.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.PictureUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text and picture input for a travel guide: extra "type" is "glms" (food) or "gljd" (hotel). The
 * text and the picture path ("" when none) go back with result code 2 under "type", "content" and
 * "picpath".
 */
public class MsandJdActivity extends Activity implements OnClickListener {
	private Context mContext;

	private TextView tv_title;
	private LinearLayout ll_back, ly_all, ly_addpic;
	private Button btn_main_sub;
	private EditText et_content;
	private ImageView img_pic;
	private String type = "";
	private String title = "";
	private static final int REQUEST_TAKE_PHOTO = 1; // 照相
	private static final int REQUEST_TAKE_PICK = 2;// 从相册中选择
	/**
	 * The camera writes to mCurrentPhotoPath; picpath is set only once a picture has arrived.
	 */
	private String mCurrentPhotoPath = "";
	private String picpath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the camera's target path is restored; picpath starts empty again after recreation.
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		// 设置窗口风格，（无标题栏）
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msand_jd);
		mContext = this;
		type = getIntent().getStringExtra("type");
		initView();
		// The title is 攻略酒店 only for "gljd"; any other type, or a missing one, gets 攻略美食.
		if ("gljd".equals(type)) {
			title = "攻略酒店";
		} else {
			title = "攻略美食";
		}
		tv_title.setText(title);
		btn_main_sub.setText("确定");
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ly_all = (LinearLayout) findViewById(R.id.ly_all);
		et_content = (EditText) findViewById(R.id.et_content);
		ly_addpic = (LinearLayout) findViewById(R.id.ly_addpic);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		btn_main_sub.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ly_addpic.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				// Only a successful capture makes the file the result picture; on any other result
				// picpath keeps its earlier value.
				PictureUtil.galleryAddPic(mContext, mCurrentPhotoPath);
				picpath = mCurrentPhotoPath;
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(PictureUtil.getSmallBitmap(picpath));
			} else {
				// A cancelled or failed capture passes the unused target path to
				// PictureUtil.deleteTempFile.
				PictureUtil.deleteTempFile(mCurrentPhotoPath);
			}
		} else if (requestCode == REQUEST_TAKE_PICK) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();
				String[] proj = {MediaStore.Images.Media.DATA};
				// Resolves the picked content URI to a file path through the DATA column.
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				// A null cursor and a cursor without the DATA column both map to -1, so both skip
				// the preview.
				int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// The path is taken only when the cursor has a first row with a non-null DATA
				// value; otherwise picpath and the screen stay as they were.
				if (column_index >= 0 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
					picpath = cursor.getString(column_index);
					img_pic.setVisibility(View.VISIBLE);
					img_pic.setImageBitmap(PictureUtil.getSmallBitmap(picpath));
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// The file name is youshuo_ plus a timestamp in yyyyMMdd_HHmmss form, accurate to the
		// second.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = format.format(new Date());
		String imageFileName = "youshuo_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		// Recorded before the camera starts, so that onActivityResult knows which file to read or
		// delete.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.ly_addpic:
			// The popup shows itself from its constructor, anchored at the bottom of ly_all.
			new PopupWindows(mContext, ly_all);
			break;
		case R.id.btn_main_sub:
			String content = et_content.getText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(mContext, "请填写" + title + "!", Toast.LENGTH_SHORT).show();
			} else {
				Intent data = new Intent();
				data.putExtra("type", type);
				data.putExtra("content", content);
				data.putExtra("picpath", picpath);
				// Result code 2 is used, not RESULT_OK, so the caller must check for 2.
				setResult(2, data);
				this.finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Popup with camera, album and cancel actions; each action dismisses the popup after starting
	 * its intent, if any.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// The empty background lets outside touches and back dismiss the popup.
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
				@Override
				public void onClick(View v) {
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						// createImageFile stores mCurrentPhotoPath before the camera app gets the
						// file URI. If it throws, no camera starts but the popup still closes.
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
						// This is the enclosing activity's startActivityForResult, so the answer
						// arrives in its onActivityResult.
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
					intent.setAction(Intent.ACTION_GET_CONTENT);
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

	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Each visit of this page is reported to StatService on resume, and its end on pause.
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
