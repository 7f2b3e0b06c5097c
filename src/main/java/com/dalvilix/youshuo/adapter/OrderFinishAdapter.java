/*
 * Binds a list of OrderFinishModel entries to order rows and connects each row's buttons to server
 * actions or other screens. getView inflates or reuses a row through ViewHolder and fills its text
 * and icon from the model. It then picks which action panels show from orderofme and the order
 * status code. The cancel, complaint, delete and apply buttons open a dialog and POST to a URLUtil
 * endpoint with AsyncHttpClient. On success, cancel and complaint send a what=1 Message to the
 * caller's handler, while delete and apply remove the model from the shared list. Pay and confirm
 * start activities with the order's extras.
 */
package com.dalvilix.youshuo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.OrderFinishModel;
import com.dalvilix.youshuo.ui.ConfirmActivity;
import com.dalvilix.youshuo.ui.OrderDetailActivity1;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

/**
 * Every row action reads its order from the model captured when the row was bound. The adapter's
 * own order_id and type fields are not used by the actions.
 */
public class OrderFinishAdapter extends BaseAdapter
{
	/**
	 * Built once from the constructor's context and reused to inflate every row and dialog layout.
	 */
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<OrderFinishModel> list;
	/**
	 * One progress helper shared by all actions: showDialog is called before each POST, and every
	 * success, failure and exception branch calls dismissDialog.
	 */
	private DialogTools dialogTools;
	/**
	 * Receives a what=1 Message after a successful cancel or complaint action. Those two paths
	 * leave the list as it is, so any reload of the orders is up to the code that handles this
	 * message.
	 */
	private Handler handler;
	/**
	 * getView compares this with "2" and "1" to choose the panel rules; any other value leaves
	 * panel visibility untouched.
	 */
	private String orderofme;
	/**
	 * Overwritten on every getView call, so it holds the id of the row bound most recently, not of
	 * any particular row.
	 */
	private int order_id;
	/**
	 * Like order_id, this holds the order type of the row bound most recently.
	 */
	String type;
	
	/**
	 * The list is stored by reference, so the removals made by the delete and apply actions also
	 * shrink the caller's list.
	 */
	public OrderFinishAdapter(Context context,ArrayList<OrderFinishModel> list, Handler handler,String orderofme)
	{
		this.context = context;
		this.list = list;
		this.orderofme = orderofme;
		dialogTools = new DialogTools();
		inflater = LayoutInflater.from(context);
		this.handler = handler;
	}
	
