/*
 * Registers a user by phone number in two steps. A tap on tv_getcode validates the number and the
 * agreement flag, then asks the server to text a code for the chosen account type. The login
 * button validates the whole form, has the server check the code, and then posts the password.
 * Every network reply is funnelled through mhandler, whose message codes chain the steps: case 1
 * starts the resend countdown, case 3 fires the password request, and case 2 closes the screen on
 * success. The fields type and read_sure_IsChoice are set by taps and read later, when the checks
 * and requests run.
 */
package com.zalmevex.zwb.view.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.utils.PhoneNumberCheck;
import com.zalmevex.zwb.model.utils.TimeCount;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.web.WebActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_number, et_yzm, et_pwd1, et_pwd2;
	/**
	 * Account type sent as userType when a code is requested. It is "1" by default, and the two
	 * type buttons switch it between "1" and "2".
	 */
	private String type = "1";
	private TextView login, tv_getcode, tv_agreements_and_sure, tv_agreement;
	public RelativeLayout view_content;
	private LinearLayout ll_sure;
	private ImageView iv_sure;
	private TimeCount timeCount;
	/**
	 * Agreement flag read by both validators. init sets it true, so the agreement counts as
	 * accepted until the row at R.id.ll is tapped; each tap flips it and swaps the check image.
	 */
	private boolean read_sure_IsChoice;

	private TextView tv_type1, tv_type2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户注册");
		setContentLayout(R.layout.register_activity);
		init();
	}

	/**
	 * 初始化view控件
	 * */
	private void init() {
		read_sure_IsChoice = true;
		iv_sure = (ImageView) findViewById(R.id.iv_sure);
		ll_sure = (LinearLayout) findViewById(R.id.ll);
		ll_sure.setOnClickListener(this);
		tv_type1 = (TextView) findViewById(R.id.tv_type1);
		tv_type1.setOnClickListener(this);
		tv_type2 = (TextView) findViewById(R.id.tv_type2);
		tv_type2.setOnClickListener(this);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_getcode.setOnClickListener(this);

		et_number = (EditText) findViewById(R.id.et_number);

		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);

		tv_agreements_and_sure = (TextView) findViewById(R.id.tv_agreements_and_sure);

		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		login = (TextView) findViewById(R.id.login);
		login.setOnClickListener(this);
		// Countdown of 60000 ms with 1000 ms ticks that drives tv_getcode. It is started only
		// after the server confirms that a code was sent.
		timeCount = new TimeCount(60000, 1000, tv_getcode, this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll:
			if (read_sure_IsChoice) {
				read_sure_IsChoice = false;
				iv_sure.setImageResource(R.drawable.agreement_chose);
			} else {
				read_sure_IsChoice = true;
				iv_sure.setImageResource(R.drawable.agreement_chose_f);
			}
			break;
		case R.id.login:

			// The && short-circuits, so doConnect runs only on a valid form. Registration then
			// goes on in the handler: case 3 checks the code and case 2 handles the password
			// reply.
			if (doCheck() && doConnect()) {
				http_sendcode();
			}
			break;
		case R.id.tv_agreement:
			Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
			intent.putExtra("title", "软件协议");
			// The agreement page is base_url plus app/xieyi.jsp, opened in WebActivity along with
			// a title extra.
			intent.putExtra("linkUrl", getResources().getString(R.string.base_url)+"app/xieyi.jsp");
			
			startActivity(intent);
			break;
		case R.id.tv_getcode:
			// Requesting a code needs only a valid phone number and the accepted agreement. The
			// code and password fields are not checked here.
			if (doCheckforregister()) {
				httpGetCode();
			}
			break;
		case R.id.tv_type1:
			type = "1";
			Drawable type1Chosen = getResources()
					.getDrawable(R.drawable.user_type1);
			tv_type1.setTextColor(Color.parseColor("#dd4f11"));
			// setCompoundDrawables draws with the drawable's current bounds, so each icon first
			// gets bounds from its minimum size. Left unset, the icon would not show at that size.
			type1Chosen.setBounds(0, 0, type1Chosen.getMinimumWidth(),
					type1Chosen.getMinimumHeight());
			tv_type1.setCompoundDrawables(null, type1Chosen, null, null);

			Drawable type2Plain = getResources().getDrawable(
					R.drawable.user_type22);
			type2Plain.setBounds(0, 0, type2Plain.getMinimumWidth(),
					type2Plain.getMinimumHeight());
			tv_type2.setTextColor(Color.parseColor("#7E7E7E"));
			tv_type2.setCompoundDrawables(null, type2Plain, null, null);
			break;
		case R.id.tv_type2:
			type = "2";
			tv_type1.setTextColor(Color.parseColor("#7E7E7E"));
			Drawable type1Plain = getResources().getDrawable(
					R.drawable.user_type11);
			type1Plain.setBounds(0, 0, type1Plain.getMinimumWidth(),
					type1Plain.getMinimumHeight());
			tv_type1.setCompoundDrawables(null, type1Plain, null, null);

			tv_type2.setTextColor(Color.parseColor("#dd4f11"));
			Drawable type2Chosen = getResources().getDrawable(
					R.drawable.user_type2);
			type2Chosen.setBounds(0, 0, type2Chosen.getMinimumWidth(),
					type2Chosen.getMinimumHeight());

			tv_type2.setCompoundDrawables(null, type2Chosen, null, null);
			break;
		default:
			break;
		}
	}

	/** 提交手机号和验证码进行注册验证 */
	private void http_sendcode() {
		// On a successful code check, case 3 does not dismiss this progress. It stays up through
		// the password request until case 2 or case 0 closes it.
		ShowBar.showProgress("发送中", this, false);
		String url = getResources().getString(R.string.base_url)
				+ "appUser_register?userName=" + et_number.getText().toString()
				+ "&yzm=" + et_yzm.getText().toString();
		// The 3 passed here matches the handler's case 3, which reads the code-check reply.
		xUtilsGet.getInstance().getJson(RegisterActivity.this, mhandler, url,
				false, 3);
	}

	/** 判断网络连接 */
	public boolean doConnect() {

		boolean connected = true;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active. Either that or an
		// unavailable network shows a toast and yields false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			Toast.makeText(this, "请先连接网络", Toast.LENGTH_LONG).show();
			connected = false;
		}

		return connected;
	}

	/**
	 * 检查输入框内容
	 * */
	private boolean doCheckforregister() {
		boolean valid = false;

		if (doConnect()) {

			// Spaces are stripped only for the format check and for the toast text.
			String number_text = et_number.getText().toString()
					.replace(" ", "");
			if (!PhoneNumberCheck.matchPhonenum(number_text)) {
				Toast.makeText(this,
						"请输入正确的手机号" + et_number.getText().toString().replace(" ", ""),
						Toast.LENGTH_SHORT).show();
			} else if (!read_sure_IsChoice) {
				Toast.makeText(this, "请阅读并同意《中危宝软件许可及服务协议》",
						Toast.LENGTH_LONG).show();
			} else {
				valid = true;
			}

		}
		return valid;
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 获取手机验证码
	 * */
	public void httpGetCode() {
		ShowBar.showProgress("正在发送...", this, false);
		String http_url = getResources().getString(R.string.base_url)
				+ "appUser_sendMsd?userName="
				+ et_number.getText().toString() + "&userType=" + type;

		// The 1 passed here matches the handler's case 1. The number and the current type both go
		// in the query string.
		xUtilsGet.getInstance().getJson(RegisterActivity.this, mhandler,
				http_url, false, 1);
	}

	private boolean doCheck() {
		boolean valid = false;
		// Checks run in order and stop at the first failure, each with its own toast: agreement,
		// phone, code, both passwords non-empty, then equality. For example, passwords "abc" and
		// "abd" pass every step up to the last.
		if (!read_sure_IsChoice) {
			ToastInfo("请先阅读并同意用户协议");
		} else if (et_number.getText().toString().equals("")) {
			ToastInfo("请输入手机号");
		} else if (et_yzm.getText().toString().equals("")) {
			ToastInfo("请输入验证码");
		} else if (et_pwd1.getText().toString().equals("") || et_pwd2.getText().toString().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (!et_pwd1.getText().toString()
				.equals(et_pwd2.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不相等", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}

		return valid;
	}

	private void httpsendpwd() {
		String http_url = getResources().getString(R.string.base_url)
				+ "appUser_setPwd";
		// The password goes in a form body, not in the url.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", et_number.getText().toString());
		params.addBodyParameter("password", et_pwd1.getText().toString());
		// The POST goes out through its own HttpUtils, not xUtilsGet. Both outcomes reach
		// mhandler: failure as what 0, which closes the progress, and success as what 2, carrying
		// the body string.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, http_url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Message.obtain(mhandler, 0).sendToTarget();
				ToastInfo("请求失败,请稍后重试！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Message.obtain(mhandler, 2, response.result).sendToTarget();
			}
		});

	}

	private boolean doCheck2() {
		boolean valid = true;
		if (et_pwd1.getText().toString().equals(null)
				|| et_pwd2.getText().toString().equals(null)
				) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (!et_pwd1.getText().toString()
				.equals(et_pwd2.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不相等", Toast.LENGTH_LONG).show();
			valid = false;
		}
		return valid;
	}

	/**
	 * Created with the activity, this handler receives replies keyed by what. Case 0 only closes
	 * the progress; the other cases parse the JSON body in msg.obj.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ShowBar.dismissProgress(RegisterActivity.this);
				break;
			case 1:
				ShowBar.dismissProgress(RegisterActivity.this);
				JSONObject sendReply;
				try {
					sendReply = new JSONObject(msg.obj.toString());
					// state must be the string "true"; any other value is reported as an existing
					// account. A missing key throws JSONException, which is only printed.
					if (sendReply.getString("state").equals("true")) {
						ToastInfo("发送成功!");
						timeCount.start();
					} else {
						ToastInfo("账号已存在!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case 2:
				try {
					ShowBar.dismissProgress(RegisterActivity.this);
					JSONObject reply = new JSONObject(msg.obj.toString());
					if (reply.getString("state").equals("true")) {
						ToastInfo("注册成功");
						// finish runs only when state is "true". Any other reply leaves the form
						// open with no message.
						finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 3:
				try {
					JSONObject reply = new JSONObject(msg.obj.toString());
					if (reply.getString("state").equals("true")) {
						// The progress stays shown here, because httpsendpwd's reply dismisses it.
						httpsendpwd();
					} else {
						ShowBar.dismissProgress(RegisterActivity.this);
						ToastInfo("验证码错误");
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
