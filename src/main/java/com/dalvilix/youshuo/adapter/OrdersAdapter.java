/*
 * Binds a list of OrdersModel records to rows built from orders_item. Each row shows the user's
 * name and avatar, the total, the first time, the day and person counts, the destination city and
 * a grab label. Rows are recycled through a ViewHolder kept in the view tag. A recycled row may
 * have been greyed for a grabbed order, so the holder keeps each text view's original colors and
 * the label's original text, and an order that is not grabbed gets them back. setData swaps in a
 * new list and has the list view redraw.
 */
package com.dalvilix.youshuo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.OrdersModel;

import java.util.ArrayList;

public class OrdersAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private ArrayList<OrdersModel> list;

    public OrdersAdapter(Context context, ArrayList<OrdersModel> list) {
        super();
        this.context = context;
        this.list = list;
        // One ImageLoader serves the avatar of every row this adapter binds.
        imageLoader = new ImageLoader(context, 6);
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the backing list, which may be null, and calls notifyDataSetChanged so the attached
     * list view asks getCount and getView again.
     */
    public void setData(ArrayList<OrdersModel> list){
    	this.list=list;
    	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list view shows nothing and no
        // list call is made.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data; otherwise position goes straight to the list.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a row or reuses one, then sets every field from the order at position, so nothing
     * from the previous order shown in a recycled row is left on screen.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
        ViewHolder holder;
        // Only a freshly inflated row still has the layout's own colors and label text. They are
        // captured here, before any greying, and a reused row reads them back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.orders_item, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            holder.text_money = (TextView) convertView.findViewById(R.id.text_money);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            holder.text_num = (TextView) convertView.findViewById(R.id.text_num);
            holder.text_person = (TextView) convertView.findViewById(R.id.text_person);
            holder.text_address = (TextView) convertView.findViewById(R.id.text_address);
            holder.text_qiang = (TextView) convertView.findViewById(R.id.text_qiang);
            holder.colors = new ColorStateList[] { holder.text_name.getTextColors(),
                    holder.text_money.getTextColors(), holder.text_time.getTextColors(),
                    holder.text_num.getTextColors(), holder.text_person.getTextColors(),
                    holder.text_address.getTextColors(), holder.text_qiang.getTextColors() };
            holder.qiang_text = holder.text_qiang.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrdersModel ordersModel = list.get(position);
        holder.text_name.setText(ordersModel.getUser_nc());
        holder.text_num.setText("(共" + ordersModel.getNumberordays() + "天)");
        // Grab status "2" turns all seven text views #C0C0C0 and swaps the label text. Any other
        // status restores the saved colors and label, which a recycled row that was greyed needs.
        // Both branches set all seven views for that reason.
        if (ordersModel.getGrab_status().equals("2")) {
            holder.text_name.setTextColor(Color.parseColor("#C0C0C0"));
            holder.text_money.setTextColor(Color.parseColor("#C0C0C0"));
            holder.text_time.setTextColor(Color.parseColor("#C0C0C0"));
            holder.text_num.setTextColor(Color.parseColor("#C0C0C0"));
            holder.text_person.setTextColor(Color.parseColor("#C0C0C0"));
            holder.text_address.setTextColor(Color.parseColor("#C0C0C0"));
            holder.text_qiang.setTextColor(Color.parseColor("#C0C0C0"));
            holder.text_qiang.setText("已抢单");
        } else {
            holder.text_name.setTextColor(holder.colors[0]);
            holder.text_money.setTextColor(holder.colors[1]);
            holder.text_time.setTextColor(holder.colors[2]);
            holder.text_num.setTextColor(holder.colors[3]);
            holder.text_person.setTextColor(holder.colors[4]);
            holder.text_address.setTextColor(holder.colors[5]);
            holder.text_qiang.setTextColor(holder.colors[6]);
            holder.text_qiang.setText(holder.qiang_text);
        }
        // TextUtils.isEmpty counts null as empty, so a missing total shows the negotiable text. A
        // total of "150" shows as ￥150.
        if (TextUtils.isEmpty(ordersModel.getTotal())) {
           holder.text_money.setText("面议");
        } else {
        	 holder.text_money.setText("￥" +ordersModel.getTotal() );
        }
        holder.text_time.setText(ordersModel.getFirst_time());
        holder.text_address.setText("目的地-" + ordersModel.getCity_name());
        holder.text_person.setText("共"+ordersModel.getPerson()+"人");
        String path = ordersModel.getUser_pic();
        imageLoader.DisplayImage(path, holder.img_head);
        return convertView;
    }

    /**
     * Holds view references per row. colors is filled in the order name, money, time, num, person,
     * address, label, and getView reads it by those indexes. qiang_text is the label text from the
     * layout.
     */
    class ViewHolder {
        ImageView img_head;
        TextView text_name;
        TextView text_money, text_time;
        TextView text_address;
        TextView text_num, text_person, text_qiang;
        ColorStateList[] colors;
        CharSequence qiang_text;
    }
}
