/*
 * Lists WorkExperienceModel entries as single text rows from pop_leixing_item, each showing the
 * entry's value. When a row's text is tapped, the entry's value and key are written as type and id
 * into the ApplicationIPC set through setResetData. That call has to come before any tap, since
 * the click handler uses ipc unchecked.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ipc.ApplicationIPC;
import com.dalvilix.youshuo.model.WorkExperienceModel;

import java.util.ArrayList;

public class WorkExperienceAdapter extends BaseAdapter {

    private ArrayList<WorkExperienceModel> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private View.OnClickListener onClickListener;
    ApplicationIPC ipc;
    /**
     * Holds the model of the row bound most recently; getView replaces it on every call, and
     * clicks read mList instead of this field.
     */
    private WorkExperienceModel model;

    public WorkExperienceAdapter(ArrayList<WorkExperienceModel> list,
                                 Context context) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the object that a later tap fills with the chosen entry.
     */
    public void setResetData(ApplicationIPC ipc) {
        this.ipc = ipc;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView for a row and
        // getView's direct mList access is not reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position at or past the end.
        return mList == null || position >= mList.size() ? null : mList
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View rootview = convertView;

        if (rootview == convertView) {
            vh = new ViewHolder();

            rootview = mLayoutInflater.inflate(R.layout.pop_leixing_item, null);
            vh.mNum = (TextView) rootview.findViewById(R.id.pop_textview);
            rootview.setTag(vh);
        } else {
            vh = (ViewHolder) rootview.getTag();
        }
        model = mList.get(position);
        System.out.println("model" + String.valueOf(mList.get(position)));
        vh.mNum.setText(model.getValue());

        setOnclickListener(vh.mNum, position);
        return rootview;
    }

    /**
     * Attaches a new listener holding this row's position. A click from pop_textview copies
     * mList's value and key at that index, as strings, into ipc.
     */
    private void setOnclickListener(View v, final int id) {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_textview:
                        ipc.setType("" + mList.get(id).getValue());
                        ipc.setId("" + mList.get(id).getKey());
                        break;
                    default:
                        break;
                }
            }
        };
        v.setOnClickListener(onClickListener);
    }

    public class ViewHolder {
        TextView mNum;
    }

}
