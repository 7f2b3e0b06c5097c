package com.dalvilix.youshuo.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码的倒计时: for 60 seconds the button is disabled and shows the seconds left, then it
 * takes its text back and is enabled again.
 */
public class MyCountTimer extends CountDownTimer {
	private Button btn;
	private int normalColor, timingColor;
	private CharSequence text;

	/**
	 * normalColor is the colour when clickable, timingColor the one while counting.
	 */
	public MyCountTimer(Button btn, int normalColor, int timingColor) {
		super(60000, 1000);
		this.btn = btn;
		this.normalColor = normalColor;
		this.timingColor = timingColor;
		this.text = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setTextColor(timingColor);
		btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setEnabled(true);
		btn.setTextColor(normalColor);
		btn.setText(text);
	}
}
