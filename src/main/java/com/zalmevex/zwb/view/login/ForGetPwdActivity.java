/*
 * Hosts a two-step password recovery flow as two fragments that are added once and then switched
 * by hiding and showing. Both fragments receive this activity, and the static currentItem holds
 * the visible step. The back control goes back one step, or closes the activity from step 0.
 * doConnect reports whether an active network is available and shows a toast when it is not.
 */
package com.zalmevex.zwb.view.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.zwb.view.fragment.Frag_Forgetpwd_three;
import com.zalmevex.zwb.view.fragment.Frag_Forgetpwd_two;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码
 * 
 */
public class ForGetPwdActivity extends FragmentActivity implements
		View.OnClickListener {

	public static String userName;
	// 当前界面
	public static int currentItem = 0;
	private RelativeLayout fg_content;
	private TextView iv_forget_pwd_back;
	public FragmentManager manager;
	public FragmentTransaction transaction;
	private ForGetPwdActivity forGetPwdActivity;

	private List<Fragment> list;
	private List<TextView> list_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved state goes on: the old steps' fragments are not restored, and init adds both
		// afresh, as on a first start.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetpwd_activity);
		init();
	}

	private void init() {
		fg_content = (RelativeLayout) findViewById(R.id.fg_content);
		forGetPwdActivity = this;
		iv_forget_pwd_back = (TextView) findViewById(R.id.iv_forgetpwd_back);
		iv_forget_pwd_back.setOnClickListener(this);
		list = new ArrayList<Fragment>();
		// Index 0 is the first step and index 1 the second; setFragment relies on this order and
		// on the list holding exactly these two.
		list.add(new Frag_Forgetpwd_two(this));
		list.add(new Frag_Forgetpwd_three(this));
		manager = this.getSupportFragmentManager();
		// 开启事务
		transaction = manager.beginTransaction();
		// 添加
		transaction.add(R.id.fg_content, list.get(0));
		transaction.add(R.id.fg_content, list.get(1));
		// 隐藏
		transaction.hide(list.get(0));
		transaction.hide(list.get(1));
		// 显示
		transaction.show(list.get(0));
		// 提交事务
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_forgetpwd_back:
			// Example: on step 1 a back tap sets currentItem to 0 and shows the first fragment; a
			// second tap finishes the activity.
			if (currentItem != 0) {
				currentItem--;
				setFragment(currentItem);
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	// 判断网络状态
	public boolean doConnect() {
		boolean state = true;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; both that and an unavailable
		// network return false after a toast.
		if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
			Toast.makeText(ForGetPwdActivity.this, "请先连接网络",
					Toast.LENGTH_LONG).show();

			state = false;
		}
		return state;
	}

	// 切换显示的fragment
	public void setFragment(int currentItem) {
		// Hides both fragments before showing the requested one, so exactly one step is visible.
		// currentItem must be 0 or 1, or list.get throws IndexOutOfBoundsException.
		transaction = manager.beginTransaction();
		transaction.hide(list.get(0));
		transaction.hide(list.get(1));
		transaction.show(list.get(currentItem));
		transaction.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resets the shared step, so the next back tap or the next visit counts from step 0.
		currentItem = 0;
	}
}
