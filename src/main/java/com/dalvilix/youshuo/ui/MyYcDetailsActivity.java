/*
 * Shows one city's pictures for the signed-in user in a grid, fetched from the server ten at a
 * time and appended to list as pages arrive. Pulling down clears everything and reloads page 1;
 * pulling up asks for the next page, and any failed fetch moves page back by one. The header
 * button switches between browse mode (isvisible 1) and edit mode (2), which shows the bottom bar
 * and stamps the mode onto every model. In edit mode the adapter reports picks through handler
 * into set, and the delete bar sends those ids, then reloads from page 1.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.MyYcDetailsAdapter;
import com.dalvilix.youshuo.model.MyYcDetialsModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as the click listener for the header and bottom bar and as both refresh listeners of the
 * pull-to-refresh container.
 */
public class MyYcDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private LinearLayout ll_back, ly_down, ly_fx, ly_del;
    private TextView tv_title;
    private Button btn_main_sub;
    private Context context;
    private GridView grid_xc;
    private DialogTools dialogTools;
    private PullToRefreshView main_pull_refresh_view_xc;
    /**
     * Holds every page loaded so far, in arrival order; the adapter is handed this same list on
     * each setData call.
     */
    private ArrayList<MyYcDetialsModel> list;
    /**
     * Selected scene_pic_id values waiting for deletion; being a set, a picture picked twice is
     * stored once.
     */
    private Set<String> set;
    private JSONArray jsonArray;
    private MyYcDetailsAdapter adapter;
    private String cityId = "";
    private String city = "";
    /**
     * 1-based page sent with each request; rows stays fixed at "10" and is sent as a string.
     */
    private int page = 1;
    private String rows = "10";
    /**
     * Current display mode, 1 for browsing and 2 for editing; natework copies it into each new
     * model, so pages loaded while editing already show the edit state.
     */
    private int isvisible = 1;

    /**
     * Pattern for the "last refreshed" label passed to the header when a pull-down finishes.
     */
    private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_yc_details);
        // MyYouCeActivity supplies both extras from the tapped album row; cityId filters the
        // request and city is only passed on to the adapter.
        cityId = getIntent().getStringExtra("cityId");
        city = getIntent().getStringExtra("city");
        initView();
        setListener();
        tv_title.setText("我的相册");
        btn_main_sub.setText("编辑");
        natework();
        // The adapter gets handler so its cells can post select and deselect messages back to this
        // activity.
        adapter = new MyYcDetailsAdapter(context, list, city, handler);
        grid_xc.setAdapter(adapter);
    }

    private void initView() {
        list = new ArrayList<MyYcDetialsModel>();
        set = new HashSet<String>();
        context = this;
        dialogTools = new DialogTools();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
        main_pull_refresh_view_xc = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_xc);
        grid_xc = (GridView) findViewById(R.id.gv_yc);
        ly_down = (LinearLayout) findViewById(R.id.ly_down);
        ly_fx = (LinearLayout) findViewById(R.id.ly_fx);
        ly_del = (LinearLayout) findViewById(R.id.ly_del);

    }

    private void setListener() {
        ll_back.setOnClickListener(this);
        ly_fx.setOnClickListener(this);
        ly_del.setOnClickListener(this);
        btn_main_sub.setOnClickListener(this);
        main_pull_refresh_view_xc.setOnFooterRefreshListener(this);
        main_pull_refresh_view_xc.setOnHeaderRefreshListener(this);

    }

    /**
     * Fetches the current page and appends its items to list. A fresh load needs list cleared and
     * page reset first. Without a connection only a toast is shown and page steps back to the last
     * loaded one.
     */
    private void natework() {
        // Sends the stored userId, the city filter, the page number and the page size in one form
        // post.
        if (CommonUtils.isNetWorkConnected(context)) {
            dialogTools.showDialog(context);
            RequestParams params = new RequestParams();
            params.put("user_id", SPUtil.get(context, "userId"));
            params.put("city_id", cityId);
            params.put("page", page + "");
            params.put("rows", rows);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.MyYcDetails(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    try {
                        // Only a true success flag reads cityList; an empty array adds nothing and
                        // leaves the grid as it was.
                        if (JSONObject.parseObject(data).getBoolean("success")) {
                            jsonArray = JSONObject.parseObject(data).getJSONArray(
                                    "cityList");
                            if (jsonArray.size() != 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    MyYcDetialsModel model = new MyYcDetialsModel();
                                    model.setCreate_date(jsonObject.getString("create_date"));
                                    model.setSpots_name(jsonObject.getString("spots_name"));
                                    model.setScene_file(jsonObject.getString("scene_file"));
                                    model.setScene_id(jsonObject.getString("scene_id"));
                                    model.setScene_pic_id(jsonObject.getString("scene_pic_id"));
                                    model.setFile_type(jsonObject.getString("file_type"));
                                    // Every new item starts with isclick 1 and the activity's
                                    // current mode, so a page fetched during editing matches the
                                    // items already shown.
                                    model.setIsclick(1);
                                    model.setIsvisible(isvisible);
                                    list.add(model);
                                }
                                adapter.setData(list);
                            }
                            dialogTools.dismissDialog();
                        } else {
                            // Undoes the increment made by onFooterRefresh, so the next pull-up
                            // asks for the same page again; for example, a failed page 3 leaves
                            // page at 2, and the next pull-up requests 3.
                            if (page > 1) page -= 1;
                            Toast.makeText(context, JSONObject.parseObject(data).getString("msg"),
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
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    if (page > 1) page -= 1;
                    Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
                    dialogTools.dismissDialog();
                }
            });
        } else {
            if (page > 1) page -= 1;
            Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the comma-joined picture ids to the delete endpoint. On success it drops the selection
     * and every loaded item, then refetches from page 1, so the grid shows only what the server
     * still holds. On a failure only a toast is shown and the selection is kept for another try.
     */
    private void nateworkDel(String strId) {
        if (CommonUtils.isNetWorkConnected(context)) {
            dialogTools.showDialog(context);
            RequestParams params = new RequestParams();
            params.put("scene_pic_ids", strId);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.YcDel(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    try {
                        if (JSONObject.parseObject(data).getBoolean("success")) {
                            Toast.makeText(context, JSONObject.parseObject(data).getString("msg"),
                                    Toast.LENGTH_SHORT).show();
                            page = 1;
                            set.clear();
                            list.clear();
                            adapter.setData(list);
                            // The dialog is dismissed before natework runs, because natework opens
                            // its own progress dialog for the reload.
                            dialogTools.dismissDialog();
                            natework();
                        } else {
                            Toast.makeText(context, JSONObject.parseObject(data).getString("msg"),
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
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
                    dialogTools.dismissDialog();
                }
            });
        } else {
            Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After a 1000 ms delay it closes the footer animation, then moves to the next page before
        // fetching; natework moves page back again if that fetch fails.
        main_pull_refresh_view_xc.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_pull_refresh_view_xc.onFooterRefreshComplete();
                page += 1;
                natework();
            }
        }, 1000);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        main_pull_refresh_view_xc.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Formats the current time in the Chinese locale for the header's last-refresh
                // text, e.g. 2024年05月01日 09:30.
                time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date());
                main_pull_refresh_view_xc.onHeaderRefreshComplete(time);
                // List and set are both cleared before the refetch, so ids picked from items that
                // are about to be replaced cannot be sent in a later delete.
                list.clear();
                adapter.setData(list);
                set.clear();
                page = 1;
                natework();

            }
        }, 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.ly_del:
                // Delete with nothing picked only shows a toast and sends no request.
                if (set == null || set.isEmpty()) {
                    Toast.makeText(context, "请选择您要删除的图片!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // HashSet.toString gives "[12, 7]" for ids 12 and 7; stripping the brackets leaves
                // "12, 7", which is posted as scene_pic_ids. The order of the ids follows the hash
                // set, not the order in which they were picked.
                String strId = set.toString().replace("[", "").replace("]", "").trim();
                nateworkDel(strId);
                break;
            case R.id.ly_fx:

                break;
            case R.id.btn_main_sub:
                // Each press flips between the two modes, showing or hiding the bottom bar and
                // rewriting the mode on every loaded model, so the adapter redraws all cells in
                // the new state. The selection in set is not cleared when editing ends.
                if (isvisible == 1) {
                    isvisible = 2;
                    ly_down.setVisibility(View.VISIBLE);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsvisible(2);
                    }
                    adapter.setData(list);
                } else if (isvisible == 2) {
                    isvisible = 1;
                    ly_down.setVisibility(View.GONE);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsvisible(1);
                    }
                    adapter.setData(list);
                }
                break;
            default:
                break;
        }
    }

    // Collects the picture ids selected (1) or deselected (2) in the adapter
    Handler handler = new Handler() {
        // Bundle key picId carries the picture's scene_pic_id; a what value other than 1 or 2 is
        // ignored.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String picId = msg.getData().getString("picId");
                    msg.getData().getInt("position");
                    set.add(picId);
                    break;
                case 2:
                    String picId_del = msg.getData().getString("picId");
                    msg.getData().getInt("position");
                    if (set.contains(picId_del)) {
                        set.remove(picId_del);
                    }
                    break;
            }
        }
    };

    //网络分析

    @Override
    public void onResume() {
        // Pairs with onPause so the Baidu statistics SDK sees each visible session of this screen.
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
