/*
 * Shows a static page with a phone row and dials the displayed number after the user confirms.
 * onCreate binds the title bar and phone views and wires two click listeners: the back area
 * finishes the activity, and relative_phone opens showPhoneDialog. That dialog, built from
 * show_cang_dialog, reads textview_phone only when yes is tapped and then launches an ACTION_CALL
 * intent; no just dismisses it.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilix.youshuo.R;

public class GYWMActivity extends Activity {

	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	
	private RelativeLayout relative_phone;  //电话
	private TextView   textview_phone;    //电话
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gywmlayout);
		
		// Kept so the listeners and showPhoneDialog, which run later, build the dialog and start
		// the call from this activity.
		context =GYWMActivity.this;

		tv_title =(TextView) findViewById(R.id.tv_title);
		ll_back= (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub= (Button) findViewById(R.id.btn_main_sub);
		textview_phone=(TextView) findViewById(R.id.textview_phone);
		relative_phone=(RelativeLayout) findViewById(R.id.relative_phone);
		
		tv_title.setText("关于我们");
		
		btn_main_sub.setVisibility(View.GONE);
		
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GYWMActivity.this.finish();
			}
		});
		
		relative_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPhoneDialog();
			}
		});
	}
  //拨打电话的弹出框
   private  void showPhoneDialog() {
		  // A new dialog is built on every tap; either button dismisses it, and touches outside it
		  // are ignored.
		  final Dialog dialog =new Dialog(context,R.style.dialog);
		  View  dialog_view =LayoutInflater.from(context).inflate(R.layout.show_cang_dialog, null);
	      dialog.setContentView(dialog_view);
	      LinearLayout linear1=(LinearLayout) dialog_view.findViewById(R.id.linear1);
	      TextView   textq=(TextView) dialog_view.findViewById(R.id.textq);
	      Button btn_yes=(Button) dialog_view.findViewById(R.id.btn_yes);
	      Button btn_no=(Button) dialog_view.findViewById(R.id.btn_no);
	      // Hiding linear1 leaves only the prompt text and the two buttons visible in the shared
	      // dialog layout.
	      linear1.setVisibility(View.GONE);
	      textq.setText("拨打电话");
	      btn_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The number is trimmed first, so a displayed " 123 " becomes tel:123.
				 Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+textview_phone.getText().toString().trim()));
				 context.startActivity(intent);
				 dialog.dismiss();
			}
		 });
	      btn_no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	      
	      dialog.setCanceledOnTouchOutside(false);
		  dialog.show();
		
	}
}
