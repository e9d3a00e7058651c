/*
 * Shows eight service categories as swipeable pages in a ViewPager with a PagerSlidingTabStrip
 * above it. onCreateView creates the adapter, fills list through addData, attaches the adapter to
 * the pager and then binds the strip to the pager. The adapter takes its count and titles from
 * TITLES but its pages from list, so both must keep the same length and order.
 */
package com.zalmevex.zwb.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevex.zwb.tab.demo.PagerSlidingTabStrip;
import com.zalmevex.zwb.view.product.child.ServiceListActivity;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class CarsServiceFragment extends Fragment {

	private MyPagerAdapter adapter;
	
	private ViewPager mViewPager;

	private PagerSlidingTabStrip tabs;
	
	private List<ServiceListActivity> list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.carservice, container, false);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

		// Uses the activity's fragment manager rather than this fragment's child manager.
		adapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
		// list is filled before the pager receives the adapter, because getItem reads it when
		// pages are built.
		list = new ArrayList<ServiceListActivity>();
		addData();
		
		mViewPager.setAdapter(adapter);

		// Converts 4dp to pixels for the screen density; for example, a density of 2.0 gives an
		// 8px gap between pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);

		// The pager already has its adapter when the strip is bound to it.
		tabs.setViewPager(mViewPager);

		return view; 
	}
	
	class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = { "实时路况", "二手车", "蒸罐服务", "检查站",
				"配货站", "化工厂", "加油站", "汽修厂" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position indexes TITLES here and list in getItem, so tab i's title belongs to list
			// entry i.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
		
	}
	
	/**
	 * Creates one ServiceListActivity per tab and numbers them by tab order: tab i, counting from
	 * 0, gets i + 8, so the first gets 8 and the eighth gets 15.
	 */
	private void addData() {
		ServiceListActivity fragment1 = new ServiceListActivity();
		fragment1.setCurrentFragment(8);
		ServiceListActivity fragment2 = new ServiceListActivity();
		fragment2.setCurrentFragment(9);
		ServiceListActivity fragment3 = new ServiceListActivity();
		fragment3.setCurrentFragment(10);
		ServiceListActivity fragment4 = new ServiceListActivity();
		fragment4.setCurrentFragment(11);
		ServiceListActivity fragment5 = new ServiceListActivity();
		fragment5.setCurrentFragment(12);
		ServiceListActivity fragment6 = new ServiceListActivity();
		fragment6.setCurrentFragment(13);
		ServiceListActivity fragment7 = new ServiceListActivity();
		fragment7.setCurrentFragment(14);
		ServiceListActivity fragment8 = new ServiceListActivity();
		fragment8.setCurrentFragment(15);
		
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);
		list.add(fragment4);
		list.add(fragment5);
		list.add(fragment6);
		list.add(fragment7);
		list.add(fragment8);
	}
	

}