	/**
	 * Swaps in a new list reference and redraws; later removals then act on this new list.
	 */
	public void setData(ArrayList<OrderFinishModel> list)
	{
		this.list = list;
		OrderFinishAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * A null or empty list gives 0 rows; otherwise the count is the list size.
	 */
	public int getCount()
	{
		return ( (list != null && list.size() > 0 ) ? list.size() : 0 );
	}
	
	/**
	 * Returns null when the list is null or empty, which matches getCount reporting zero rows.
	 */
	public Object getItem(int position)
	{
		return ( (list != null && list.size() > 0 ) ? list.get(position) : null );
	}
	
	/**
	 * The position is used as the id, so ids shift when an earlier row is removed.
	 */
	public long getItemId(int position)
	{
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// The view lookups run only when a new row is inflated; the holder is stored as the view's
		// tag so that recycled rows skip findViewById.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_order_item, null);
			holder.order_time = (TextView)convertView.findViewById(R.id.order_time);
			holder.order_state = (TextView)convertView.findViewById(R.id.order_state);
			holder.order_numble = (TextView)convertView.findViewById(R.id.order_numble);
			holder.order_money = (TextView)convertView.findViewById(R.id.order_money);
			holder.order_type = (TextView)convertView.findViewById(R.id.order_type);
			holder.delete_button = (Button)convertView.findViewById(R.id.delete_button);
			holder.pay_button = (Button)convertView.findViewById(R.id.pay_button);
			holder.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
			holder.cancel_button = (Button)convertView.findViewById(R.id.cancel_button);
			holder.apply_button = (Button)convertView.findViewById(R.id.apply_button);
			holder.complaint_button = (Button)convertView.findViewById(R.id.complaint_button);
			holder.confirm_button = (Button)convertView.findViewById(R.id.confirm_button);

			holder.linear_apply = (LinearLayout)convertView.findViewById(R.id.linear_apply);
			holder.linear_cancel = (LinearLayout)convertView.findViewById(R.id.linear_cancel);
			holder.linear_complaint = (LinearLayout)convertView.findViewById(R.id.linear_complaint);
			holder.linear_confirm = (LinearLayout)convertView.findViewById(R.id.linear_confirm);
			holder.linear_delete = (LinearLayout)convertView.findViewById(R.id.linear_delete);
			holder.linear_pay = (LinearLayout)convertView.findViewById(R.id.linear_pay);
			holder.img_yuyue = (ImageView)convertView.findViewById(R.id.img_yuyue);
			
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Declared final so the confirm listener below can capture it for this row.
		final OrderFinishModel orderModel=list.get(position);

		holder.order_time.setText(orderModel.getCreateDate());
		holder.order_numble.setText(orderModel.getOrder_code());
		// The total is shown after a currency sign prefix.
		holder.order_money.setText("￥"+orderModel.getTotal());
		holder.order_state.setText(orderModel.getStatus_name());
		order_id =Integer.valueOf(orderModel.getOrder_id());
		type=orderModel.getOrder_type();
	
		// Type "2" and type "1" each set their own label and icon. Any other type sets neither, so
		// a recycled row keeps the label and icon of the row it showed before.
		if (type.equals("2")) {
			holder.order_type.setText("当地人");
			holder.img_icon.setBackgroundResource(R.drawable.dangdiren1);
		}
		if (type.equals("1")) {
			holder.order_type.setText("一起嗨");
			holder.img_icon.setBackgroundResource(R.drawable.quwan1);
		}
		// This status code, read together with orderofme, decides which of the six action panels
		// show.
		String zhuangtai=orderModel.getOrder_status();
		// In this mode each status branch sets all six panels explicitly, so a recycled row never
		// keeps panels from its previous order. For example, status "1" shows only pay and cancel.
		if(orderofme.equals("2")){
			holder.img_yuyue.setVisibility(View.GONE);
			
			// Status "0": complaint and cancel are shown.
			if(zhuangtai.equals("0")){
				holder.linear_complaint.setVisibility(View.VISIBLE);
				holder.linear_cancel.setVisibility(View.VISIBLE);
				holder.linear_pay.setVisibility(View.GONE);
				holder.linear_confirm.setVisibility(View.GONE);
				holder.linear_apply.setVisibility(View.GONE);
				holder.linear_delete.setVisibility(View.GONE);
			}else if (zhuangtai.equals("1")) {
				holder.linear_pay.setVisibility(View.VISIBLE);
				holder.linear_cancel.setVisibility(View.VISIBLE);
				holder.linear_confirm.setVisibility(View.GONE);
				holder.linear_apply.setVisibility(View.GONE);
				holder.linear_delete.setVisibility(View.GONE);
				holder.linear_complaint.setVisibility(View.GONE);
			}else if(zhuangtai.equals("2")){
				holder.linear_complaint.setVisibility(View.VISIBLE);
				holder.linear_confirm.setVisibility(View.VISIBLE);
				holder.linear_apply.setVisibility(View.VISIBLE);
				holder.linear_delete.setVisibility(View.GONE);
				holder.linear_cancel.setVisibility(View.GONE);
				holder.linear_pay.setVisibility(View.GONE);
			}else if(zhuangtai.equals("4")){
				holder.linear_confirm.setVisibility(View.VISIBLE);
				holder.linear_delete.setVisibility(View.VISIBLE);
				holder.linear_cancel.setVisibility(View.GONE);
				holder.linear_pay.setVisibility(View.GONE);
				holder.linear_apply.setVisibility(View.GONE);
				holder.linear_complaint.setVisibility(View.GONE);
			}else if(zhuangtai.equals("5")){
				// INVISIBLE, unlike GONE, hides the pay panel but keeps the space it takes in the
				// layout, so delete stays in the same place.
				holder.linear_pay.setVisibility(View.INVISIBLE);
				holder.linear_delete.setVisibility(View.VISIBLE);
				holder.linear_cancel.setVisibility(View.GONE);
				holder.linear_apply.setVisibility(View.GONE);
				holder.linear_complaint.setVisibility(View.GONE);
				holder.linear_confirm.setVisibility(View.GONE);
			}
			else if(zhuangtai.equals("7")){
				holder.linear_confirm.setVisibility(View.VISIBLE);
				holder.linear_delete.setVisibility(View.VISIBLE);
				holder.linear_cancel.setVisibility(View.GONE);
				holder.linear_apply.setVisibility(View.GONE);
				holder.linear_complaint.setVisibility(View.GONE);
				holder.linear_pay.setVisibility(View.GONE);
			}else{
				holder.linear_pay.setVisibility(View.GONE);
				holder.linear_delete.setVisibility(View.GONE);
				holder.linear_cancel.setVisibility(View.GONE);
				holder.linear_apply.setVisibility(View.GONE);
				holder.linear_complaint.setVisibility(View.GONE);
				holder.linear_confirm.setVisibility(View.GONE);
			}
			
		
		}else if(orderofme.equals("1")){
			// img_yuyue appears only for type "2" orders and is hidden for type "1". Other types
			// leave its visibility as it was.
			if (type.equals("2")) {
				holder.img_yuyue.setVisibility(View.VISIBLE);
			}
			if (type.equals("1")) {
				holder.img_yuyue.setVisibility(View.GONE);
			}
			if(zhuangtai.equals("4")||zhuangtai.equals("5")||zhuangtai.equals("7")){
				// Pay is again made INVISIBLE rather than GONE, so the row keeps the same layout
				// spacing as in the other mode.
				holder.linear_pay.setVisibility(View.INVISIBLE);
				holder.linear_delete.setVisibility(View.VISIBLE);
				holder.linear_cancel.setVisibility(View.GONE);
				holder.linear_apply.setVisibility(View.GONE);
				holder.linear_complaint.setVisibility(View.GONE);
				holder.linear_confirm.setVisibility(View.GONE);
			}else{
				holder.linear_pay.setVisibility(View.GONE);
				holder.linear_delete.setVisibility(View.GONE);
				holder.linear_cancel.setVisibility(View.GONE);
				holder.linear_apply.setVisibility(View.GONE);
				holder.linear_complaint.setVisibility(View.GONE);
				holder.linear_confirm.setVisibility(View.GONE);
			}
			
				
		}
		// This runs after the panel rules, so the confirm button is shown only when
		// complain_status is "0", whatever linear_confirm's visibility is.
		if (list.get(position).getComplain_status().equals("0")) {
			holder.confirm_button.setVisibility(View.VISIBLE);
		}else {
			holder.confirm_button.setVisibility(View.GONE);
		}
		// New listeners are attached on every bind and replace those on a recycled view, so each
		// button acts on the order now shown in that row.
		holder.cancel_button.setOnClickListener(new ShowDialog(holder, orderModel));
		holder.complaint_button.setOnClickListener(new ShowDialog1(holder, orderModel));
		holder.delete_button.setOnClickListener(new ShowDialog2(holder, orderModel));
		holder.apply_button.setOnClickListener(new ShowDialog3(holder, orderModel));
		holder.pay_button.setOnClickListener(new ShowDialog4(holder, orderModel));
		//确认按钮
		holder.confirm_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id comes from list.get(position) with the position captured at bind time,
				// while the code and type come from the captured model. Both point to the same
				// order unless the list changes before the tap.
				Intent intent=new Intent(context,ConfirmActivity.class);
				intent.putExtra("order_id", list.get(position).getOrder_id());
				intent.putExtra("order_code", orderModel.getOrder_code());
				// Appending "" makes the extra a String whatever type getOrder_type returns.
				intent.putExtra("order_type", orderModel.getOrder_type()+"");
				context.startActivity(intent);
			}
		});
		return convertView;
		
	}
	
	
	/**
	 * Cancel action: asks for a reason, then posts it with the order id to URLUtil.CancelOrder().
	 */
	class ShowDialog implements OnClickListener
	{
		private ViewHolder holder;
		private OrderFinishModel orderModel;
		
		public ShowDialog(ViewHolder holder, OrderFinishModel orderModel)
		{
			this.holder = holder;
			this.orderModel = orderModel;
			
		}
		@Override
		public void onClick(View arg0)
		{
			// A new dialog is built on each tap, so nothing entered in a previous dialog carries
			// over.
			final Dialog dialog = new Dialog(context, R.style.dialog);
    		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_che_dialog, null);
    		dialog.setContentView(dialog_view);
    		Button btn_yes = (Button)dialog_view.findViewById(R.id.btn_yes);
    		Button btn_no = (Button)dialog_view.findViewById(R.id.btn_no);
    		final TextView text = (TextView)dialog_view.findViewById(R.id.text);
    		final EditText cx_edittext = (EditText)dialog_view.findViewById(R.id.cx_edittext);
    		TextView text_reason = (TextView)dialog_view.findViewById(R.id.text_reason);
    		text_reason.setText("取消订单");
    		text.setVisibility(View.GONE);

    		btn_yes.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					// The reason is trimmed, so a reason of only spaces counts as empty. Then a
					// toast is shown and the method returns with the dialog still open.
					String cx_content=cx_edittext.getText().toString().trim();
					if (cx_content.equals("")) {
						Toast.makeText(context, "请输入取消原因!", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// With no network a toast is shown and no request is sent, but the dialog
					// below is still dismissed.
					if(CommonUtils.isNetWorkConnected(context))
					{
						dialogTools.showDialog(context);
						RequestParams params = new RequestParams();
						// Appending "" sends the order id as a string whatever its type in the
						// model.
						params.put("order_id", orderModel.getOrder_id()+"");
						// The acting user's id is read from SPUtil under the key "userId".
						params.put("update_userid", SPUtil.get(context, "userId"));
						params.put("back_content",cx_content);
						AsyncHttpClient client = new AsyncHttpClient();
						client.post(URLUtil.CancelOrder(), params, new AsyncHttpResponseHandler()
						{
							@Override
							public void onSuccess(String arg0)
							{
								super.onSuccess(arg0);
								try
								{
									// A body that is not JSON, or one with no success field
									// (getBoolean returns null and unboxing it fails), throws and
									// falls into the catch below.
									if(JSONObject.parseObject(arg0).getBoolean("success"))
									{
										Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										// The row's data is not changed here; notifyDataSetChanged
										// only redraws the same list, and any update to the order
										// comes from whoever handles what=1.
										Message message= new Message();
										message.what=1;
										handler.sendMessage(message);
										notifyDataSetChanged();
										
										dialogTools.dismissDialog();
									}else{
										Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
								}catch (Exception e)
								{
									e.printStackTrace();
									Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1)
							{
								super.onFailure(arg0, arg1);
								Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
							
						});
					}else{
						Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
					}
					// The input dialog closes as soon as the request is queued, without waiting
					// for the response; the dialogTools progress dialog covers the wait.
					dialog.dismiss();
				}
				
			});
    		btn_no.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					dialog.dismiss();
				}
			});
    		// Taps outside the dialog are ignored, so only the yes or no button closes it.
    		dialog.setCanceledOnTouchOutside(false);
    		dialog.show();
		}
	}
	/**
	 * Complaint-button action: shows a yes/no question with no text input, then posts the order id
	 * to URLUtil.ConfirmOrder(). On success it follows the same steps as the cancel action.
	 */
	class ShowDialog1 implements OnClickListener
	{
		private ViewHolder holder;
		private OrderFinishModel orderModel;
		
		public ShowDialog1(ViewHolder holder, OrderFinishModel orderModel)
		{
			this.holder = holder;
			this.orderModel = orderModel;
			
		}
		@Override
		public void onClick(View arg0)
		{
			final Dialog dialog = new Dialog(context, R.style.dialog);
    		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_que_dialog, null);
    		dialog.setContentView(dialog_view);
    		Button btn_yes = (Button)dialog_view.findViewById(R.id.btn_yes);
    		Button btn_no = (Button)dialog_view.findViewById(R.id.btn_no);
    		TextView textview = (TextView)dialog_view.findViewById(R.id.textview);
    		textview.setText("您确认此次交易已完成？");
    		btn_yes.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					// The dialog is dismissed below whether or not a network is found.
					if(CommonUtils.isNetWorkConnected(context))
					{
						dialogTools.showDialog(context);
						RequestParams params = new RequestParams();
						params.put("order_id", orderModel.getOrder_id()+"");
						params.put("update_userid", SPUtil.get(context, "userId"));
						AsyncHttpClient client = new AsyncHttpClient();
						client.post(URLUtil.ConfirmOrder(), params, new AsyncHttpResponseHandler()
						{
							@Override
							public void onSuccess(String arg0)
							{
								super.onSuccess(arg0);
								try
								{
									if(JSONObject.parseObject(arg0).getBoolean("success"))
									{
										Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										Message message= new Message();
										message.what=1;
										// As in cancel, the list is left as it is and the handler
										// is told through what=1.
										handler.sendMessage(message);
										notifyDataSetChanged();
										dialogTools.dismissDialog();
									}else{
										Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
								}catch (Exception e)
								{
									e.printStackTrace();
									Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1)
							{
								super.onFailure(arg0, arg1);
								Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
							
						});
					}else{
						Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}
				
			});
    		btn_no.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					dialog.dismiss();
				}
			});
    		dialog.setCanceledOnTouchOutside(false);
    		dialog.show();
		}
	}
