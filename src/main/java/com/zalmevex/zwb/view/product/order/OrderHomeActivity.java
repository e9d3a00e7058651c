/*
 * Builds a tabbed order screen whose pages depend on Utils.getUserType(). init fills a fragment
 * list, hands it to a ViewPager and wires the radio tabs. The tabs and the pager are kept in step
 * both ways: onClick turns a tab id into a page index, and the page-change listener turns a page
 * index back into a checked tab. Type "2" inserts a send-car page at index 1 and reveals its
 * hidden tab, so the later tabs move one index up.
 */
package com.zalmevex.zwb.view.product.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zalmevex.fragment.logistics.GoodsPendingFrag;
import com.zalmevex.zwb.model.adapter.HomeFragmentAdapter;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.view.product.child.Send_Car;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class OrderHomeActivity extends Fragment  implements View.OnClickListener {

	private View view;

	private ViewPager viewPager;

	private RadioButton send_car;

	// Tab选项卡
	private RadioButton rbToConfirm, rbUnderWay, rbFinished;

	private HomeFragmentAdapter adapter;
	private Context context;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception from init is only printed, and the view is still returned, possibly with
		// the tabs or pager left unwired.
		try {
			view = inflater.inflate(R.layout.order_mains, null);
			context = getActivity().getApplicationContext();

			init();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private List<Fragment> viewList;

	/**
	 * Pages are added in tab order: type "1" gets three pages and type "2" gets four. The send_car
	 * field is assigned only in the type "2" branch, so it stays null for other users.
	 */
	private void init() throws Exception {
		rbToConfirm = (RadioButton) view.findViewById(R.id.home_rb0);
		rbUnderWay = (RadioButton) view.findViewById(R.id.home_rb1);
		rbFinished = (RadioButton) view.findViewById(R.id.home_rb2);

		viewPager = (ViewPager) view.findViewById(R.id.orderViewPager);

		viewList = new ArrayList<Fragment>();
		if (Utils.getUserType().equals("1")) {

			viewList.add(new ConFirmedFrag());

		} else if (Utils.getUserType().equals("2")) {

			viewList.add(new GoodsPendingFrag());
			send_car = (RadioButton) view.findViewById(R.id.home_rb3);
			send_car.setVisibility(View.VISIBLE);
			send_car.setOnClickListener(this);
			viewList.add(new Send_Car());

		}
		viewList.add(new UnderWayFrag());

		viewList.add(new FinshedFrag());
		adapter = new HomeFragmentAdapter(getFragmentManager(), viewList);
		viewPager.setAdapter(adapter);
		// A limit of 3 keeps up to three pages on each side of the current one alive, which covers
		// all four type "2" pages, so none is recreated while swiping.
		viewPager.setOffscreenPageLimit(3);
		rbToConfirm.setOnClickListener(this);
		rbUnderWay.setOnClickListener(this);
		rbFinished.setOnClickListener(this);

		setOnClick();
	}

	/**
	 * Handles the pager-to-tab direction. Calling setChecked here does not move the pager back,
	 * because it does not fire the tabs' click listener.
	 */
	private void setOnClick() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// 用户类型2多一个发车页，位于第二页
				if (Utils.getUserType().equals("2")) {
					if (position == 0) {
						rbToConfirm.setChecked(true);
					} else if (position == 1) {
						send_car.setChecked(true);
					} else if (position == 2) {
						rbUnderWay.setChecked(true);
					} else if (position == 3) {
						rbFinished.setChecked(true);
					}
				} else {

					// send_car is not touched on this path, which matters because it is null for
					// these users.
					if (position == 0) {
						rbToConfirm.setChecked(true);
					} else if (position == 1) {
						rbUnderWay.setChecked(true);
					} else if (position == 2) {
						rbFinished.setChecked(true);
					}
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		if (Utils.getUserType().equals("2")) {
			switch (v.getId()) {
			case R.id.home_rb0:
				viewPager.setCurrentItem(0);
				break;
			case R.id.home_rb1:
				// For type "2" the send-car page sits at index 1, so rbUnderWay and rbFinished shift to
				// pages 2 and 3.
				viewPager.setCurrentItem(2);
				break;
			case R.id.home_rb2:
				viewPager.setCurrentItem(3);
				break;
			// home_rb3 gets a click listener only for type "2", so only this branch handles it.
			case R.id.home_rb3:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		} else {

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

	}
}
