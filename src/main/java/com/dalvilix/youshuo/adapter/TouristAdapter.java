/*
 * Shows a user's orders (OrderFinishModel) in rows from tourist_item and lets the user rate an
 * order that still awaits evaluation. getView fills in price, city, user id, creation date, day
 * count and a status label. Only status "4" or "7" with evaluation status "1" gets a ShowDialog
 * click listener, which opens the rating dialog. Submitting posts the stars and text with
 * AsyncHttpClient to URLUtil.Comment(). A successful reply shows the server's msg and sends
 * message what=1 to the Handler given to the constructor. The star and text values sit in adapter
 * fields shared by every dialog.
 */
package com.dalvilix.youshuo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class TouristAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private DialogTools dialogTools;
    private LayoutInflater inflater;
    private ArrayList<OrderFinishModel> list;
    /**
     * getView overwrites these with each row it binds; the request in ShowDialog takes its ids
     * from its own orderModel, not from these fields.
     */
    private String order_id, goods_id, zhuangtai;
    String type;
    /**
     * The rating and text of the dialog being filled. They are shared by all rows, so opening a
     * dialog resets ping_xing to empty and the rating check starts over.
     */
    private String ping_xing = "", ping_content = "";
    /**
     * Supplied by the owner; it gets a message with what=1 after an evaluation is accepted.
     */
    private Handler handler;

    public TouristAdapter(Context context, ArrayList<OrderFinishModel> list, Handler handler) {
        super();
        this.context = context;
        this.list = list;
        imageLoader = new ImageLoader(context, 6);
        dialogTools = new DialogTools();
        inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    /**
     * Replaces the list and has the attached list view rebind every visible row.
     */
    public void setData(ArrayList<OrderFinishModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row, inflating tourist_item only when there is no view to reuse. Every text and
     * the status label's listener are set on each call, so a recycled row keeps nothing from its
     * previous order.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tourist_item, null);
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.days_num = (TextView) convertView.findViewById(R.id.days_num);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.img_userpic = (ImageView) convertView.findViewById(R.id.img_userpic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderFinishModel orderModel = list.get(position);
        goods_id = orderModel.getGoods_id();
        order_id = orderModel.getOrder_id();
        zhuangtai = orderModel.getOrder_type();
        String order_status = orderModel.getOrder_status();
        String evaluation_status = orderModel.getEvaluation_status();

        String path = orderModel.getUserimg();
        imageLoader.DisplayImage(path, holder.img_userpic);
        // A null, empty or "0.00" total shows the negotiable-price text; a total of "88.50" shows
        // as ￥88.50.
        if ((TextUtils.isEmpty(orderModel.getTotal())) || orderModel.getTotal().equals("0.00")) {
            holder.price.setText("价格面议");
        } else {
            holder.price.setText("￥" + orderModel.getTotal());
        }
        holder.address.setText("服务城市-" + orderModel.getCity_name());
        holder.name.setText(orderModel.getUser_id());
        holder.start_time.setText(orderModel.getCreateDate());
        // Order type "3" takes the day count from numberordays, and type "2" takes it from amount.
        // Any other type clears the text.
        if (zhuangtai.equals("3")) {
            holder.days_num.setText("(共" + orderModel.getNumberordays() + "天)");
        } else if (zhuangtai.equals("2")) {
            holder.days_num.setText("(共" + orderModel.getAmount() + "天)");
        } else {
            holder.days_num.setText("");
        }
        // For status "4" or "7" the label follows evaluation_status: "1" gives the evaluate text
        // and "2" the evaluated text. Every other order status shows the cancelled text.
        if (order_status.equals("4") || order_status.equals("7")) {
            if (evaluation_status.equals("1")) {
                holder.order_status.setText("评价");
            } else if (evaluation_status.equals("2")) {
                holder.order_status.setText("已评价");
            }
        } else {
            holder.order_status.setText("已取消");
        }
        // The listener is cleared in every other case, because a recycled row may still hold a
        // ShowDialog for another order.
        if ((order_status.equals("4") || order_status.equals("7"))
                && evaluation_status.equals("1")) {
            holder.order_status.setOnClickListener(new ShowDialog(holder, orderModel));
        } else {
            holder.order_status.setOnClickListener(null);
        }

        return convertView;

    }

    class ViewHolder {
        TextView name, days_num, start_time, price, order_status, address;
        ImageView img_userpic;
    }

    /**
     * Click handler for one row. It keeps that row's own OrderFinishModel, so the request sends
     * that order's goods and order ids whichever row getView bound last.
     */
    class ShowDialog implements View.OnClickListener {
        private ViewHolder holder;
        private OrderFinishModel orderModel;

        public ShowDialog(ViewHolder holder, OrderFinishModel orderModel) {
            super();
            this.holder = holder;
            this.orderModel = orderModel;
        }

        /**
         * Opens a rating dialog with a star bar, a text box and yes/no buttons; the yes button
         * checks the input and submits, and the no button discards it.
         */
        @Override
        public void onClick(View v) {
            ping_xing = "";
            final Dialog dialog = new Dialog(context, R.style.dialog);
            View dialog_view =
                    LayoutInflater.from(context).inflate(R.layout.show_ping_dialog, null);
            dialog.setContentView(dialog_view);
            Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
            RatingBar rb_xing = (RatingBar) dialog_view.findViewById(R.id.rb_xing);
            final EditText et_content = (EditText) dialog_view.findViewById(R.id.et_content);
            // ping_xing stays empty until the star bar changes. It then holds the rating as text,
            // for example 3.5 stars becomes "3.5".
            rb_xing.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar xing, float arg1, boolean arg2) {
                    ping_xing = String.valueOf(xing.getRating());
                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ping_content = et_content.getText().toString().trim();
                    // Checks the rating first, then the trimmed text. Either failure shows a toast
                    // and leaves the dialog open for another try.
                    if (ping_xing.equals("")) {
                        Toast.makeText(context, "您尚未选择评论等级!", Toast.LENGTH_SHORT).show();
                    } else if (ping_content.equals("")) {
                        Toast.makeText(context, "请填写评论内容!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The progress dialog is shown and the request sent only when a network is
                        // connected; otherwise a toast reports no network.
                        if (CommonUtils.isNetWorkConnected(context)) {
                            dialogTools.showDialog(context);

                            RequestParams params = new RequestParams();
                            // evaluation_type is sent as "7" and level as the rating string. The
                            // commenting user's id is read from SPUtil under "userId".
                            params.put("evaluation_type", "7");
                            params.put("obj_id", orderModel.getGoods_id());
                            params.put("evaluation_content", ping_content);// 评论详情
                            params.put("level", ping_xing);// 评论星级
                            params.put("evaluation_user", SPUtil.get(context, "userId"));// 评论者id
                            params.put("order_id", orderModel.getOrder_id());// 订单id
                            new AsyncHttpClient().post(URLUtil.Comment(), params,
                                    new AsyncHttpResponseHandler() {
                                        // Parses the reply as JSON. When success is true it shows
                                        // msg, sends what=1 to the owner's handler, refreshes the
                                        // rows and closes the progress dialog; when false it shows
                                        // msg and closes the progress dialog. A reply that is not
                                        // JSON or has no success field throws inside the try, and
                                        // the catch shows a toast and also closes the progress
                                        // dialog.
                                        public void onSuccess(String arg0) {
                                            super.onSuccess(arg0);
                                            try {
                                                if (JSONObject.parseObject(arg0).getBoolean(
                                                        "success")) {
                                                    Toast.makeText(
                                                            context,
                                                            JSONObject.parseObject(arg0)
                                                                    .getString("msg"),
                                                            Toast.LENGTH_SHORT).show();
                                                    Message message = new Message();
                                                    message.what = 1;
                                                    handler.sendMessage(message);
                                                    notifyDataSetChanged();
                                                    dialogTools.dismissDialog();
                                                } else {
                                                    Toast.makeText(
                                                            context,
                                                            JSONObject.parseObject(arg0)
                                                                    .getString("msg"),
                                                            Toast.LENGTH_SHORT).show();
                                                    dialogTools.dismissDialog();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT)
                                                        .show();
                                                dialogTools.dismissDialog();
                                            }
                                        };

                                        // A transport or server failure shows a toast and closes
                                        // the progress dialog.
                                        public void onFailure(Throwable arg0, String arg1) {
                                            super.onFailure(arg0, arg1);
                                            Toast.makeText(context, "服务器或网络异常!",
                                                    Toast.LENGTH_SHORT).show();
                                            dialogTools.dismissDialog();
                                        };
                                    });
                        } else {
                            Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
                        }
                        // The rating dialog closes as soon as the request is queued or refused,
                        // before any reply arrives.
                        dialog.dismiss();
                    }
                }
            });

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Cancelling clears both shared fields so the next dialog starts empty.
                    ping_xing = "";
                    ping_content = "";
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

}
