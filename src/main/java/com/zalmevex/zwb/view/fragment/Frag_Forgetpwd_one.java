/*
 * First step of the forgot-password flow: tapping the code_check view moves the host
 * ForGetPwdActivity on to its next step. The step index is a static field on the activity, so the
 * click increments it and then passes the new index to the activity's setFragment and setTitle.
 */
package com.zalmevex.zwb.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevex.zwb.view.login.ForGetPwdActivity;
import com.zenvorix.wxb.R;

public class Frag_Forgetpwd_one extends Fragment {

	private TextView tv;
	private ForGetPwdActivity forGetPwdActivity;
	
	public Frag_Forgetpwd_one() {
	}

	public Frag_Forgetpwd_one(ForGetPwdActivity forGetPwdActivity) {
		this.forGetPwdActivity = forGetPwdActivity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.forget_pwd_one, container, false);
		// Replaces any activity passed to the constructor with the host; the host must be a
		// ForGetPwdActivity, or the cast throws.
		forGetPwdActivity = (ForGetPwdActivity) getActivity();
		tv = (TextView) view.findViewById(R.id.code_check);
		
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Incremented first so that setFragment and setTitle both receive the new step
				// index.
				ForGetPwdActivity.currentItem++;
				forGetPwdActivity.setFragment(ForGetPwdActivity.currentItem);
				forGetPwdActivity.setTitle(ForGetPwdActivity.currentItem);
				
			}
		});
		
		return view; 
	}
	
}
