/*
 * Shows a paged, pull-to-refresh list of empty-car entries requested with
 * lineType.enumerationDetail=41, five per page. Each row shows route, time, length, car type, line
 * type and send type. Requests go through xUtilsGet with this fragment's handler: what 1 for a
 * list page, what 2 for one car's demand types, and what 0 handled as a failure. currentPage holds
 * the next page to ask for; it is reset to 1 on resume, on refresh and on the pop-up's add button,
 * and set to the server's page plus one on each list reply. Row taps open car details; the order
 * button fetches demand types for a bottom pop-up.
 */
package com.zalmevex.zwb.view.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.EmptyTypeBean;
import com.zalmevex.zwb.model.bean.PartChildBan;
import com.zalmevex.zwb.model.bean.PartLoadBan;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.AddMatterActivity;
import com.zalmevex.zwb.view.product.child.CarDetails_for_chengchan_Activity;
import com.zalmevex.zwb.view.view.BottomPopWindow;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 列表页面
 * 空回列表
 */
@SuppressLint("ValidFragment")
public class ReturnFrag extends Fragment {
	private View view;
	private PullToRefreshLayout ptrl;
	private PartLoadBan partLoadBan;
	private QuickAdapter<PartChildBan> mAdapter;
	private QuickAdapter<PartLoadBan> mPopAdapter;
	/**
	 * Set from each list reply. While true, load-more closes its footer without a request. Refresh
	 * and the add button clear it.
	 */
	private boolean lastPage;
	private Context context;
	private ListView listView;
	private boolean isFirstIn = true;
	/**
	 * Cleared when the order button is tapped for a different car, so the next demand reply builds
	 * a new window.
	 */
	private BottomPopWindow popWindow = null;
	private int currentPage = 1;
	/**
	 * Handed to the adapter at bind time, then reassigned to each reply's page list.
	 */
	private List<PartChildBan> listData = new ArrayList<PartChildBan>();
	private ImageView iv_noresource;
	/**
	 * Car id from the last tapped order button, passed to the pop-up and to AddMatterActivity.
	 */
	private String emptyCarId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			view = inflater.inflate(R.layout.pro_load_fragmnt, null);
			context = this.getActivity().getApplicationContext();
			// bindView must run before setOnclick, which uses ptrl. The first request is made in
			// onResume, not here.
			bindView();
			setOnclick();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void getHttpData() {
		// Example: currentPage 2 gives base_url +
		// "appEmptyCar_findPage?page=2&pageSize=5&lineType.enumerationDetail=41".
		String url = context.getString(R.string.base_url)
				+ "appEmptyCar_findPage?page=" + currentPage
				+ "&pageSize=5&lineType.enumerationDetail=41";
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void setOnclick() {

		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				lastPage = false;
				// Page "1" in the reply makes the handler replace the rows instead of appending.
				currentPage = 1;
				getHttpData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载更多操作
				if (lastPage) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					// currentPage already points at the next page after each response
					getHttpData();
				}
			}
		});

	}

	private void bindView() {
		iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listView = (ListView) view.findViewById(R.id.content_view);
		mAdapter = new QuickAdapter<PartChildBan>(context, R.layout.proload_item,
				listData) {

			@Override
			protected void convert(BaseAdapterHelper helper, final PartChildBan item) {
				/**
				 * 过滤数据
				 */
				if (item.getLength() != null && item.getLength().endsWith("null")) {
					// These fields are displayed below. Example: length "null" and car type "null"
					// become "0" and "", so the row reads "0米  ".
					item.setLength("0");
				}
				if (item.getCarTypeName() != null
						&& item.getCarTypeName().endsWith("null")) {
					item.setCarTypeName("");
				}
				helper.setText(R.id.logistics, item.getName());
				helper.setText(R.id.tv_time_goods,
						"发布时间:"+Utils.getInstance().formatDateTime(item.getBeginTime()));
				helper.setText(R.id.tv_starttostop_goods,
						item.getBeginArea() + "  -> " + item.getEndArea());
				helper.setText(R.id.goods_name_s, item.getLength()+"米  "+item.getCarTypeName());
				helper.setText(R.id.goods_type_s, item.getLineType());
				// Any sendType other than "0" shows 整车.
				if (item.getSendType().equals("0")) {
					helper.setText(R.id.tv_need_cartype_s, "零担");
				} else
					helper.setText(R.id.tv_need_cartype_s, "整车");
				// Reassigned on every bind so a recycled row view acts on the item it currently
				// shows.
				helper.getView(R.id.relativeLayout).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(context,
										CarDetails_for_chengchan_Activity.class)
										.putExtra("carId", item.getEmptyCarId()));
							}
						});
				
				helper.getView(R.id.tv_order_receiving).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!item.getEmptyCarId().equals(emptyCarId)) popWindow = null;// 换车时重建弹窗
								emptyCarId = item.getEmptyCarId();
								// Example: logistics id L and car C give
								// "...appDemand_findByType?logistics.logisticsId=L&emptyCar.emptyCarId=C".
								// The reply comes back as what 2.
								String url = context.getString(R.string.base_url)
										+ "appDemand_findByType?logistics.logisticsId="
										+ Utils.getlogisticsId()
										+ "&emptyCar.emptyCarId="
										+ item.getEmptyCarId();
								xUtilsGet.getInstance().getJson(context, handler,
										url, false, 2);
							}
						});
			}
		};
		listView.setAdapter(mAdapter);

	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The no-resource image appears only when the last page received was empty. Both
			// gestures finish with FAIL, where the reply path uses SUCCEED.
			case 0:
				if (listData.isEmpty())
					iv_noresource.setVisibility(View.VISIBLE);
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			case 1:
				// Both finishes run because the reply does not say which gesture started the
				// request.
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				partLoadBan = JSON.parseObject((String) msg.obj,
						PartLoadBan.class);
				if (partLoadBan != null) {
					// Example: a reply for page "3" sets currentPage to 4.
					currentPage = Integer
							.parseInt(partLoadBan.getCurrentPage()) + 1;
					listData = partLoadBan.getList();
					// Only "true", in any letter case, marks the last page.
					lastPage = Boolean.parseBoolean(partLoadBan.getLastPage());
					if (listData.isEmpty()) {
						iv_noresource.setVisibility(View.VISIBLE);
						// An empty page "1" clears the list. An empty later page keeps the rows
						// already shown.
						if (partLoadBan.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						}
					} else {
						iv_noresource.setVisibility(View.GONE);
						// Page "1" replaces the rows and later pages are appended. An empty later
						// page leaves the shown rows untouched.
						if (partLoadBan.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						} else {
							mAdapter.addAll(listData);
						}
					}
				}
				// A null parse result changes nothing beyond the footers closed above.
				break;
			case 2:
				List<EmptyTypeBean> popData = JSON.parseArray(
						msg.obj.toString(), EmptyTypeBean.class);
				// A null array skips the pop-up entirely.
				if (popData != null) {
					showPopwindow(popData);
				}
				break;
			}
		}
	};

	private void showPopwindow(List<EmptyTypeBean> popData) {
		// Three states: with no window, one is built with this data and the add listener and is
		// not shown here; a showing window is dismissed; otherwise the existing window is shown at
		// the bottom, the window alpha is set and its data is replaced.
		if (popWindow == null) {
			popWindow = new BottomPopWindow(getActivity(), listView, popData,
					emptyCarId);
			popWindow
					.setAddBtnOnClickListener(new BottomPopWindow.AddBtnOnClickListener() {
						@Override
						public void onClick(View v) {
							// The list is reloaded from page 1 before AddMatterActivity opens for
							// the selected car.
							lastPage = false;
							currentPage = 1;
							getHttpData();
							startActivity(new Intent(context,
									AddMatterActivity.class).putExtra(
									"emptyCarId", emptyCarId));
							Utils.getInstance().setWindowAlpha1f(getActivity());
							popWindow.dismiss();
						}
					});

		} else if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			popWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
			Utils.getInstance().setWindowAlpha(getActivity());
			// 重新设置数据源
			popWindow.replaceAll(popData);
		}
	}

	@Override
	public void onResume() {
		// Each resume reloads page 1, for example on returning from car details or
		// AddMatterActivity.
		super.onResume();
		currentPage = 1;
		getHttpData();
	}
}
