/*
 * Lists open demands for the current logistics account, five per page. A demand of type "0" can be
 * taken directly, and a demand of type "1" gets a price offer through a dialog. getHttpData asks
 * for the page in currentPage, and the reply comes back under code 1, which replaces or appends
 * rows. Taking an order replies under code 3 and an offer under code 2. Each of these shows a
 * notification on success or a toast on failure, then reloads from page 1 either way. The first
 * load comes from onResume, since onCreateView only binds views and listeners.
 */
package com.zalmevex.fragment.logistics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.view.logistics.DemandDetailsActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.SearchGoods;
import com.zalmevex.zwb.model.bean.SearchGoods_list;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsPullFrag extends Fragment {

	private View view;
	private Context context;
	/** 上拉刷新 */
	private PullToRefreshLayout ptrl;
	private ListView listView;
	/**
	 * True makes onLoadMore close without a request. Only a non-empty reply sets it.
	 */
	private boolean lastPage;
	/**
	 * The page getHttpData asks for. Refresh, resume and both action replies reset it to 1, load
	 * more raises it, and a failed page load lowers it.
	 */
	private int currentPage = 1;
	/**
	 * Reassigned to each reply's list, so it holds only the latest page and not everything the
	 * adapter shows.
	 */
	private List<SearchGoods_list> listData = new ArrayList<SearchGoods_list>();
	private QuickAdapter<SearchGoods_list> mAdapter;
	/** 无资源显示的默认ImageView */
	private ImageView iv_noresource;

	/**
	 * Message codes: 1 carries a page of open demands, 2 the reply to a price offer, and 3 the
	 * reply to taking an order. 0, a failure, closes the refresh with FAIL and shows the empty image
	 * if the last page was empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A failed page load (what 1) gives its page back, so the next pull asks for it again.
				if (msg.arg1 == 1 && currentPage > 1) currentPage--;
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				if(listData.isEmpty()){
					iv_noresource.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				// A reply that parses to null changes nothing; the refresh and load-more spinners
				// have already closed with SUCCEED.
				SearchGoods sg = JSON.parseObject((String) msg.obj,SearchGoods.class);
				
				if (sg != null) {
					listData = sg.getList();
					// An empty page shows the empty image and leaves lastPage unchanged. An empty
					// first page clears the rows; an empty later page keeps them.
					if(listData.isEmpty()){
						if (sg.getCurrentPage().equals("1")) {
							mAdapter.clear();
						}
						iv_noresource.setVisibility(View.VISIBLE);
					}else{
						iv_noresource.setVisibility(View.GONE);
						// parseBoolean turns only "true", in any case, into true. Anything else,
						// including null, allows another load more.
						lastPage = Boolean.parseBoolean(sg.getLastPage());
						// The server's page string decides: "1" replaces every row, and a later
						// page such as "2" is appended.
						if (sg.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						} else {
							mAdapter.addAll(listData);
						}
					}
				}
				break;
			case 2:
				JSONObject offerJson = JSONObject.parseObject((String) msg.obj);
				// The state must be exactly the string "true".
				if (offerJson.getString("state").equals("true")) {
					Utils.getInstance().showNotification(context, "你已经成功报价", "中危宝提醒你");
				} else {
					ToastUtil.showShort(context, "报价失败");
				}
				// Reloads from page 1 whether the offer succeeded or not, so the list matches the
				// server after an offer.
				lastPage = false;
				currentPage = 1;
				getHttpData();
				break;
			case 3:
				JSONObject orderJson = JSONObject.parseObject((String) msg.obj);
				if (orderJson.getString("state").equals("true")) {
					Utils.getInstance().showNotification(context, "你已经成功接单", "中危宝提醒你");
				}else{
					ToastUtil.showShort(context, "接单失败");
				}
				
				// As with offers, page 1 is fetched again after any take-order reply.
				lastPage = false;
				currentPage = 1;
				getHttpData();
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No request is sent here; onResume makes the first one.
		view = inflater.inflate(R.layout.goods_partload_layout, null);
		context = getActivity().getApplicationContext();
		// Found before bindView so it is ready when the first reply comes in.
		iv_noresource=(ImageView) view.findViewById(R.id.iv_noresource);
		bindView();
		setOnclick();
		return view;
	}

	private void bindView() {
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listView = (ListView) view.findViewById(R.id.content_view);
		// Wraps listData; convert fills one demand row and its action button.
		mAdapter = new QuickAdapter<SearchGoods_list>(context,
				R.layout.proload_item, listData) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final SearchGoods_list item) {
				helper.setText(R.id.logistics, item.getName());
				helper.setText(R.id.lv, item.getLv());
				helper.setText(R.id.tv_time_goods, item.getTime());
				helper.setText(R.id.tv_starttostop_goods, item.getBeginArea()
						+ " -> " + item.getEndArea());
				helper.setText(R.id.goods_name_s, item.getGoodsName());
				helper.setText(R.id.goods_type_s, item.getGoodsType());
				helper.setText(R.id.tv_need_cartype, "需求车型:");
				helper.setText(R.id.tv_need_cartype_s, item.getCarType());
				// Only types "0" and "1" get action text and a listener here; any other type gets
				// neither from this bind.
				if (item.getDemandType().equals("0")) {
					helper.setText(R.id.tv_order_receiving, "接单");
					helper.setOnClickListener(R.id.tv_order_receiving,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Sends this account's id and the demand id to take the order,
									// and the reply is handled as code 3.
									String url = new StringBuilder().append(
											context.getString(R.string.base_url))
											.append("appOrder_wlOrder?logistics.logisticsId=")
											.append(Utils.getlogisticsId())
											.append("&demand.demandId=")
											.append(item.getDemandId())
											.toString();
									xUtilsGet.getInstance().getJson(context,
											handler, url, false, 3);
								}

							});
				} else if (item.getDemandType().equals("1")) {
					helper.setText(R.id.tv_order_receiving, "竞价");
					helper.setOnClickListener(R.id.tv_order_receiving,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opens the offer dialog filled from this row.
									showDialog(item);
								}

							});
				}
				// Tapping the row opens the demand details, passing its id, type and time.
				helper.setOnClickListener(R.id.relative2,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final Intent intent = new Intent(context,
										DemandDetailsActivity.class);
								intent.putExtra("DemandId", item.getDemandId());
								intent.putExtra("DemandType",
										item.getDemandType());
								intent.putExtra("time", item.getTime());
								startActivity(intent);
							}
						});
			}
		};
		listView.setAdapter(mAdapter);
	}

	/**
	 * 报价dialog
	 * 
	 * @param item
	 */
	private void showDialog(final SearchGoods_list item) {
		// This local view is the dialog's layout, not the fragment's view field; the OK listener
		// reads the price from it.
		final View view = View.inflate(context, R.layout.goods_quote_dialog,
				null);
		// 创建alertDialog对象
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(
				view).create();

		dialog.show();
		((TextView) view.findViewById(R.id.goods_dialog_name)).setText(item
				.getName());
		((TextView) view.findViewById(R.id.goods_dialog_addres))
				.setText(item.getBeginArea() + " -> " + item.getEndArea());
		((TextView) view.findViewById(R.id.goods_dialog_lv)).setText("["
				+ item.getLv() + "]");
		((TextView) view.findViewById(R.id.goods_dialog_goodname))
				.setText("货物名称：" + item.getGoodsName());
		((TextView) view.findViewById(R.id.goods_dialog_goodtype))
				.setText("货物类型：" + item.getGoodsType());
		((TextView) view.findViewById(R.id.goods_dialog_cartype))
				.setText("需求车型：" + item.getCarType());
		((TextView) view.findViewById(R.id.goods_dialog_time)).setText("发布时间："
				+ item.getTime());

		// 给按钮添加点击事件
		((Button) view.findViewById(R.id.goods_dialog_ok))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The price is read when OK is pressed and goes into the URL as typed.
						String price = ((EditText) view
								.findViewById(R.id.dialog_input_price))
								.getText().toString();
						String url = new StringBuilder().append(
								context.getString(R.string.base_url))
								.append("appDemand_addOffer?")
								.append("logistics.logisticsId=")
								.append(Utils.getlogisticsId())
								.append("&demandId=").append(item.getDemandId())
								.append("&price=").append(price).toString();
						xUtilsGet.getInstance().getJson(context, handler, url,
								false, 2);
						// The dialog closes as soon as the request is sent, before any reply; the
						// result shows later through handler code 2.
						dialog.dismiss();
					}
				});
	}

	/**
	 * For example, currentPage 3 asks appWaiter_findPageOfWl for page=3&pageSize=5 for this
	 * account; the reply arrives as code 1.
	 */
	private void getHttpData() {
		String url = new StringBuilder().append(
				context.getString(R.string.base_url))
				.append("appWaiter_findPageOfWl?page=").append(currentPage)
				.append("&pageSize=5&logistics.logisticsId=")
				.append(Utils.getlogisticsId()).toString();
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
	}

	private void setOnclick() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh starts over at page 1 and clears lastPage so load more can run again.
				lastPage = false;
				currentPage = 1;
				getHttpData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				System.out.println("currentPage:" + currentPage);
				// 判断是否有下一页,若有则递增,否则结束加载
				if (lastPage) {
					// When there are no more pages, load-more closes with SUCCEED and no request
					// is sent.
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					// Raised before the request; case 0 lowers it again if the page load fails.
					currentPage++;
					getHttpData();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume reloads from page 1, whose reply replaces the rows.
		lastPage = false;
		currentPage = 1;
		getHttpData();
	}
}
