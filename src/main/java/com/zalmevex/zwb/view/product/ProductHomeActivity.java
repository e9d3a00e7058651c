/*
 * Hosts a three-page swipeable view holding PartLoadFrag, ReturnFrag and RailwayLineFrag, with
 * three radio buttons kept in step with the pager in both directions. onCreateView inflates the
 * layout and calls init, which builds the page list and adapter and then installs the page-change
 * listener. Tapping a button moves the pager. A page change checks the matching button and records
 * a 1-based currentPage. A public handler shows a login-failure toast and, for one message code,
 * opens the login screen.
 */
package com.zalmevex.zwb.view.product;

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

public class ProductHomeActivity extends Fragment implements
		View.OnClickListener {
	private RadioButton rbPartLoad, rbReturn, rbRailwayLine;
	private ViewPager viewPager;
	private HomeFragmentAdapter adapter;
	private List<Fragment> viewList;
	private Context context;

	/**
	 * 1-based number of the selected page: pager positions 0, 1 and 2 map to 1, 2 and 3. It starts
	 * at 1 because the pager opens on position 0.
	 */
	public int currentPage = 1;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			view = inflater.inflate(R.layout.mains, null);
			// The application context is kept for the handler's toasts and intents.
			context = this.getActivity().getApplicationContext();
			// init reads widgets from view, so it must run after the inflate. If an exception
			// occurs it is printed, and whatever view exists is returned, possibly null.
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void init() throws Exception {

		rbPartLoad = (RadioButton) view.findViewById(R.id.home_rb0);
		rbReturn = (RadioButton) view.findViewById(R.id.home_rb1);
		rbRailwayLine = (RadioButton) view.findViewById(R.id.home_rb2);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewList = new ArrayList<Fragment>();
		viewList.add(new PartLoadFrag());
		viewList.add(new ReturnFrag());
		viewList.add(new RailwayLineFrag());
		
		// List order fixes the page order: index 0, 1 and 2 become pager positions 0, 1 and 2,
		// which the button ids in onClick rely on.
		adapter = new HomeFragmentAdapter(getFragmentManager(), viewList);
		viewPager.setAdapter(adapter);
		// With only three pages, a limit of 3 keeps all three fragments attached, so no page is
		// torn down when it scrolls out of view.
		viewPager.setOffscreenPageLimit(3);
		rbPartLoad.setOnClickListener(this);
		rbReturn.setOnClickListener(this);
		rbRailwayLine.setOnClickListener(this);
		setOnClick();
	}

	private void setOnClick() {
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Example: swiping to position 1 sets currentPage to 2 and checks
						// rbReturn. setChecked does not fire the OnClickListener, so onClick is
						// not re-entered. Positions outside 0–2 are ignored.
						if (position == 0) {
							currentPage = 1;
							rbPartLoad.setChecked(true);
						} else if (position == 1) {
							currentPage = 2;
							rbReturn.setChecked(true);
						} else if (position == 2) {
							currentPage = 3;
							rbRailwayLine.setChecked(true);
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

	public void onClick(View v) {
		// Each button id maps to a pager position. When the page actually changes, onPageSelected
		// then re-checks that button and updates currentPage.
		switch (v.getId()) {
		case R.id.home_rb0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.home_rb1:
			viewPager.setCurrentItem(1);
			break;
		case R.id.home_rb2:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. what 0 only shows a toast.
	 * what 2 also dismisses the progress bar and opens LoginActivity. Other codes are ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showShort(context, "登录失败,未知错误！");
				break;
			case 2:
				ShowBar.dismissProgress(context);
				Toast.makeText(context, "登录失败,未知错误", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(context, LoginActivity.class));
				break;
			}

		}
	};

}
