/*
 * Shows the current user's downloaded items from JdDao in a list. A background timer keeps polling
 * the database until every item reports status "1". An edit mode lets the user select items and
 * delete them. onCreate builds the views and adapter, loads the list through fromDaoList, then
 * starts the timer; each timer run can hand a fresh list to the main-thread handler. Shared state
 * is list (what the adapter shows), map (item id to last seen status, touched by both threads),
 * set (ids picked for deletion) and isvisible (1 browse, 2 edit), which each refresh copies into
 * the models.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.YxzjdAdapter;
import com.dalvilix.youshuo.db.JdDao;
import com.dalvilix.youshuo.model.XzJdModel;
import com.dalvilix.youshuo.model.YuYinModel;
import com.dalvilix.youshuo.utils.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WDXZActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView tv_title;
    private LinearLayout ll_back, ly_del;
    private Button btn_main_sub;
    /**
     * list is the adapter's backing list and is refilled in place; list_dao holds the last result
     * read by fromDaoList on the main thread.
     */
    private ArrayList<XzJdModel> list, list_dao;
    private ListView listView;
    private Context mContext;
    private YxzjdAdapter yxzjdAdapter;
    /**
     * Copied into each model's isvisible so the adapter can draw rows for browse mode (1) or
     * select mode (2).
     */
    private int isvisible = 1;// 1是下载页面
    /**
     * Ids the user ticked in edit mode. The handler rebuilds each row's isclick from this set, so
     * a timer refresh does not drop a selection.
     */
    private Set<String> set;
    private JdDao jdDao;
    /**
     * Written on the main thread by fromDaoList and on the timer thread, hence the synchronized
     * wrapper; a value of "1" marks an item as finished.
     */
    private Map<String, String> map = Collections.synchronizedMap(new HashMap<String, String>());// 是否完成
    public static final String DownLoaderAction = "DownLoadAction";
    private ArrayList<YuYinModel> lists;

    /**
     * 更新列表
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what 0 carries a list; other message codes change nothing here.
            switch (msg.what) {
                case 0:
                    // The contents are swapped into the same list object the adapter holds, and
                    // the current mode and selection are reapplied: if set holds id "7", the row
                    // for "7" gets isclick 2 (selected), every other row gets 1.
                    list.clear();
                    list.addAll((ArrayList<XzJdModel>) msg.obj);
                    for (XzJdModel m : list) {
                        m.setIsvisible(isvisible);
                        m.setIsclick(set.contains(m.getJdid()) ? 2 : 1);
                    }
                    yxzjdAdapter.setData(list);
                    break;
            }
        }
    };

    /**
     * 判断是否还有景点没下载完成
     */
    private void isAllDownLoadEd() {
        boolean flag = true;
        // The lock is held while iterating because a synchronized map only guards single calls,
        // and the timer thread may put entries meanwhile.
        synchronized (map) {
            Set<String> set = map.keySet();
            for (String key : set) {
                if (!(map.get(key).equals("1"))) { // 有一个没完成就不停止
                    flag = false;
                }
            }
        }
        // An empty map also counts as all done. Example: {a:"1", b:"0"} keeps polling; once b is
        // stored as "1", the next check stops the executor for good.
        if (flag) {
            System.out.println("全部完成");
            service.shutdownNow();
        }
    }

    /**
     * Names of plain files found under the music folder by GetAllEng; rebuilt on each delete
     * press.
     */
    private Set<String> file_set = new HashSet<String>();
    /**
     * A single thread, so two polling runs never overlap.
     */
    private ScheduledExecutorService service = Executors
            .newSingleThreadScheduledExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mfui_yxzjd);
        mContext = this;
        initView();
        setListener();
        tv_title.setText("我的下载");
        btn_main_sub.setText("编辑");
        // The adapter must exist before fromDaoList, which calls setData. fromDaoList must fill
        // map before startTimer; otherwise the first run sees an empty map and stops the timer at
        // once.
        yxzjdAdapter = new YxzjdAdapter(mContext, list);
        listView.setAdapter(yxzjdAdapter);
        fromDaoList();
        startTimer();
    }

    private void setListener() {
        ll_back.setOnClickListener(this);
    }

    private void initView() {
        jdDao = new JdDao(mContext);
        list = new ArrayList<XzJdModel>();
        list_dao = new ArrayList<XzJdModel>();
        set = new HashSet<String>();
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
        ly_del = (LinearLayout) findViewById(R.id.ly_del);
        listView = (ListView) findViewById(R.id.listView);
        ly_del.setOnClickListener(this);
        btn_main_sub.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    // 从数据库拿数据
    private void fromDaoList() {
        // The shown list is emptied first, so a user with no rows ends with an empty list and a
        // toast.
        if (list != null) {
            list.clear();
            yxzjdAdapter.setData(list);
        }

        if (jdDao.findJdUser(SPUtil.get(mContext, "userId"))) {
            list_dao = jdDao.selectList(SPUtil.get(mContext, "userId"));
            if (list_dao.size() != 0) {
                for (int i = 0; i < list_dao.size(); i++) {
                    XzJdModel model = new XzJdModel();
                    XzJdModel jdModel = list_dao.get(i);
                    model.setJdid(jdModel.getJdid());
                    model.setUserid(jdModel.getUserid());
                    model.setJdname(jdModel.getJdname());
                    model.setAddress(jdModel.getAddress());
                    model.setPicpath(jdModel.getPicpath());
                    model.setSharenum(jdModel.getSharenum());
                    model.setWangnum(jdModel.getWangnum());
                    model.setStatus(jdModel.getStatus());
                    model.setIsclick(1);
                    model.setIsvisible(1);
                    list.add(model);
                    // Records every item's current status so the timer can tell which items finish
                    // later.
                    map.put(jdModel.getJdid(), jdModel.getStatus());
                }
                yxzjdAdapter.setData(list);
            } else {
                Toast.makeText(mContext, "没有下载的景点！！！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "没有下载的景点！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, first at once and then every 3 seconds. Each run
                // reads the database into a fresh list, which the handler puts into list on the
                // main thread.
                final ArrayList<XzJdModel> fresh = new ArrayList<XzJdModel>();
                if (jdDao.findJdUser(SPUtil.get(mContext, "userId"))) {
                    ArrayList<XzJdModel> list_dao = jdDao.selectList(SPUtil.get(mContext, "userId"));
                    if (list_dao.size() != 0) {
                        // flag is set only when an item's status becomes "1" for the first time.
                        // Example: map a:"0", database a:"1" → flag true, map a:"1", list sent;
                        // next run map already has "1", so nothing is sent.
                        boolean flag = false;
                        for (int i = 0; i < list_dao.size(); i++) {
                            XzJdModel model = new XzJdModel();
                            XzJdModel jdModel = list_dao.get(i);
                            model.setJdid(jdModel.getJdid());
                            model.setUserid(jdModel.getUserid());
                            model.setJdname(jdModel.getJdname());
                            model.setAddress(jdModel.getAddress());
                            model.setPicpath(jdModel.getPicpath());
                            model.setSharenum(jdModel.getSharenum());
                            model.setWangnum(jdModel.getWangnum());
                            model.setStatus(jdModel.getStatus());
                            System.out.println("完成状态:" + jdModel.getStatus());
                            if (jdModel.getStatus().equals("1")) {
                                if (!"1".equals(map.get(jdModel.getJdid()))) {
                                    flag = true;
                                    map.put(jdModel.getJdid(),
                                            jdModel.getStatus());
                                }
                            }
                            model.setIsclick(1);
                            model.setIsvisible(1);
                            fresh.add(model);
                        }
                        // Without a newly finished item no message is posted, so the shown list
                        // stays as it was.
                        if (flag) {
                            handler.obtainMessage(0, fresh).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(1).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(1).sendToTarget();
                }
                // Runs after every poll, even when no rows were read, so the executor can stop
                // itself.
                isAllDownLoadEd();// 是否全部完成
            }
        };
        // Initial delay 0 and period 3 seconds; once shutdownNow has run, no further polls happen.
        service.scheduleAtFixedRate(runnable, 0, 3, TimeUnit.SECONDS);
    }

    /**
     * 遍历所有语音
     */
    @SuppressLint("SdCardPath")
    private void GetAllEng() {
        if (file_set != null) {
            file_set.clear();
        }
        // If the kldy folder is missing, or music has no files, file_set stays empty;
        // subdirectories are skipped.
        File mdir = new File("/sdcard/kldy");
        if (mdir.exists()) {
            File dir = new File("/sdcard/kldy" + "/" + "music");
            File[] file = dir.listFiles();
            if (file != null && file.length >= 1) {
                for (int i = 0; i < file.length; i++) {
                    if (!file[i].isDirectory()) {
                        file_set.add(file[i].getName());
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long arg3) {
        // In browse mode only finished items (status "1") open YxzYuYinActivity, with the item's
        // id under the "jdId" extra.
        if (isvisible == 1) {
            if (!list.get(position).getStatus().equals("1")) {
                Toast.makeText(mContext, "景点下载中，请稍候！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mContext, YxzYuYinActivity.class);
                intent.putExtra("jdId", list.get(position).getJdid());
                startActivity(intent);
            }
        } else if (isvisible == 2) { // 取消或设置选中
            // In edit mode the tap toggles isclick between 1 and 2, keeps set in step, and swaps
            // the row's radio icon directly without a full adapter refresh.
            ImageView img_choice = (ImageView) view
                    .findViewById(R.id.img_choice);
            String jdId = list.get(position).getJdid();
            if (list.get(position).getIsclick() == 1) {
                set.add(jdId); // 设置选中
                list.get(position).setIsclick(2);
                img_choice.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.radio2));
            } else if (list.get(position).getIsclick() == 2) {
                list.get(position).setIsclick(1);
                img_choice.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.radio));
                if (set.contains(jdId)) {
                    set.remove(jdId);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_main_sub:
                // Toggles between browse and edit mode, shows or hides the delete bar, and pushes
                // the new mode into every model.
                if (isvisible == 1) {
                    isvisible = 2;
                    ly_del.setVisibility(View.VISIBLE);
                    if (list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsvisible(2);
                        }
                        yxzjdAdapter.setData(list);
                    }
                } else if (isvisible == 2) {
                    isvisible = 1;
                    ly_del.setVisibility(View.GONE);
                    if (list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsvisible(1);
                        }
                        yxzjdAdapter.setData(list);
                    }
                }
                break;
            case R.id.ly_del:
                // Each selected id is deleted only if findJdCunZai reports it present; the list is
                // then reloaded from the database.
                GetAllEng();
                if (set != null && set.size() != 0) {
                    Iterator<String> it = set.iterator();
                    while (it.hasNext()) {
                        // 取出每个key的值
                        String id = it.next();
                        if (jdDao.findJdCunZai(id)) { // 存在景点就删除
                            jdDao.del(id);
                        }
                    }
                    set.clear();
                    fromDaoList();
                    // fromDaoList resets every model to isvisible 1, so the current mode (still 2
                    // here) is copied back to keep edit mode on screen.
                    for (XzJdModel m : list) {
                        m.setIsvisible(isvisible);
                    }
                    yxzjdAdapter.setData(list);
                } else {
                    Toast.makeText(mContext, "请选择要删除的内容!", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops polling as the page is left by Back; isShutdown guards against stopping it twice.
        if (!service.isShutdown()) {
            service.shutdownNow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!service.isShutdown()) {
            service.shutdownNow();
        }
        // Drops queued list updates so none reach the adapter after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    // -------------页面统计
    @Override
    public void onResume() {
        Log.w("TAG", "Activity1.OnResume()");
        super.onResume();
        // StatService is told the page became visible; onPause reports it leaving, for page
        // statistics.
        StatService.onResume(this);
    }

    // -------------页面统计
    @Override
    public void onPause() {
        Log.w("TAG", "Activity1.onPause()");
        super.onPause();
        StatService.onPause(this);
    }
}
