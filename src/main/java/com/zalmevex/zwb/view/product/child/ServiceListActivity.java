/*
 * Shows a paged list of information items, ten per page, for the category in currentFragment, with
 * pull-to-refresh and load-more. currentFragment must be set through the setter before the view is
 * created, because getHttpData puts it into each URL. On success the handler stores the server's
 * page plus one as the next page, so load-more requests currentPage as it stands and a refresh
 * resets it to 1. Tapping an item opens its detail page in WebActivity.
 */
package com.zalmevex.zwb.view.product.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.ServiceChildBean;
import com.zalmevex.zwb.model.bean.ServiceListBean;
import com.zalmevex.zwb.model.bean.ServiceParentBean;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.web.WebActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends Fragment{
	//category sent as infoType.enumerationDetail
	 private int currentFragment;
	private PullToRefreshLayout ptrl;
	private ListView listView;
	private ServiceParentBean parentBean;
	private ServiceListBean bean;
	private QuickAdapter<ServiceChildBean> mAdapter;
	private int currentPage=1;
	private List<ServiceChildBean> listData=new ArrayList<ServiceChildBean>();
	private ImageView iv_noresource;
	private Context context;
	private boolean lastPage;
	public Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// On failure the progress indicator is dismissed and currentPage is left as it
				// was, so the next load-more retries the same page.
				ShowBar.dismissProgress(context);
				if(listData.isEmpty()){
					iv_noresource.setVisibility(View.VISIBLE);
				}
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			case 1:
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				 ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					// The server's currentPage string drives both the next page number and the
					// replace-or-append choice. For example, "3" makes the next request ask for
					// page 4 and appends the rows. Integer.parseInt throws if that text is not
					// numeric.
					parentBean=JSON.parseObject((String) msg.obj, ServiceParentBean.class);
					// Only a non-null parse result updates paging, the list and the progress
					// indicator. The gestures are already finished either way.
					if(parentBean!=null){
					//next page to request
					currentPage=Integer.parseInt(parentBean.getCurrentPage())+1;
					listData=parentBean.getList();
					lastPage=Boolean.parseBoolean(parentBean.getLastPage());
					if(listData.isEmpty()){
						iv_noresource.setVisibility(View.VISIBLE);
					}else{
						iv_noresource.setVisibility(View.GONE);
						// Page "1" (after a refresh or the first load) replaces the rows, and any
						// other page appends them.
						if(parentBean.getCurrentPage().equals("1")){
							mAdapter.replaceAll(listData);
						}else{
							mAdapter.addAll(listData);
						}
					}
					ShowBar.dismissProgress(context);
				}
				break;
			}
		};
	};
	public int getCurrentFragment() {
		return currentFragment;
	}
	public void setCurrentFragment(int currentFragment) {
		this.currentFragment = currentFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.pro_load_fragmnt, container, false);
		// The activity is kept as the context for the handler, the requests and the adapter, so it
		// has to be set before bindView and getHttpData.
		context=getActivity();
		bindView(view);
		getHttpData();
		setOnclick();
		return view;
		
	}
	private void getHttpData() {
		String url=context.getString(R.string.base_url)+"appInformation_findPage?page="+currentPage+"&pageSize=10&infoType.enumerationDetail="+currentFragment;
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
	}
	private void setOnclick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This calls the private overload that takes a ServiceChildBean, not
				// Fragment.startActivity(Intent).
				startActivity(mAdapter.getItem(position));
			}
		});
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				lastPage=false;
				// A refresh asks for page 1. After it succeeds, the handler sets the next page to
				// 2.
				currentPage=1;
				getHttpData();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if(lastPage){
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else{
					// No increment here because the handler already advanced currentPage after the
					// previous success.
					getHttpData();
				}
			}
		});
	}
	private void startActivity(ServiceChildBean item) {
		// The detail URL is built from informationId and opened in WebActivity with the title
		// "information details".
		String url=context.getString(R.string.base_url)+"appInformation_appInformation?informationId="+item.getInformationId();
		startActivity(new Intent(context, WebActivity.class).putExtra("linkUrl", url).putExtra("title", "资讯详情"));
	}
	private void bindView(View view) {
		ptrl=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
		listView=(ListView)view.findViewById(R.id.content_view); 
		iv_noresource=(ImageView)view.findViewById(R.id.iv_noresource);
		// The list is shown without divider lines.
		listView.setDivider(null);
		mAdapter=new QuickAdapter<ServiceChildBean>(context, R.layout.service_list_item, listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, ServiceChildBean item) {
				helper.setText(R.id.tv1, item.getTitle());
				helper.setText(R.id.tv_time1, Utils.getInstance().formatTime(item.getTime()));
			}
		};
		listView.setAdapter(mAdapter);
	}
}
