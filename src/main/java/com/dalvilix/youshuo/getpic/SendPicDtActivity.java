/*
 * Composes and sends a post made of text, the pictures in BimpMain.tempSelectBitmap and an
 * optional location. The picture grid reads the shared list directly. The camera result appends to
 * that list, the album screen replaces it, and onActivityResult refreshes the grid after any
 * return. Sending posts everything as one multipart request. The shared list is cleared after a
 * successful send or when the user backs out, so the next post starts empty.
 */
package com.dalvilix.youshuo.getpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ui.DtWeiZhiActivity;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 说明：发动态（文字 + BimpMain.tempSelectBitmap里的图片 + 所在位置）
 */
public class SendPicDtActivity extends Activity implements OnClickListener, OnItemClickListener {
	private Context context;
	private LinearLayout ll_back;//返回
	private TextView tv_title;//标题
	private Button btn_main_sub;//发送
	private EditText et_content;//内容
	private GridView noScrollgridview;//图片
	private RelativeLayout rl_szwz;//所在位置
	private TextView tv_weizhi;//所在位置

	private GridAdapter adapter;
	private DialogTools dialogTools;

	/**
	 * This value is passed to the location screen and updated from its result, so that screen
	 * reopens with the last choice.
	 */
	private String isShow = "1";//1是隐藏，2是显示
	/**
	 * These stay empty unless the location screen returns coordinates, and in that case they are
	 * sent as empty strings.
	 */
	private String address = "";//地址
	private String longitude = "";//经度
	private String latitude = "";//纬度

	private static final int TAKE_PICTURE = 1;//拍照
	private static final int CHOICE_PIC = 2;//相册
	private static final int CHOICE_WEIZHI = 3;//地点选择（DtWeiZhiActivity的返回码也是3）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectimg);
		context = this;
		dialogTools = new DialogTools();
		initView();
		tv_title.setText("发布动态");
		btn_main_sub.setText("发送");

		adapter = new GridAdapter();
		noScrollgridview.setAdapter(adapter);
	}

	//初始化控件
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		et_content = (EditText) findViewById(R.id.et_content);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		rl_szwz = (RelativeLayout) findViewById(R.id.rl_szwz);
		tv_weizhi = (TextView) findViewById(R.id.tv_weizhi);

		ll_back.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		rl_szwz.setOnClickListener(this);
		noScrollgridview.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// The nine-picture limit is checked again on return, so the list never grows past
			// nine.
			if (BimpMain.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK && data != null) {
				try {
					String fileName = String.valueOf(System.currentTimeMillis());
					// With no output file given, the camera returns only a small bitmap in the
					// data extra. That bitmap is saved to a file for upload and also kept for the
					// grid.
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					File f = FileUtil.saveBitmap(bm, fileName);
					ImageItems takePhoto = new ImageItems();
					takePhoto.setBitmap(bm);
					// If saving failed, f is null. The resulting exception is caught below and the
					// photo is not added.
					takePhoto.setImagePath(f.getAbsolutePath());
					BimpMain.tempSelectBitmap.add(takePhoto);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case CHOICE_WEIZHI:
			if (resultCode == CHOICE_WEIZHI && data != null) {
				isShow = data.getStringExtra("isShow");
				tv_weizhi.setText(data.getStringExtra("address"));
				// 不显示位置时只带回"我的位置"，没有经纬度，不发送地址
				if (data.getStringExtra("longitude") == null) {
					address = "";
					longitude = "";
					latitude = "";
				} else {
					address = data.getStringExtra("address");
					longitude = data.getStringExtra("longitude");
					latitude = data.getStringExtra("latitude");
				}
			}
			break;
		}
		// This runs for every request code, including the album request. That request has no case
		// because AlbumActivity writes the shared list itself.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 最后一格是添加按钮
		if (position == BimpMain.tempSelectBitmap.size()) {
			new PopupWindows(context, noScrollgridview);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.btn_main_sub://发送
			// A post needs either text left after trimming or at least one picture. Only spaces
			// and no picture is refused.
			if (et_content.getText().toString().trim().equals("") && BimpMain.tempSelectBitmap.size() == 0) {
				Toast.makeText(context, "请输入内容或选择图片!", Toast.LENGTH_SHORT).show();
			} else {
				natework();
			}
			break;
		case R.id.rl_szwz://所在位置
			Intent intent = new Intent(context, DtWeiZhiActivity.class);
			intent.putExtra("isShow", isShow);
			startActivityForResult(intent, CHOICE_WEIZHI);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 放弃发布时清空已选图片
		BimpMain.tempSelectBitmap.clear();
		super.onBackPressed();
	}

	/**
	 * 发动态
	 */
	private void natework() {
		// Connectivity is checked first, so no progress dialog is shown when there is no network.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("scene_content", et_content.getText().toString().trim());
			params.put("address", address);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			// Pictures are sent as file0, file1 and so on in list order, so three pictures give
			// file0 to file2.
			for (int i = 0; i < BimpMain.tempSelectBitmap.size(); i++) {
				try {
					params.put("file" + i, new File(BimpMain.tempSelectBitmap.get(i).getImagePath()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// A missing file is dropped from the shared list and nothing is sent. The user
					// has to press send again with the remaining pictures.
					BimpMain.tempSelectBitmap.remove(i);
					adapter.notifyDataSetChanged();
					dialogTools.dismissDialog();
					Toast.makeText(context, "图片不存在，已移除，请重新发送!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			new AsyncHttpClient().post(URLUtil.SendDt(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						// If the success field is missing, unboxing null throws and the code ends
						// in the unknown-error branch. Only true clears the list and closes with
						// RESULT_OK.
						if (JSONObject.parseObject(arg0).getBoolean("success") == true) {
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							BimpMain.tempSelectBitmap.clear();
							setResult(RESULT_OK);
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

	/**
	 * 已选图片 + 添加按钮（满9张时不显示添加按钮）
	 */
	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Nine pictures give nine cells and no add button. Fewer give one extra cell, so three
			// pictures give four cells with the add button at position 3.
			if (BimpMain.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return BimpMain.tempSelectBitmap.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position == BimpMain.tempSelectBitmap.size()) {
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				// getBitmap may decode the file on first use. If that fails it returns null, which
				// leaves the cell without a picture.
				image.setImageBitmap(BimpMain.tempSelectBitmap.get(position).getBitmap());
			}
			return convertView;
		}
	}

	/**
	 * 添加图片：拍照或从相册选
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * The popup shows itself as soon as it is built, so creating one is enough to open it.
		 * Each button dismisses it after its action.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable is set because on older platforms PopupWindow needs one for
			// outside touches and the back key to dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
					dismiss();
				}
			});
			photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AlbumActivity.class);
					// The album is started for a result, so AlbumActivity returns here instead of
					// opening a new compose screen.
					startActivityForResult(intent, CHOICE_PIC);
					overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
					dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
