/*
 * Shows the signed-in user's stored profile (avatar, nickname, hometown, sex, city), lets the user
 * edit each item, and posts the whole profile to URLUtil.ChangeUser(). The avatar goes through a
 * pipeline of activity results: PopupWindows starts the camera or the gallery, each result is
 * passed to crop, and the crop result is shrunk by bitmapToString into img_path and shown in
 * img_tx. Hometown and city come back as extras from picker activities, and sex comes from
 * PopupWindowSex. All of these land in fields that natework reads after the confirm dialog from
 * showTishi. The static mCurrentPhotoPath carries the working image path between steps and is kept
 * across recreation through onSaveInstanceState and onCreate.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.PictureUtil;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers itself as the listener for every clickable view, so one onClick switch on the view id
 * drives the screen.
 */
public class EditMiActivity extends Activity implements OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;

	private ImageView img_tx;
	private ImageView textview_tx;
	private ImageView image_tx;
	private RelativeLayout rl_namenc;
	private RelativeLayout rl_hometown;
	private RelativeLayout rl_sex;
	private RelativeLayout rl_city;
	private EditText tv_namenc;
	private TextView tv_hometown;
	private TextView tv_sex;
	private TextView tv_city;
	private Button btn_save;
	private LinearLayout ly_all;
	private Context context;
	private DialogTools dialogTools;// 提示转圈
	private ImageLoader imageLoader;
	/**
	 * Request codes for startActivityForResult. For XZCS and CHOICEJG the picker must also return
	 * the same number as its result code, because onActivityResult compares resultCode against
	 * them.
	 */
	private static final int XZCS = 2;
	private static final int CHOICEJG = 6;
	private static final int PEIBAN = 7;
	private static final int REQUEST_TAKE_PHOTO = 8;
	private static final int REQUEST_TAKE_PICK = 9;
	private static final int PHOTO_REQUEST_CUT = 10;
	/**
	 * Static so that the static bitmapToString can read it. It holds the camera file path, then
	 * the gallery file path, then the crop output path, depending on the step reached.
	 */
	private static String mCurrentPhotoPath = "";
	/**
	 * Empty until a crop result is compressed. natework uploads whatever file this names.
	 */
	private static String img_path = "";// 裁剪压缩的图片路径
	// 文件存储
	static String imageDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/kldy/img/";
	/**
	 * Filled only by picker results. Until the user picks, natework sends empty strings for these
	 * values.
	 */
	private String hometown = "";
	private String hometownId = "";
	private String city = "";
	private String cityId = "";
	private String nameCn = "";
	/**
	 * Set only by PopupWindowSex. setValuse uses a local variable of the same name, so loading the
	 * stored profile leaves this field empty.
	 */
	private String sex = "";
	private String itype = "";
	private File filePhoto;
	/**
	 * Created in crop as the crop output target, and read back when the PHOTO_REQUEST_CUT result
	 * arrives.
	 */
	private File tempFile;

	/**
	 * Dispatches on the request code. Picker results update fields and labels, photo results feed
	 * crop, and the crop result is compressed and displayed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode:" + resultCode);
		if (requestCode == XZCS) {
			// The city picker must finish with result code XZCS (2), not RESULT_OK, or the choice
			// is ignored.
			if (resultCode == XZCS && data != null) {
				city = data.getStringExtra("selectCity");
				cityId = data.getStringExtra("selectCityId");
				tv_city.setText(city);
			}
		} else if (requestCode == CHOICEJG) {
			if (resultCode == CHOICEJG && data != null) {
				hometown = data.getStringExtra("hometown");
				hometownId = data.getStringExtra("hometownId");
				tv_hometown.setText(hometown);
			}
		} else if (requestCode == PEIBAN) {
			if (resultCode == PEIBAN && data != null) {
				data.getStringExtra("value");
				itype = "2";
			}
		} else if (requestCode == REQUEST_TAKE_PHOTO) {
			// The camera wrote to the file given in EXTRA_OUTPUT, so data can be null here. The
			// path comes from mCurrentPhotoPath, which createImageFile set before launch.
			if (resultCode == RESULT_OK) {
				PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
				filePhoto = new File(mCurrentPhotoPath);
				crop(Uri.fromFile(filePhoto));

				System.out.println("拍照" + mCurrentPhotoPath);
			}
		} else if (requestCode == REQUEST_TAKE_PICK) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				System.out.println("图片路径uri：" + uri);
				crop(uri);

				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column and stores it in mCurrentPhotoPath.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				System.out.println("cursor" + cursor);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				System.out.println("column_index" + column_index);
				cursor.moveToFirst();
				mCurrentPhotoPath = cursor.getString(column_index);
				System.out.println("相册" + mCurrentPhotoPath);
				Log.e("uri", uri.toString());
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			System.out.println("data值：" + data);
			// The cropper wrote into tempFile, so the path is taken from it. bitmapToString then
			// sets img_path to a compressed copy, and the avatar view reloads from that copy.
			if (data != null) {
				mCurrentPhotoPath = tempFile.getAbsolutePath();
				System.out.println("裁剪" + mCurrentPhotoPath);
				bitmapToString(mCurrentPhotoPath);
				img_tx.setImageDrawable(Drawable.createFromPath(img_path));
			}
		}
	}

	// 计算sampleSize
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		// Returns 1 when the image already fits. Otherwise it returns the smaller of the two
		// rounded ratios, so the tighter side stays near its target. For example, with 3000x4000
		// against 480x800, heightRatio is round(5.0)=5 and widthRatio is round(6.25)=6, so the
		// result is 5 (a 600x800 decode). BitmapFactory may round the value down to a power of
		// two.
		final int width = options.outWidth;
		int inSampleSize = 1;
		int widthRatio = width;
		int heightRatio = height;
		if (height > reqHeight || width > reqWidth) {
			heightRatio = Math.round((float) height / (float) reqHeight);
			widthRatio = Math.round((float) width / (float) reqWidth);
			if (heightRatio < widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}
		return inSampleSize;
	}

	// 设置缩略图
	public static Bitmap getSmallBitmap(String filePath) {
		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
		// bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 计算inSampleSize的值
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		// 当inJustDecodeBounds设为false的时候获取图片
		options.inJustDecodeBounds = false;
		// The second pass decodes at the chosen sample size. It yields null if the file cannot be
		// decoded, which bitmapToString treats as "write nothing".
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}

	// 保存压缩后的图片到sd卡中
	public static void bitmapToString(String filePath) {
		// Writes a JPEG at quality 50 named "copy_" plus the last path segment of
		// mCurrentPhotoPath into imageDir. For example, ".../123.jpg" becomes imageDir +
		// "copy_123.jpg". The method writes a file and records its path in img_path rather than
		// returning a string.
		Bitmap bm = getSmallBitmap(filePath);
		if (bm != null) {
			String name = mCurrentPhotoPath.substring(mCurrentPhotoPath
					.lastIndexOf("/") + 1, mCurrentPhotoPath.length());// 获取文件名称
			System.out.println("替换后：" + imageDir + "copy_" + name);
			// img_path is set before writing and goes back to its previous value if the write throws.
			String previousPath = img_path;
			img_path = imageDir + "copy_" + name;
			File file = new File(img_path);
			try {
				// Opening the stream throws if imageDir does not exist; crop creates it with
				// mkdirs before this runs.
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Removes any partly written file so that no half image remains under the copy_
				// name.
				file.delete();
				img_path = previousPath;
			}
		}
	}

	/**
	 * The path is restored before any view work because the camera may return to a recreated
	 * activity. requestWindowFeature must come before setContentView. initView must also run
	 * before setListener and setValuse, which both use the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_mi);
		initView();
		setListener();
		tv_title.setText("我的资料");
		btn_main_sub.setVisibility(View.GONE);
		setValuse();
	}

	/**
	 * The nickname field starts unfocusable, so it only takes typing after rl_namenc is tapped.
	 * LengthFilter caps it at 11 characters.
	 */
	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		imageLoader = new ImageLoader(context, 2);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		btn_main_sub = (Button) this.findViewById(R.id.btn_main_sub);

		img_tx = (ImageView) this.findViewById(R.id.img_tx);
		textview_tx = (ImageView) this.findViewById(R.id.textview_tx);
		image_tx = (ImageView) this.findViewById(R.id.image_tx);
		rl_namenc = (RelativeLayout) this.findViewById(R.id.rl_namenc);
		tv_namenc = (EditText) this.findViewById(R.id.tv_namenc);
		tv_namenc.setFocusable(false);
		rl_hometown = (RelativeLayout) this.findViewById(R.id.rl_hometown);
		tv_hometown = (TextView) this.findViewById(R.id.tv_hometown);
		rl_sex = (RelativeLayout) this.findViewById(R.id.rl_sex);
		tv_sex = (TextView) this.findViewById(R.id.tv_sex);
		rl_city = (RelativeLayout) this.findViewById(R.id.rl_city);
		tv_city = (TextView) this.findViewById(R.id.tv_city);
		btn_save = (Button) this.findViewById(R.id.btn_save);
		ly_all = (LinearLayout) this.findViewById(R.id.ly_all);
		tv_namenc.setFilters(new InputFilter[] { new LengthFilter(11) });

	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		img_tx.setOnClickListener(this);
		textview_tx.setOnClickListener(this);
		image_tx.setOnClickListener(this);
		rl_namenc.setOnClickListener(this);
		rl_hometown.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		ly_all.setOnClickListener(this);
	}

	/**
	 * Fills the views from SPUtil, which natework refreshes after a successful save. An empty
	 * "pic" shows the bundled default avatar. The city label reads "city_id", which natework fills
	 * with the server's "cname". Sex "1" maps to 男 and "2" to 女; any other value leaves the layout
	 * text.
	 */
	private void setValuse() {
		if (SPUtil.get(context, "pic").equals("")) {
			img_tx.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.touxiang));
		} else {
			imageLoader.DisplayImage(SPUtil.get(context, "pic"), img_tx);
		}
		tv_namenc.setText(SPUtil.get(context, "usernc"));// 用户昵称
		tv_namenc.setSelection(tv_namenc.length()); // 设置光标的位置
		tv_hometown.setText(SPUtil.get(context, "hometown"));
		tv_city.setText(SPUtil.get(context, "city_id"));
		String sex = SPUtil.get(context, "sex");
		if (sex.equals("1")) {
			tv_sex.setText("男");
		} else if (sex.equals("2")) {
			tv_sex.setText("女");
		}
	}

	/**
	 * Receives the message posted when img_tx is tapped. handleMessage reads msg.what and takes no
	 * further action.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
		};
	};

	/**
	 * 剪切图片
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks a crop activity for a square 350x350 image. The output goes to a new
		// millisecond-stamped file in imageDir, and the result returns under PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("outputFormat", "PNG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 关闭人脸识别
		intent.putExtra("return-data", true);
		// 判断SD卡图片文件夹是否存在
		File f = new File(imageDir);
		// mkdirs creates every missing parent, so both levels of imageDir appear on first use.
		if (!f.exists()) {
			f.mkdirs();
		}
		tempFile = new File(f, String.valueOf(Calendar.getInstance()
				.getTimeInMillis())
				+ ".jpg");
		File temp = new File(imageDir + "kldy/img/");
		System.out.println("temp值：" + tempFile);
		if (!temp.exists()) {
			temp.mkdir();
		}
		// Uri路径方式指定
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		System.out.println("Uri.fromFile(tempFile)值：" + Uri.fromFile(tempFile));
		// 裁剪
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Saves the photo path so that a camera result delivered after the activity is recreated still
	 * knows which file to crop. onCreate reads it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	/**
	 * Builds "youshuo_" plus a second-resolution timestamp in the album folder, so two shots in
	 * the same second share a name. As a side effect it sets mCurrentPhotoPath, which the
	 * REQUEST_TAKE_PHOTO branch later reads.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "youshuo_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Confirmation dialog: only the yes button calls natework. Touches outside do not close it, so
	 * the user must choose.
	 */
	@SuppressLint("InflateParams")
	private void showTishi() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_tishi, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		TextView text = (TextView) dialog_view.findViewById(R.id.text);
		ImageView img_view = (ImageView) dialog_view.findViewById(R.id.img_view);
		text.setVisibility(View.GONE);
		img_view.setVisibility(View.GONE);

		tv_tips.setText("确定要修改吗?");
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				natework();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Type "1" shows the success icon and "2" the error icon. Any other type leaves both the icon
	 * and the text as the layout defines them.
	 */
	@SuppressLint("InflateParams")
	private void showSuccess(String type, String content) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips = (ImageView) dialog_view.findViewById(R.id.img_tips);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		if (type.equals("1")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tips_suc));
			tv_tips.setText(content);
		} else if (type.equals("2")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tips_er));
			tv_tips.setText(content);
		}
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Does nothing but show a toast when there is no network. Otherwise it shows the progress
	 * dialog and posts all edited fields plus the avatar file named by img_path.
	 */
	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
			File file = new File(img_path);
			System.out.println("上传" + img_path);
			dialogTools.showDialog(context);
			nameCn = tv_namenc.getText().toString();
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("usernc", nameCn);
			params.put("sex", sex);
			params.put("hometown", hometownId);
			params.put("itype", itype);
			params.put("city_id", cityId);
			// A FileNotFoundException while attaching the file is only printed, and the post still
			// goes ahead.
			try {
				params.put("file", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ChangeUser(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// On success, the response keys are copied into SPUtil under the names
							// setValuse reads: user_pic becomes pic and cname becomes city_id. Any
							// exception while parsing ends in the 未知异常 toast. Every branch
							// dismisses the progress dialog.
							try {
								if (JSONObject.parseObject(content).getBoolean(
										"success")) {
									JSONObject jsonObject = JSONObject
											.parseObject(content);
									SPUtil.set(context, "pic",
											jsonObject.getString("user_pic"));
									SPUtil.set(context, "usernc",
											jsonObject.getString("usernc"));
									SPUtil.set(context, "itype",
											jsonObject.getString("itype"));
									SPUtil.set(context, "hometown",
											jsonObject.getString("hometown"));
									SPUtil.set(context, "city_id",
											jsonObject.getString("cname"));
									SPUtil.set(context, "sex",
											jsonObject.getString("sex"));
									showSuccess("1", "修改成功!");
									dialogTools.dismissDialog();
								} else {
									showSuccess("2", "修改失败!");
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}

						}

						// A transport or server error shows both a toast and the failure dialog.
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							showSuccess("2", "修改失败!");
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Undoes what the rl_namenc tap enables: the nickname becomes unfocusable again and the soft
	 * keyboard is hidden. Most taps call this, so editing ends when the user moves to another row.
	 */
	private void closeInput() {
		tv_namenc.setFocusable(false);
		InputMethodManager inputmanger1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger1.hideSoftInputFromWindow(tv_namenc.getWindowToken(), 0);
	}

	/**
	 * The img_tx tap opens LookPic with the stored avatar URL under the "position" extra. btn_save
	 * only opens the confirmation; the upload waits for its yes button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ly_all:
			closeInput();
			break;
		case R.id.img_tx:
			Message message=new Message();
			message.what=1;
			handler.sendMessage(message);
			Intent intent = new Intent(this, LookPic.class);
			intent.putExtra("position", SPUtil.get(context, "pic"));
			startActivity(intent);
			closeInput();
			break;
		case R.id.textview_tx:
		case R.id.image_tx:
			new PopupWindows(context, ly_all);
			closeInput();
			break;
		case R.id.rl_namenc:
			tv_namenc.setFocusable(true);
			tv_namenc.setFocusableInTouchMode(true);
			tv_namenc.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) tv_namenc
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(tv_namenc, 0);
			break;
		case R.id.rl_sex:
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			new PopupWindowSex(context, ly_all);
			closeInput();
			break;
		case R.id.rl_hometown:
			Intent intentHj = new Intent(context, ChoiceJgActivity.class);
			startActivityForResult(intentHj, CHOICEJG);
			closeInput();
			break;
		case R.id.rl_city:
			Intent intentCity = new Intent(context, ChoiceCtiyActivity.class);
			startActivityForResult(intentCity, XZCS);
			closeInput();
			break;
		case R.id.btn_save:
			showTishi();
			break;
		default:
			break;
		}
	}

	/**
	 * The constructor both builds and shows the popup, so creating an instance is enough to
	 * display it. It offers three rows: camera, gallery and cancel.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View
					.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable is set so that outside touches, enabled below, can dismiss the
			// window.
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
				public void onClick(View v) {
					// createImageFile sets mCurrentPhotoPath before the camera starts. If it
					// throws, the camera is not launched but the popup still closes.
					Intent takePictureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						takePictureIntent
								.putExtra(MediaStore.EXTRA_OUTPUT, Uri
										.fromFile(createImageFile()));
						startActivityForResult(takePictureIntent,
								REQUEST_TAKE_PHOTO);
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			ly_pop_xc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picks from the external MediaStore image collection; the chosen Uri returns
					// under REQUEST_TAKE_PICK.
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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

	/**
	 * Shown from its constructor like PopupWindows. A choice sets both the sex field sent by
	 * natework and the visible label, and cancel changes neither.
	 */
	public class PopupWindowSex extends PopupWindow {
		public PopupWindowSex(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_sextwo,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_man = (LinearLayout) view
					.findViewById(R.id.ly_pop_man);
			LinearLayout ly_pop_woman = (LinearLayout) view
					.findViewById(R.id.ly_pop_woman);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);

			ly_pop_man.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sex = "1";
					tv_sex.setText("男");
					dismiss();
				}
			});
			ly_pop_woman.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sex = "2";
					tv_sex.setText("女");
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
	 * StatService.onResume and onPause are paired across the lifecycle to record time spent on
	 * this page.
	 */
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
