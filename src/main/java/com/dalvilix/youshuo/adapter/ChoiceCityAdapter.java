/*
 * Two-level list adapter: each group is one string of province_shuzu, and its children are the
 * matching row of arrlist, so arrlist must have a row for every group index. A child string that
 * is blank after trimming hides its row's content instead of removing the row.
 * getPositionForSection maps an uppercase letter to the first group whose full pinyin spelling
 * starts with it.
 */
package com.dalvilix.youshuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.jiansuo.CharacterParser;
import com.dalvilix.youshuo.jiansuo.SortModel;
import com.dalvilix.youshuo.utils.PingYinUtil;

import java.util.List;

public class ChoiceCityAdapter extends BaseExpandableListAdapter implements
		SectionIndexer {
	private CharacterParser characterParser;
	private PingYinUtil pingyinhelp;
	private List<SortModel> sourceDateList;
	private Context context;

	/**
	 * These start as empty arrays and are replaced by the constructor's arguments.
	 */
	private String[][] arrlist = new String[][] {};
	private String[] province_shuzu = new String[] {};

	LayoutInflater inflater;

	public ChoiceCityAdapter(Context context, String[] province_shuzu, String[][] arrlist) {
		inflater = LayoutInflater.from(context);
        this.context = context;
        this.province_shuzu = province_shuzu;
		this.arrlist = arrlist;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return arrlist[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so the same id repeats across groups.
		// hasStableIds returning false matches this.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return arrlist[groupPosition].length;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
        // Because of trim(), a child made only of spaces counts as empty.
        String string = getChild(groupPosition, childPosition).toString().trim();
        // A recycled row may have been hidden earlier, so both branches below set visibility
        // explicitly.
        if(convertView ==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.erji_list_children_ietm, null);
		}
		RelativeLayout rl_item_access=(RelativeLayout) convertView.findViewById(R.id.rl_item_access);
		TextView my_text=(TextView) convertView.findViewById(R.id.tv_content_name);
		if(string.isEmpty()) {
			rl_item_access.setVisibility(View.GONE);
		}else{
			rl_item_access.setVisibility(View.VISIBLE);
			my_text.setText(string);
		}
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return province_shuzu[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return province_shuzu.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
        // Group rows inflate a new view on every call and do not reuse convertView.
        String string = getGroup(groupPosition).toString().trim();
        Context mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
            // 加载布局
		View v = inflater.inflate(R.layout.erji_list_partent_item, null);
		TextView my_text = (TextView) v.findViewById(R.id.tv_content_name);
		my_text.setText(string);
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan over the groups' full spellings, comparing the uppercased first letter with
		// the section's char code. For example, section 'B' (66) returns the index of the first
		// group whose spelling starts with "b". If no group starts with that letter, the result is
		// -1.
		for (int i = 0; i < getGroupCount(); i++) {

			String sortStr = province_shuzu[i];

			String hh = PingYinUtil.getFullSpell(sortStr).trim();

			char firstChar = hh.toUpperCase().charAt(0);
			Log.d("TAG", "SORTSTR" + sortStr);
			Log.d("TAG", "First" + firstChar);

			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
