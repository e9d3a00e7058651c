/*
 * Hosts two GoodsListFrag pages in a ViewPager and keeps a pair of radio buttons in step with it.
 * init builds the pages through newInstance with send types 0 and 1, hands them to
 * HomeFragmentAdapter, then wires the buttons and a page listener. Tapping a button moves the
 * pager, and a page change checks the matching button and records currentPage as a 1-based page
 * number. A Handler shows failure messages by code, and code 2 also opens the login screen.
 */
package com.zalmevex.fragment.logistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zalmevex.zwb.model.adapter.HomeFragmentAdapter;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends Fragment implements View.OnClickListener{
	private View view;
	public int currentPage=1;
	private RadioButton tbPartload;
	private RadioButton tbFullLoad;
	private ViewPager viewPager;
	private List<Fragment> viewList;
	private Context context;

	@Override
	// Fragment初始化
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Any exception while inflating or wiring is printed and swallowed, so the method can
			// return a null view or one with only some listeners set.
			view = inflater.inflate(R.layout.goods_main, null);
			// The application context is what the handler later uses for its toasts and for
			// starting the login screen.
			context=getActivity().getApplicationContext();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	/**
	 * 初始化
	 * */
	private void init() throws Exception {
		tbPartload = (RadioButton) view.findViewById(R.id.goods_home_rb0);
		tbFullLoad = (RadioButton) view.findViewById(R.id.goods_home_rb1);
		viewPager = (ViewPager) view.findViewById(R.id.goods_viewPager);
		viewList = new ArrayList<Fragment>();
		
		viewList.add(newInstance(0));
		viewList.add(newInstance(1));
		
		adapter = new HomeFragmentAdapter(getFragmentManager(), viewList);
		viewPager.setAdapter(adapter);
		// A limit of 2 keeps both pages' views alive, so showing one page doesn't destroy the
		// other.
		viewPager.setOffscreenPageLimit(2);
		
		tbFullLoad.setOnClickListener(this);
		tbPartload.setOnClickListener(this);
		setOnClick();
	}

	private HomeFragmentAdapter adapter;

	private void setOnClick() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if(position==0){
					// Position 0 maps to currentPage 1 and position 1 to 2; for example, swiping
					// to the second page sets 2 and checks tbFullLoad.
					currentPage=1;
					tbPartload.setChecked(true);
				}else if(position==1){
					currentPage=2;
					tbFullLoad.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goods_home_rb0:
				// When this changes the page, onPageSelected runs and updates currentPage, so
				// button taps and swipes share one path.
				viewPager.setCurrentItem(0);
				break;
			case R.id.goods_home_rb1:
				viewPager.setCurrentItem(1);
				break;
		}
	}
	
	/**
	 * The int is stored under the argument key "key", which GoodsListFrag reads back as the
	 * sendType it sends with every list request.
	 */
	public final static Fragment newInstance(int sendType){
		Fragment f = new GoodsListFrag();
		Bundle bundle = new Bundle();
		bundle.putInt("key",sendType);
		f.setArguments(bundle);
		return f;
	}
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 失败
				ToastUtil.showShort(context, "登录失败,未知错误！");
				break;
			case 2:
				// Code 2 hides the progress bar before showing the toast and switching to the
				// login screen.
				ShowBar.dismissProgress(context);
				Toast.makeText(context, "登录失败,未知错误", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(context, LoginActivity.class));
				break;
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
	}
}
