/*
 * Shows a paged, pull-to-refresh list of the logistics account's in-transit orders fetched over
 * HTTP. onCreateView binds the views and the row adapter, then registers the refresh listener.
 * onResume reloads page 1 each time the fragment resumes. getHttpData passes this fragment's
 * handler to xUtilsGet, and the handler's message codes decide whether the page counter is rolled
 * back or the rows are replaced or appended. currentPage and lastPage are shared by the gestures,
 * onResume and the handler.
 */
package com.zalmevex.zwb.view.product.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.OrderIngChildBean;
import com.zalmevex.zwb.model.bean.OrderIngPraBean;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.view.BottomPopWindow;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运输中的订单
 */
@SuppressLint("ValidFragment")
public class UnderWayFrag extends Fragment {
	private View view;

	private UserInfo userInfo;

	private boolean isFirstIn = true;
	/**
	 * Parsed from the server's lastPage text; while it is true, load-more ends at once without a
	 * request.
	 */
	private boolean lastPage;
	/**
	 * 1-based number of the page to request; it is raised before a load-more and lowered again if
	 * that request fails.
	 */
	private int currentPage = 1;
	/**
	 * The adapter is built on this first list, but the handler later reassigns the field to each
	 * received page, so from then on it holds only the latest page, not the adapter's rows.
	 */
	private List<OrderIngChildBean> listData = new ArrayList<OrderIngChildBean>();
	private Context context;

	private PullToRefreshLayout ptrl;
	private ListView listView;

	private QuickAdapter<OrderIngChildBean> mAdapter;
	private ImageView iv_noresource;

	private OrderIngPraBean orderIngPraBean;
	private String emptyCarId;

	private BottomPopWindow popWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			view = inflater.inflate(R.layout.pro_load_fragmnt, null);
			context = getActivity().getApplicationContext();
			userInfo = (UserInfo) getActivity().getApplication();
			bindView();

			setOnclick();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void getHttpData() {
		// Example: after onResume the URL asks for page=1, and the second load-more asks for
		// page=3, each with pageSize=5 and orderState=1.
		String url = context.getString(R.string.base_url)
				+ "appOrder_orderList?page=" + currentPage
				+ "&pageSize=5&logistics.logisticsId=" + userInfo.getLogisticsId()
				+ "&orderState=1";
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
	}

	private void setOnclick() {

		// 下拉刷新，下划加载更多
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				lastPage = false;
				// lastPage is cleared so that a later load-more is no longer blocked by an earlier
				// end of list.
				currentPage = 1;
				getHttpData();
			}

			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				if (lastPage) {
					// No request is sent, so currentPage stays on the last page fetched.
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {

					currentPage++;
					getHttpData();
				}
			}
		});
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Case 0 finishes both gestures with FAIL, while the data case uses SUCCEED. The progress
			// dialog opened in bindView is dismissed on either path.
			switch (msg.what) {
			case 0:
				ShowBar.dismissProgress(getActivity());
				if (listData.isEmpty()) {
					iv_noresource.setVisibility(View.VISIBLE);
				}
				// Undoes the increment from onLoadMore. If page 3 fails, currentPage drops back to
				// 2 and the next load-more asks for page 3 again; page 1 never drops to 0.
				if (currentPage > 1) currentPage--;
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			case 1:
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				// 解析数据
				String json = (String) msg.obj;
				orderIngPraBean = JSON.parseObject(json, OrderIngPraBean.class);
				if (orderIngPraBean != null) {

					listData = orderIngPraBean.getList();
					// Boolean.parseBoolean gives true only for "true" in any letter case, so null
					// or any other text counts as more pages to come.
					lastPage = Boolean
							.parseBoolean(orderIngPraBean.getLastPage());
					// An empty page shows the placeholder but keeps rows already in the adapter,
					// except an empty page 1, which clears them.
					if (listData.isEmpty()) {

						iv_noresource.setVisibility(View.VISIBLE);
						// The page number reported by the server, not this fragment's counter,
						// decides between replacing and appending rows.
						if (orderIngPraBean.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						}
					} else {
						iv_noresource.setVisibility(View.GONE);
						if (orderIngPraBean.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						} else {

							mAdapter.addAll(listData);
						}
					}
				}

				ShowBar.dismissProgress(getActivity());

				break;

			case 2:
				// 解析数据
				orderIngPraBean = JSON.parseObject(
						(String) msg.obj, OrderIngPraBean.class);
				if (orderIngPraBean != null) {

					listData = orderIngPraBean.getList();
					lastPage = Boolean
							.parseBoolean(orderIngPraBean.getLastPage());
					mAdapter.replaceAll(listData);
				}

				break;

			}
		};
	};

	private void bindView() {
		ShowBar.showProgress("加载中,请稍后...", context, true);

		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listView = ((ListView) view.findViewById(R.id.content_view));
		iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);

		mAdapter = new QuickAdapter<OrderIngChildBean>(context,
				R.layout.order_item, listData) {
			@Override
			protected void convert(final BaseAdapterHelper helper,
					final OrderIngChildBean item) {

				// Type "1" shows wlname and wllv, and type "2" shows scname and sclv. For any
				// other type these two views keep whatever text they already hold.
				if (Utils.getUserType().equals("1")) {
					helper.setText(R.id.logistics, item.getWlname());
					helper.setText(R.id.textView3, "[" + item.getWllv() + "]");

				} else if (Utils.getUserType().equals("2")) {

					helper.setText(R.id.logistics, item.getScname());
					helper.setText(R.id.textView3, "[" + item.getSclv() + "]");
				}
				helper.setText(
						R.id.data,
						"发布时间:"
								+ Utils.getInstance().formatDateTime(
										item.getTime()));
				helper.setText(R.id.tv_starttostop_goods, item.getBeginArea()
						+ "  -> " + item.getEndArea());
				helper.setText(R.id.goods_name_s, item.getGoodsName());
				helper.setText(R.id.goods_type_s, item.getGoodsType());
				helper.setText(R.id.tv_need_cartype_s, item.getCarType());
				helper.setText(R.id.orderNum, "订单号:" + item.getOrderNum());

				// State codes not listed here fall through to the unknown-state label.
				switch (item.getState()) {
				case "0":
					helper.setText(R.id.carState, "配车中");
					break;
				case "1":
					helper.setText(R.id.carState, "运输中");
					break;
				case "7":
					helper.setText(R.id.carState, "已发车");
					break;
				case "8":
					helper.setText(R.id.carState, "已装货");
					break;
				case "9":
					helper.setText(R.id.carState, "路途中");
					break;
				case "10":
					helper.setText(R.id.carState, "到达");
					break;
				default:
					helper.setText(R.id.carState, "未知状态");
				}

				helper.getView(R.id.relativeLayout).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The listener captures the final item parameter, so each row
								// opens OrderDetailActivity with its own orderId extra.
								startActivity(new Intent(context,
										OrderDetailActivity.class).putExtra(
										"orderId", item.getOrderId()));
							}
						});

			}
		};

		listView.setAdapter(mAdapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting to page 1 means the server reports page 1, so the handler replaces the rows
		// instead of appending to them.
		currentPage = 1;
		getHttpData();
	}

}