/**
 * Delete action: after a yes, posts to URLUtil.DeleteOrder() and, on success, removes the row
 * locally with no handler message.
 */
class ShowDialog2 implements OnClickListener
	
	{
		private ViewHolder holder;
		private OrderFinishModel orderModel;
		
		public ShowDialog2(ViewHolder holder, OrderFinishModel orderModel)
		{
			this.holder = holder;
			this.orderModel = orderModel;
			
		}
		@Override
		public void onClick(View arg0)
		{
			final Dialog dialog = new Dialog(context, R.style.dialog);
    		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_tui_dialog, null);
    		dialog.setContentView(dialog_view);
    		Button btn_yes = (Button)dialog_view.findViewById(R.id.btn_yes);
    		Button btn_no = (Button)dialog_view.findViewById(R.id.btn_no);
    		TextView textview = (TextView)dialog_view.findViewById(R.id.textview);
    		textview.setText("删除订单");

    		btn_yes.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					if(CommonUtils.isNetWorkConnected(context))
					{
						dialogTools.showDialog(context);
						RequestParams params = new RequestParams();
						params.put("order_id", orderModel.getOrder_id()+"");
						params.put("update_userid", SPUtil.get(context, "userId"));
						AsyncHttpClient client = new AsyncHttpClient();
						client.post(URLUtil.DeleteOrder(), params, new AsyncHttpResponseHandler()
						{
							@Override
							public void onSuccess(String arg0)
							{
								super.onSuccess(arg0);
								try
								{
									if(JSONObject.parseObject(arg0).getBoolean("success"))
									{
										// This branch and the failure branch show fixed toast
										// texts rather than the server's msg field.
										Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();	
										// List.remove(Object) matches by equals, so the removed
										// entry is the one equal to the captured model. Because
										// the list is shared, the caller's list loses it too, and
										// notifyDataSetChanged then drops the row.
										list.remove(orderModel);
										notifyDataSetChanged();
										dialogTools.dismissDialog();
									}else{
										Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();	
										dialogTools.dismissDialog();
									}
								}catch (Exception e)
								{
									e.printStackTrace();
									Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1)
							{
								super.onFailure(arg0, arg1);
								Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
							
						});
					}else{
						Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}
				
			});
    		btn_no.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					dialog.dismiss();
				}
			});
    		dialog.setCanceledOnTouchOutside(false);
    		dialog.show();
		}
	}
