/*
 * Signs a user in by phone number and password, then opens a start screen chosen by user type.
 * onClick checks connectivity and the phone format. doLogin rejects empty fields and posts the
 * credentials with spaces stripped. The response callback either reports a bad account, or stores
 * the returned user through saveUserinfo and then sends the user type to the handler. The handler
 * dismisses the progress dialog and then shows a toast or starts the next activity. On success the
 * typed name and password are saved to preferences, and init fills them back in.
 */
package com.zalmevex.zwb.view.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.TelEditText.XEditText;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.LoginBead;
import com.zalmevex.zwb.model.utils.PhoneNumberCheck;
import com.zalmevex.zwb.view.CarsUser;
import com.zalmevex.zwb.view.MainActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 * 
 */
@SuppressLint({ "NewApi", "ShowToast", "InlinedApi" })
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView forgetpwd, register;
	private TextView login;

	private XEditText et_user_login_name;
	private EditText et_user_login_pwd;

	// These codes are also Message.what values and match the handler cases 300, 200 and 500; cases
	// 1 and 2 are sent as literals for empty fields.
	private int FAILURE = 300;
	private int SUCCESS = 200;
	private int ACCOUNTPWD = 500; //帐号或者密码错误
	@SuppressWarnings("unused")
	private boolean iv_remb_pwd_isChoice = true;

	private UserInfo userInfo;

	// Built during field initialisation with no Looper given, so it binds to the main thread, and
	// the cases below run there even when the HTTP callback posts to it.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = null;
			switch (msg.what) {
			case 200:
				ShowBar.dismissProgress(LoginActivity.this);
				intent = null;
				// msg.obj must be a numeric string. User types 1 and 2 both open MainActivity, and
				// type 3 opens CarsUser.
				if (Integer.valueOf((String) msg.obj) == 1) {
					intent = new Intent(LoginActivity.this, MainActivity.class);
				} else if (Integer.valueOf((String) msg.obj) == 2) {
					intent = new Intent(LoginActivity.this, MainActivity.class);
				} else if (Integer.valueOf((String) msg.obj) == 3) {
					intent = new Intent(LoginActivity.this, CarsUser.class);
				}
				startActivity(intent);
				break;
			case 300:
				ShowBar.dismissProgress(LoginActivity.this);
				Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				ShowBar.dismissProgress(LoginActivity.this);
				Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				ShowBar.dismissProgress(LoginActivity.this);
				Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT)
						.show();
				break;
			case 500:
				ShowBar.dismissProgress(LoginActivity.this);
				Toast.makeText(LoginActivity.this, "账号或者密码错误", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	// Returns the lowercase hex of the MD5 digest of the UTF-8 bytes, two characters per byte, so
	// 32 characters for the 16-byte digest.
	public static String md5(String s) {
		byte[] bytes;
		try {
			bytes = MessageDigest.getInstance("MD5").digest(
					s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// b & 0xFF turns the signed byte into 0 to 255, and Integer.toHexString drops leading
			// zeros, so values below 0x10 get one added. Example: byte -1 gives 255, written "ff";
			// byte 10 gives "0" plus "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.loginactivity);
		userInfo = (UserInfo) getApplication();
		userInfo.addActivity(LoginActivity.this);
		init();
	}

	private void init() {
		setTitle("用户登录");
		hidebtn_left();
		et_user_login_name = (XEditText) findViewById(R.id.et_login_username);
		et_user_login_pwd = (EditText) findViewById(R.id.et_login_passwd);
		forgetpwd = (TextView) findViewById(R.id.forgetpwd);
		forgetpwd.setOnClickListener(this);
		login = (TextView) findViewById(R.id.login);
		login.setOnClickListener(this);
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);
		// Reads what saveUserinfo stores under "user", so a past successful login fills in both
		// fields; both are empty strings before the first one.
		SharedPreferences shared = getSharedPreferences("user", MODE_PRIVATE);
		String userName = shared.getString("username", "");
		String userPwd = shared.getString("userpwd", "");
		et_user_login_name.setText(userName);
		et_user_login_pwd.setText(userPwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击登录
		case R.id.login:
			if (doConnect()) {
				// Spaces are removed only for the format check; doLogin gets the raw text and
				// strips spaces itself before sending.
				if (PhoneNumberCheck.matchPhonenum(et_user_login_name.getText()
						.toString().replace(" ", ""))) {
					doLogin(et_user_login_name.getText().toString(),
							et_user_login_pwd.getText().toString());
				} else {
					ToastInfo("请输入正确的手机号码!");
				}
			}
			break;
		// 点击忘记密码
		case R.id.forgetpwd:
			Intent intent_forgetpwd = new Intent(LoginActivity.this,
					ForGetPwdActivity.class);
			startActivity(intent_forgetpwd);
			break;
		// 点击注册
		case R.id.register:
			Intent intent_register = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent_register);
			break;
		}
	}

	// 联网判断
	private boolean doConnect() {
		boolean state = true;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
			Toast.makeText(LoginActivity.this, "请先连接网络", Toast.LENGTH_LONG)
					.show();
			state = false;
		}
		return state;
	}

	// 访问登录网络接口
	private void doLogin(final String userName, final String password) {
		// Emptiness is tested before spaces are stripped, so a password made only of spaces
		// reaches the request as an empty string.
		if (userName.equals("")) {
			Message.obtain(handler, 1).sendToTarget();
		} else if (password.equals("")) {
			Message.obtain(handler, 2).sendToTarget();
		} else {
			ShowBar.showProgress("登录中...", this, false);
			// A new HttpUtils is made for each attempt, and both credentials go as body parameters
			// of a POST.
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userName", userName.replace(" ", ""));
			params.addBodyParameter("password", password.replace(" ", ""));
			String url = getString(R.string.base_url) + "appUser_login";
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// A network or HTTP failure maps to 300, which shows the network-error
							// toast.
							Message.obtain(handler, FAILURE).sendToTarget();
						}

						@SuppressWarnings("static-access")
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String data = response.result;
							try {
								JSONObject object = new JSONObject(data);
								String state = object.getString("state");
								// state is read as a string, and any value other than "false" or
								// "true" sends no message; a JSONException is only printed.
								if (state.equals("false")) {
									Message.obtain(handler, ACCOUNTPWD).sendToTarget();
								} else if (state.equals("true")) {
									// saveUserinfo must run before the message is built, because
									// the message carries userInfo.getUserType(), which
									// saveUserinfo has just set.
									saveUserinfo(object.getString("user"));
									Message.obtain(handler, SUCCESS, userInfo.getUserType()).sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	// Copies the parsed user into the app-wide UserInfo and into the "userinfo" preferences, which
	// do not hold the same fields. Aptitude goes only to UserInfo, while areaName and areaId go
	// only to preferences. The field texts are then saved under "user" for init.
	protected void saveUserinfo(String userJson) throws JSONException {
		LoginBead loginBead = JSON.parseObject(userJson, LoginBead.class);
		userInfo.setUserId(loginBead.getUserId());
		userInfo.setUserName(loginBead.getUserName());
		userInfo.setUserType(loginBead.getUserType());
		userInfo.setLogisticsId(loginBead.getLogisticsId());
		userInfo.setLv(loginBead.getLv());
		userInfo.setName(loginBead.getName());
		userInfo.setGsdh(loginBead.getGsdh());
		userInfo.setAptitude(loginBead.getAptitude());
		userInfo.setCarId(loginBead.getCarId());
		userInfo.setCarNumber(loginBead.getCarNumber());
		SharedPreferences sharedPreferences = getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("UserId", loginBead.getUserId());
		editor.putString("UserName", loginBead.getUserName());
		editor.putString("UserType", loginBead.getUserType());
		editor.putString("LogisticsId", loginBead.getLogisticsId());
		editor.putString("Lv", loginBead.getLv());
		editor.putString("Name", loginBead.getName());
		editor.putString("Gsdh", loginBead.getGsdh());
		editor.putString("areaName", loginBead.getAreaName());
		editor.putString("areaId", loginBead.getAreaId());
		editor.putString("CarId", loginBead.getCarId());
		editor.putString("CarNumber", loginBead.getCarNumber());
		// commit writes to storage before it returns, so the values are stored by the time the
		// success message is sent.
		editor.commit();
		SharedPreferences shared = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor editors = shared.edit();
		// The raw field text is saved with any spaces, and init puts it back exactly as typed.
		editors.putString("username", et_user_login_name.getText().toString());
		editors.putString("userpwd", et_user_login_pwd.getText().toString());
		editors.commit();
	}
}
