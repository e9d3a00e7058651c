/*
 * Builds the user-center screen, shows the current user's details and routes each row tap to an
 * action. onCreateView stores the application object as userInfo before calling init, because init
 * reads the user name and name from it. The fragment is the one click listener for every row, and
 * onClick picks the action by view id: a toast, the feedback screen, one of two web pages, the
 * QR-code screen, or logout.
 */
package com.zalmevex.zwb.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.view.about.Feedback;
import com.zalmevex.zwb.view.about.SharedQR_code;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zalmevex.zwb.view.web.WebActivity;
import com.zenvorix.wxb.R;

public class CarUsers_Center_Fragment extends Fragment implements View.OnClickListener {

	private RelativeLayout rl1_about, rl2_about, rl3_about, rl4_about,
			rl5_about, rl6_about, rl7_about;
	/**
	 * Holds the application context, not the activity.
	 */
	private Context context;

	private TextView tv_tel, tv_name;
	private LinearLayout zwb_Note;
	
	private UserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.car_users_center, container, false);
		context = getActivity().getApplicationContext();
		// Assumes the app's Application subclass is UserInfo; any other class makes this cast
		// throw ClassCastException.
		this.userInfo = (UserInfo) getActivity().getApplication();
		init(view);
		return view;
	}

	/**
	 * Looks up the views and wires the listeners; userInfo must already be set, or the setText
	 * calls below fail.
	 */
	private void init(View view) {
		rl1_about = (RelativeLayout) view.findViewById(R.id.rl1_about);
		rl2_about = (RelativeLayout) view.findViewById(R.id.rl2_about);
		rl3_about = (RelativeLayout) view.findViewById(R.id.rl3_about);
		rl4_about = (RelativeLayout) view.findViewById(R.id.rl4_about);
		rl6_about = (RelativeLayout) view.findViewById(R.id.rl6_about);
		rl7_about = (RelativeLayout) view.findViewById(R.id.rl7_about);
		zwb_Note = (LinearLayout) view.findViewById(R.id.zwb_Note);
		zwb_Note.setOnClickListener(this);

		tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		// tv_tel shows the account user name and tv_name shows the person's name.
		tv_tel.setText(userInfo.getUserName());
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(userInfo.getName());

		rl1_about.setOnClickListener(this);
		rl2_about.setOnClickListener(this);
		rl3_about.setOnClickListener(this);
		rl4_about.setOnClickListener(this);

		rl6_about.setOnClickListener(this);
		rl7_about.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Views whose id matches no case do nothing.
		switch (v.getId()) {
		case R.id.rl1_about:
			Toast.makeText(getActivity(), "暂无更新", Toast.LENGTH_LONG).show();
			break;
		case R.id.rl2_about:
			Intent intent = new Intent(getActivity(), Feedback.class);
			startActivity(intent);
			break;
		case R.id.rl3_about:
			Intent intent3 = new Intent(getActivity(), WebActivity.class);
			intent3.putExtra("title", "平台简介");
			// The page URL is the base_url string resource with the relative path appended
			// directly, with no separator added between them.
			intent3.putExtra("linkUrl", getActivity().getString(R.string.base_url)+"app/jianjie.jsp");
			startActivity(intent3);
			break;
		case R.id.rl4_about:
			Intent intent4 = new Intent(getActivity(), WebActivity.class);
			intent4.putExtra("title", "使用协议");
			intent4.putExtra("linkUrl", getActivity().getString(R.string.base_url)+"app/xieyi.jsp");
			startActivity(intent4);
			break;
		
		case R.id.rl6_about:
			Intent intent2 = new Intent(getActivity(), SharedQR_code.class);
			startActivity(intent2);
			break;
		case R.id.rl7_about:
			// Logout removes the saved username and password keys from the "user" preferences with
			// commit, which writes synchronously, then finishes the host activity and opens
			// LoginActivity.
			getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("username").remove("userpwd").commit();
			getActivity().finish();
			Intent intent5 = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent5);
			break;
			
		
		}
	}

}
