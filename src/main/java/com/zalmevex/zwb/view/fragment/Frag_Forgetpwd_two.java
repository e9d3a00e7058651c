/*
 * Runs the step of a password reset where the user enters a phone number, asks for a verification
 * code and then submits the number and code for checking. onClick handles all three clickable
 * views. Send-code checks the number's format, shows a progress dialog and issues a GET. Next only
 * checks that both fields are filled before its GET. Both requests store the space-stripped number
 * in the activity's static userName. One shared handler handles the replies: case 1 starts the
 * countdown on the send button, and case 2 advances the activity's static currentItem and asks it
 * to show that page.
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

import com.zalmevex.zwb.model.utils.PhoneNumberCheck;
import com.zalmevex.zwb.model.utils.TimeCount;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.login.ForGetPwdActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 忘记密码  输入手机号
 */
public class Frag_Forgetpwd_two extends Fragment implements View.OnClickListener{
	private ForGetPwdActivity forGetPwdActivity;
	/**
	 * The framework re-creates fragments through the public no-argument constructor, and then
	 * forGetPwdActivity is filled in by onCreateView.
	 */
	public Frag_Forgetpwd_two() {
	}

	public Frag_Forgetpwd_two(ForGetPwdActivity forGetPwdActivity) {
		super();
		this.forGetPwdActivity = forGetPwdActivity;
	}
	private EditText et_code,et_number;
	private TextView tv_next,tv_phone,tv_sendcode;
	private  TimeCount  timeCount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.forget_pwd_two, container, false);
		// Reassigned from the host on every view creation, so the field is set whichever
		// constructor was used; a host that is not a ForGetPwdActivity throws ClassCastException
		// here.
		forGetPwdActivity = (ForGetPwdActivity) getActivity();
		init(view);
		return view;
	}
	private void init(View view){
		tv_next = (TextView) view.findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		
		tv_sendcode = (TextView) view.findViewById(R.id.tv_sendcode);
		tv_sendcode.setOnClickListener(this);
		
		et_code = (EditText) view.findViewById(R.id.et_code);
		et_number = (EditText) view.findViewById(R.id.et_number);
		// The timer gets 60000 and 1000 together with the send-code view, but it is only started
		// in handler case 1 after the server accepts the send request.
		timeCount = new TimeCount(60000, 1000,tv_sendcode,getActivity().getApplicationContext());
	}
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		case R.id.tv_phone://拨打电话
			   // ACTION_CALL places the call directly, which Android allows only with the
			   // CALL_PHONE permission; without it startActivity throws SecurityException.
			   Intent  intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "4000000000"));
			   startActivity(intent);
			break;
		case R.id.tv_sendcode:
			  // On a bad number, checkPhoneNumber has already shown a toast, and no progress
			  // dialog or request follows.
			  if(!checkPhoneNumber()){
				   return;
			  }
			  ShowBar.showProgress("...", getActivity(), true);
			  // Spaces are stripped, so typing "138 0000 0000" stores and sends "13800000000".
			  ForGetPwdActivity.userName =  et_number.getText().toString().replace(" ", ""); 
			  String  url =getResources().getString(R.string.base_url)+"appUser_sendYzm?userName="+et_number.getText().toString().replace(" ","");
			  // The trailing 1 and 2 of these calls match the handler cases that read each reply.
			  xUtilsGet.getInstance().getJson(getActivity(), handler, url, false, 1);  
			break;
		case R.id.tv_next:
			// Unlike send-code, this step only requires non-empty fields and does not run the
			// phone format check.
			if(!checkNumberAndCode()){
				return;
			}
			// The verification code is appended exactly as typed, without removing spaces.
			String  url2 =getResources().getString(R.string.base_url)+"appUser_meckSureYzm?userName="+
			                 et_number.getText().toString().replace(" ","") +"&yzm="+ et_code.getText().toString();
			ForGetPwdActivity.userName = et_number.getText().toString().replace(" ",""); 
			xUtilsGet.getInstance().getJson(getActivity(), handler, url2, false, 2);  
			break;
		default:
			break;
		}
	}
	
	/**
	 * The number is checked before the code, and only the first empty field gets a toast.
	 */
	private boolean checkNumberAndCode(){
		if(et_number.getText().toString().isEmpty()){
           ToastUtil.showShort(forGetPwdActivity, "请输入手机号");
        return  false;
		}
		
		if(et_code.getText().toString().isEmpty()){
	           ToastUtil.showShort(forGetPwdActivity, "请输入验证码");
	           return  false;
		}
		return  true;
	}
	
	
	/**
	 * Returns true only when matchPhonenum accepts the number with spaces removed.
	 */
	private boolean checkPhoneNumber() {
	    boolean  valid = false;
	    
		if (PhoneNumberCheck.matchPhonenum(et_number.getText().toString().replace(" ",""))) {

			valid =true;
			
		} else {
			
			Toast.makeText(forGetPwdActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			
		}
      
		return  valid;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
                  ShowBar.dismissProgress(forGetPwdActivity);
				break;
			case 1:
				  // The dialog is dismissed before parsing, so it closes even when the JSON is
				  // malformed and only a stack trace follows.
				  ShowBar.dismissProgress(forGetPwdActivity);
	    		  try {
	  				  JSONObject jsonObject = new JSONObject(msg.obj.toString()); 
	  				  String state=jsonObject.getString("state");
	  				  // Only the exact string "true" counts as success; any other state is
	  				  // reported as an unregistered account.
	  				  if (state.equals("true")) {
	  					   timeCount.start();
	  					   Toast.makeText(getActivity(), "验证码已发送至您的手机，请注意查收", Toast.LENGTH_SHORT).show();
	  				  }else {
	  					Toast.makeText(getActivity(), "该账户未注册", Toast.LENGTH_SHORT).show();
					}
	  				}catch (JSONException e) {
	  					 e.printStackTrace();
	  				 }
	    		  
				break;
			case 2:
				try {
					 JSONObject jsonObject = new JSONObject(msg.obj.toString()); 
					  String state = jsonObject.getString("state");
					  if(state.equals("true")){
						  // No progress dialog was shown for this request, so none is dismissed;
						  // the incremented index is what setFragment receives.
						  ForGetPwdActivity.currentItem++;
						 forGetPwdActivity.setFragment( ForGetPwdActivity.currentItem);
					  }else {
						Toast.makeText(getActivity(), "验证码错误", Toast.LENGTH_LONG).show();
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
