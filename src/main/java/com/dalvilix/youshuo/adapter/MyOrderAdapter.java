/*
 * Binds a list of order records to reusable row views and lets the user delete an order on the
 * server. getView inflates a row once and caches its widgets in a ViewHolder kept in the view's
 * tag. On every call it fills in the time, code, total, status and type text and decides whether
 * the confirm button shows. Each row's delete button gets a ShowDialog2 listener holding that
 * row's model. Confirming the dialog posts a delete request, and a success reply removes that same
 * model object from the shared list and redraws. The adapter and its caller share the list
 * reference passed to the constructor or to setData.
 */
package com.dalvilix.youshuo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.OrderFinishModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {

    private ArrayList<OrderFinishModel> list;
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * One progress dialog helper serves every row; each outcome of a delete request dismisses it.
     */
    private DialogTools dialogTools;
    /**
     * Overwritten with the id of every row bound in getView, so it ends up holding the id of the
     * last row drawn; the delete request reads the id from its own model instead.
     */
    private int order_id;

    public MyOrderAdapter(Context context, ArrayList<OrderFinishModel> list) {
        this.context = context;
        this.list = list;
        imageLoader = new ImageLoader(context, 1);
        dialogTools = new DialogTools();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list
     * appear on the next redraw; notifyDataSetChanged makes the list view call getCount and
     * getView again.
     */
    public void setData(ArrayList<OrderFinishModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setData(null) shows an empty list instead of
        // failing.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null or empty lists give null; otherwise the position must be in range, or ArrayList
        // throws IndexOutOfBoundsException.
        return (list != null && list.size() > 0) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a deletion: once row 0 is removed,
        // the order that was at 1 reports id 0.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // 第一次进
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with no parent, so the row is not attached here and the list view attaches
            // it after getView returns.
            convertView = inflater.inflate(R.layout.activity_order_item, null);

            holder.order_time = (TextView) convertView
                    .findViewById(R.id.order_time);
            holder.order_state = (TextView) convertView
                    .findViewById(R.id.order_state);
            holder.order_numble = (TextView) convertView
                    .findViewById(R.id.order_numble);
            holder.order_money = (TextView) convertView
                    .findViewById(R.id.order_money);
            holder.order_type = (TextView) convertView
                    .findViewById(R.id.order_type);

            holder.delete_button = (Button) convertView
                    .findViewById(R.id.delete_button);
            holder.pay_button = (Button) convertView
                    .findViewById(R.id.pay_button);
            holder.cancel_button = (Button) convertView
                    .findViewById(R.id.cancel_button);
            holder.apply_button = (Button) convertView
                    .findViewById(R.id.apply_button);
            holder.complaint_button = (Button) convertView
                    .findViewById(R.id.complaint_button);
            holder.confirm_button = (Button) convertView
                    .findViewById(R.id.confirm_button);

            holder.linear_apply = (LinearLayout) convertView
                    .findViewById(R.id.linear_apply);
            holder.linear_cancel = (LinearLayout) convertView
                    .findViewById(R.id.linear_cancel);
            holder.linear_complaint = (LinearLayout) convertView
                    .findViewById(R.id.linear_complaint);
            holder.linear_confirm = (LinearLayout) convertView
                    .findViewById(R.id.linear_confirm);
            holder.linear_delete = (LinearLayout) convertView
                    .findViewById(R.id.linear_delete);
            holder.linear_pay = (LinearLayout) convertView
                    .findViewById(R.id.linear_pay);

            // The holder in the tag lets a recycled convertView skip all the findViewById lookups
            // on later binds.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly and relies on getCount having reported at least position+1
        // entries.
        OrderFinishModel orderModel = list.get(position);

        holder.order_time.setText(orderModel.getCreate_date());
        holder.order_numble.setText(orderModel.getOrder_code());
        holder.order_money.setText(orderModel.getTotal());
        holder.order_state.setText(orderModel.getStatus_name());


        // The order id must be decimal integer text: "105" gives 105, while "" makes
        // Integer.valueOf throw NumberFormatException and aborts this row's binding.
        order_id = Integer.valueOf(orderModel.getOrder_id());
        // The order type must be non-null or equals throws; "2" and "1" each set their own label
        // text.
        String type = orderModel.getOrder_type();
        if (type.equals("2")) {
            holder.order_type.setText("当地人");
        }
        if (type.equals("1")) {
            holder.order_type.setText("活动");
        }
        String status_name = orderModel.getOrder_status();
        // 是否可以申请售后服务

        if (list.get(position).getComplain_status().equals("0")) {
            // Shown when complain status is "0", hidden otherwise.
            holder.confirm_button.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still show VISIBLE from an earlier order, so this branch has to
            // reset the button to GONE.
            holder.confirm_button.setVisibility(View.GONE);
        }


        // 删除订单
        holder.delete_button.setOnClickListener(new ShowDialog2(holder,
                orderModel));

        // By now the delete button's listener has been replaced with one bound to this position's
        // model, so a recycled row never deletes the order it showed before.
        return convertView;
    }

    /**
     * Holds the widgets found once for each inflated row and reused on every rebind through the
     * view tag.
     */
    class ViewHolder {
        TextView order_time, order_state, order_numble, order_money, order_type;
        Button delete_button, pay_button, cancel_button, apply_button, complaint_button, confirm_button;
        LinearLayout linear_apply, linear_cancel, linear_complaint, linear_confirm, linear_delete, linear_pay;
    }

    // 删除订单
    class ShowDialog2 implements View.OnClickListener {
        private ViewHolder holder;
        /**
         * On success this exact object is removed from the shared list with remove(Object), which
         * matches it with equals and shifts later rows up by one.
         */
        private OrderFinishModel orderModel;

        public ShowDialog2(ViewHolder holder, OrderFinishModel orderModel) {
            this.holder = holder;
            this.orderModel = orderModel;
        }

        @Override
        public void onClick(View v) {
            // Builds a new confirmation dialog on each tap, so no state from an earlier dialog
            // carries over.
            final Dialog dialog = new Dialog(context, R.style.dialog);
            LayoutInflater mInflater2 = LayoutInflater.from(context);
            View dialog_view = mInflater2.inflate(R.layout.show_tui_dialog, null);
            dialog.setContentView(dialog_view);
            Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
            TextView textview = (TextView) dialog_view.findViewById(R.id.textview);
            textview.setText("删除订单");
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With no network only a toast appears and no request is sent, but the dialog
                    // below still closes.
                    if (CommonUtils.isNetWorkConnected(context)) {
                        dialogTools.showDialog(context);
                        RequestParams params = new RequestParams();
                        // Sends the order id, the user id held in SPUtil under "userId" and the
                        // delete flag "1" as form fields.
                        params.put("order_id", orderModel.getOrder_id() + "");
                        params.put("update_userid", SPUtil.get(context, "userId"));
                        params.put("delete_flag", "1");
                        AsyncHttpClient client = new AsyncHttpClient();
                        // The post is asynchronous; these callbacks run later, after the click
                        // handler has already closed the confirmation dialog.
                        client.post(URLUtil.MyDeleteOrder(), params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                try {
                                    JSONObject j_ret = JSONObject.parseObject(s);
                                    // Unparseable JSON lands in the catch with the generic toast;
                                    // a reply without "success" unboxes a null Boolean and ends
                                    // there too.
                                    if (j_ret.getBoolean("success")) {
                                        // The toast text is the reply's "msg" field, parsed again
                                        // from the raw string.
                                        Toast.makeText(context, JSONObject.parseObject(s).getString("msg"), Toast.LENGTH_SHORT).show();
                                        // Removing the model from the shared list and then
                                        // notifying makes its row disappear.
                                        list.remove(orderModel);
                                        notifyDataSetChanged();
                                        dialogTools.dismissDialog();
                                    } else {
                                        Toast.makeText(context, JSONObject.parseObject(s).getString("msg"), Toast.LENGTH_SHORT).show();
                                        dialogTools.dismissDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
                                    dialogTools.dismissDialog();
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable, String s) {
                                // Network and HTTP errors end here; like every other path, it
                                // dismisses the progress dialog.
                                super.onFailure(throwable, s);
                                Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
                                dialogTools.dismissDialog();
                            }
                        });
                    } else
                        Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();

                    // Closes the confirmation dialog straight after starting the request, without
                    // waiting for the reply.
                    dialog.dismiss();

                }
            });

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Touching outside does not close the dialog, so the yes and no buttons are the way to
            // close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

}
