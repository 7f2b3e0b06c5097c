/*
 * Drives a side menu that shows the signed-in user's avatar and nickname from stored preferences,
 * lets the user replace a background image, and routes taps to login, profile or guide-application
 * screens. A background change starts in the nested popup, which launches the camera or the
 * gallery. onActivityResult then resolves a file path into mCurrentPhotoPath and previews it, and
 * natework uploads that file and stores and shows the path the server returns. Order matters:
 * createImageFile must record mCurrentPhotoPath before the camera result arrives, and mContext,
 * set in onCreateView, must exist before any handler runs. natework1 asks the server about the
 * user's guide application and opens the matching screen.
 */
package com.dalvilix.youshuo.fragement;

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
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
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
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.ui.DangDiOne;
import com.dalvilix.youshuo.ui.EditMiActivity;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.ui.UpDateDangDi;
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

/**
 * Extends xFragment and fills in its fm and mContext fields.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends xFragment implements OnClickListener {
    /**
     * Static, so all instances share it; each call to initView reassigns it, leaving it pointing
     * at the avatar view of the most recently created fragment view.
     */
    public static ImageView img_tx;
    public static TextView tv_tx_zt;//头像状态
    /**
     * Two alternative entry rows: initView shows at most one of them according to the stored
     * itype, and onClick opens their flows only when the stored userId is non-empty.
     */
    private RelativeLayout rl_ddr, rl_ws;
    /**
     * Static like img_tx; it shows the locally chosen photo at once and is redrawn with the
     * server's returned background after a successful upload.
     */
    public static ImageView img_bg;
    private View view_bg;
    /**
     * Avatar and background use separate loaders, built in initView with different constructor
     * arguments.
     */
    private ImageLoader imageLoader;
    private ImageLoader imageLoaderBg;
    private DialogTools dialogTools;
    private LinearLayout ly_all;
    private File filePhoto;
    private String itype;
    /**
     * Request codes passed to startActivityForResult by the popup and matched in onActivityResult
     * to tell a camera result from a gallery result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1; // 照相
    private static final int REQUEST_TAKE_PICK = 2;// 从相册中选择

    /**
     * Path of the image to upload: set before the camera launches or from the gallery query, then
     * read by natework when building the request.
     */
    private String mCurrentPhotoPath = "";

    /**
     * With this constructor fm stays null, so the inherited changeFragment calls do nothing.
     */
    public MenuFragment() {
        super();
    }

    /**
     * Keeps the manager so the inherited changeFragment methods can swap fragments in the content
     * frame.
     */
    @SuppressLint("ValidFragment")
    public MenuFragment(FragmentManager mfm) {
        this.fm = mfm;
    }

    /**
     * Runs on every resume, so a login or logout done in another activity shows when the user
     * returns; an empty stored userId is treated as logged out and gets the default avatar and
     * login prompt.
     */
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        if (SPUtil.get(mContext, "userId").equals("")) {
            img_tx.setImageResource(R.drawable.left_tou);
            tv_tx_zt.setText("点击登录,体验更多");
        } else {
            // Logged in: the stored nickname replaces the prompt, and the avatar comes from the
            // stored pic URL, or the default drawable when that is empty.
            tv_tx_zt.setText(SPUtil.get(mContext, "usernc"));
            if (SPUtil.get(mContext, "pic").equals("")) {
                img_tx.setImageResource(R.drawable.left_tou);
            } else {
                String path = SPUtil.get(mContext, "pic");
                imageLoader.DisplayImage(path, img_tx);
            }
        }
    }

    /**
     * 照相、相册结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera branch: the capture app was told to write into mCurrentPhotoPath, so on success
        // that file goes to galleryAddPic, is previewed as a scaled bitmap and is uploaded; the
        // returned intent data is not used.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {// 当返回值快照有图片
                PictureUtil.galleryAddPic(mContext, mCurrentPhotoPath);
                filePhoto = new File(mCurrentPhotoPath);
                img_bg.setImageBitmap(PictureUtil
                        .getSmallBitmap(mCurrentPhotoPath));
                natework();
            } else {
                // Cancelled or failed capture: the path reserved by createImageFile is handed to
                // deleteTempFile.
                PictureUtil.deleteTempFile(mCurrentPhotoPath);
            }
        } else if (requestCode == REQUEST_TAKE_PICK) {// 当返回值为相册
            if (resultCode == Activity.RESULT_OK) {// 当返回值相册中有图片
                if (data != null) {
                    Uri uri = data.getData();

                    // Only the DATA column, which holds the file path, is requested, so the index
                    // lookup below targets it.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The cast requires mContext to be an Activity; it comes from the inflated
                    // view's context in onCreateView.
                    @SuppressWarnings("deprecation")
                    Cursor cursor = ((Activity) mContext).managedQuery(uri,
                            proj, null, null, null);

                    // 按我个人理解 这个是获得用户选择的图片的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();

                    // 最后根据索引值获取图片路径
                    mCurrentPhotoPath = cursor.getString(column_index);
                    Log.e("uri", uri.toString());
                    /**
                     * 下面的方法是根据Uri来获取Bitmap图片的重要代码 通过Uri 获取到 图片 通过 Image这个控件来显示
                     */
                    ContentResolver cr = mContext.getContentResolver();
                    // The preview is decoded from the Uri through the ContentResolver; if that
                    // fails, only the preview is skipped and the upload below still runs.
                    try {
                        // 4.得到bitmap
                        Bitmap bitmap = PictureUtil.getSmallBitmap(cr, uri);
                        img_bg.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        Log.e("Exception", e.getMessage(), e);
                    }
                    natework();

                }
            }
        }
    }

    /**
     * mContext is taken from the inflated view before initView because the loaders and preference
     * reads need it; setListener must follow initView since it uses the views found there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 实例化视图
        View v = inflater.inflate(R.layout.slide_menu_left, container, false);
        mContext = v.getContext();
        // 调用初始化组件、添加数据、监听器方法
        initView(v);
        setListener();
        return v;
    }

    /**
     * 实例化组件控件
     */
    @SuppressLint("NewApi")
    private void initView(View v) {
        imageLoader = new ImageLoader(mContext, 5);
        imageLoaderBg = new ImageLoader(mContext, 7);
        dialogTools = new DialogTools();
        img_tx = (ImageView) v.findViewById(R.id.img_tx);
        tv_tx_zt = (TextView) v.findViewById(R.id.tv_tx_zt);
        img_bg = (ImageView) v.findViewById(R.id.img_bg);
        ly_all = (LinearLayout) v.findViewById(R.id.ly_all);
        rl_ddr = (RelativeLayout) v.findViewById(R.id.rl_ddr);
        rl_ws = (RelativeLayout) v.findViewById(R.id.rl_ws);
        // A local itype read from preferences: "1" shows rl_ddr and hides rl_ws, "2" does the
        // reverse, and an empty or other value leaves both as the layout declares them.
        String itype = SPUtil.get(mContext, "itype");
        if (!TextUtils.isEmpty(itype)) {
            if (itype.equals("1")) {
                rl_ddr.setVisibility(View.VISIBLE);
                rl_ws.setVisibility(View.GONE);
            }
            if (itype.equals("2")) {
                rl_ws.setVisibility(View.VISIBLE);
                rl_ddr.setVisibility(View.GONE);
            }
        }
        view_bg = v.findViewById(R.id.view_bg);
        // Alpha 50 of 255 leaves the overlay's background about 20 percent opaque (50 / 255 ≈
        // 0.196).
        view_bg.getBackground().setAlpha(50);// 0~255透明度值

    }

    /**
     * 监听设置
     */
    private void setListener() {
        // All three views route to this fragment's onClick, which dispatches on view id.
        img_tx.setOnClickListener(this); // 头像监听
        rl_ddr.setOnClickListener(this);
        rl_ws.setOnClickListener(this);
    }

    /**
     * A full-screen popup offering camera, gallery and cancel rows; constructing it shows it
     * immediately at the bottom of parent. Being an inner class, its startActivityForResult calls
     * go to the enclosing fragment, so results return to onActivityResult with the matching
     * request code.
     */
    @SuppressLint("NewApi")
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.dtmain_pop, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // A background drawable is set so that, with focusable and outside-touchable enabled,
            // a touch outside the content or the back key dismisses the popup.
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

            // Camera row: a new file path is reserved and passed as EXTRA_OUTPUT so the capture
            // app writes the full image there. If reserving the file throws, the camera is not
            // started, but the popup still closes.
            ly_pop_pz.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent takePictureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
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
            ly_pop_xc.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, REQUEST_TAKE_PICK);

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
     * Builds a name like youshuo_yyyyMMdd_HHmmss.jpg in the album directory and records its
     * absolute path in mCurrentPhotoPath; the file itself is not created here, and two calls
     * within the same second produce the same path.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        String imageFileName = "youshuo_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 用户修改背景网络接口Natework()
     */
    private void natework() {
        // Uploads mCurrentPhotoPath as a multipart scene_back_pic field alongside user_id; the
        // progress dialog shown here is dismissed on every reply path, and without a connection
        // only a toast appears and nothing is sent.
        if (CommonUtils.isNetWorkConnected(mContext)) {
            File file = new File(mCurrentPhotoPath);
            dialogTools.showDialog(mContext);
            RequestParams params = new RequestParams();
            params.put("user_id", SPUtil.get(mContext, "userId"));
            // If the file is missing, the exception is only printed and the request is still
            // posted with user_id alone.
            try {
                params.put("scene_back_pic", file);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.ChangeBg(), params,
                    new AsyncHttpResponseHandler() {
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            try {
                                // If success is absent, getBoolean yields null and unboxing it in
                                // the if throws, which lands in the catch below with the generic
                                // error toast.
                                Boolean isSuccess = JSONObject.parseObject(
                                        response).getBoolean("success");
                                if (isSuccess) {

                                    Toast.makeText(
                                            mContext,
                                            JSONObject.parseObject(response)
                                                    .getString("msg"),
                                            Toast.LENGTH_SHORT).show();
                                    // The returned scene_back_pic is saved to preferences and read
                                    // back; a null or empty value shows the default dt_bg
                                    // drawable, and anything else is loaded by the background
                                    // loader.
                                    SPUtil.set(mContext, "scene_back_pic",
                                            JSONObject.parseObject(response)
                                                    .getString("scene_back_pic")
                                    );

                                    String pathBg = SPUtil.get(mContext,
                                            "scene_back_pic");
                                    if (pathBg == null) {
                                        img_bg.setImageResource(R.drawable.dt_bg);
                                    } else if (pathBg.equals("")) {
                                        img_bg.setImageResource(R.drawable.dt_bg);
                                    } else {
                                        imageLoaderBg.DisplayImage(pathBg,
                                                img_bg);
                                    }

                                    dialogTools.dismissDialog();
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            JSONObject.parseObject(response)
                                                    .getString("msg"),
                                            Toast.LENGTH_SHORT).show();

                                    dialogTools.dismissDialog();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "未知异常!",
                                        Toast.LENGTH_SHORT).show();

                                dialogTools.dismissDialog();
                            }
                        }

                        // Called for transport errors or error status codes; the dialog is closed
                        // and a generic message shown, and the local preview set earlier stays in
                        // place.
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            Toast.makeText(mContext, "服务器或网络异常!",
                                    Toast.LENGTH_SHORT).show();

                            dialogTools.dismissDialog();
                        }
                    });

        } else {
            Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_tx:// 跳转到登录或个人资料页面
                // Avatar: opens login when no userId is stored, otherwise the profile editor.
                if (SPUtil.get(mContext, "userId").equals("")) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, EditMiActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rl_ddr:
                // rl_ddr asks the server for the application status through natework1 instead of
                // opening a screen directly.
                if (SPUtil.get(mContext, "userId").equals("")) {
                    Toast.makeText(mContext, "您还没有登录！", Toast.LENGTH_SHORT).show();
                } else {
                    natework1();
                }
                break;
            case R.id.rl_ws:
                if (SPUtil.get(mContext, "userId").equals("")) {
                    Toast.makeText(mContext, "您还没有登录！", Toast.LENGTH_SHORT).show();
                } else {
                    // rl_ws opens UpDateDangDi through the host activity.
                    Intent intent = new Intent(getActivity(),
                            UpDateDangDi.class);
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts user_id to ShenQing and routes on the reply. When guides is "no", DangDiOne opens
     * without extras. Otherwise examine_status "1" shows a toast, and "3" or "6" opens DangDiOne
     * prefilled from the guide object. Other statuses only close the progress dialog.
     */
    private void natework1() {
        // Same network check, dialog and form-post pattern as natework, but only user_id is sent.
        if (CommonUtils.isNetWorkConnected(mContext)) {

            dialogTools.showDialog(mContext);
            RequestParams params = new RequestParams();
            params.put("user_id", SPUtil.get(mContext, "userId"));
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.ShenQing(), params,
                    new AsyncHttpResponseHandler() {
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            // This parse runs inside the try, so a malformed body is caught by
                            // the handler below.
                            try {
                                String guides = JSONObject.parseObject(response).getString("guides");
                                // The literal is compared first, so a missing guides field takes
                                // the else branch rather than throwing.
                                if("no".equals(guides)){
                                    Intent intent = new Intent(getActivity(),
                                            DangDiOne.class);
                                    getActivity().startActivity(intent);
                                    dialogTools.dismissDialog();
                                }else {
                                    Boolean isSuccess = JSONObject.parseObject(response).getBoolean("success");
                                if (isSuccess) {
                                    // All guide fields are read before the status is checked; a
                                    // missing guide object makes these calls throw, which the
                                    // catch turns into the generic error toast.
                                    JSONObject objectGuide = JSONObject.parseObject(response).getJSONObject("guide");
                                    String big_head = objectGuide.getString("big_head");
                                    String examine_status = objectGuide.getString("examine_status");
                                    String guide_name = objectGuide.getString("guide_name");
                                    String sex = objectGuide.getString("sex");
                                    String phone_number = objectGuide.getString("phone_number");
                                    String id_number = objectGuide.getString("id_number");
                                    String id_pic = objectGuide.getString("id_pic");
                                    String id_pic2 = objectGuide.getString("id_pic2");
                                    if (response != null) {
                                        // A missing examine_status makes equals throw here,
                                        // reaching the same catch.
                                        if (examine_status.equals("1")) {
                                            Toast.makeText(mContext, "您已在审核中",
                                                    Toast.LENGTH_SHORT).show();
                                            dialogTools.dismissDialog();
                                        }
                                        // Statuses 3 and 6 pass all seven guide fields as extras,
                                        // under the same keys as the JSON fields.
                                        if (examine_status.equals("3")||examine_status.equals("6")) {
                                            Intent intent = new Intent(getActivity(),
                                                    DangDiOne.class);
                                            intent.putExtra("big_head", big_head);
                                            intent.putExtra("guide_name", guide_name);
                                            intent.putExtra("sex", sex);
                                            intent.putExtra("phone_number", phone_number);
                                            intent.putExtra("id_number", id_number);
                                            intent.putExtra("id_pic", id_pic);
                                            intent.putExtra("id_pic2", id_pic2);
                                            getActivity().startActivity(intent);
                                            dialogTools.dismissDialog();
                                        }
                                    }
                                    dialogTools.dismissDialog();

                                } else {
                                    Toast.makeText(
                                            mContext,
                                            JSONObject.parseObject(response)
                                                    .getString("msg"),
                                            Toast.LENGTH_SHORT).show();

                                    dialogTools.dismissDialog();
                                }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "未知异常!",
                                        Toast.LENGTH_SHORT).show();

                                dialogTools.dismissDialog();
                            }
                        }

                        // Same failure handling as natework: toast and close the dialog.
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            Toast.makeText(mContext, "服务器或网络异常!",
                                    Toast.LENGTH_SHORT).show();

                            dialogTools.dismissDialog();
                        }

                    });

        } else {
            Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }
}