/**
 * Apply-button action: reuses the cancel dialog layout with a different heading. It requires a
 * reason and posts it as back_content to URLUtil.DrawbackOrder().
 */
class ShowDialog3 implements OnClickListener
	
	{
		private ViewHolder holder;
		private OrderFinishModel orderModel;
		
		public ShowDialog3(ViewHolder holder, OrderFinishModel orderModel)
		{
			this.holder = holder;
			this.orderModel = orderModel;
			
		}
		@Override
		public void onClick(View arg0)
		{
			final Dialog dialog = new Dialog(context, R.style.dialog);
    		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_che_dialog, null);
    		dialog.setContentView(dialog_view);
    		Button btn_yes = (Button)dialog_view.findViewById(R.id.btn_yes);
    		Button btn_no = (Button)dialog_view.findViewById(R.id.btn_no);
    		final TextView text = (TextView)dialog_view.findViewById(R.id.text);
    		final EditText cx_edittext = (EditText)dialog_view.findViewById(R.id.cx_edittext);
    		TextView text_reason = (TextView)dialog_view.findViewById(R.id.text_reason);
    		text_reason.setText("订单退款");
    		
    		text.setVisibility(View.GONE);

    		btn_yes.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					
					// Same empty-reason rule as the cancel action: a trimmed empty string shows a
					// toast and keeps the dialog open.
					String cx_content=cx_edittext.getText().toString().trim();
				
					if (cx_content.equals("")) {
						Toast.makeText(context, "请输入退款原因!", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(CommonUtils.isNetWorkConnected(context))
					{
						dialogTools.showDialog(context);
						RequestParams params = new RequestParams();
						params.put("order_id", orderModel.getOrder_id()+"");
						params.put("update_userid", SPUtil.get(context, "userId"));
						params.put("back_content",cx_content);
						AsyncHttpClient client = new AsyncHttpClient();
						client.post(URLUtil.DrawbackOrder(), params, new AsyncHttpResponseHandler()
						{
							@Override
							public void onSuccess(String arg0)
							{
								super.onSuccess(arg0);
								try
								{
									if(JSONObject.parseObject(arg0).getBoolean("success"))
									{
										Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										// Unlike cancel, a successful request here removes the
										// order from the shared list at once, and the server's msg
										// is still shown.
										list.remove(orderModel);
										notifyDataSetChanged();
										dialogTools.dismissDialog();
									}else{
										Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
								}catch (Exception e)
								{
									e.printStackTrace();
									Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							}

							@Override
							public void onFailure(Throwable arg0, String arg1)
							{
								super.onFailure(arg0, arg1);
								Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
							
						});
					}else{
						Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
					}
					// Closed right after the request is queued or refused for lack of network, the
					// same as the other actions.
					dialog.dismiss();
				}
				
			});
    		btn_no.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					dialog.dismiss();
				}
			});
    		dialog.setCanceledOnTouchOutside(false);
    		dialog.show();
		}
	}
