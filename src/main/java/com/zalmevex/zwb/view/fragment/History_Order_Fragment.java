/*
 * Lists a car's past orders page by page in a pull-to-refresh list. getData posts the page number,
 * a page size of 5, the car id from the application object and orderState 2. Its callback forwards
 * the result to the handler as what 0 on failure or what 1 with the response body. The handler
 * ends both refresh indicators, updates lastPage and fills the adapter. It replaces the rows when
 * the server reports page "1" and appends them otherwise. The first load runs from onCreateView
 * before the pull listeners are attached.
 */
package com.zalmevex.zwb.view.fragment;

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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.CarUsers_OrderCheck;
import com.zalmevex.zwb.model.bean.CarUsers_OrderCheck_list;
import com.zenvorix.wxb.R;

import java.util.List;

/*
 * 历史订单
 */
public class History_Order_Fragment extends Fragment {
	private PullToRefreshLayout ptrl ;
	private ListView  listview;
	/**
	 * Starts at 0, the int default, and is sent as "page". Refresh sets it to 1; load-more advances
	 * it unless lastPage is set.
	 */
	private int  currentPage;
	private UserInfo userInfo;
	private CarUsers_OrderCheck carUsers_OrderCheck;
	/**
	 * Holds only the most recently received page, not every row shown, and is what the empty-image
	 * checks look at.
	 */
	private List<CarUsers_OrderCheck_list> list;
	private ImageView  iv_noresource;
	private QuickAdapter<CarUsers_OrderCheck_list>  adapter;
	/**
	 * Set from the server's lastPage on each successful reply, and reset by refresh so load-more
	 * can request again.
	 */
	private boolean lastPage = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.history_order, container, false);
		// The application object must be a UserInfo, since it supplies the carId for every
		// request.
		userInfo = (UserInfo) getActivity().getApplication();
		init(view);
		getData();
		setOnclic();
		return view;
	}
	
	private void  getData(){
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(currentPage));
		params.addBodyParameter("pageSize",String.valueOf(5));
		params.addBodyParameter("carId", userInfo.getCarId());
		params.addBodyParameter("orderState", String.valueOf(2));
		// The xUtils callbacks only post Messages, so all view changes happen inside the handler.
		utils.send(HttpRequest.HttpMethod.POST,getActivity().getResources().getString(R.string.base_url)+"appOrder_findByCar" ,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Message.obtain(handler, 0).sendToTarget();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				  // Prints the raw response body to standard output before handing it on.
				  System.out.println(response.result);
				  Message.obtain(handler, 1, response.result).sendToTarget();
			}
		});
	}
	
	private void setOnclic(){
		 ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) 
			{
				  // Pulling down starts again from page 1.
				  lastPage = false;
				  currentPage = 1;
				  getData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) 
			{
				  // On the last page nothing more is requested and a "no more data" toast is shown.
				  if(lastPage){
				    	ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				    	Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_LONG).show();
				    }else {
				    	currentPage ++ ;
					    getData();
					}
			}
		});
		 
	}
	
	private void init(View view ){
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listview = (ListView) view.findViewById(R.id.lv_history_order);
		iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);
		// list is still null here; rows reach the adapter later through replaceAll or addAll.
		adapter = new QuickAdapter<CarUsers_OrderCheck_list>(getActivity(),R.layout.history_order_list,list) {
			@Override
			protected void convert(BaseAdapterHelper helper, CarUsers_OrderCheck_list item) {
				// Each row shows only the order id and its time.
				helper.setText(R.id.tv_id, item.getOrderId());
				helper.setText(R.id.tv_time, item.getTime());
			}
		};
		listview.setAdapter(adapter);
	}
	
	
	Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			// A failed request sends what 0. It reports FAIL to both indicators.
			case 0:
				 // A failure hides nothing, so rows already in the adapter stay visible and the
				 // empty image appears only when the latest page is missing or empty.
				 if(list == null || list.isEmpty()){
				    	iv_noresource.setVisibility(View.VISIBLE);
				 }
				  ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				  ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			case 1:
				  // Both indicators are finished because the reply does not say whether a refresh
				  // or a load-more triggered it.
				  ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				  ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				  // 解析用户订单信息
				  carUsers_OrderCheck = JSON.parseObject((String) msg.obj, CarUsers_OrderCheck.class);
				  if(carUsers_OrderCheck != null){
					  // Boolean.valueOf(String) gives true only for "true" in any letter case, so
					  // a null or other value leaves load-more enabled.
					  lastPage = Boolean.valueOf(carUsers_OrderCheck.getLastPage());
					  if(carUsers_OrderCheck.getList().isEmpty()){
							 Toast.makeText(getActivity(), "暂无历史订单", Toast.LENGTH_SHORT).show();
						 }
					  list = carUsers_OrderCheck.getList();
					  if(list.isEmpty()){
						  	iv_noresource.setVisibility(View.VISIBLE);
					  }else {
						    iv_noresource.setVisibility(View.GONE);
						    if(list != null){
							    // For example, a refresh sends page 1, the reply reports "1" and
							    // replaceAll clears the old rows. A later load-more sends page 2,
							    // the reply reports "2" and its rows are appended.
							    if(carUsers_OrderCheck.getCurrentPage().equals("1")){
							    	adapter.replaceAll(list);
							    }else {
							    	adapter.addAll(list);
							    }
						    }
					  }
				 }
				break;
			default:
				break;
			}
    	};
    };
	

}
