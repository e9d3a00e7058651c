/*
 * Shows a paged, pull-to-refresh list of empty-car entries requested with
 * lineType.enumerationDetail=40, ten per page. Requests go through xUtilsGet with this fragment's
 * handler and a what code: 1 for a list page, 2 for one car's demand types. handleMessage then
 * updates the adapter, paging fields and bottom pop-up. currentPage holds the next page to ask
 * for: it is reset to 1 on resume, on refresh and on the pop-up's add button, and set to the
 * server's page plus one on each list reply.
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
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.AddMatterActivity;
import com.zalmevex.zwb.view.product.child.CarDetails_for_chengchan_Activity;
import com.zalmevex.zwb.view.view.BottomPopWindow;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源首页 专线
 */
@SuppressLint("ValidFragment")
public class RailwayLineFrag extends Fragment {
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
	private int currentPage = 1;
	/**
	 * Handed to the adapter at bind time, then reassigned to each reply's page list. The failure
	 * branch's isEmpty check therefore looks at the latest page received, not at every row shown.
	 */
	private List<PartChildBan> listData = new ArrayList<PartChildBan>();
	private ImageView iv_noresource;
	private BottomPopWindow popWindow;
	/**
	 * Car id from the last tapped order button. The next tap compares against it to decide whether
	 * to drop the pop-up, and it is passed to the pop-up and to AddMatterActivity.
	 */
	private String emptyCarId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			view = inflater.inflate(R.layout.pro_load_fragmnt, null);
			context = this.getActivity().getApplicationContext();
			// bindView must come first because setOnclick uses ptrl. No request is made here; the
			// first load happens in onResume.
			bindView();
			setOnclick();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void getHttpData() {
		// Example: currentPage 3 gives base_url +
		// "appEmptyCar_findPage?page=3&pageSize=10&lineType.enumerationDetail=40".
		String url = context.getString(R.string.base_url)
				+ "appEmptyCar_findPage?page=" + currentPage
				+ "&pageSize=10&lineType.enumerationDetail=40";
		// The trailing 1 tags the reply so handleMessage treats it as a list page.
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

					// Resetting both fields makes the reply arrive as page "1", so it replaces the
					// rows instead of appending.
					lastPage = false;
					currentPage = 1;
					getHttpData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if (lastPage) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					// No increment here: the last reply already set currentPage to the next page.
					getHttpData();
				}
			}
		});

	}

	private void bindView() {
		iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listView = (ListView) view.findViewById(R.id.content_view);
		mAdapter = new QuickAdapter<PartChildBan>(context,
				R.layout.railway_line_item, listData) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final PartChildBan item) {
				/**
				 * 过滤数据
				 */
				if (item.getLength() != null && item.getLength().endsWith("null")) {
					// The item is changed in place, so the rewritten values stay on the object for
					// later binds.
					item.setLength("0");
				}
				if (item.getCarTypeName() != null && item.getCarTypeName().endsWith("null")) {
					item.setCarTypeName("");
				}
				helper.setText(R.id.logistics, item.getName());
				helper.setText(R.id.tv_time_goods, "发布时间:"+Utils.getInstance().formatDateTime(item.getBeginTime()));
				helper.setText(R.id.tv_starttostop_goods, item.getBeginArea()+"  -> "+item.getEndArea());
				helper.setText(R.id.lv, "["+item.getLv()+"]");
				// Listeners are reassigned on every bind, so a recycled row view opens the item it
				// currently shows, not one it showed earlier.
				helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(context,
								CarDetails_for_chengchan_Activity.class)
								.putExtra("carId", item.getEmptyCarId()));
					}
				});
				helper.getView(R.id.tv_order_receiving).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!item.getEmptyCarId().equals(emptyCarId)) popWindow = null;// 换车时重建弹窗
						emptyCarId=item.getEmptyCarId();
						// Example: logistics id L and car C give
						// "...appDemand_findByType?logistics.logisticsId=L&emptyCar.emptyCarId=C".
						// The reply comes back as what 2.
						String url = context.getString(R.string.base_url)
								+ "appDemand_findByType?logistics.logisticsId="
								+ Utils.getlogisticsId()
								+ "&emptyCar.emptyCarId="
								+ item.getEmptyCarId();
						xUtilsGet.getInstance().getJson(context, handler, url, false, 2);
					}
				});
				
			}
		};
		listView.setAdapter(mAdapter);

	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ShowBar.dismissProgress(getActivity());
				if (listData.isEmpty())
					iv_noresource.setVisibility(View.VISIBLE);
				// Finishes whichever gesture was in progress with FAIL, where the reply path
				// below uses SUCCEED.
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			case 1:
				// Both finish calls are made because the reply carries nothing telling whether
				// refresh or load-more started the request.
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				partLoadBan = JSON.parseObject((String) msg.obj,
						PartLoadBan.class);
				if (partLoadBan != null) {
					// Example: a reply for page "2" sets currentPage to 3, the page the next
					// load-more asks for.
					currentPage = Integer
							.parseInt(partLoadBan.getCurrentPage()) + 1;
					// Boolean.parseBoolean gives true only for "true" in any letter case. Any
					// other text, or null, reads as false.
					lastPage = Boolean.parseBoolean(partLoadBan.getLastPage());
					listData = partLoadBan.getList();
					// An empty page shows the no-resource image. Only an empty page "1" clears the
					// rows; an empty later page keeps them.
					if (listData.isEmpty()) {
						iv_noresource.setVisibility(View.VISIBLE);
						if (partLoadBan.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						}
					} else {
						iv_noresource.setVisibility(View.GONE);
						// Page "1" replaces the rows and later pages are appended. An empty later
						// page leaves the shown rows as they are.
						if (partLoadBan.getCurrentPage()
								.equals("1")) {
							mAdapter.replaceAll(listData);
						} else {
							mAdapter.addAll(listData);
						}
					}
				} else {
					ToastUtil.showShort(context, "请求失败,请稍后重试!");
				}
				// Dismissed after both the parsed and the unparsed branch.
				ShowBar.dismissProgress(getActivity());
				break;
			case 2:
				// A null parse result skips the pop-up, leaving it as it was.
				List<EmptyTypeBean> popData = JSON.parseArray(
						msg.obj.toString(), EmptyTypeBean.class);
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
							// The list is reloaded from page 1 before AddMatterActivity opens with
							// the selected car id.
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
		// AddMatterActivity. lastPage is left unchanged until that reply sets it.
		super.onResume();
		currentPage = 1;
		getHttpData();
	}
}