/**
 * Pay action: makes no request and opens OrderDetailActivity1 with the order's ids, type and
 * status.
 */
class ShowDialog4 implements OnClickListener
	
	{
		private ViewHolder holder;
		private OrderFinishModel orderModel;
		
		public ShowDialog4(ViewHolder holder, OrderFinishModel orderModel)
		{
			this.holder = holder;
			this.orderModel = orderModel;
			
		}
		@Override
		public void onClick(View arg0)
		{
			//去付款的点击事件
			Intent intent=new Intent(context,OrderDetailActivity1.class);
			// goods_id, order_id, order_type and order_status are passed under these keys, so the
			// receiving activity must read the same names.
			intent.putExtra("goods_id", orderModel.getGoods_id());
			intent.putExtra("order_id", orderModel.getOrder_id());
			intent.putExtra("order_type", orderModel.getOrder_type());
			intent.putExtra("order_status", orderModel.getOrder_status());
			context.startActivity(intent);
			
		}
	}
	
	/**
	 * Holds one row's views, filled once when the row is inflated and read back from the tag on
	 * reuse. Each linear_ field is the panel whose visibility the status rules switch.
	 */
	class ViewHolder
	{
		TextView order_time;
		TextView order_state;
		TextView order_numble;
		TextView order_money;
		Button delete_button;
		Button cancel_button;
		Button complaint_button;
		Button apply_button;
		Button pay_button;
		ImageView img_icon;
		TextView order_type;
		//确认订单
		Button confirm_button;
		LinearLayout linear_cancel,linear_complaint,linear_apply,linear_delete,linear_pay,linear_confirm;
		ImageView img_yuyue;
		
	}
}
