/*
 * Lists the signed-in user's albums, one row per city, fetched ten rows per page and appended to
 * list. The load runs in onResume rather than onCreate, so every return to this screen (for
 * instance after deleting pictures in MyYcDetailsActivity) clears the list and starts again at
 * page 1. Pulling down reloads from page 1, and pulling up fetches the next page, with page moved
 * back when a request cannot be made or fails. Tapping a row opens MyYcDetailsActivity for that
 * city's pictures.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.MyYouCeAdapter;
import com.dalvilix.youshuo.model.MyYouCeModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyYouCeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private Button btn_main_sub;
    private Context context;
    private ListView listview_xc;
    private DialogTools dialogTools;
    private PullToRefreshView main_pull_refresh_view_xc;
    private ArrayList<MyYouCeModel> list;
    private JSONArray jsonArray;
    private MyYouCeAdapter adapter;
    private int page = 1;
    private String rows = "10";
    private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
    private String time;

    /**
     * onCreate has already created list, so each resume empties it, resets page, starts the fetch,
     * then binds a new adapter to the same list object.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (list != null) {
            list.clear();
            page = 1;
        }
        natework();
        adapter = new MyYouCeAdapter(context, list);
        listview_xc.setAdapter(adapter);
        StatService.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_xiang_ce);
        initView();
        setListener();
        tv_title.setText("系统相册");
        // This screen has no edit mode, so the header button is hidden.
        btn_main_sub.setVisibility(View.GONE);

    }

    private void initView() {
        list = new ArrayList<MyYouCeModel>();
        context = this;
        dialogTools = new DialogTools();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
        main_pull_refresh_view_xc = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_xc);
        listview_xc = (ListView) findViewById(R.id.listview_xc);
    }


    private void setListener() {
        ll_back.setOnClickListener(this);
        main_pull_refresh_view_xc.setOnFooterRefreshListener(this);
        main_pull_refresh_view_xc.setOnHeaderRefreshListener(this);
        listview_xc.setOnItemClickListener(this);
    }

    /**
     * Same paging request as the city detail screen but without a city filter: user id, page and
     * rows are posted, and each cityList entry is appended.
     */
    private void natework() {
        if (CommonUtils.isNetWorkConnected(context)) {
            dialogTools.showDialog(context);
            RequestParams params = new RequestParams();
            params.put("user_id", SPUtil.get(context, "userId"));
            params.put("page", page + "");
            params.put("rows", rows);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.MyYouCe(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    try {
                        if (JSONObject.parseObject(data).getBoolean("success")) {
                            jsonArray = JSONObject.parseObject(data).getJSONArray(
                                    "cityList");
                            if (jsonArray.size() != 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // fastjson maps each JSON object onto a MyYouCeModel by its
                                    // field names, so no fields are copied by hand.
                                    MyYouCeModel model = (MyYouCeModel) jsonArray.getObject(i,
                                            MyYouCeModel.class);
                                    list.add(model);

                                }
                                adapter.setData(list);
                            }
                            dialogTools.dismissDialog();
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
                    // Moves back over the increment from onFooterRefresh, so the next pull-up
                    // retries the same page; page never drops below 1.
                    if (page > 1) {
                        page -= 1;
                    }
                    dialogTools.dismissDialog();
                }
            });
        } else {
            Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
            if (page > 1) {
                page -= 1;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly; MyYcDetailsActivity reads the cityId and city extras in
        // its onCreate.
        Intent intent = new Intent(context, MyYcDetailsActivity.class);
        intent.putExtra("cityId", list.get(position).getCity_id());
        intent.putExtra("city", list.get(position).getCname());
        startActivity(intent);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits 1000 ms, ends the footer animation, then advances page and fetches.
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

                // Builds the last-refresh label, then clears the list and resets to page 1 so the
                // reload replaces the old rows instead of adding to them.
                time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date());
                main_pull_refresh_view_xc.onHeaderRefreshComplete(time);
                list.clear();
                adapter.setData(list);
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

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Closes the statistics session opened by StatService.onResume in onResume.
        Log.w("TAG", "Activity1.onPause()");
        super.onPause();
        StatService.onPause(this);
    }


}
