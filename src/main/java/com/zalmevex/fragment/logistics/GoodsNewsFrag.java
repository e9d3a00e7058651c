/*
 * Shows a pull-to-refresh list of goods demands, always queried with sendType 1, whose rows show
 * details but have no action buttons. onCreateView binds the list and sends the first request.
 * Each reply comes to the handler, which reads the page number returned by the server and sets
 * currentPage to the page after it. Load-more then requests currentPage as it stands. Page 1
 * replaces the rows, and later pages are appended.
 */
package com.zalmevex.fragment.logistics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.SearchGoods;
import com.zalmevex.zwb.model.bean.SearchGoods_list;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsNewsFrag extends Fragment {

	private View view;
	private int currentPage = 1;
	private ListView listView;
	private QuickAdapter<SearchGoods_list> mAdapter;
	private List<SearchGoods_list> listData = new ArrayList<SearchGoods_list>();
	private PullToRefreshLayout ptrl;
	private Context context;
	private boolean lastPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.goods_partload_layout, null);
		context=getActivity().getApplicationContext();
		bindView();
		
		
		// The first page is requested only here, as the view is created; after that, loads come
		// only from pull gestures.
		getHttpData();
		setOnclick();
		return view;
	}
	/**
	 * 初始化
	 * */
	private void bindView() {
		ptrl=(PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		listView=(ListView) view.findViewById(R.id.content_view);
		mAdapter = new QuickAdapter<SearchGoods_list>(context, R.layout.proload_item, listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, SearchGoods_list item) {
				helper.setText(R.id.logistics,item.getName());
				helper.setText(R.id.lv,item.getLv());// 等级
				helper.setText(R.id.tv_time_goods,item.getTime());// 时间
				helper.setText(R.id.tv_starttostop_goods,item.getBeginArea()+" -> "+item.getEndArea());// 起点  终点
				helper.setText(R.id.goods_name_s,item.getGoodsName());// 货物名称
				helper.setText(R.id.goods_type_s,item.getGoodsType());// 货物类型
				helper.setText(R.id.tv_need_cartype,"需求车型");// 需求车型
				helper.setText(R.id.tv_need_cartype_s, item.getCarType());// 具体需求车型
			}
		};
		listView.setAdapter(mAdapter);
		
	}


	private void getHttpData(){
		// sendType is fixed at 1 here, unlike the argument-driven type in GoodsListFrag, with the
		// same page size of 5.
		String url=context.getString(R.string.base_url)+"appDemand_findPage?page="+currentPage+"&pageSize=5&sendType=1";
		xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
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
				if (lastPage) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					// currentPage isn't incremented here because the handler already moved it past
					// the last page received; for example, once page 2 arrives it holds 3.
					getHttpData();
				}
			}
		});
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failure closes both spinners and leaves currentPage as it was, so the next
			// load-more asks for the same page again.
			case 0:// 失败
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);

				break;
			case 1:// 成功  加载物流信息
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				String json = (String) msg.obj;
				SearchGoods sg = JSON.parseObject(json, SearchGoods.class);
				if (sg != null) {
					// For example, a reply for page "1" sets 2, so the next load-more fetches page
					// 2; a refresh first sets it back to 1.
					currentPage = Integer.parseInt(sg.getCurrentPage()) + 1;
					listData = sg.getList();
					// As in GoodsListFrag, the echoed page number decides between replacing the
					// rows and appending to them.
					if (sg.getCurrentPage().equals("1")) {
						mAdapter.replaceAll(listData);
					} else {
						mAdapter.addAll(listData);
					}
				
				}
				break;
			}
		}
	};
	
}
