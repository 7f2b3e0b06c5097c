/*
 * Shows the user's saved guides ("攻略") in one list, fed from two sources. The tv_yxz tab (type
 * "1") reads the local GlDao database for the logged-in user. The tv_wxd tab (type "2") pages
 * through a server list with natework. The edit button switches isvisible between 1 and 2, which
 * shows or hides the bottom delete bar and each row's checkbox; ticked rows collect their raiders
 * ids in set. Delete then either removes those ids from the database or sends them to the server,
 * after which the current source is reloaded. Pull-down reloads from page 1; pull-up behaves
 * differently per source.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.MyGlAdapter;
import com.dalvilix.youshuo.db.GlDao;
import com.dalvilix.youshuo.model.GlModel;
import com.dalvilix.youshuo.model.MyGlModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * 我的攻略
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyGlActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	private LinearLayout ll_back;// 返回键
	private TextView tv_title;// 标题
	private Button btn_main_sub;
	private Context context;
	private TextView tv_yxz, tv_wxd;
	private LinearLayout ly_noing;
	private PullToRefreshView main_pull_refresh_view_gl;
	private ListView listview_gl;
	private DialogTools dialogTools;
	private ArrayList<MyGlModel> list;
	private MyGlAdapter adapter;
	/**
	 * Decides which source the refresh, footer and delete handlers work on; fromDaoList forces it
	 * back to "1" whenever it runs.
	 */
	private String type = "";// 1.已选中2.未下单
	/**
	 * 1-based page number sent to the server; only the type "2" footer pull advances it, failures
	 * roll it back, and every other reload resets it to 1.
	 */
	private int page = 1;
	/**
	 * Page size sent to the server with each request, kept as a string because it goes straight
	 * into the request params.
	 */
	private String rows = "10";
	/**
	 * Edit-mode flag, also copied into every MyGlModel so the adapter can show or hide the
	 * checkboxes; item clicks are ignored while it is 1.
	 */
	private int isvisible = 1;// 1不可见2可见
	private LinearLayout ly_down;// 底部布局
	private LinearLayout ly_del;// 删除
	private String time;
	private GlDao glDao;
	private ArrayList<GlModel> list_dao;
	/**
	 * Raiders ids of the rows ticked in edit mode; being a set, an id is held once however often
	 * it is ticked.
	 */
	private Set<String> set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_gl);
		initView();
		setListener();
		tv_title.setText("我的攻略");
		btn_main_sub.setText("编辑");
		// The adapter is built only after initView has created list, and it must exist before
		// fromDaoList, which pushes data into it.
		adapter = new MyGlAdapter(this.context, list);
		listview_gl.setAdapter(adapter);
		//初始展示本地数据库中的我的攻略内容
		fromDaoList();
	}

	private void initView() {
		this.list = new ArrayList<MyGlModel>();
		this.list_dao = new ArrayList<GlModel>();
		this.set = new HashSet<String>();
		this.context = this;
		this.dialogTools = new DialogTools();
		this.glDao = new GlDao(this.context);

		this.ll_back = (LinearLayout) findViewById(R.id.ll_back);
		this.tv_title = (TextView) findViewById(R.id.tv_title);
		this.btn_main_sub = (Button) findViewById(R.id.btn_main_sub);

		this.tv_yxz = (TextView) findViewById(R.id.tv_yxz);
		this.tv_wxd = (TextView) findViewById(R.id.tv_wxd);
		this.ly_noing = (LinearLayout) findViewById(R.id.ly_noing);
		this.main_pull_refresh_view_gl = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_gl);
		this.listview_gl = (ListView) findViewById(R.id.listview_gl);

		this.ly_down = (LinearLayout) findViewById(R.id.ly_down);
		this.ly_del = (LinearLayout) findViewById(R.id.ly_del);
	}

	private void setListener() {
		this.ll_back.setOnClickListener(this);
		this.btn_main_sub.setOnClickListener(this);
		this.tv_yxz.setOnClickListener(this);
		this.tv_wxd.setOnClickListener(this);

		//删除
		this.ly_del.setOnClickListener(this);
		//item点击事件
		this.listview_gl.setOnItemClickListener(this);
		//刷新
		this.main_pull_refresh_view_gl.setOnHeaderRefreshListener(this);
		this.main_pull_refresh_view_gl.setOnFooterRefreshListener(this);
	}

	/**
	 * 从数据库查询
	 */
	private void fromDaoList() {
		// Any call to this method puts the screen in local mode, so handlers that then use type
		// act on the database.
		this.type="1";
		this.list.clear();
		// The user id stored in SPUtil selects the rows; when the user has no records, or the
		// query returns none, the empty placeholder is shown and the cleared list is still pushed
		// so old rows disappear.
		if (this.glDao.findUser(SPUtil.get(this.context, "userId"))) {
			this.list_dao = this.glDao.selectList(SPUtil.get(this.context,"userId"));
			if (this.list_dao.size() != 0) {
				this.ly_noing.setVisibility(View.GONE);
				for (int i = 0; i < this.list_dao.size(); i++) {
					MyGlModel myGlModel = new MyGlModel();
					GlModel model = this.list_dao.get(i);
					myGlModel.setCname(model.getCname());
					myGlModel.setRaiders_id(model.getRaiders_id());
					myGlModel.setRaiders_title(model.getRaiders_title());
					myGlModel.setSpots_pic(model.getGlpic());
					myGlModel.setUsernc(model.getUsernc());
					// Rows built from the database always start unticked and with the checkbox
					// hidden, so callers reset isvisible to 1 to keep the flag in step.
					myGlModel.setIsclick(1);
					myGlModel.setIsvisible(1);
					this.list.add(myGlModel);
				}
				this.adapter.setData(list);
			} else {
				this.ly_noing.setVisibility(View.VISIBLE);
				this.adapter.setData(list);
			}
		} else {
			this.ly_noing.setVisibility(View.VISIBLE);
			this.adapter.setData(list);
		}

	}

	/**
	 * 清除两个标签的选中样式
	 */
	private void setBackgroundDrawable() {
		this.tv_yxz.setBackgroundDrawable(null);
		this.tv_wxd.setBackgroundDrawable(null);
		this.tv_yxz.setTextColor(getResources().getColor(R.color.gey_ziti));
		this.tv_wxd.setTextColor(getResources().getColor(R.color.gey_ziti));
	}

	/**
	 * 获取我的攻略-未下单
	 */
	private void natework() {
		// Without a connection no request is made; the toast is shown and a page already advanced
		// by the footer pull is rolled back.
		if (CommonUtils.isNetWorkConnected(this.context)) {
			this.dialogTools.showDialog(this.context);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(this.context, "userId"));
			params.put("page", this.page + "");
			params.put("rows", this.rows);
			AsyncHttpClient client = new AsyncHttpClient();
			// Results are appended to list rather than replacing it, so callers that want a fresh
			// first page clear list and set page to 1 before calling.
			client.post(URLUtil.MyGlWxd(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// Any exception while reading the body, such as a malformed
								// response, falls into the catch below, which shows a generic
								// error toast and still closes the dialog.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									JSONArray jsonArray = JSONObject
											.parseObject(arg0).getJSONArray(
													"rows");
									// An empty page leaves list and the adapter untouched; the
									// dialog is closed in either case.
									if (jsonArray.size() != 0) {
										for (int i = 0; i < jsonArray.size(); i++) {
											JSONObject jsonObject = jsonArray
													.getJSONObject(i);
											MyGlModel myGlModel = new MyGlModel();
											myGlModel.setUsernc(jsonObject
													.getString("usernc"));
											myGlModel.setSpots_pic(jsonObject
													.getString("spots_pic"));
											myGlModel
													.setRaiders_title(jsonObject
															.getString("raiders_title"));
											myGlModel
													.setRaiders_id(jsonObject
															.getString("raiders_id"));
											myGlModel.setCname(jsonObject
													.getString("cname"));
											myGlModel.setIsclick(1);
											// New rows take the current edit mode, so a page
											// loaded while editing shows its checkboxes at once.
											myGlModel.setIsvisible(MyGlActivity.this.isvisible);
											MyGlActivity.this.list
													.add(myGlModel);
										}
										MyGlActivity.this.adapter
												.setData(MyGlActivity.this.list);
									}

									MyGlActivity.this.dialogTools
											.dismissDialog();
								} else {
									Toast.makeText(MyGlActivity.this.context,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									MyGlActivity.this.dialogTools
											.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(MyGlActivity.this.context,
										"未知异常!", Toast.LENGTH_SHORT).show();
								MyGlActivity.this.dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(MyGlActivity.this.context,
									"服务器或网络异常!", Toast.LENGTH_SHORT).show();
							// Undoes the increment made by onFooterRefresh so the next pull asks
							// for the same page again; page 1 is never pushed below 1.
							if (page > 1) page--;
							MyGlActivity.this.dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(this.context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page > 1) page--;
		}

	}

	/**
	 * 我的攻略删除
	 */
	private void nateworkDel(final String strId) {
		if (CommonUtils.isNetWorkConnected(this.context)) {
			this.dialogTools.showDialog(this.context);
			RequestParams params = new RequestParams();
			// strId is the comma-joined id list built in onClick, so one request deletes every
			// ticked item.
			params.put("raiders_id_", strId);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.MyGlDel(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									// Selection, page and list are all reset before the reload, so
									// natework starts again from page 1 instead of appending to
									// the old rows.
									MyGlActivity.this.set.clear();
									MyGlActivity.this.page = 1;
									MyGlActivity.this.list.clear();
									MyGlActivity.this.adapter
											.setData(MyGlActivity.this.list);
									// This dialog is closed before natework opens its own.
									MyGlActivity.this.dialogTools
											.dismissDialog();
									//执行后再一次查询我的攻略-未下单
									MyGlActivity.this.natework();
								} else {
									Toast.makeText(MyGlActivity.this.context,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									MyGlActivity.this.dialogTools
											.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(MyGlActivity.this.context,
										"未知异常!", Toast.LENGTH_SHORT).show();
								MyGlActivity.this.dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(MyGlActivity.this.context,
									"服务器或网络异常!", Toast.LENGTH_SHORT).show();
							MyGlActivity.this.dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(this.context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (this.type.equals("1")) {
			// Each refresh handler waits 1000 ms before acting, then tells the view the refresh is
			// done before reloading.
			this.main_pull_refresh_view_gl.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyGlActivity.this.main_pull_refresh_view_gl.onFooterRefreshComplete();
					// The local source has no paging, so a pull-up just reloads the whole database
					// list and leaves edit mode.
					MyGlActivity.this.page = 1;
					MyGlActivity.this.set.clear();
					MyGlActivity.this.isvisible = 1;
					MyGlActivity.this.ly_down.setVisibility(View.GONE);
					MyGlActivity.this.fromDaoList();
				}
			}, 1000);
		} else if (this.type.equals("2")) {
			this.main_pull_refresh_view_gl.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyGlActivity.this.main_pull_refresh_view_gl
							.onFooterRefreshComplete();
					// Asks for the next server page; natework appends it to the rows already shown
					// and rolls page back if the request fails.
					MyGlActivity.this.page += 1;
					MyGlActivity.this.natework();
				}
			}, 1000);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (this.type.equals("1")) {
			this.main_pull_refresh_view_gl.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The current time, formatted as DATE_FORMAT_STR in the China locale, is
					// handed to the header as its last-refresh label.
					MyGlActivity.this.time = new SimpleDateFormat(
							MyGlActivity.DATE_FORMAT_STR, Locale.CHINA)
							.format(new Date());
					MyGlActivity.this.main_pull_refresh_view_gl
							.onHeaderRefreshComplete(MyGlActivity.this.time);
					MyGlActivity.this.list.clear();
					MyGlActivity.this.set.clear();
					MyGlActivity.this.isvisible = 1;
					MyGlActivity.this.ly_down.setVisibility(View.GONE);
					MyGlActivity.this.page = 1;
					MyGlActivity.this.fromDaoList();
				}
			}, 1000);
		} else if (this.type.equals("2")) {
			this.main_pull_refresh_view_gl.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyGlActivity.this.time = new SimpleDateFormat(
							MyGlActivity.DATE_FORMAT_STR, Locale.CHINA)
							.format(new Date());
					MyGlActivity.this.main_pull_refresh_view_gl
							.onHeaderRefreshComplete(MyGlActivity.this.time);
					MyGlActivity.this.list.clear();
					// The cleared list is pushed to the adapter before the request, so the old
					// rows vanish while the first page loads.
					MyGlActivity.this.adapter.setData(MyGlActivity.this.list);
					MyGlActivity.this.set.clear();
					MyGlActivity.this.page = 1;
					MyGlActivity.this.natework();
				}
			}, 1000);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside edit mode (isvisible 1) a tap does nothing.
		if (this.isvisible == 1) {
			return;
		} else {
			if (this.isvisible == 2) {
				ImageView img_choice = (ImageView) view
						.findViewById(R.id.img_choice);
				String collId = this.list.get(position).getRaiders_id();
				// isclick 1 means unticked and 2 ticked: ticking adds the id to set, unticking
				// removes it, and the row's image is changed directly on the tapped view.
				if (this.list.get(position).getIsclick() == 1) {
					this.set.add(collId);
					this.list.get(position).setIsclick(2);
					img_choice.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.radio2));
				} else if (this.list.get(position).getIsclick() == 2) {
					this.list.get(position).setIsclick(1);
					img_choice.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.radio));
					if (this.set.contains(collId)) {
						this.set.remove(collId);
					}
				}
			}

		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ly_del:
			//删除
			if (this.set == null || this.set.isEmpty()) {
				Toast.makeText(this.context, "请选择要删除的内容!",
						Toast.LENGTH_SHORT).show();
			} else {
				// Turns the set's string form into a comma-separated id list; for example, ids 12
				// and 7 give "[12, 7]" and then "12, 7", in whatever order the HashSet iterates.
				String strId = this.set.toString().replace("[", "")
						.replace("]", "").trim();
				// Each ticked id is deleted only if the database still holds it; the list is then
				// reloaded and edit mode is closed.
				if (this.type.equals("1")) {//删除本地数据库中的我的攻略
					Iterator<String> iterator = this.set.iterator();
					while (iterator.hasNext()) {
						String id = iterator.next();
						if (this.glDao.find(id)) {
							this.glDao.del(id);
						}
					}
					this.fromDaoList();
					this.isvisible = 1;
					this.ly_down.setVisibility(View.GONE);
				} else if (this.type.equals("2")) {//删除服务器上的我的攻略
					this.nateworkDel(strId);
				}
			}
			break;
		case R.id.tv_yxz:
			// Switching tabs leaves edit mode, drops the selection, restyles the tabs so only this
			// one is highlighted, and reloads from page 1.
			this.type="1";
			this.isvisible = 1;
			this.set.clear();
			if (this.list.size() != 0) {
				for (int i = 0; i < this.list.size(); i++) {
					this.list.get(i).setIsvisible(1);
				}
				this.adapter.setData(this.list);
			}
			this.ly_down.setVisibility(View.GONE);
			setBackgroundDrawable();
			this.ly_noing.setVisibility(View.GONE);
			this.tv_yxz.setBackgroundDrawable(getResources().getDrawable(  R.drawable.tab));
			this.tv_yxz.setTextColor(getResources().getColor(R.color.blue_ziti));
			this.page = 1;
			this.list.clear();
			this.adapter.setData(list);
			this.fromDaoList();
			break;
		case R.id.tv_wxd:
			// Same reset as the local tab, but it loads the first server page instead.
			this.type = "2";
			this.isvisible = 1;
			this.set.clear();
			if (this.list.size() != 0) {
				for (int i = 0; i < this.list.size(); i++) {
					this.list.get(i).setIsvisible(1);
				}
				this.adapter.setData(this.list);
			}
			this.ly_down.setVisibility(View.GONE);
			setBackgroundDrawable();
			this.ly_noing.setVisibility(View.GONE);
			this.tv_wxd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab));
			this.tv_wxd.setTextColor(getResources().getColor(R.color.blue_ziti));
			this.page = 1;
			this.list.clear();
			this.adapter.setData(list);
			this.natework();
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_main_sub:
			// The edit button toggles isvisible between 1 and 2, shows or hides the delete bar,
			// and copies the new mode into every row so the adapter redraws the checkboxes.
			if (this.isvisible == 1) {
				this.isvisible = 2;
				this.ly_down.setVisibility(View.VISIBLE);
				if (this.list.size() != 0) {
					for (int i = 0; i < this.list.size(); i++) {
						this.list.get(i).setIsvisible(2);
					}
					this.adapter.setData(this.list);
				}

			} else if (this.isvisible == 2) {
				this.isvisible = 1;
				this.ly_down.setVisibility(View.GONE);
				if (this.list.size() != 0) {
					for (int i = 0; i < this.list.size(); i++) {
						this.list.get(i).setIsvisible(1);
					}
					this.adapter.setData(this.list);
				}
			}
			break;
		}

	}

	// 在自定义组件的入口activity中进入页面统计方法
	@Override
	public void onResume() {
		// The same log text and StatService calls are also used in the order screen.
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	// 在自定义组件的入口activity中离开页面统计代码
	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
