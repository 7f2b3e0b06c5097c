/*
 * Lists the scenic spots the current user has downloaded, read from a local database through
 * JdDao, and lets the user delete some of them. The screen has two modes held in isvisible: in
 * mode 1 tapping a row opens YxzYuYinActivity for that spot, and the edit button switches to mode
 * 2, which shows the delete bar and makes row taps toggle a selection. Selected spot ids collect
 * in set, and the delete bar removes each one from the database, empties set and reloads through
 * fromDaoList. The fragment and the adapter share one list object, which every reload rebuilds in
 * place.
 */
package com.dalvilix.youshuo.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.adapter.YxzjdAdapter;
import com.dalvilix.youshuo.db.JdDao;
import com.dalvilix.youshuo.logs.LogX;
import com.dalvilix.youshuo.model.XzJdModel;
import com.dalvilix.youshuo.ui.YxzYuYinActivity;
import com.dalvilix.youshuo.utils.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@SuppressLint("ValidFragment")
public class MFUIyxzjd extends xFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    private static final String TAG ="MFUIyxzjd";	
	private String StrUrl = "";	 
	private TextView tv_title;
	//是否可见
	private int isvisible=1;
	private LinearLayout ll_back,ly_del ;
	private Button btn_main_sub ;
	private ListView listView;
	private YxzjdAdapter yxzjdAdapter;
	private JdDao jdDao;
	private ArrayList<XzJdModel> list,list_dao;
	/**
	 * Ids of the rows ticked in mode 2; onItemClick adds and removes them, and the delete action
	 * consumes and then clears them.
	 */
	private  Set<String> set;
	/**
	 * Filled by GetAllEng with the names of plain files in a music folder on external storage;
	 * cleared at the start of each scan.
	 */
	private Set<String> file_set = new HashSet<String>();

	
	public MFUIyxzjd() {
	}

	public MFUIyxzjd(FragmentManager mfm, String strURL) {
		fm = mfm;
		StrUrl = strURL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View getView() {
		LogX.d(TAG, "Fragment getView");
		return super.getView();
	}

	@Override
	public void onAttach(Activity in_activity) {
		LogX.d(TAG, "Fragment onAttach");
		super.onAttach(in_activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreateView");
		View v = inflater.inflate(R.layout.mfui_yxzjd, container, false);
		mContext = v.getContext();
		 initView(v);
		 tv_title.setText("已下载的景点");
		 btn_main_sub.setText("编辑");
		 //景点
		 yxzjdAdapter = new YxzjdAdapter(mContext,list);
		listView.setAdapter(yxzjdAdapter);
		//得到数据库的数据
		fromDaoList();
		 
		 //菜单布局
		 AddHeaderShowMenu(v);
		return v;
	}
	
	 //加载控件
		private void initView(View v){
			jdDao = new JdDao(mContext);
			list = new ArrayList<XzJdModel>();
			list_dao = new ArrayList<XzJdModel>();
			set = new HashSet<String>();
			
			tv_title= (TextView) v.findViewById(R.id.tv_title);
			ll_back= (LinearLayout) v.findViewById(R.id.ll_back);
			btn_main_sub =(Button) v.findViewById(R.id.btn_main_sub);
			ly_del = (LinearLayout) v.findViewById(R.id.ly_del);
			listView = (ListView) v.findViewById(R.id.listView);	
			
			
			ly_del.setOnClickListener(this);
			btn_main_sub.setOnClickListener(this);
			listView.setOnItemClickListener(this);
			
		}
	
					
		//得到数据库的数据
		private void fromDaoList() {
			// Clearing first and pushing the empty list means a reload that finds no rows leaves
			// an empty screen rather than stale entries.
			if (list!=null) {
				list.clear();
				yxzjdAdapter.setData(list);
			}
			
			// Rows are selected only when findJdUser reports the user; a false result and an empty
			// result both end in the same toast.
			if (jdDao.findJdUser(SPUtil.get(mContext, "userId"))) {
				list_dao = jdDao.selectList(SPUtil.get(mContext, "userId"));
				
				if (list_dao.size() != 0) {
					XzJdModel model;
					// Each row is copied into a new model with isclick 1 (unselected) and
					// the screen's isvisible, so every reload starts with nothing ticked.
					for (int i = 0; i < list_dao.size(); i++) {
						model = new XzJdModel();
						XzJdModel jdModel=list_dao.get(i);
						model.setJdid(jdModel.getJdid());
						model.setUserid(jdModel.getUserid());
						model.setJdname(jdModel.getJdname());
						model.setAddress(jdModel.getAddress());
						model.setPicpath(jdModel.getPicpath());
						model.setSharenum(jdModel.getSharenum());
						model.setWangnum(jdModel.getWangnum());
						model.setStatus(jdModel.getStatus());
						model.setIsclick(1);
						model.setIsvisible(isvisible);
						list.add(model);
					}				
					yxzjdAdapter.setData(list);
				}else{
					Toast.makeText(mContext, "没有下载的景点！", Toast.LENGTH_SHORT).show();
				}			
			
			}else{
				Toast.makeText(mContext, "没有下载的景点！", Toast.LENGTH_SHORT).show();
			}	
			
		}
		// 返回按钮：显示侧滑菜单
		protected void AddHeaderShowMenu(View v) {	
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogX.d(TAG, "显示菜单......");
				if (getActivity() instanceof SlideMenuMain) {
					SlideMenuMain ra = (SlideMenuMain) getActivity();
					ra.getSlidingMenu().showMenu();				
				}
			}
		});			
					
		}
		/**
		 * 扫描本地数据
		 */
		private void GetAllEng(){
			// Scans only when the base folder exists; listFiles returns null for a missing or
			// unreadable directory, which the null check covers, and subdirectories are skipped so
			// only file names are collected.
			if (file_set!=null) {
				file_set.clear();
			}
			
			File mdir = new File("/sdcard/kldy");
			if (mdir.exists()) {
				File dir = new File("/sdcard/kldy/music");    
		        File[] file = dir.listFiles();    
		        if (file != null && file.length >= 1)     
		        {    
		            for (int i = 0; i < file.length; i++)     
		            {                    
		                if (!file[i].isDirectory())            
		                {      
		                	String strName = file[i].getName();
		                	file_set.add(strName);		                     	
		                 }   
		           }
		       }    
				}
		}
		
		
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ly_del:
					//删除
					GetAllEng();
					// With nothing ticked the user gets a prompt and nothing is deleted; otherwise
					// each id is deleted only after findJdCunZai reports it present.
					if (set==null || set.size() == 0) {
						Toast.makeText(mContext, "请选择要删除的内容!", Toast.LENGTH_SHORT).show();
					}else{					
						Iterator<String> iter = set.iterator();
						while (iter.hasNext()) {
							String id = iter.next();//获得id号
							//先判断数据库是否存在
							if (jdDao.findJdCunZai(id)) {
								jdDao.del(id);
							}
						}
						
						// Reloading from the database makes the list show what was actually
						// deleted; the selection starts empty again.
						set.clear();
						fromDaoList();
					}
					break;	
					
				case R.id.btn_main_sub:
					// Each press flips the mode, e.g. 1 becomes 2 and the delete bar is shown,
					// then 2 becomes 1 and it is hidden. Every model's isvisible is updated and
					// pushed to the adapter, while set and the isclick values stay as they were
					// across the toggle.
					if (isvisible==1) {
						isvisible =2;
						ly_del.setVisibility(View.VISIBLE);
						if (list.size()!=0) {
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setIsvisible(2);
							}
							yxzjdAdapter.setData(list);
						}
					} else if(isvisible==2){
						isvisible=1;
						ly_del.setVisibility(View.GONE);
						if (list.size()!=0) {
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setIsvisible(1);
							}
							yxzjdAdapter.setData(list);
						}
					}					
					break;
		
				default:
					break;
			}
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In mode 1 the row's jdid is passed to YxzYuYinActivity under the key jdId.
			if (isvisible==1) {
				//隐藏状态
			   Intent intent=new Intent(mContext, YxzYuYinActivity.class);
			   intent.putExtra("jdId", list.get(position).getJdid());
			   startActivity(intent);
			} else if(isvisible==2){
				//显示状态
				ImageView img_choice =(ImageView) view.findViewById(R.id.img_choice);
				
				//景点ID
				String jdId =list.get(position).getJdid();
				//点击
				if (list.get(position).getIsclick()==1) {
					// Ticking adds the id, marks the model 2 and swaps the icon directly on the
					// tapped row view; tapping the same row twice adds and then removes the id,
					// leaving set as it was.
					set.add(jdId);
					list.get(position).setIsclick(2);
					img_choice.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio2));		
				}else if(list.get(position).getIsclick()==2){
					list.get(position).setIsclick(1);
					img_choice.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio));
					// The contains check keeps the removal a no-op when the id is already absent,
					// e.g. after a reload cleared set while the model was still marked.
					if (set.contains(jdId)) {
						set.remove(jdId);
					}
				}								
			}
		}
	
	
}
