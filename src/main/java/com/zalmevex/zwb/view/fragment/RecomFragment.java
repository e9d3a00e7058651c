/*
 * Shows a pull-to-refresh list of records fetched five at a time for the signed-in user's
 * logistics id. Each row can open a details screen or a bottom popup that leads to an add screen.
 * getHttpData builds a paged URL from currentPage and passes it to xUtilsGet with the handler. The
 * handler then replaces the rows when currentPage is 1 and appends them otherwise. Refresh and
 * onResume reset paging to page 1, load-more advances it unless lastPage is set, and
 * chooseEmptyCarId carries the tapped row's id into the popup.
 */
package com.zalmevex.zwb.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.PartChildBan;
import com.zalmevex.zwb.model.bean.PartLoadBan;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.AddMatterActivity;
import com.zalmevex.zwb.view.product.child.CarDetailsActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class RecomFragment extends Fragment {

	private View view;
	private Context context;
	private UserInfo userInfo;
	/**
	 * Set from the lastPage string of the last non-empty page; Boolean.parseBoolean gives true
	 * only for "true" in any case. While true, load-more finishes at once without a request.
	 */
	private boolean lastPage;
	private boolean isFirstIn = true;
	private ListView listView;
	private PullToRefreshLayout ptrl;
	private PopupWindow popupWindow = null;
	/**
	 * One-based page number sent with each request; page 1 means the handler replaces the rows,
	 * and any higher page means it appends them.
	 */
	private int currentPage = 1;
	/**
	 * After each successful response the handler points this field at that page's list, so it
	 * holds only the latest page; the adapter's rows change through replaceAll and addAll instead.
	 */
	private List<PartChildBan> listData = new ArrayList<PartChildBan>();
	private PartLoadBan partLoadBan;
	private QuickAdapter<PartChildBan> mAdapter;
	/**
	 * Id of the row whose order button was tapped last; the popup's add button reads it when it
	 * starts AddMatterActivity.
	 */
	private String chooseEmptyCarId = "";
	private ImageView iv_noresource;
	/**
	 * Gets the request result on the thread that built the fragment. what 0 marks both refresh and
	 * load-more as failed and shows the empty image if listData is empty; what 1 parses msg.obj as
	 * JSON.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ShowBar.dismissProgress(getActivity());
				if (listData.isEmpty()) {
					iv_noresource.setVisibility(View.VISIBLE);
				}
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			case 1:
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				// msg.obj must be the response body string, which fastjson maps onto PartLoadBan.
				partLoadBan = JSON.parseObject((String) msg.obj,
						PartLoadBan.class);
				if (partLoadBan != null) {
					listData = partLoadBan.getList();
					if (listData.isEmpty()) {
						iv_noresource.setVisibility(View.VISIBLE);
					} else {
						iv_noresource.setVisibility(View.GONE);
						lastPage = Boolean.parseBoolean(partLoadBan
								.getLastPage());
						// Example: a load-more for page 3 that returns five rows and lastPage
						// "false" leaves currentPage at 3, so the rows are appended and the next
						// load-more asks for page 4.
						if (currentPage == 1) {
							mAdapter.replaceAll(listData);
						} else {
							mAdapter.addAll(listData);
						}
					}
				}
				ShowBar.dismissProgress(getActivity());
				break;
			}
		}

	};
	private QuickAdapter<PartLoadBan> mPopAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			view = inflater.inflate(R.layout.pro_load_fragmnt, null);
			Utils.getInstance().HideKeyboard(view);
			context = getActivity().getApplicationContext();
			userInfo = (UserInfo) this.getActivity().getApplication();
			// bindView must run before setOnclick because it looks up ptrl, which setOnclick uses;
			// an exception in either is printed and the partly built view is still returned.
			bindView();
			setOnclick();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	// 获取数据
	private void getHttpData() {
		// Example: with currentPage 2 and logistics id 7, the URL ends in
		// appWaiter_findPageOfSc?page=2&pageSize=5&logistics.logisticsId=7.
		String url = context.getString(R.string.base_url)
				+ "appWaiter_findPageOfSc?page=" + currentPage
				+ "&pageSize=5&logistics.logisticsId="
				+ userInfo.getLogisticsId();
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
	}

	// 设置下拉刷新与上拉加载事件
	private void setOnclick() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Clears lastPage so load-more can fetch again after a refresh.
				lastPage = false;
				currentPage = 1;
				getHttpData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if (lastPage) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					// The page is advanced before the request, so getHttpData sends the next page
					// number and the handler appends the result.
					currentPage++;
					getHttpData();
				}
			}
		});
	}

	private void bindView() {
		// Both handler cases dismiss this progress dialog.
		ShowBar.showProgress("加载中...", getActivity(), true);
		iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		listView = (ListView) view.findViewById(R.id.content_view);
		mAdapter = new QuickAdapter<PartChildBan>(context,
				R.layout.proload_item, listData) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final PartChildBan item) {
				helper.setText(R.id.logistics, item.getName());
				helper.setText(R.id.tv_time_goods, "发布时间:"
						+ Utils.getInstance()
								.formatDateTime(item.getBeginTime()));
				helper.setText(R.id.tv_starttostop_goods,
						item.getBeginArea() + "  -> " + item.getEndArea());
				helper.setText(R.id.goods_name_s, item.getLength() + "米  "
						+ item.getCarTypeName());
				helper.setText(R.id.goods_type_s, item.getLineType());
				helper.setText(R.id.lv, "[" + item.getLv() + "]");
				// Any sendType other than "0" gets the second label.
				if (item.getSendType().equals("0")) {
					helper.setText(R.id.tv_need_cartype_s, "零担");
				} else {
					helper.setText(R.id.tv_need_cartype_s, "整车");
				}
				helper.getView(R.id.relativeLayout).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Asks for page 1 again before leaving, so the rows are replaced
								// when that response arrives.
								currentPage = 1;
								getHttpData();
								startActivity(new Intent(context,
										CarDetailsActivity.class).putExtra(
										"emptyCarId", item.getEmptyCarId()));
							}
						});
				helper.getView(R.id.tv_order_receiving).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								chooseEmptyCarId = item.getEmptyCarId();
								// The popup is built on the first tap only. Later taps toggle it:
								// they dismiss it if it is showing, or show it again at the bottom
								// of the list, and each branch makes the matching window alpha
								// call.
								if (popupWindow == null) {
									showPopwindow();
								} else if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
									Utils.getInstance().setWindowAlpha1f(
											getActivity());
								} else {
									popupWindow.showAtLocation(listView,
											Gravity.BOTTOM, 0, 0);
									Utils.getInstance().setWindowAlpha(
											getActivity());
								}
							}
						});
			}
		};

		listView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// 弹出对话框
	private void showPopwindow() {
		// 加载布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_item_pop, null);

		// 实例化对象
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
		// 绑定控件与事件
		final ListView popListView = (ListView) view
				.findViewById(R.id.listView);
		Button button = (Button) view.findViewById(R.id.yesBtn);
		Button addBtn = (Button) view.findViewById(R.id.addBtn);
		Utils.getInstance().setWindowAlpha(getActivity());
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.getInstance().setWindowAlpha1f(getActivity());
				// Dismisses the popup and asks for page 1, so the list reloads while
				// AddMatterActivity opens with the chosen row's id.
				popupWindow.dismiss();
				currentPage = 1;
				getHttpData();
				startActivity(new Intent(context, AddMatterActivity.class)
						.putExtra("emptyCarId", chooseEmptyCarId));
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Utils.getInstance().setWindowAlpha1f(getActivity());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts again from page 1, which replaces the rows shown.
		lastPage = false;
		currentPage = 1;
		getHttpData();
	}
}
