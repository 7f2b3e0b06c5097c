/*
 * Lists the signed-in user's orders page by page, ten rows per POST to URLUtil.TouristOrder(),
 * with pull-to-refresh at both ends. An optional type and status filter comes back from
 * OrderScreening. The user id is read from SPUtil under key userId. Non-empty filter strings are
 * parsed and sent as order_type and order_status. Three paths clear arrayList, set page_finish to
 * 1 and call nateworkfinish: a filter result, a header pull, and a handler message with what 1. A
 * footer pull only increments page_finish. Each response row is copied by hand into an
 * OrderFinishModel and appended to arrayList, which TouristAdapter displays. Tapping a row opens a
 * details screen chosen by order type.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.TouristAdapter;
import com.dalvilix.youshuo.model.OrderFinishModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 游友订单
 */
public class TouristOrderActivity extends Activity implements
        AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private Context mContext;
    private Button btn_main_sub;
    private ListView finish_listview;
    private LinearLayout ly_finish;
    /**
     * 1-based page number sent with each request. It is rolled back by one when a later page
     * cannot be loaded.
     */
    private int page_finish = 1;
    /**
     * Integer forms of the filter strings. Each is set only when its string is non-empty, so it
     * keeps its last value once that filter is cleared, but is then no longer sent.
     */
    private int order_status;
    private int order_type;
    private JSONArray finish_jsonArray;
    private String num = "10";
    /**
     * Orders gathered across pages. Every TouristAdapter created here wraps this same list.
     */
    private ArrayList<OrderFinishModel> arrayList;
    private TouristAdapter touristAdapter;
    private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
    private String time;
    private PullToRefreshView main_pull_refresh_view_finish;
    private DialogTools dialogTools;
    private TextView tv_title;
    private ImageView title_sousuo;
    //筛选类型
    private String type;
    //筛选状态
    private String orderstatus;
    /**
     * True until the first response with a non-zero total is handled. Only then does an empty rows
     * array hide ly_finish instead of showing a toast. Nothing here sets it back to true, even
     * when the list is reset.
     */
    private boolean flagOne = true;
    private LinearLayout ll_back;


    /**
     * 筛选返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 matches the OrderScreening launch in onClick. Only a result whose flag
        // extra is 1 applies a filter; null data or other flags change nothing.
        switch (requestCode) {
            case 10:
                if (data != null) {
                    int flag = data.getIntExtra("flag", 0);
                    switch (flag) {
                        case 1:
                            System.out.println("type" + data.getStringExtra("type"));
                            System.out.println("orderstatus" + data.getStringExtra("orderstatus"));
                            // A missing or empty extra clears that filter, so an earlier choice is
                            // not kept.
                            if (!TextUtils.isEmpty(data.getStringExtra("type"))) {
                                type = data.getStringExtra("type");
                            } else {
                                type = "";
                            }
                            if (!TextUtils.isEmpty(data.getStringExtra("orderstatus"))) {
                                orderstatus = data.getStringExtra("orderstatus");
                            } else {
                                orderstatus = "";
                            }
                            // The reload starts from page 1 under the new filters, and a new
                            // adapter over the cleared list replaces the old one.
                            arrayList.clear();
                            page_finish = 1;
                            nateworkfinish();
                            touristAdapter = new TouristAdapter(mContext, arrayList,handler);
                            finish_listview.setAdapter(touristAdapter);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 入口函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order);
        initView();
        arrayList.clear();
        // The first page is requested without filters, because type and orderstatus are still null
        // at this point.
        nateworkfinish();
        touristAdapter = new TouristAdapter(mContext,arrayList,handler);
        finish_listview.setAdapter(touristAdapter);
        if (touristAdapter == null) {
            Toast.makeText(mContext, "亲,没有更多内容!",
                    Toast.LENGTH_SHORT).show();
        }
        setListener();
    }


    private void initView() {
        mContext = this;
        dialogTools = new DialogTools();
        arrayList = new ArrayList<>();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
        finish_listview = (ListView) findViewById(R.id.listview_finish);
        ly_finish = (LinearLayout) findViewById(R.id.ly_finish);
        main_pull_refresh_view_finish = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_finish);
        title_sousuo = (ImageView) findViewById(R.id.title_sousuo);

        // The filter icon is hidden, so the title bar offers no filter entry while it stays GONE.
        title_sousuo.setVisibility(View.GONE);

        //按钮不可见
        btn_main_sub.setVisibility(View.GONE);
        tv_title.setText("我的订单");//动态设置标题
    }

    private void setListener() {
        ll_back.setOnClickListener(this);
        title_sousuo.setOnClickListener(this);
        finish_listview.setOnItemClickListener(this);
        main_pull_refresh_view_finish.setOnHeaderRefreshListener(this);
        main_pull_refresh_view_finish.setOnFooterRefreshListener(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The one-second delay keeps the footer indicator shown before completing it. page_finish
        // is raised first, so the request asks for the next page, for example 2 after the first
        // ten rows.
        main_pull_refresh_view_finish.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_pull_refresh_view_finish.onFooterRefreshComplete();
                page_finish++;
                nateworkfinish();
            }

        }, 1000);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        main_pull_refresh_view_finish.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置更新时间
                SimpleDateFormat sDateFormat = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA);
                // The header shows this formatted current time as its last refresh time. The list
                // is then cleared and reloaded from page 1 with the filters unchanged.
                time = sDateFormat.format(new Date());
                main_pull_refresh_view_finish.onHeaderRefreshComplete(time);
                arrayList.clear();
                touristAdapter.notifyDataSetChanged();
                page_finish = 1;
                nateworkfinish();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Order type 3 opens Guide_Details with the id as guide_orderid and judge set to 1. Type 2
        // opens GuideDetails with order_id. Any other type leaves the tap without effect.
        if (arrayList.get(position).getOrder_type().equals("3")) {
            Intent intent = new Intent(this, Guide_Details.class);
            intent.putExtra("guide_orderid", arrayList.get(position).getOrder_id());
            intent.putExtra("judge", "1");
            startActivity(intent);
        }
        if (arrayList.get(position).getOrder_type().equals("2")) {
            Intent intent = new Intent(this, GuideDetails.class);
            intent.putExtra("order_id", arrayList.get(position).getOrder_id());
            startActivity(intent);
        }

    }

    /**
     * 获取数据
     */
    private void nateworkfinish() {
        if (CommonUtils.isNetWorkConnected(mContext)) {

            dialogTools.showDialog(mContext);
            RequestParams params = new RequestParams();
            // The user id saved under key userId limits the list to that user's orders.
            params.put("user_id", SPUtil.get(mContext, "userId"));
            params.put("page", page_finish + "");
            params.put("rows", num);

            // For example, type "2" sends order_type=2. A null or empty type leaves the parameter
            // out, so the request does not filter by type.
            if (!TextUtils.isEmpty(type)) {
                order_type = Integer.valueOf(type);
                System.out.println("type" + type);
                System.out.println("order_type" + order_type);
                params.put("order_type", order_type + "");
            }

            if (!TextUtils.isEmpty(orderstatus)) {
                order_status = Integer.valueOf(orderstatus);
                params.put("order_status", order_status + "");
            }

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(URLUtil.TouristOrder(), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // The response is read as success plus orderlist holding total and rows. A
                        // total of "0" skips parsing and only closes the dialog, so the list stays
                        // as it was.
                        if (JSONObject.parseObject(content).getBoolean("success")) {
                            if (!JSONObject.parseObject(content).getJSONObject("orderlist").getString("total").equals("0")) {
                                finish_jsonArray = JSONObject.parseObject(content).getJSONObject("orderlist")
                                        .getJSONArray("rows");

                                // An empty rows array on the first handled page hides ly_finish.
                                // Later it shows a "no more" toast instead.
                                if (finish_jsonArray.size() == 0) {
                                    if (flagOne) {
                                        ly_finish.setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(
                                                mContext,
                                                "亲,没有更多内容！",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    dialogTools.dismissDialog();
                                }
                                flagOne = false;
                                // Fields are copied one key at a time, and any missing key leaves
                                // that field null. The model's user image comes from the user_pic
                                // key.
                                for (int i = 0; i < finish_jsonArray.size(); i++) {
                                    JSONObject jsonObject = finish_jsonArray.getJSONObject(i);
                                    OrderFinishModel model = new OrderFinishModel();
                                    model.setOrder_id(jsonObject.getString("order_id"));
                                    model.setCreate_date(jsonObject.getString("create_date"));
                                    model.setOrder_status(jsonObject.getString("order_status"));
                                    model.setOrder_code(jsonObject.getString("order_code"));
                                    model.setTotal(jsonObject.getString("total"));
                                    model.setOrder_type(jsonObject.getString("order_type"));
                                    model.setStatus_name(jsonObject.getString("status_name"));
                                    model.setComplain_status(jsonObject.getString("complain_status"));
                                    model.setGoods_id(jsonObject.getString("goods_id"));
                                    model.setCreateDate(jsonObject.getString("createDate"));
                                    model.setNumberordays(jsonObject.getString("numberordays"));
                                    model.setUser_id(jsonObject.getString("user_id"));
                                    model.setAmount(jsonObject.getString("amount"));
                                    model.setCity_name(jsonObject.getString("city_name"));
                                    model.setUserimg(jsonObject.getString("user_pic"));
                                    model.setUsernc(jsonObject.getString("usernc"));
                                    model.setCname(jsonObject.getString("cname"));
                                    model.setEvaluation_status(jsonObject.getString("evaluation_status"));
                                    arrayList.add(model);
                                }
                                // If no adapter exists yet, one is created and attached. Otherwise
                                // the existing adapter gets the grown list.
                                if (touristAdapter == null) {
                                    touristAdapter = new TouristAdapter(mContext, arrayList,handler);
                                    finish_listview.setAdapter(touristAdapter);
                                } else {
                                    touristAdapter.setData(arrayList);

                                }
                                dialogTools.dismissDialog();
                            } else {
                                dialogTools.dismissDialog();
                            }
                        } else {
                            // When success is false, nothing is shown to the user; only the dialog
                            // is closed.
                            dialogTools.dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "未知异常!",
                                Toast.LENGTH_SHORT).show();
                        dialogTools.dismissDialog();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(mContext, "服务器或网络异常!",
                            Toast.LENGTH_SHORT).show();
                    // A failed later page rolls page_finish back, for example from 3 to 2, so the
                    // next footer pull asks for 3 again.
                    if (page_finish > 1) {
                        page_finish--;
                    }
                    dialogTools.dismissDialog();
                }
            });
        } else {
            Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
            // Without a connection, no request is sent and the page number is rolled back in the
            // same way; page 1 stays 1.
            if (page_finish > 1) {
                page_finish--;
            }
        }

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                // Back closes this screen.
                finish();
                break;
            case R.id.title_sousuo:
                intent = new Intent(mContext, OrderScreening.class);
                startActivityForResult(intent, 10);
                break;
        }
    }


    /**
     * Bound to the main thread's looper, since the activity creates it there. It is passed into
     * every TouristAdapter built here. A message with what 1 reloads the list from page 1 under
     * the current filters and attaches a fresh adapter; other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                arrayList.clear();
                page_finish = 1;
                nateworkfinish();
                touristAdapter = new TouristAdapter(mContext, arrayList,handler);
                finish_listview.setAdapter(touristAdapter);
                touristAdapter.notifyDataSetChanged();
            }
        }
    };
}
