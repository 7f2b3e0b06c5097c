/*
 * Lists LeiXingModel entries, each as one text row from pop_leixing_item showing the entry's
 * value. Tapping a row's text writes that entry's value and key, as type and id, into the
 * ApplicationIPC supplied through setResetData, where other code holding that object can read the
 * choice. setResetData must run before any tap, because the click handler uses the ipc field
 * directly.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ipc.ApplicationIPC;
import com.dalvilix.youshuo.model.LeiXingModel;

import java.util.ArrayList;

public class PopLeixingAdapter extends BaseAdapter {

    private ArrayList<LeiXingModel> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private Handler handler;
    private View.OnClickListener onClickListener;
    ApplicationIPC ipc;

    public PopLeixingAdapter(ArrayList<LeiXingModel> list, Context context) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        handler = handler;

    }

    /**
     * Stores the object that receives the selection; nothing is written to it until a row is
     * tapped.
     */
    public void setResetData(ApplicationIPC ipc) {
        this.ipc = ipc;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position past the end, where a direct get would throw.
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
        if (mList != null) {
        	vh.mNum.setText(mList.get(position).getValue());
        }

        setOnclickListener(vh.mNum, position);
        return rootview;
    }

    /**
     * Creates a listener for this row's position and attaches it to the text view. The id check
     * confirms the click came from pop_textview. The value and key are read from mList when the
     * click happens, so the entry used is the one at that index at click time.
     */
    private void setOnclickListener(View v, final int id) {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_textview:
                    	ipc.setType(""+mList.get(id).getValue());
                    	ipc.setId(""+mList.get(id).getKey());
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
