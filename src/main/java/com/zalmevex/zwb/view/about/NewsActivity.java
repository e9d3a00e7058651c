/*
 * Shows the user's news items five at a time with pull-to-refresh and load-more, and each row
 * opens its details in WebActivity. getHttpData posts from a new thread and reports back through
 * handler: what 1 carries the response text, and what 0 means failure. currentPage and lastPage
 * are shared by the refresh listener, getHttpData and handler. Refresh resets to page 1, load-more
 * advances currentPage, and a failure gives the page back. The first page is requested from init
 * during onCreate.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.zalmevex.zwb.model.bean.Newsbean;
import com.zalmevex.zwb.model.bean.Newsbean_list;
import com.zalmevex.zwb.model.utils.getSPF;
import com.zalmevex.zwb.view.web.WebActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends Activity {
	private ImageView iv_back_news;
	private ListView lv_news;
	private Newsbean newsbean;
	private List<Newsbean> list;
	private PullToRefreshLayout ptrl;
	private boolean isFirstIn = true;
	RelativeLayout loadmore;
	private int currentPage = 1;
	/**
	 * Taken from the server's lastPage string; once true, load-more only shows a no-more-data
	 * toast.
	 */
	private boolean lastPage = false;
	public static int i = 0;
	/**
	 * Starts as the adapter's backing list; handler then reassigns it to each newly parsed page,
	 * so it is not every row the adapter shows.
	 */
	private List<Newsbean_list> list_data;
	private QuickAdapter<Newsbean_list> adapter;
	private ImageView iv_noresource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_activity);
		init();
	}

	private void init() {
		iv_noresource=(ImageView) findViewById(R.id.iv_noresource);
		iv_back_news = (ImageView) findViewById(R.id.iv_back_news);
		list = new ArrayList<Newsbean>();
		iv_back_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Closed by handler on both success and failure.
		ShowBar.showProgress("加载中...", this, true);
		lv_news = (ListView) findViewById(R.id.lv_news);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		list_data = new ArrayList<Newsbean_list>();
		adapter = new QuickAdapter<Newsbean_list>(this,
				R.layout.news_listview_activity, list_data) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final Newsbean_list item) {
				helper.setText(R.id.tv_time, item.getPostTime());
				helper.setText(R.id.tv_info, item.getContent());
				// The detail link is base_url plus appWebNews_webNewsDetail with the row's
				// webNewsId, opened under a fixed title.
				helper.setOnClickListener(R.id.seemore, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewsActivity.this,
								WebActivity.class);
						intent.putExtra("linkUrl", getString(R.string.base_url)+"appWebNews_webNewsDetail?webNewsId="
								+ item.getWebNewsId());
						intent.putExtra("title", "消息详情");
						startActivity(intent);
					}
				});
			}
		};
		lv_news.setAdapter(adapter);
		getHttpData();
		setOnclick();
	}

	private void setOnclick() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				lastPage = false;
				currentPage = 1;
				getHttpData();
			}

			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				if (lastPage) {
					// At the last page the spinner closes as successful and a toast says there is
					// nothing more, with no request sent.
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					Toast.makeText(NewsActivity.this, "暂无更多数据", Toast.LENGTH_SHORT)
							.show();
				} else {
					currentPage++;
					getHttpData();
				}
			}
		});
	}

	protected void getHttpData() {

		// Parameters are built on the new thread from currentPage as it stands then; pageSize 5
		// matches one load-more step.
		new Thread() {
			public void run() {
				HttpUtils utils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("page", String.valueOf(currentPage));
				params.addBodyParameter("pageSize", String.valueOf(5));
				params.addBodyParameter("logistics.logisticsId",
						getSPF.getUserlogisticsId(NewsActivity.this));
				String url =  getString(R.string.base_url)+ "appWebNews_findByLogis?";
				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Only what 0 is sent; error and msg are not passed on.
								Message.obtain(handler, 0).sendToTarget();
							}
							@Override
							public void onSuccess(ResponseInfo<String> info) {
								// The raw response text travels as msg.obj, and handler casts it
								// back to String.
								Message.obtain(handler, 1, info.result)
										.sendToTarget();
								adapter.notifyDataSetChanged();

							}
						});
			}
		}.start();
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Both spinners finish before parsing, since either gesture may have sent the
				// request.
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				String json = (String) msg.obj;
				newsbean = JSON.parseObject(json, Newsbean.class);
				if (newsbean != null) {
					list_data = newsbean.getList();
					// parseBoolean is true only for "true" in any letter case, so null or other
					// text keeps load-more requesting pages.
					lastPage=Boolean.parseBoolean(newsbean.getLastPage());
					// An empty page shows the no-data image and leaves the adapter's rows as they
					// are. Otherwise, the server's currentPage "1" replaces the rows and any other
					// page appends, so page 2 of 5 items after 5 gives 10.
					if(list_data.isEmpty()){
						iv_noresource.setVisibility(View.VISIBLE);
					}else{
						iv_noresource.setVisibility(View.GONE);
						if(newsbean.getCurrentPage().equals("1")){
							adapter.replaceAll(list_data);
						}else{
							adapter.addAll(list_data);
						}
					}
				}
				ShowBar.dismissProgress(NewsActivity.this);
				break;
			case 0:
				ShowBar.dismissProgress(NewsActivity.this);
				// Before any reply this is the initial empty list, so a failed first load shows
				// the no-data image.
				if(list_data.isEmpty()){
					iv_noresource.setVisibility(View.VISIBLE);
				}
				// A failed load-more gives its page back, so the next one asks for it again (page 1
				// was never advanced).
				if (currentPage > 1) currentPage--;
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			default:
				break;
			}
		};
	};
}
