/*
 * Shows a paged, pull-to-refresh list of goods demands for one send type, and lets the user take
 * an order or submit a price offer from a row. Every network call goes through xUtilsGet with this
 * fragment's handler and a request code: 1 for a list page, 2 for an offer, 3 for taking an order.
 * The handler's cases 1 to 3 process those replies and case 0 handles failures. The fields
 * currentPage and lastPage are shared by the pull listener, the row clicks and the handler:
 * refresh, resume and each finished action reset them to page 1, load-more advances a page, and
 * replies replace the rows for page 1 or append later pages.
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

public class GoodsListFrag extends Fragment {

	private View view;
	/**
	 * 1-based page number sent as page= to appDemand_findPage.
	 */
	private int currentPage = 1;
	private ListView listView;
	private SearchGoods sg;
	private QuickAdapter<SearchGoods_list> mAdapter;
	private List<SearchGoods_list> listData = new ArrayList<SearchGoods_list>();
	private PullToRefreshLayout ptrl;
	private Context context;
	private ImageView iv_noresource;
	/**
	 * Set only from a non-empty reply; while true, load-more finishes at once without a request.
	 */
	private boolean lastPage;
	/**
	 * The send type from the "key" argument, passed unchanged to the server.
	 */
	private int sendType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Expects the "key" argument that GoodsFragment.newInstance sets. No request is made here;
		// the first page is loaded by onResume.
		sendType=getArguments().getInt("key");
		view = inflater.inflate(R.layout.goods_partload_layout, null);
		context = getActivity().getApplicationContext();
		iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);
		bindView();
		setOnclick();
		return view;
	}
	/**
	 * 初始化
	 * */
	private void bindView() {
		ptrl=(PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		listView=(ListView) view.findViewById(R.id.content_view);
		// Rows change only through replaceAll, addAll and clear on mAdapter, called from the
		// handler.
		mAdapter = new QuickAdapter<SearchGoods_list>(context, R.layout.proload_item, listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, final SearchGoods_list item) {
				helper.setText(R.id.logistics,item.getName());
				helper.setText(R.id.lv,item.getLv());
				helper.setText(R.id.tv_time_goods,item.getTime());
				helper.setText(R.id.tv_starttostop_goods,item.getBeginArea()+" -> "+item.getEndArea());
				helper.setText(R.id.tv_goods_name,"货物名称:");
				helper.setText(R.id.goods_name_s,item.getGoodsName());
				helper.setText(R.id.goods_type,"货物类型:");
				helper.setText(R.id.goods_type_s,item.getGoodsType());
				helper.setText(R.id.tv_need_cartype,"需求车型:");
				helper.setText(R.id.tv_need_cartype_s,item.getCarType());
				
				// 0  为接单1 为竞价
				if(item.getDemandType().equals("0")){
					helper.setText(R.id.tv_order_receiving,"接单");
					helper.setOnClickListener(R.id.tv_order_receiving, new View.OnClickListener() {
						@Override
						public void onClick(View view) {	
							String url = context.getString(R.string.base_url)
									+ "appOrder_wlOrder?logistics.logisticsId="
									+ Utils.getlogisticsId() + "&demand.demandId="
									+item.getDemandId();
							// Code 3 routes the reply to the handler's take-order case, which
							// reports the result and reloads page 1.
							xUtilsGet.getInstance().getJson(context, handler, url,false, 3);
						}
					});
				}else if(item.getDemandType().equals("1")){
					helper.setText(R.id.tv_order_receiving, "竞价");
					helper.setOnClickListener(R.id.tv_order_receiving, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showDialog(item);
						}
					});
				}
				



				helper.setOnClickListener(R.id.relative2, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Paging is reset and page 1 refetched before the details screen opens
						// with the demand id, type and time as extras.
						lastPage = false;
						currentPage = 1;
						getHttpData();
						Intent intent=new Intent(context, DemandDetailsActivity.class);
						intent.putExtra("DemandId",item.getDemandId());
						intent.putExtra("DemandType",item.getDemandType());
						intent.putExtra("time",item.getTime());
						startActivity(intent);
					}
				});
			}
		};
		listView.setAdapter(mAdapter);
	}
	/**
	 * dialog
	 * */
	private void showDialog(final SearchGoods_list item){
		// This local view shadows the field, so every findViewById below searches only the dialog
		// layout.
		final View view=View.inflate(context, R.layout.goods_quote_dialog, null);
		// The builder gets the activity because a dialog needs an activity context; the
		// application context in context can't host a window.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();// 创建对话框
		dialog.show();// 显示对话框
		TextView physicalname = (TextView) view.findViewById(R.id.goods_dialog_name);
		physicalname.setText(item.getName());
		TextView address = (TextView) view.findViewById(R.id.goods_dialog_addres);
		address.setText(item.getBeginArea()+" -> "+item.getEndArea());
		TextView level = (TextView) view.findViewById(R.id.goods_dialog_lv);
		level.setText("["+item.getLv()+"]");
		TextView goodname = (TextView) view.findViewById(R.id.goods_dialog_goodname);
		goodname.setText("货物名称："+item.getGoodsName());
		TextView goodtype = (TextView) view.findViewById(R.id.goods_dialog_goodtype);
		goodtype.setText("货物类型："+item.getGoodsType());
		TextView cartype = (TextView) view.findViewById(R.id.goods_dialog_cartype);
		cartype.setText("需求车型："+item.getCarType());
		TextView time = (TextView) view.findViewById(R.id.goods_dialog_time);
		time.setText("发布时间："+item.getTime());
		
		Button ok=(Button) view.findViewById(R.id.goods_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The price is read when OK is tapped and appended to the query as typed, which
				// may be empty.
				String price=((EditText) view.findViewById(R.id.dialog_input_price)).getText().toString();
				String url=context.getString(R.string.base_url)
						+"appDemand_addOffer?"
						+"logistics.logisticsId="+Utils.getlogisticsId()
						+"&demandId="+item.getDemandId()
						+"&price="+price;
				// Code 2 routes the reply to the offer case; the dialog closes at once without
				// waiting for the reply.
				xUtilsGet.getInstance().getJson(context, handler, url, false, 2);
				dialog.dismiss();
			}
		});
	}
	/**
	 * 加载数据
	 * */
	private void getHttpData(){
		// Page size is fixed at 5; for example, currentPage 3 with sendType 1 requests
		// page=3&pageSize=5&sendType=1.
		String url=context.getString(R.string.base_url)+"appDemand_findPage?page="+currentPage
				+"&pageSize=5&sendType="+sendType;
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 every time the fragment resumes, including on return from the
		// details screen, so the reply replaces the rows.
		lastPage = false;
		currentPage = 1;
		getHttpData();
	}
	/**
	 * pulltog事件
	 * */
	private void setOnclick() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				lastPage = false;
				currentPage = 1;
				getHttpData();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// When lastPage is true, only the load-more spinner is closed; otherwise the page
				// number is advanced before the request URL is built.
				if (lastPage) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					currentPage++;
					getHttpData();
				}
			}
		});
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 失败
				if (listData.isEmpty()) {
					iv_noresource.setVisibility(View.VISIBLE);
				}
				// A failed page load (what 1) gives its page back, so the next pull asks for it again.
				if (msg.arg1 == 1 && currentPage > 1) currentPage--;
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);

				break;
			case 1:// 成功  加载物流信息
				// Both spinners are finished because the reply doesn't say whether a refresh or a
				// load-more started it.
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				String json = msg.obj.toString();
				sg = JSON.parseObject(json, SearchGoods.class);
				if (sg != null) {
					
					listData = sg.getList();
					// An empty page shows the placeholder and leaves lastPage as it was. An empty
					// first page clears the rows; an empty later page keeps them.
					if (listData.isEmpty()) {
						if (sg.getCurrentPage().equals("1")) {
							mAdapter.clear();
						}
						iv_noresource.setVisibility(View.VISIBLE);
					} else {
						iv_noresource.setVisibility(View.GONE);
						// Boolean.parseBoolean treats anything but "true" (case ignored) as false,
						// including a null string.
						lastPage = Boolean.parseBoolean(sg.getLastPage());
						// The page number echoed by the server, not this fragment's counter,
						// decides between the two: "1" replaces every row, as after a refresh, and
						// "2" or later appends.
						if (sg.getCurrentPage().equals("1")) {
							mAdapter.replaceAll(listData);
						} else {
							mAdapter.addAll(listData);
						}
					}
				}

				break;
			case 2://竞价返回
				// Offer and take-order replies carry a "state" of "true" or "false"; on false the
				// "error" text is shown, and any other state gets a generic failure toast.
				JSONObject offerJson=JSONObject.parseObject((String) msg.obj);
				if(offerJson.getString("state").equals("true")){
					Utils.getInstance().showNotification(context, "你已经成功报价", "中危宝提醒你");
				}else if(offerJson.getString("state").equals("false")){
					ToastUtil.showShort(context, offerJson.getString("error"));
				}else{
					ToastUtil.showShort(context, "报价失败");
				}
				// Whatever the outcome, paging resets and page 1 is fetched again, so the list
				// reflects the result.
				lastPage = false;
				currentPage = 1;
				getHttpData();
				break;
			case 3://接单返回
				JSONObject orderJson=JSONObject.parseObject((String) msg.obj);
				if(orderJson.getString("state").equals("true")){
					Utils.getInstance().showNotification(context, "你已经成功接单", "中危宝提醒你");
				}else if(orderJson.getString("state").equals("false")){
					ToastUtil.showShort(context, orderJson.getString("error"));
				}else{
					ToastUtil.showShort(context, "接单失败");
				}
				lastPage = false;
				currentPage = 1;
				getHttpData();
				break;
			}
		}
	};
	
}
