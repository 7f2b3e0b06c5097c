/*
 * Binds a list of order models to list rows, showing each order's fields and a set of
 * action-button groups chosen by the order's status string. getView inflates a row or reuses one
 * through a ViewHolder stored in its tag, fills the text, toggles six groups, and attaches new
 * click listeners that capture that row's model. The cancel, confirm, delete and refund listeners
 * open a modal dialog and then POST the order id and the stored user id with AsyncHttpClient. The
 * shared DialogTools progress dialog is shown before each request and dismissed on every response
 * path. Other listeners start ConfirmActivity or OrderDetailActivity1.
 */
package com.dalvilix.youshuo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.dalvilix.youshuo.ui.ConfirmActivity;
import com.dalvilix.youshuo.ui.OrderDetailActivity1;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

public class OrderNoFinishAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Row source. The constructor and setData store the caller's reference rather than copying it,
	 * so removals after a successful cancel, refund or delete also change the caller's list.
	 */
	private ArrayList<OrderFinishModel> list;
	/**
	 * One progress-dialog helper shared by all request handlers. Each request shows it before
	 * posting, and each outcome (success, false success, parse error, failure) dismisses it.
	 */
	private DialogTools dialogTools;
	private int order_id;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	/**
	 * Keeps the given list as is. Null is accepted and makes the adapter report zero rows until
	 * setData supplies a list.
	 */
	public OrderNoFinishAdapter(Context context,
			ArrayList<OrderFinishModel> list) {

		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context, 1);
		dialogTools = new DialogTools();
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Swaps in a new list reference and asks the ListView to rebind. Passing null empties the
	 * view, because getCount then returns 0.
	 */
	public void setData(ArrayList<OrderFinishModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both yield 0, so the ListView requests no rows at all when there is
		// no data.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. A position past the end of a non-empty list still
		// throws IndexOutOfBoundsException from ArrayList.get.
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a removal. Once row 2 is deleted, the
		// order that was in row 3 reports id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflation and the findViewById lookups run only for a new row. A recycled row reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout_* attributes of the item's root
			// element, so the ListView applies its default row params.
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
			
			holder.linear_apply=(LinearLayout)convertView.findViewById(R.id.linear_apply);
			holder.linear_cancel=(LinearLayout)convertView.findViewById(R.id.linear_cancel);			
			holder.linear_complaint=(LinearLayout)convertView.findViewById(R.id.linear_complaint);
			holder.linear_confirm=(LinearLayout)convertView.findViewById(R.id.linear_confirm);
			holder.linear_delete=(LinearLayout)convertView.findViewById(R.id.linear_delete);
			holder.linear_pay=(LinearLayout)convertView.findViewById(R.id.linear_pay);
			
			// The else branch below depends on this tag. Without it, getTag returns null and the
			// first holder field access on a reused row throws.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each listener below captures this final model, so a click acts on the order bound at
		// this call, not on whatever the field order_id last held.
		final OrderFinishModel orderNoModel = list.get(position);	

		holder.order_time.setText(orderNoModel.getCreate_date());
		holder.order_numble.setText(orderNoModel.getOrder_code());
		holder.order_money.setText(orderNoModel.getTotal());
		holder.order_state.setText(orderNoModel.getStatus_name());
		order_id = Integer.valueOf(orderNoModel.getOrder_id());

		String type = orderNoModel.getOrder_type();
		// Order type "2" and "1" pick the label. The call is equals on the model value, so a null
		// order type throws NullPointerException here.
		if (type.equals("2")) {
			holder.order_type.setText("当地人");
		}
		if (type.equals("1")) {
			holder.order_type.setText("活动");
		}

		// Worked case: status "2" shows the complaint, confirm and apply groups and hides delete,
		// cancel and pay. Statuses "4" and "7" both show confirm and delete.
		String zhuangtai = orderNoModel.getOrder_status();
		list.get(position).getOrder_status();
		// Every branch sets all six button groups because a recycled view still carries the
		// previous row's visibilities. A status other than 0, 1, 2, 4, 5 or 7 hides all six.
		if (zhuangtai.equals("0")) {
			
			holder.linear_complaint.setVisibility(View.VISIBLE);
			holder.linear_cancel.setVisibility(View.VISIBLE);
			holder.linear_pay.setVisibility(View.GONE);
			holder.linear_confirm.setVisibility(View.GONE);
			holder.linear_apply.setVisibility(View.GONE);
			holder.linear_delete.setVisibility(View.GONE);

		} else if (zhuangtai.equals("1")) {
			
			holder.linear_pay.setVisibility(View.VISIBLE);
			holder.linear_cancel.setVisibility(View.VISIBLE);
			holder.linear_confirm.setVisibility(View.GONE);
			holder.linear_apply.setVisibility(View.GONE);
			holder.linear_delete.setVisibility(View.GONE);
			holder.linear_complaint.setVisibility(View.GONE);
			
		} else if (zhuangtai.equals("2")) {
			
			holder.linear_complaint.setVisibility(View.VISIBLE);
			holder.linear_confirm.setVisibility(View.VISIBLE);
			holder.linear_apply.setVisibility(View.VISIBLE);
			holder.linear_delete.setVisibility(View.GONE);
			holder.linear_cancel.setVisibility(View.GONE);
			holder.linear_pay.setVisibility(View.GONE);
		} else if (zhuangtai.equals("4")) {
			
			holder.linear_confirm.setVisibility(View.VISIBLE);
			holder.linear_delete.setVisibility(View.VISIBLE);
			holder.linear_cancel.setVisibility(View.GONE);
			holder.linear_pay.setVisibility(View.GONE);
			holder.linear_apply.setVisibility(View.GONE);
			holder.linear_complaint.setVisibility(View.GONE);
			
		} else if (zhuangtai.equals("5")) {
			
			// Status "5" makes the pay group INVISIBLE rather than GONE, so it keeps its space in
			// the row while only delete is shown.
			holder.linear_pay.setVisibility(View.INVISIBLE);
			holder.linear_delete.setVisibility(View.VISIBLE);
			holder.linear_cancel.setVisibility(View.GONE);
			holder.linear_apply.setVisibility(View.GONE);
			holder.linear_complaint.setVisibility(View.GONE);
			holder.linear_confirm.setVisibility(View.GONE);
	
		} else if (zhuangtai.equals("7")) {
		
			holder.linear_confirm.setVisibility(View.VISIBLE);
			holder.linear_delete.setVisibility(View.VISIBLE);
			holder.linear_cancel.setVisibility(View.GONE);
			holder.linear_apply.setVisibility(View.GONE);
			holder.linear_complaint.setVisibility(View.GONE);
			holder.linear_pay.setVisibility(View.GONE);
			
	       } else {
			holder.linear_pay.setVisibility(View.GONE);
			holder.linear_delete.setVisibility(View.GONE);
			holder.linear_cancel.setVisibility(View.GONE);
			holder.linear_apply.setVisibility(View.GONE);
			holder.linear_complaint.setVisibility(View.GONE);
			holder.linear_confirm.setVisibility(View.GONE);
		}

		// 投诉状态为 "0" 时显示“确认”按钮
		if (list.get(position).getComplain_status().equals("0")) {
			holder.confirm_button.setVisibility(View.VISIBLE);
		} else {
			// The button's own visibility is set after the group visibilities. For example, status
			// "4" with complain status "1" shows linear_confirm but hides confirm_button.
			holder.confirm_button.setVisibility(View.GONE);
		}

		// Fresh listener objects are attached on every bind and replace those left on a recycled
		// row's buttons, so each click uses the model of the row currently displayed.
		holder.cancel_button.setOnClickListener(new ShowDialog(holder,
				orderNoModel));

		// complaint_button is wired to ShowDialog1, which posts to URLUtil.ConfirmOrder().
		// pay_button, below, opens the detail screen through ShowDialog4.
		holder.complaint_button.setOnClickListener(new ShowDialog1(holder,
				orderNoModel));

		holder.delete_button.setOnClickListener(new ShowDialog2(holder,
				orderNoModel));

		holder.apply_button.setOnClickListener(new ShowDialog3(holder,
				orderNoModel));

		holder.pay_button.setOnClickListener(new ShowDialog4(holder,
				orderNoModel));

		// 投诉: opens the complaint form, as in OrderFinishAdapter.
		holder.confirm_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ConfirmActivity.class);
				intent.putExtra("order_id", orderNoModel.getOrder_id());
				intent.putExtra("order_code", orderNoModel.getOrder_code());
				// Appending an empty string passes a String extra, and a null order type arrives
				// as the text "null" rather than as a missing extra.
				intent.putExtra("order_type", orderNoModel.getOrder_type() + "");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs once per inflated row. The LinearLayout fields
	 * are the groups toggled by status, and the Button fields are the click targets.
	 */
	class ViewHolder {
		
		TextView order_time;
		TextView order_state;
		TextView order_numble;
		TextView order_money;
		TextView order_type;
		
		
		Button delete_button;
		Button pay_button;
		Button cancel_button;
		Button apply_button;
		Button complaint_button;
		Button confirm_button;
		
		LinearLayout linear_apply;
		LinearLayout linear_cancel;
		LinearLayout linear_complaint;
		LinearLayout linear_confirm;
		LinearLayout linear_delete;
		LinearLayout linear_pay;
	}

	// 取消订单
	class ShowDialog implements android.view.View.OnClickListener {
		private OrderFinishModel orderNoModel;
		private ViewHolder holder;

		public ShowDialog(ViewHolder holder, OrderFinishModel orderNoModel) {
			this.holder = holder;
			this.orderNoModel = orderNoModel;
		}

		@Override
		public void onClick(View v) {
			// A Dialog needs a window token, so the adapter's context must be an Activity for
			// show() to succeed.
			final Dialog dialog = new Dialog(context, R.style.dialog);
			View dialog_view = LayoutInflater.from(context).inflate(
					R.layout.show_che_dialog, null);
			dialog.setContentView(dialog_view);

			Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
			Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
			TextView text = (TextView) dialog_view.findViewById(R.id.text);

			final EditText cx_edittext = (EditText) dialog_view
					.findViewById(R.id.cx_edittext);
			final TextView text_reason = (TextView) dialog_view
					.findViewById(R.id.text_reason);				
			text_reason.setText("取消订单");

			text.setVisibility(View.GONE);
		
			btn_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The text is trimmed first, so a reason of only spaces counts as empty. In
					// that case a toast asks for a reason and the dialog stays open, because
					// dismiss is reached only in the else branch.
					final String cx_content = cx_edittext.getText().toString()
							.trim();
					if (cx_content.equals("")) {
						Toast.makeText(context, "请输入取消原因!",
								Toast.LENGTH_SHORT).show();
					} else {

						// The network check runs before the progress dialog is shown, so an
						// offline tap shows only a toast and never opens a spinner that no
						// callback would dismiss.
						if (CommonUtils.isNetWorkConnected(context)) {
							dialogTools.showDialog(context);
							RequestParams params = new RequestParams();
							params.put("order_id", orderNoModel.getOrder_id()
									+ "");
							// update_userid carries the value SPUtil.get returns for the key
							// userId. back_content, below, carries the trimmed reason.
							params.put("update_userid", SPUtil.get(context,
									"userId"));
							params.put("back_content", cx_content);

							AsyncHttpClient client = new AsyncHttpClient();
							// post returns at once and the handler runs later, so dialog.dismiss
							// below closes the input dialog before any response arrives, and the
							// progress dialog remains the only feedback.
							client.post(URLUtil.CancelOrder(), params,
									new AsyncHttpResponseHandler() {
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);
											try {
												// fastjson's getBoolean returns a Boolean. A body
												// without a success key gives null, and unboxing it
												// throws into the catch below. A body that is not
												// JSON also lands there, and both end in the
												// unknown-error toast.
												boolean success = JSONObject
														.parseObject(arg0)
														.getBoolean("success");
												if (success) {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
															.show();
													// ArrayList.remove(Object) drops the first element
													// equal to the captured model, and
													// notifyDataSetChanged then rebinds. Because the
													// list is the caller's own, the caller sees the
													// removal too.
													list.remove(orderNoModel);
													notifyDataSetChanged();
													dialogTools.dismissDialog();
												} else {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
															.show();
													dialogTools.dismissDialog();
												}

											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context,
														"未知异常!",
														Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										}

										// Transport and HTTP errors arrive here instead of
										// onSuccess. The progress dialog is dismissed as on every
										// other path, so it does not stay up after a failed
										// request.
										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
											Toast.makeText(context,
													"服务器或网络异常!",
													Toast.LENGTH_SHORT)
													.show();
											dialogTools.dismissDialog();
										}
									});
						} else {
							Toast.makeText(context, "当前无可用网络",
									Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}
				}
			});

			btn_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			// Touching outside does not close the dialog. The back key still cancels it, because
			// the dialog remains cancelable by default.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	// 确认订单
	class ShowDialog1 implements android.view.View.OnClickListener {
		private OrderFinishModel orderNoModel;
		private ViewHolder holder;

		public ShowDialog1(ViewHolder holder, OrderFinishModel orderNoModel) {
			this.holder = holder;
			this.orderNoModel = orderNoModel;
		}

		@Override
		public void onClick(View v) {
			// Uses show_tui_dialog, a yes/no layout with no reason field, so the request goes out
			// as soon as yes is tapped, after the same network check.
			final Dialog dialog = new Dialog(context, R.style.dialog);
			View dialog_view = LayoutInflater.from(context).inflate(
					R.layout.show_tui_dialog, null);
			dialog.setContentView(dialog_view);
			Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
			Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
			TextView textview = (TextView) dialog_view
					.findViewById(R.id.textview);

			textview.setText("确认订单");
			
			btn_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (CommonUtils.isNetWorkConnected(context)) {
						dialogTools.showDialog(context);
						RequestParams params = new RequestParams();
						params.put("order_id", orderNoModel.getOrder_id() + "");
						params.put("update_userid", SPUtil.get(context,
								"userId"));

						AsyncHttpClient client = new AsyncHttpClient();
						// A successful confirmation only shows the server's message. The row stays
						// in the list with its old status and buttons until new data comes in
						// through setData.
						client.post(URLUtil.ConfirmOrder(), params,
								new AsyncHttpResponseHandler() {
									public void onSuccess(String arg0) {
										super.onSuccess(arg0);
										try {
											boolean success = JSONObject
													.parseObject(arg0)
													.getBoolean("success");
											if (success) {
												Toast.makeText(
														context,
														JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											} else {
												Toast.makeText(
														context,
														JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(context, "未知异常!",
													Toast.LENGTH_SHORT).show();
											dialogTools.dismissDialog();
										}
									}

									public void onFailure(Throwable arg0,
											String arg1) {
										super.onFailure(arg0, arg1);
										Toast.makeText(context, "服务器或网络异常!",
												Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
								});
					} else {
						Toast.makeText(context, "当前无可用网络",
								Toast.LENGTH_SHORT).show();
					}
					// As in the cancel flow, this runs right after the request is queued or the
					// offline toast is shown, whichever branch was taken.
					dialog.dismiss();
				}
			});

			btn_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	// 删除订单
	class ShowDialog2 implements android.view.View.OnClickListener {
		private OrderFinishModel orderNoModel;
		private ViewHolder holder;

		public ShowDialog2(ViewHolder holder, OrderFinishModel orderNoModel) {
			this.holder = holder;
			this.orderNoModel = orderNoModel;
		}

		@Override
		public void onClick(View v) {
			// Same yes/no layout as the confirm flow, titled with the delete label. Only the order
			// id and user id are posted.
			final Dialog dialog = new Dialog(context, R.style.dialog);
			View dialog_view = LayoutInflater.from(context).inflate(
					R.layout.show_tui_dialog, null);
			dialog.setContentView(dialog_view);
			Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
			Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
			TextView textview = (TextView) dialog_view
					.findViewById(R.id.textview);

			textview.setText("删除订单");
			
			btn_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (CommonUtils.isNetWorkConnected(context)) {
						dialogTools.showDialog(context);
						RequestParams params = new RequestParams();
						params.put("order_id", orderNoModel.getOrder_id() + "");
						params.put("update_userid", SPUtil.get(context,
								"userId"));

						AsyncHttpClient client = new AsyncHttpClient();
						client.post(URLUtil.DeleteOrder(), params,
								new AsyncHttpResponseHandler() {
									public void onSuccess(String arg0) {
										super.onSuccess(arg0);
										try {
											boolean success = JSONObject
													.parseObject(arg0)
													.getBoolean("success");
											if (success) {
												Toast.makeText(
														context,
														JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
														.show();
												// On success the row disappears at once through the
												// same removal and refresh as the cancel and refund
												// flows, and the caller's list shrinks by one.
												list.remove(orderNoModel);
												notifyDataSetChanged();
												dialogTools.dismissDialog();
											} else {
												Toast.makeText(
														context,
														JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(context, "未知异常!",
													Toast.LENGTH_SHORT).show();
											dialogTools.dismissDialog();
										}
									}

									public void onFailure(Throwable arg0,
											String arg1) {
										super.onFailure(arg0, arg1);
										Toast.makeText(context, "服务器或网络异常!",
												Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
								});
					} else {
						Toast.makeText(context, "当前无可用网络",
								Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}
			});

			btn_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	// 申请退款
	class ShowDialog3 implements android.view.View.OnClickListener {
		private OrderFinishModel orderNoModel;
		private ViewHolder holder;

		public ShowDialog3(ViewHolder holder, OrderFinishModel orderNoModel) {
			this.holder = holder;
			this.orderNoModel = orderNoModel;
		}

		@Override
		public void onClick(View v) {
			// Refund reuses the cancel flow's reason dialog and request shape. It differs only in
			// its heading, its empty-reason prompt and its endpoint, URLUtil.DrawbackOrder().
			final Dialog dialog = new Dialog(context, R.style.dialog);
			View dialog_view = LayoutInflater.from(context).inflate(
					R.layout.show_che_dialog, null);
			dialog.setContentView(dialog_view);

			Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
			Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
			TextView text = (TextView) dialog_view.findViewById(R.id.text);

			final EditText cx_edittext = (EditText) dialog_view
					.findViewById(R.id.cx_edittext);
			final TextView text_reason = (TextView) dialog_view
					.findViewById(R.id.text_reason);
			text_reason.setText("订单退款");

			text.setVisibility(View.GONE);
			
			btn_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					final String cx_content = cx_edittext.getText().toString()
							.trim();
					// An empty trimmed reason keeps the dialog open with a refund-specific prompt,
					// and no request is sent.
					if (cx_content.equals("")) {
						Toast.makeText(context, "请输入退款原因!",
								Toast.LENGTH_SHORT).show();
					} else {

						if (CommonUtils.isNetWorkConnected(context)) {
							dialogTools.showDialog(context);
							RequestParams params = new RequestParams();
							params.put("order_id", orderNoModel.getOrder_id()
									+ "");
							params.put("update_userid", SPUtil.get(context,
									"userId"));
							// The reason is sent under back_content, the same key the cancel
							// request uses, so the endpoint alone tells the two requests apart.
							params.put("back_content", cx_content);

							AsyncHttpClient client = new AsyncHttpClient();
							client.post(URLUtil.DrawbackOrder(), params,
									new AsyncHttpResponseHandler() {
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);
											try {
												boolean success = JSONObject
														.parseObject(arg0)
														.getBoolean("success");
												if (success) {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
															.show();
													// A refund accepted by the server removes the row
													// from this adapter's list, just as cancel and
													// delete do.
													list.remove(orderNoModel);
													notifyDataSetChanged();
													dialogTools.dismissDialog();
												} else {
													Toast.makeText(
															context,
															JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
															.show();
													dialogTools.dismissDialog();
												}

											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context,
														"未知异常!",
														Toast.LENGTH_SHORT)
														.show();
												dialogTools.dismissDialog();
											}
										}

										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
											Toast.makeText(context,
													"服务器或网络异常!",
													Toast.LENGTH_SHORT)
													.show();
											dialogTools.dismissDialog();
										}
									});
						} else {
							Toast.makeText(context, "当前无可用网络",
									Toast.LENGTH_SHORT).show();
						}
						// Reached only for a non-empty reason, so a rejected empty input leaves
						// the dialog on screen for another try.
						dialog.dismiss();
					}
				}
			});

			btn_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	// 跳转订单详情
	class ShowDialog4 implements android.view.View.OnClickListener {
		private OrderFinishModel orderNoModel;
		private ViewHolder holder;

		public ShowDialog4(ViewHolder holder, OrderFinishModel orderNoModel) {
			this.holder = holder;
			this.orderNoModel = orderNoModel;
		}

		@Override
		public void onClick(View v) {
			// Starts the detail screen with the goods id, order id, type and status. No request is
			// made here, so the activity receives the status as this adapter last saw it.
			Intent intent=new Intent(context,OrderDetailActivity1.class);
			intent.putExtra("goods_id", orderNoModel.getGoods_id());
			intent.putExtra("order_id", orderNoModel.getOrder_id());
			intent.putExtra("order_type",orderNoModel.getOrder_type());
			intent.putExtra("order_status",orderNoModel.getOrder_status());
			context.startActivity(intent);
		}
	}
}
