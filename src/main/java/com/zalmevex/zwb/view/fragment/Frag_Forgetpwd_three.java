/*
 * Final forgot-password step: the user types a new password twice, and once doCheck passes, the
 * code POSTs it with the user name to appUser_setNewPwd. The HttpUtils callbacks post to handler:
 * code 0 on failure, or code 1 with the response body on success. The handler dismisses the
 * progress bar shown before sending, then shows the server's verdict, and on success it finishes
 * the host activity.
 */
package com.zalmevex.zwb.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalmevex.zwb.view.login.ForGetPwdActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Forgetpwd_three extends Fragment {

	private TextView tv_check, tv_phone;
	private EditText et_pwd1, et_pwd2;
	private ForGetPwdActivity forGetPwdActivity;

	public Frag_Forgetpwd_three() {
	}

	public Frag_Forgetpwd_three(ForGetPwdActivity forGetPwdActivity) {
		this.forGetPwdActivity = forGetPwdActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.forget_pwd_three, container, false);
		// The host must be a ForGetPwdActivity; forGetPwdActivity is used for toasts, the progress
		// bar and finish.
		forGetPwdActivity = (ForGetPwdActivity) getActivity();
		init(view);
		return view;
	}

	private void init(View view) {

		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission;
				// without it, startActivity throws SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
		et_pwd1 = (EditText) view.findViewById(R.id.et_number);
		et_pwd2 = (EditText) view.findViewById(R.id.et_number2);
		tv_check = (TextView) view.findViewById(R.id.check);
		tv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (doCheck()) {
					// Shown before the request; both the failure and the success path dismiss it
					// in the handler.
					ShowBar.showProgress("....", forGetPwdActivity, false);
					String url = getResources().getString(R.string.base_url)
							+ "appUser_setNewPwd";
					// The password goes in a form body, not in the url.
					RequestParams params = new RequestParams();
					// The user name comes from a static field on ForGetPwdActivity, so it must be
					// set before this step sends.
					params.addBodyParameter("userName", ForGetPwdActivity.userName);
					params.addBodyParameter("password", et_pwd1.getText().toString());
					new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Message.obtain(handler, 0).sendToTarget();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Message.obtain(handler, 1, response.result).sendToTarget();
						}
					});

				}

			}
		});
	}

	/**
	 * Returns true only when both fields are non-empty and identical, with no trimming. An empty
	 * field is checked first, so two empty fields show the empty-password toast. For example,
	 * "abc"/"abd" shows the mismatch toast and returns false.
	 */
	protected boolean doCheck() {
		boolean result = false;
		if(et_pwd1.getText().toString().isEmpty()||et_pwd2.getText().toString().isEmpty()){
			Toast.makeText(forGetPwdActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!et_pwd1.getText().toString().equals(et_pwd2.getText().toString())){
			Toast.makeText(forGetPwdActivity, "两次输入密码不相等", Toast.LENGTH_LONG).show();
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * Receives the HTTP callback results as messages, so the UI is updated through this handler.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ShowBar.dismissProgress(forGetPwdActivity);
				Toast.makeText(forGetPwdActivity, "请求失败,请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ShowBar.dismissProgress(forGetPwdActivity);
				try {
					// Expects a JSON object with a "state" key; a missing key or invalid JSON
					// throws JSONException, which is only printed, leaving the user with no
					// message.
					JSONObject json = new JSONObject(msg.obj.toString());
					System.out.println(msg.obj.toString());
					if (json.getString("state").equals("true")) {
						Toast.makeText(forGetPwdActivity, "新密码设置成功", Toast.LENGTH_LONG).show();
						// Finishing the host activity ends the whole forgot-password flow.
						forGetPwdActivity.finish();
					} else {
						Toast.makeText(forGetPwdActivity, "信息有误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

}
