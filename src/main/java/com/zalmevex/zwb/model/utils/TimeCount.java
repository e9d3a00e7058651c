/*
 * Runs a countdown on a TextView. Each tick disables clicks and shows the label with the whole
 * seconds left. When the countdown ends, the label comes back with a new background and clicks
 * enabled again.
 */
package com.zalmevex.zwb.model.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenvorix.wxb.R;

/**
 *获取验证码计时器
 *
 */
public class TimeCount extends CountDownTimer {
	private TextView tv;
	private Context context;
	public TimeCount(long millisInFuture, long countDownInterval,TextView tv,Context context) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.tv = tv;
		this.context = context;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		tv.setText("重新获取");
		tv.setBackgroundResource(R.drawable.forgetpwd_style);
		tv.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		tv.setClickable(false);
		// Integer division truncates, so 59999 ms shows (59).
		tv.setText("重新获取"+"("+millisUntilFinished/1000 +")");
		
	}

}
