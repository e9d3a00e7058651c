/*
 * Shows orders for the current logistics account with orderState 3, five per page, and lets each
 * row be confirmed as a deal. getHttpData asks for the page in currentPage, and its reply comes
 * back to the handler under code 1, which replaces or appends adapter rows. A confirm click sends
 * an updateState request whose reply comes back under code 3; on success the list reloads from
 * page 1. The handler, the pull listeners and onResume all read and write currentPage, lastPage
 * and listData. The handler also uses ptrl, mAdapter and iv_noresource, which bindView sets.
 */
package com.zalmevex.fragment.logistics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.OrderIngChildBean;
import com.zalmevex.zwb.model.bean.OrderIngPraBean;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.order.OrderDetailActivity;
import com.zalmevex.zwb.view.view.BottomPopWindow;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsPendingFrag extends Fragment {

	private View view;
	private Context context;
	/** listView */
	private ListView listView;
	/** 上拉刷新 */
	private PullToRefreshLayout ptrl;
	/**
	 * True stops onLoadMore from sending a request; it comes from the reply's lastPage string
	 * through parseBoolean.
	 */
	private boolean lastPage;
	/**
	 * The page number getHttpData sends. Refresh, resume and a successful confirm reset it to 1,
	 * load more raises it, and a failed page load lowers it again.
	 */
	private int currentPage = 1;
	/**
	 * Holds only the rows of the latest reply, because each reply reassigns it. After paging it is
	 * not the adapter's full contents.
	 */
	private List<OrderIngChildBean> listData = new ArrayList<OrderIngChildBean>();
	private QuickAdapter<OrderIngChildBean> mAdapter;
	/** 空布局显示的时的默认ImageView */
	private ImageView iv_noresource;
	/**
	 * 实体对象
	 */
	private OrderIngPraBean orderPage;
	/**
	 * Made again each time a row is bound; the confirm button's click sets it up and shows it.
	 */
	private AlertDialog.Builder builder = null;
	private BottomPopWindow popWindow;
	private String emptyCarId;
	
	/** 是否是第一次进入 */
	private boolean isFirstIn = true;
	
	
	/**
	 * Message codes: 1 carries a page of the order list, 2 a page that also sets the next page
	 * number, 3 the reply to a confirm request, and 4 an order item to confirm. 0 carries no body
	 * read here; it marks a failed request and closes the progress and the refresh with FAIL.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ShowBar.dismissProgress(getActivity());
				if(listData.isEmpty()){
					iv_noresource.setVisibility(View.VISIBLE);
				}
				// A failed page load (what 1) gives its page back, so the next pull asks for it again.
				if (msg.arg1 == 1 && currentPage > 1) currentPage--;
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			case 1:
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				// If the reply parses to null, the rows stay as they are, but the progress is
				// still dismissed below.
				orderPage = JSON.parseObject((String) msg.obj, OrderIngPraBean.class);
				if (orderPage != null) {
					listData = orderPage.getList();
					// parseBoolean gives true only for "true" in any case; null or any other text
					// gives false, so load more keeps asking.
					lastPage = Boolean.parseBoolean(orderPage.getLastPage());
					if(listData.isEmpty()){
						// An empty first page empties the adapter. An empty later page keeps the
						// rows already shown, though the empty image still appears.
						if(currentPage==1){
							mAdapter.replaceAll(listData);	
						}
						iv_noresource.setVisibility(View.VISIBLE);
					}else{
						iv_noresource.setVisibility(View.GONE);
						lastPage = Boolean.parseBoolean(orderPage.getLastPage());
						// The reply's own page number picks replace or append. For example, page
						// "1" shows only its rows, while page "2" adds its up to five rows below
						// the first five.
						if (orderPage.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						} else {
							mAdapter.addAll(listData);
						}
					}
				}
				ShowBar.dismissProgress(getActivity());
				break;
			case 2:
				orderPage = JSON.parseObject((String) msg.obj, OrderIngPraBean.class);
				if (orderPage != null) {
					// The next page is taken from the reply, so page "3" sets currentPage to 4,
					// and the rows replace whatever the adapter held.
					currentPage = Integer.parseInt(orderPage.getCurrentPage()) + 1;
					listData = orderPage.getList();
					lastPage = Boolean.parseBoolean(orderPage.getLastPage());
					mAdapter.replaceAll(listData);
				}
				break;
			case 3:
				JSONObject object = JSONObject.parseObject((String) msg.obj);
					// The state must be exactly the string "true". On success the list is fetched
					// again from page 1, and that reply replaces the rows.
					if (object.getString("state").equals("true")) {
						Utils.getInstance().showNotification(context,
								"订单确认成功", "中危宝提示你");
						lastPage = false;
						currentPage = 1;
						getHttpData();
					}else{
						ToastUtil.showShort(context, "订单确认失败");
					}
				break;
			case 4:
				// Builds the same updateState request as the confirm dialog, and its reply is
				// handled as code 3.
				OrderIngChildBean item = (OrderIngChildBean) msg.obj;
				String url = new StringBuilder().append(
						context.getString(R.string.base_url)).append(
								"appOrder_updateState?state=0&orderId=")
								.append(item.getOrderId()).toString();
				xUtilsGet.getInstance().getJson(context, handler, url, false, 3);
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			view = inflater.inflate(R.layout.pro_load_fragmnt, null);
			context = getActivity().getApplicationContext();
			getHttpData();
			bindView();
			setOnclick();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while inflating or binding is printed and then rethrown, wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	/**
	 * For example, currentPage 2 asks for page=2&pageSize=5 of this account's orderState 3 orders;
	 * the reply arrives as code 1.
	 */
	private void getHttpData() {
		String url = new StringBuilder().append(
				context.getString(R.string.base_url))
				.append("appOrder_orderList?page=").append(currentPage)
				.append("&pageSize=5&logistics.logisticsId=")
				.append(Utils.getlogisticsId())
				.append("&orderState=3").toString();
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
	}

	private void setOnclick() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh always starts over at page 1, and clearing lastPage lets load more
				// work again afterwards.
				lastPage = false;
				currentPage = 1;
				getHttpData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 判断是否有下一页,若有则递增,否则结束加载
				if (lastPage) {
					// When there are no more pages, the load-more spinner closes with SUCCEED and
					// no request is sent.
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					// The page is raised before the request goes out; if the request fails, case 0
					// gives it back.
					currentPage++;
					getHttpData();
				}
			}
		});
	}
	
	
	private void bindView() {
		// This progress closes in handler case 0 or case 1.
		ShowBar.showProgress("加载中,请稍后...", getActivity(), true);
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listView = (ListView) view.findViewById(R.id.content_view);
		iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);
		
		// Wraps listData; convert fills each row from one order bean.
		mAdapter = new QuickAdapter<OrderIngChildBean>(context,
				R.layout.order_item, listData) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final OrderIngChildBean item) {
				helper.setText(R.id.logistics, item.getScname());
				helper.setText(R.id.textView3, "[" + item.getSclv() + "]");
				helper.setText(R.id.data,
						"发布时间:" + Utils.getInstance().formatDateTime(item.getTime()));
				helper.setText(R.id.tv_starttostop_goods,
						item.getBeginArea() + "  -> " + item.getEndArea());
				helper.setText(R.id.goods_name_s, item.getGoodsName());
				helper.setText(R.id.goods_type_s, item.getGoodsType());
				helper.setText(R.id.tv_need_cartype_s, item.getCarType());
				helper.setText(R.id.orderNum, "订单号:"+item.getOrderNum());
		
				// The confirm button's look and text are set again on every bind.
				final TextView btn = (TextView) helper.getView(R.id.carState);
				btn.setBackgroundResource(R.drawable.blue_btn_click);
				btn.setTextColor(Color.WHITE);
				btn.setText("确认成交");
				builder = new AlertDialog.Builder(getActivity());
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.setTitle("确认成交");
						TextView tv = new TextView(getActivity());
						tv.setText("是否确认订单?");
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						builder.setView(LayoutInflater.from(getActivity()).inflate(
								R.layout.alertdialog, null));
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Sends state=0 for this row's order id, and the reply is
										// handled as code 3.
										String url = new StringBuilder().append(
												context.getString(R.string.base_url))
												.append("appOrder_updateState?state=0&orderId=")
												.append(item.getOrderId()).toString();
										xUtilsGet.getInstance().getJson(context, handler,
												url, false, 3);
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								});
						builder.show();
					}
				});

				//点击整个item时跳转到订单详情页面
				helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						// Tapping the row opens the order detail, passing the row's order id.
						startActivity(new Intent(context, OrderDetailActivity.class)
						.putExtra("orderId", item.getOrderId()));						
					}
				});
			}
		};
		listView.setAdapter(mAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 but leaves lastPage as it was. On first display this comes after the
		// request made in onCreateView, and since each page-1 reply replaces the rows, nothing is
		// shown twice.
		currentPage=1;
		getHttpData();
	}
}
