/*
 * Builds the personal centre screen from the usercenter_producers_activity layout. Name, area and
 * level come from stored preferences. Which management rows appear depends on the stored user
 * type. A background POST to appUser_findById returns a logistics record whose balance, integral
 * and bail values are posted to handler with codes 3, 4 and 5, and the handler writes them into
 * three TextViews. Clicks on the rows open other screens, and rl5 clears the stored login and
 * returns to LoginActivity.
 */
package com.zalmevex.zwb.view.about;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.utils.getSPF;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zalmevex.zwb.view.product.child.MyGoodsActivity;
import com.zenvorix.wxb.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：个人中心
 */
public class UserCenterFra extends Fragment implements View.OnClickListener {
	private RelativeLayout rl1, rl2,rl3_1,rl3, rl4, rl5;
	private LinearLayout ll_usercenter_info;
	private TextView tv_money_usercenter, tv_integral_center, bail_usercenter;
	private Context context;
	private TextView tv_usercenter_grade, tv_usercenter_produce,
			tv_addr_usercenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.usercenter_producers_activity,
				container, false);
		// The application context is kept for doNetRequest, which reads base_url from it inside
		// the network callback.
		context = getActivity().getApplicationContext();
		initView(view);
		// All three role rows start hidden. Type "1" shows rl2 and type "2" shows rl3 and rl3_1.
		// Type "3", any other value and null leave them hidden.
		rl2.setVisibility(View.GONE);
		rl3.setVisibility(View.GONE);
		rl3_1.setVisibility(View.GONE);
		 String usertype = getSPF.getUserType(getActivity());
		 if(usertype!=null) {
		 if(usertype.equals("1")){
			 rl2.setVisibility(View.VISIBLE);
		 }else if(usertype.equals("2")){
			 rl3_1.setVisibility(View.VISIBLE);
			 rl3.setVisibility(View.VISIBLE);
		 }else if(usertype.equals("3")){
		 }
		 }
			// The request runs every time the view is created, so the wealth figures refresh
			// whenever the fragment rebuilds its view.
			doNetRequest();
		return view;
	}
	
	/**
	 * Each of codes 3, 4 and 5 fills one TextView with three leading spaces, e.g. msg.obj 12.5
	 * shows as "   12.5". Other codes are ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				tv_money_usercenter.setText("   " + msg.obj);
				break;
			case 4:
				tv_integral_center.setText("   " + msg.obj);
				break;
			case 5:
				bail_usercenter.setText("   " + msg.obj);
				break;

			default:
				break;
			}
		};
	};

	private void doNetRequest() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The userId parameter is filled from the logistics id stored in preferences, not
				// from the user id.
				params.addBodyParameter("userId", getSPF.getUserlogisticsId(getActivity()));
				httpUtils.send(HttpRequest.HttpMethod.POST, context
						.getString(R.string.base_url) + "appUser_findById", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								try {
									JSONObject object = new JSONObject(result);
									// The "logistics" value is read as a string and parsed again
									// as its own object.
									JSONObject objLogistics = new JSONObject(object.getString("logistics"));
									// Values are handed to handler so the views are updated on its
									// thread rather than on the callback's. If a later key is
									// missing, messages already sent still arrive.
									Message.obtain(handler, 3, objLogistics.get("zhye")).sendToTarget();
									Message.obtain(handler, 4, objLogistics.get("integral")).sendToTarget();
									Message.obtain(handler, 5, objLogistics.get("bail")).sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				
			}
		}.start();
		
		
	}

	private void initView(View view) {
		rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
		rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
		rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
		rl5 = (RelativeLayout) view.findViewById(R.id.rl5);
		rl3_1 = (RelativeLayout) view.findViewById(R.id.rl3_1);
		rl3_1.setOnClickListener(this);
		ll_usercenter_info = (LinearLayout) view
				.findViewById(R.id.ll_usercenter_info);
		tv_usercenter_grade = (TextView) view
				.findViewById(R.id.tv_usercenter_grade);
		tv_usercenter_produce = (TextView) view
				.findViewById(R.id.tv_usercenter_produce);
		tv_addr_usercenter = (TextView) view
				.findViewById(R.id.tv_addr_usercenter);
		// Stored values go through checkNull, so the text "null" or an empty string shows as
		// blank.
		tv_usercenter_produce.setText(checkNull(getSPF.getName(getActivity())));
		tv_addr_usercenter.setText(checkNull(getSPF.getArea(getActivity())));
		tv_usercenter_grade.setText(checkNull(getSPF.getLv(getActivity())));
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		ll_usercenter_info.setOnClickListener(this);

		// 财富
		tv_usercenter_produce = (TextView) view
				.findViewById(R.id.tv_usercenter_produce);
		tv_addr_usercenter = (TextView) view
				.findViewById(R.id.tv_addr_usercenter);
		// These three views are the targets of handler codes 3, 4 and 5.
		tv_money_usercenter = (TextView) view
				.findViewById(R.id.tv_money_usercenter);
		tv_integral_center = (TextView) view
				.findViewById(R.id.tv_integral_center);
		bail_usercenter = (TextView) view.findViewById(R.id.bail_usercenter);

	}

	public String checkNull(String str) {
		// Returns "" for the literal text "null" or an empty string, and otherwise returns str
		// unchanged. str must not be null, because isEmpty is called on it.
		if ("null".equals(str) || str.isEmpty() || str.length() == 0) {
			return "";
		} else {
			return str;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each case only prepares intent. The single startActivity call below launches whichever
		// screen was chosen.
		switch (v.getId()) {
		case R.id.rl1:
			intent = new Intent(getActivity(), NewsActivity.class);
			break;
		case R.id.rl2:// 代理商才有，货源管理
			intent = new Intent(getActivity(), MyGoodsActivity.class);
			break;
		case R.id.rl3:// 车源管理
			intent = new Intent(getActivity(), CarsourceActivity.class);
			break;
		case R.id.rl3_1://司机车库管理
			intent = new Intent(getActivity(), Manager_Car.class);
			// Manager_Car receives the logistics id under the key "logistics.logisticsId".
			intent.putExtra("logistics.logisticsId", getSPF.getUserlogisticsId(getActivity()));
			
			break;
		case R.id.rl4:
			intent = new Intent(getActivity(), AboutActivity.class);
			break;
		case R.id.rl5:
			// Logout removes the saved username and password from the "user" preferences and
			// blanks the id, name and type in UserInfo. It then closes the host activity and opens
			// LoginActivity.
			SharedPreferences sp = getActivity().getSharedPreferences("user",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove("username");
			editor.remove("userpwd");
			editor.commit();
			UserInfo userInfo = ((UserInfo) getActivity().getApplication());
			userInfo.setUserId("");
			userInfo.setUserName("");
			userInfo.setUserType("");
			getActivity().finish();

			intent = new Intent(getActivity(), LoginActivity.class);
			break;
		case R.id.ll_usercenter_info:
			intent = new Intent(getActivity(), PersonInfoSetActivity.class);
			break;

		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying this fragment also closes the activity that hosts it.
		getActivity().finish();
	}
}
