/*
 * Lists LanguageModel entries as single text rows in a popup, each showing the entry's value. A
 * click on a row's text writes that entry's value and key, both as strings, into the
 * ApplicationIPC1 object, together with the type string given to the constructor. setResetData
 * must supply that object before any row can be clicked.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ipc.ApplicationIPC1;
import com.dalvilix.youshuo.model.LanguageModel;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<LanguageModel> mList;
	private LayoutInflater mLayoutInflater;
	private LanguageModel model;
	ApplicationIPC1 ipc;
	private View.OnClickListener onClickListener;
	/**
	 * Passed unchanged as the second argument of every setType1 and setId1 call.
	 */
	String type;
	public LanguageAdapter(ArrayList<LanguageModel> list,
			Context mContext,String type) {
		super();
		this.mList = list;
		this.mContext = mContext;
		this.type = type;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void setResetData(ApplicationIPC1 ipc) {
		this.ipc = ipc;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Guards against both a null list and an index past the end, returning null instead of
		// throwing.
		return mList != null && position < mList.size() ? mList.get(position)
				: null;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		View rootview = convertView;
		if (rootview == convertView) {
			vh = new ViewHolder();
			rootview = mLayoutInflater.inflate(R.layout.pop_leixing_item, null);
			vh.mNum = (TextView) rootview.findViewById(R.id.pop_textview);// 类型
			rootview.setTag(vh);
		} else {
			vh = (ViewHolder) rootview.getTag();
		}
		model = mList.get(position);
		System.out.println("model" + mList.get(position));

		vh.mNum.setText(model.getValue());
		setOnclickListener(vh.mNum, position);

		return rootview;
	}

	public class ViewHolder {
		TextView mNum;
	}

	/**
	 * The listener keeps only the row index and reads mList again at click time. It cannot rely on
	 * the shared model field, because every getView call overwrites that field.
	 */
	private void setOnclickListener(View v, final int id) {
		onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pop_textview:
					ipc.setType1("" + mList.get(id).getValue(), type);
					ipc.setId1("" + mList.get(id).getKey(), type);
					break;
				}

			}
		};
		v.setOnClickListener(onClickListener);
	}
}
