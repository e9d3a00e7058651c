/*
 * Shows a paged, pull-to-refresh list of empty-car records with sendType 0, and lets the user pick
 * a demand for a car from a bottom pop window. currentPage and lastPage are shared by the refresh
 * listener, onResume, the pop window's add button and the handler. getHttpData sends the request,
 * and its reply comes back to handler case 1, which replaces the adapter's rows on page 1 and
 * appends them on later pages. Tapping a row's order button fetches demand types for that car, and
 * case 2 hands them to showPopwindow.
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
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 零担
 */
@SuppressLint("ValidFragment")
public class PartLoadFrag extends Fragment {

	private View view;
	private PartLoadBan partLoadBan;
	private Context context;
	private PullToRefreshLayout ptrl;
	private BottomPopWindow popWindow;
	private ListView listView;// 中间正文listview
	private ImageView iv_noresource;// 暂无记录图片
	/**
	 * Car whose order button was tapped last. The next tap compares against it to decide whether
	 * the pop window must be rebuilt, and it is passed to the window and to AddMatterActivity.
	 */
	private String emptyCarId;
	private boolean isFirstIn = true;

	/**
	 * 当前的页面数
	 */
	private int currentPage = 1;

	/**
	 * 判断是否为最后一页
	 */
	private boolean lastPage;

	/**
	 * listview数据源
	 */
	private List<PartChildBan> listData = new ArrayList<PartChildBan>();

	/**
	 * 
	 * 中间主的内容adapter
	 */
	private QuickAdapter<PartChildBan> mAdapter;
	private QuickAdapter<PartLoadBan> mPopAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			view = inflater.inflate(R.layout.pro_load_fragmnt, null);
			// The application context is used to build URLs, send requests and create intents.
			context=getActivity().getApplicationContext();
			bindView();
			setOnclick();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	/**
	 * 分页获取零担空车数据
	 **/
	private void getHttpData() {
		String http_url = context.getString(R.string.base_url)
				+ "appEmptyCar_findPage?page=" + currentPage
				+ "&pageSize=5&lineType.enumerationDetail=41&sendType=0";
		xUtilsGet.getInstance().getJson(context, handler, http_url,
				false, 1);
	}

