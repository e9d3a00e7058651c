/*
 * Fetches one home-page JSON feed and shows it as eight category cards, each listing up to five
 * item titles with their times. onCreateView inflates the layout, initView fills titleBeans, and
 * getHttpData requests the feed through xUtilsGet with handler as the receiver and message code 1.
 * The handler parses a ParentBaen, puts its eight category lists into dataList in a fixed order
 * and builds a new QuickAdapter for the ListView. A row's position indexes both dataList and
 * titleBeans, so their orders must match. Tapping an item opens its detail page in WebActivity,
 * and the more button opens ServiceListActivity with the row's ServiceListBean.
 */
package com.zalmevex.zwb.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.ChildBean;
import com.zalmevex.zwb.model.bean.ParentBaen;
import com.zalmevex.zwb.model.bean.ServiceListBean;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.ServiceListActivity;
import com.zalmevex.zwb.view.web.WebActivity;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class CarsServiceFragment1 extends Fragment {

	private Context context;
	private ListView listview;
	private QuickAdapter<List<ChildBean>> adapter;
	private ParentBaen bean;
	/**
	 * Holds one list per category, in the same order as title.
	 */
	private List<List<ChildBean>> dataList = new ArrayList<List<ChildBean>>();
	private String[] title = { "实时路况", "二手车", "蒸罐服务", "检查站", "配货站", "化工厂",
			"加油站", "汽修厂" };
	/**
	 * Entry i carries title[i] and the id i + 8, and is filled by initView before any response
	 * arrives.
	 */
	private List<ServiceListBean> titleBeans = new ArrayList<ServiceListBean>();

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs this fragment.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// A parse failure is caught below and only printed, so the list keeps whatever
					// adapter it already had.
					bean = JSON.parseObject(msg.obj.toString(),
							ParentBaen.class);
					if (bean != null) {
						// Cleared before refilling, so a repeated response replaces the rows
						// instead of adding eight more.
						dataList.clear();
						dataList.add(bean.getSslk());
						dataList.add(bean.getEsc());
						dataList.add(bean.getZgfw());
						dataList.add(bean.getJcz());
						dataList.add(bean.getPhz());
						dataList.add(bean.getHgc());
						dataList.add(bean.getJyz());
						dataList.add(bean.getQxc());
						System.out.println(msg.obj.toString());
						// A fresh adapter is built for each response instead of updating the old
						// one.
						adapter = new QuickAdapter<List<ChildBean>>(context,
								R.layout.cars_service_item, dataList) {
							@Override
							protected void convert(BaseAdapterHelper helper,
									final List<ChildBean> item) {

								helper.setText(R.id.tv_title_item,
										titleBeans.get(helper.getPosition())
												.getTitle());

								// List rows are recycled, so every slot and the more button are
								// hidden first and shown again only for data this row has;
								// otherwise a reused row would keep the previous row's slots.
								goneView(helper);

								// The more button appears only when there are more than four
								// items; for example, with 7 items, slots 1–5 and the button are
								// visible.
								if (item.size() > 4) {
									helper.getView(R.id.btn_more1)
											.setVisibility(View.VISIBLE);
								}
								
								// Only indexes 0 to 4 have a slot, so any item past the fifth is
								// left out of the card.
								for (int i = 0; i < item.size(); i++) {

									if (i == 0) {
										helper.setText(R.id.tv1, item.get(0)
												.getTitle());
										helper.getView(R.id.rl1).setVisibility(View.VISIBLE);
									}

									if (i == 1) {
										helper.setText(R.id.tv2, item.get(1)
												.getTitle());
										helper.getView(R.id.rl2).setVisibility(View.VISIBLE);
									}

									if (i == 2) {
										helper.setText(R.id.tv3, item.get(2)
												.getTitle());
										helper.getView(R.id.rl3).setVisibility(View.VISIBLE);
									}

									if (i == 3) {
										helper.setText(R.id.tv4, item.get(3)
												.getTitle());
										helper.getView(R.id.rl4).setVisibility(View.VISIBLE);
									}

									if (i == 4) {
										helper.setText(R.id.tv5, item.get(4)
												.getTitle());
										helper.getView(R.id.rl5).setVisibility(View.VISIBLE);
									}

									
								}

								// Fills the time of each visible slot with Utils.formatTime, using
								// the same bounds as the loop above.
								for (int i = 0; i < item.size(); i++) {
									
									if (i == 0) {
										helper.setText(R.id.tv_time1,
												Utils.getInstance()
														.formatTime(
																item.get(0)
																		.getTime()));
									}

									if (i == 1) {
										helper.setText(R.id.tv_time2,
												Utils.getInstance()
														.formatTime(
																item.get(1)
																		.getTime()));
									}

									if (i == 2) {
										helper.setText(R.id.tv_time3,
												Utils.getInstance()
														.formatTime(
																item.get(2)
																		.getTime()));
									}

									if (i == 3) {
										helper.setText(R.id.tv_time4,
												Utils.getInstance()
														.formatTime(
																item.get(3)
																		.getTime()));
									}

									if (i == 4) {
										helper.setText(R.id.tv_time5,
												Utils.getInstance()
														.formatTime(
																item.get(4)
																		.getTime()));
									}

								}

								// getPosition is read when the button is clicked, so the bean
								// matches the row's current position.
								helper.getView(R.id.btn_more1)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														System.out.println(titleBeans.get(helper.getPosition())
																.getId());
														startActivity(new Intent(
																context,
																ServiceListActivity.class)
																.putExtra(
																		"bean",
																		titleBeans
																				.get(helper.getPosition())));
													}
												});

								// item.get(n) runs only from a visible slot, and slot n is shown
								// only when item has more than n entries.
								helper.getView(R.id.rl1).setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												startActivity(item.get(0));
											}
										});

								helper.getView(R.id.rl2).setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												startActivity(item.get(1));
												
											}
										});

								helper.getView(R.id.rl3).setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												startActivity(item.get(2));
											}
										});

								helper.getView(R.id.rl4).setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												startActivity(item.get(3));
											}
										});

								helper.getView(R.id.rl5).setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												startActivity(item.get(4));
											}
										});
								
							}
						};

						listview.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Resets a row to its empty state: all five slots and the more button are GONE.
	 */
	private void goneView(BaseAdapterHelper helper) {
		helper.getView(R.id.rl1).setVisibility(View.GONE);
		helper.getView(R.id.rl2).setVisibility(View.GONE);
		helper.getView(R.id.rl3).setVisibility(View.GONE);
		helper.getView(R.id.rl4).setVisibility(View.GONE);
		helper.getView(R.id.rl5).setVisibility(View.GONE);
		
		helper.getView(R.id.btn_more1).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.cars_service_activity1, container, false);
		context = getActivity().getApplicationContext();

		initView(view);
		getHttpData();
		return view;
	}

	/**
	 * Builds the detail URL from the item's informationId; an id of 42 gives base_url +
	 * "appInformation_appInformation?informationId=42". It opens WebActivity with the same
	 * "linkUrl" and "title" extras used elsewhere.
	 */
	private void startActivity(ChildBean item) {

		String url = context.getString(R.string.base_url)
				+ "appInformation_appInformation?informationId="
				+ item.getInformationId();
		startActivity(new Intent(context, WebActivity.class).putExtra(
				"linkUrl", url).putExtra("title", "资讯详情"));
	}

	private void getHttpData() {
		String url = context.getString(R.string.base_url)
				+ "appInformation_homePage";
		// The final 1 becomes the message code that the handler's case 1 parses.
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);

	}

	private void initView(View view) {
		listview = (ListView) view.findViewById(R.id.listView);
		// Cleared first so a recreated view does not add the titles twice.
		titleBeans.clear();
		for (int i = 0; i < title.length; i++) {
			// The id is stored as a string: i = 0 gives "8" and i = 7 gives "15", the same numbers
			// CarsServiceFragment gives its tabs.
			titleBeans.add(new ServiceListBean(title[i], (i + 8) + ""));
		}
	}

}
