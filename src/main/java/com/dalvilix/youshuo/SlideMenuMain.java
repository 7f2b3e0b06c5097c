/*
 * Main screen activity: it builds a sliding-menu layout with a home content fragment in front and
 * a menu fragment behind. When a user id is stored, it also loads that user's data from the server
 * in two chained POST requests. The first request (URLUtil.Look) stores the user's itype in
 * SPUtil. For itype "2" only, natework() then posts to URLUtil.Money and stores the guide name and
 * big head image for that user id. Both requests share one DialogTools dialog, which is shown
 * before each request and dismissed on every success, failure and exception path. The public
 * switchContent swaps the front fragment, and onSaveInstanceState keeps that fragment across
 * recreation under the key "mContent".
 */
package com.dalvilix.youshuo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.fragement.HomePageFragmengt;
import com.dalvilix.youshuo.fragement.MenuFragment;
import com.dalvilix.youshuo.logs.LogX;
import com.dalvilix.youshuo.slidingmenu.SlidingFragmentActivity;
import com.dalvilix.youshuo.slidingmenu.base.ExitApplication;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

/**
 * 主页
 *
 */
public class SlideMenuMain extends SlidingFragmentActivity {

    private static final String TAG = "MainFragementUI0";
    private Context mContext;
    private Fragment mContentFragment;
    /**
     * Screen size in pixels, read from the default display in onCreate.
     */
    private int width;
    private int height;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always count as a first press.
     */
    private long firstTime = 0;
    /**
     * Set from the Look reply and read by natework(), so it holds a value only after that reply
     * arrives.
     */
    private String itype;
    /**
     * One dialog instance is shared by both requests, so each request shows it and every one of
     * its callbacks closes it.
     */
    private DialogTools dialogTools;
    private int appCode = -1;
    private String appVersion = "";
    private int newVerCode = -1;
    private String newVerName = "";
    private String strMSg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);

        LogX.d(TAG, "SlideMenuMain onCreate");
        mContext = this;
        dialogTools = new DialogTools();
        // The profile requests run only when a non-empty userId is stored. Without one, the screen
        // is built with no network calls.
        if (!TextUtils.isEmpty(SPUtil.get(mContext, "userId"))) {
            // When offline, only a toast is shown, and the sliding menu is still built below.
            if (CommonUtils.isNetWorkConnected(mContext)) {
                dialogTools.showDialog(mContext);
                RequestParams params = new RequestParams();
                params.put("user_id", SPUtil.get(mContext, "userId"));
                // The post is asynchronous, so onCreate goes on to initSlidingMenu at once and the
                // callbacks run later.
                new AsyncHttpClient().post(URLUtil.Look(), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        try {
                            // The reply is parsed again for the users object. A missing users
                            // object throws and is handled by the catch below.
                            boolean success = JSONObject.parseObject(arg0).getBoolean("success");
                            if (success) {
                                JSONObject object = JSONObject.parseObject(arg0).getJSONObject("users");
                                itype = object.getString("itype");
                                SPUtil.set(mContext, "itype", itype);
                                // natework() sends its second request only when itype is "2". For
                                // other types only the stored itype changes. The dialog closes
                                // first, so that natework's own dialog stays up until its reply.
                                dialogTools.dismissDialog();
                                natework();
                            } else {
                                // A false success flag only closes the dialog; unlike natework, no
                                // server message is shown here.
                                dialogTools.dismissDialog();
                            }

                        } catch (Exception e) {
                            // Any exception in this block lands here, including one thrown from
                            // natework's synchronous part, and the user sees a generic toast.
                            e.printStackTrace();
                            Toast.makeText(mContext, "未知异常!!", Toast.LENGTH_SHORT).show();
                            dialogTools.dismissDialog();
                        }
                    }


                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        // Network or server failure leaves the stored itype as it was.
                        Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
                        dialogTools.dismissDialog();
                    }
                });
            } else {
                Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
            }

        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);//获取系统service对象
        width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        height = wm.getDefaultDisplay().getHeight();//屏幕高度
        // This runs on every launch, whether or not a request was sent, so the layout does not
        // wait for the server.
        initSlidingMenu(savedInstanceState);

    }

    /**
     * Second step after a successful Look reply. It needs itype to be already set, and it sends
     * nothing when itype is not "2" or there is no network.
     */
    private void natework() {
        if (!TextUtils.isEmpty(SPUtil.get(mContext, "userId"))) {
            if (itype.equals("2")) {
                if (CommonUtils.isNetWorkConnected(mContext)) {
                    dialogTools.showDialog(mContext);
                    RequestParams params = new RequestParams();
                    params.put("user_id", SPUtil.get(mContext, "userId"));
                    new AsyncHttpClient().post(URLUtil.Money(), params,
                            new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(String arg0) {
                                    super.onSuccess(arg0);
                                    try {
                                        boolean success = JSONObject.parseObject(arg0).getBoolean("success");
                                        if (success) {
                                            // The guide object supplies guide_name and big_head,
                                            // which are stored against the current userId. A
                                            // missing guide object throws and falls into the
                                            // catch.
                                            JSONObject aa = JSONObject.parseObject(arg0).getJSONObject("guide");
                                            SPUtil.set(mContext, "guide_name", aa.getString("guide_name"));
                                            SPUtil.setUserHeadIcon(mContext, SPUtil.get(mContext, "userId"),
                                                    aa.getString("big_head"));
                                            System.out.println("头像："
                                                    + SPUtil.getUserHeadIcon(mContext, SPUtil.get(mContext, "userId")));
                                            dialogTools.dismissDialog();
                                        } else {
                                            // On a false success flag, the server's own msg text
                                            // is shown as the toast.
                                            Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
                                            dialogTools.dismissDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext, "未知异常!!!", Toast.LENGTH_SHORT).show();
                                        dialogTools.dismissDialog();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable arg0, String arg1) {
                                    super.onFailure(arg0, arg1);
                                    Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
                                    dialogTools.dismissDialog();
                                }
                            });
                } else {
                    Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Reuses the front fragment saved under "mContent" when the activity is recreated; otherwise
     * it creates a new HomePageFragmengt.
     */
    private void initSlidingMenu(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mContentFragment = getSupportFragmentManager().getFragment(
                    savedInstanceState, "mContent");
        }
        if (mContentFragment == null) {
            mContentFragment = new HomePageFragmengt(
                    getSupportFragmentManager(), "");
        }

        // Each layout is set before the transaction that fills its frame, so content_frame and
        // menu_frame exist when the commits execute.
        setContentView(R.layout.slide_content_frame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContentFragment).commit();

        setBehindContentView(R.layout.slide_menu_frame);
        Fragment mFrag = new MenuFragment(getSupportFragmentManager());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, mFrag).commit();

        getSlidingMenu().setTouchModeAbove(0);
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);
        getSlidingMenu().setMode(0);

    }

    /**
     * mContentFragment is updated so onSaveInstanceState saves the fragment now on screen.
     * showContent is posted to a Handler on the calling thread's looper and runs 50 ms later,
     * after the current message completes.
     */
    public void switchContent(Fragment fragment2) {
        mContentFragment = fragment2;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment2).commit();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSlidingMenu().showContent();
            }
        }, 50);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "mContent" key that initSlidingMenu reads back.
        getSupportFragmentManager().putFragment(outState, "mContent",
                mContentFragment);
    }

    /**
     * Exiting with Back takes two presses no more than 2000 ms apart. A first press, or one after
     * a longer gap, shows a toast, records its time and consumes the event. For example, presses
     * at 10000 and 11500 ms: the first sets firstTime to 10000, and the second has a gap of 1500,
     * so it goes to super. A gap of exactly 2000 also goes to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this,
                            "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    return super.onKeyUp(keyCode, event);
                }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        // StatService.onResume and onPause bracket each period in which the activity is in the
        // foreground, for the statistics library.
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