	private void setOnclick() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Refresh clears lastPage and restarts from page 1. Case 1 then replaces the rows,
				// because the reply's page is "1".
				lastPage=false;
				currentPage = 1;
				getHttpData();

			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Once the server has reported the last page, load-more ends at once without a
				// request. Otherwise the page advances, and case 0 may roll it back if the request
				// fails.
				if (lastPage) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					currentPage++;
					getHttpData();
				}
			}
		});
	}

	/**
	 * 绑定view
	 */
	private void bindView() 
	{
		/**初始化ShowBar*/
		ShowBar.showProgress("加载中...",getActivity(), true);
		// The progress shown just above is dismissed by handler case 0 or case 1.
		iv_noresource= (ImageView) view.findViewById(R.id.iv_noresource);
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listView = (ListView) view.findViewById(R.id.content_view);
		mAdapter = new QuickAdapter<PartChildBan>(context,
				R.layout.proload_item, listData) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final PartChildBan item) {

				// Values ending in "null" are rewritten on the item itself before display: such a
				// length shows as 0 and such a car type as blank.
				if (item.getLength()!=null&&item.getLength().endsWith("null")) {
					item.setLength("0");
				}
				if (item.getCarTypeName()!=null&&item.getCarTypeName().endsWith("null")) {
					item.setCarTypeName("");
				}
				helper.setText(R.id.goods_name_s, item.getLength()
						+ "米  " + item.getCarTypeName());
				helper.setText(R.id.logistics, item.getName());
				helper.setText(
						R.id.tv_time_goods,
						"发布时间:"
								+ Utils.getInstance().formatDateTime(
										item.getBeginTime()));
				helper.setText(R.id.tv_starttostop_goods,
						item.getBeginArea() + "  -> " + item.getEndArea());
				helper.setText(R.id.goods_type_s, item.getLineType());
				helper.setText(R.id.lv, "[" + item.getLv() + "]");
				// sendType "0" gets the first label; any other value gets the second.
				if (item.getSendType().equals("0")) {
					helper.setText(R.id.tv_need_cartype_s, "零担");
				} else {
					helper.setText(R.id.tv_need_cartype_s, "整车");
				}
				
				helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(context,CarDetails_for_chengchan_Activity.class).putExtra("carId",item.getEmptyCarId()));
					}
				});
				helper.getView(R.id.tv_order_receiving).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping a different car drops the old window, so showPopwindow
								// builds a new one bound to this car's id. Tapping the same car
								// reuses the window and toggles it.
								if (!item.getEmptyCarId().equals(emptyCarId)) popWindow = null;// 换车时重建弹窗
								emptyCarId = item.getEmptyCarId();
								// The request carries the logistics id from Utils and this car's
								// id; its reply reaches case 2.
								String url = context.getString(R.string.base_url)+"appDemand_findByType?logistics.logisticsId="+Utils.getlogisticsId()+"&emptyCar.emptyCarId="+item.getEmptyCarId();
								xUtilsGet.getInstance().getJson(context,handler,url,false,2);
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

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1, so returning from AddMatterActivity or the details screen
		// shows fresh rows.
		currentPage = 1;
		getHttpData();

	}

	/**
	 * 初始化popWindow
	 */
	private void showPopwindow(List<EmptyTypeBean> popData) {
		/**判断是否第一次进入*/
		/**第一次进入，初始化Popwindow*/
		
		if (popWindow == null) {
			// The window works as a toggle with three states. With none built, this call only
			// builds it and sets the add listener; showAtLocation is not called. When it is
			// showing, it is dismissed. Otherwise it is shown at the bottom, the screen is dimmed,
			// and its rows are replaced with popData.
			popWindow = new BottomPopWindow(getActivity(), listView, popData,
					emptyCarId);
			popWindow.setAddBtnOnClickListener(new BottomPopWindow.AddBtnOnClickListener() {

				@Override
				public void onClick(View v) {
					// Adding reloads page 1 before opening AddMatterActivity. It then restores the
					// window alpha that was lowered when the pop window was shown.
					lastPage=false;
					currentPage = 1;
					getHttpData();
					startActivity(new Intent(context,AddMatterActivity.class).putExtra("emptyCarId",emptyCarId));
					Utils.getInstance().setWindowAlpha1f(getActivity());
					popWindow.dismiss();

				}
			});
		}
		/**再进入，关闭Popwindow*/
		else if(popWindow!=null&&popWindow.isShowing())
		{
			popWindow.dismiss();
		}
		/**不是第一次进入，打开popWindow，并replace数据*/
		else
		{
			popWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
			Utils.getInstance().setWindowAlpha(getActivity());
			popWindow.replaceAll(popData);
		}
	}
	
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				/**如果发生错误并且还没有数据的时候，给一个无记录的显示*/
				if(listData.isEmpty()){iv_noresource.setVisibility(View.VISIBLE);}
				// arg1 of 1 marks a failed list load. Stepping currentPage back lets the next
				// load-more retry the same page. For example, a failed page 3 leaves currentPage
				// at 2, so the next pull asks for page 3 again.
				if (msg.arg1 == 1 && currentPage > 1) currentPage--;
				ShowBar.dismissProgress(getActivity());
				// Both finish calls are made because the handler does not track whether a refresh
				// or a load-more was pending.
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				
				break;

			case 1:
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				partLoadBan = JSON.parseObject((String) msg.obj,
						PartLoadBan.class);
				if (partLoadBan != null) {
					// listData now points at this page only; the adapter holds the accumulated
					// rows.
					listData = partLoadBan.getList();
					lastPage = Boolean.parseBoolean(partLoadBan.getLastPage());
					if (listData.isEmpty()) {
						iv_noresource.setVisibility(View.VISIBLE);
						// An empty first page clears the adapter. An empty later page leaves the
						// rows already shown.
						if (partLoadBan.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						}
					} else {
						iv_noresource.setVisibility(View.GONE);
						// Page "1" replaces the rows, and later pages are appended.
						if (partLoadBan.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						} else {
							mAdapter.addAll(listData);
						}
					}
				}
				
				ShowBar.dismissProgress(getActivity());
				break;

			case 2:
				List<EmptyTypeBean> popData = JSON.parseArray((msg.obj.toString()),
						EmptyTypeBean.class);
				// A null parse drops the reply without showing the window.
				if (popData == null)return;
				showPopwindow(popData);

				break;
			default:
				break;
			}
		};
	};
}
