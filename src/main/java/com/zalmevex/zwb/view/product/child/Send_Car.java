/*
 * Lists the orders in state 0 for the logged-in user's logistics id, five per page, with
 * pull-to-refresh and load-more. Each row has a dispatch button that opens SelectCarActivity for a
 * result, and tapping the row opens the order details. Requests go through xUtilsGet with this
 * fragment's handler, which parses the returned JSON page and either replaces or extends the
 * adapter's rows. The handler, the gesture callbacks and onResume all share currentPage and
 * lastPage, and init must run before any request because the handler uses the views and the
 * adapter.
 */
package com.zalmevex.zwb.view.product.child;

import android.app.AlertDialog;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.OrderIngChildBean;
import com.zalmevex.zwb.model.bean.OrderIngPraBean;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.order.OrderDetailActivity;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class Send_Car extends Fragment{
	private PullToRefreshLayout ptrl;
	private ListView listview;
	private OrderIngPraBean orderIngPraBean;
	private Handler handler;
	private UserInfo userinfo;
	private List<OrderIngChildBean> listdata=new ArrayList<>();
	private ImageView iv_noresource;
	private QuickAdapter<OrderIngChildBean> adapter;
	private int currentPage=1;
	private boolean lastPage;
	private String Firstpage;
	private String carids;
	AlertDialog dialog;
	public Send_Car(){
		// what 1 carries the response text in msg.obj and finishes both gestures with SUCCEED.
		// what 0 finishes them with FAIL and leaves the list unchanged.
		this.handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 0:
					if(listdata.isEmpty()){
						iv_noresource.setVisibility(View.VISIBLE);
					}
					// Undo the increment made by load-more so the next attempt asks for the same
					// page. For example, load-more from page 2 sets it to 3, the request fails,
					// and it falls back to 2. A failed refresh stays at 1.
					if (currentPage > 1) currentPage--;
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
					break;
				case 1:
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					orderIngPraBean=JSON.parseObject(msg.obj.toString(), OrderIngPraBean.class);
					// The field now holds only this page's items, so the emptiness check in the
					// failure branch reflects the last page received.
					listdata=orderIngPraBean.getList();
					// Boolean.parseBoolean gives false for null or for any text other than "true",
					// ignoring case.
					lastPage=Boolean.parseBoolean(orderIngPraBean.getLastPage());
					if(listdata.isEmpty()){
						iv_noresource.setVisibility(View.VISIBLE);
						// An empty first page clears the old rows. An empty later page leaves the
						// rows already shown as they are.
						if(currentPage==1){
							adapter.replaceAll(listdata);
						}
					}else{
						iv_noresource.setVisibility(View.GONE);
						// Replace or append is chosen by the page number the server reports, not
						// by currentPage.
						if(orderIngPraBean.getCurrentPage().equals("1")){
							adapter.replaceAll(listdata);
						}else{
							adapter.addAll(listdata);
						}
					}
					break;
				}
			}
		};
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=inflater.inflate(R.layout.send_car_fragment, container,false);
		init(view);
		getHttpData();
		setOnclic();
		return view;
	}
	private void getHttpData() {
		// For example, currentPage 2 gives
		// "…appOrder_orderList?page=2&pageSize=5&logistics.logisticsId=<id>&orderState=0".
		String url=getResources().getString(R.string.base_url)+"appOrder_orderList?page="+currentPage+"&pageSize=5&logistics.logisticsId="+userinfo.getLogisticsId()+"&orderState="+"0";
		xUtilsGet.getInstance().getJson(getActivity(), handler, url, false, 1);
	}
	private void setOnclic() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				lastPage=false;
				currentPage=1;
				getHttpData();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Once the last page is known, end the gesture at once and show a "no more data"
				// toast without sending a request.
				if(lastPage){
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
				}else{
					// Advance before requesting. The handler rolls this back if the request fails.
					currentPage++;
					getHttpData();
				}
			}
		});
	}
	private void init(View view) {
		// The Application object is cast to UserInfo. Its logistics id goes into every list
		// request.
		userinfo=(UserInfo)getActivity().getApplication();
		listview=(ListView)view.findViewById(R.id.content_view);
		iv_noresource=(ImageView)view.findViewById(R.id.iv_noresource);
		ptrl=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
		adapter=new QuickAdapter<OrderIngChildBean>(getActivity(), R.layout.order_item, listdata) {
			protected void convert(BaseAdapterHelper helper, final OrderIngChildBean item) {
				helper.setText(R.id.logistics, item.getWlname());
				helper.setText(R.id.textView3, "["+item.getWllv()+"]");
				helper.setText(R.id.data, "发布时间:"+Utils.getInstance().formatDateTime(item.getTime()));
				helper.setText(R.id.tv_starttostop_goods, item.getBeginArea()+"  -> "+item.getEndArea());
				helper.setText(R.id.goods_name_s, item.getGoodsName());
				helper.setText(R.id.goods_type_s, item.getGoodsType());
				helper.setText(R.id.tv_need_cartype_s, item.getCarType());
				helper.setText(R.id.orderNum, "订单号:"+item.getOrderNum());
				helper.setText(R.id.carState, "派车");
				helper.setOnClickListener(R.id.carState, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getActivity(), SelectCarActivity.class);
						in.putExtra("getOrderNum", item.getOrderId());
						// Request code 100. When the user comes back, onResume reloads page 1.
						startActivityForResult(in, 100);
					}
				});
				helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(context, OrderDetailActivity.class).putExtra("orderId", item.getOrderId()));
					}
				});
			};
		};
		listview.setAdapter(adapter);
	}
	public void doHttpData(OrderIngChildBean item){
		String url=getResources().getString(R.string.base_url)+"appOrder_sendCarMethod?orderId="+item.getOrderNum()+"&carids="+carids;
	
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so the first display sends two page-1 requests.
		// Returning from another screen resets paging and reloads.
		lastPage=false;
		currentPage=1;
		getHttpData();
	}
}
