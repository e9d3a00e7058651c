/*
 * Lists a user's cars five at a time with pull-to-refresh and load-more, and lets each row be
 * edited or deleted. Requests go through xUtilsGet with handler and a code: 1 for a page of cars,
 * 3 for a delete reply, and 0 is handled as a failed load. currentPage and lastPage are shared by
 * the refresh listener, onResume and the delete branch. Each of those resets to page 1 before
 * reloading, while load-more advances currentPage and appends. The first load comes from onResume,
 * not onCreate.
 */
package com.zalmevex.zwb.view.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.Car_Datils;
import com.zalmevex.zwb.model.bean.Car_Datils_Info;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Manager_Car extends BaseActivity {
	private Car_Datils_Info car_Datils_Info;
	private List<Car_Datils> listdata;
	private ListView lv;
	private QuickAdapter<Car_Datils> adapter;
	private TextView tv_add_newcar;
	private PullToRefreshLayout ptr;
	/**
	 * Set from the server's lastPage string after each page; while true, load-more ends at once
	 * without a request.
	 */
	private boolean lastPage;
	private int currentPage = 1;
	private String userID;
	private ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.manager_car_activity);
		setTitle("车辆管理");
		init();
		setLister();
	}

	/**
	 * The query carries currentPage, a fixed page size of 5 and userID; the reply reaches handler
	 * as what 1.
	 */
	private void initData() {
		String url_listInfo=getResources().getString(R.string.base_url)+
				"appCar_findCar?Page="+currentPage+"&pageSize=5&logistics.logisticsId="+userID;
		xUtilsGet.getInstance().getJson(this, handler, url_listInfo, false, 1);

	}

	private void setLister() {
		ptr.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				currentPage = 1;
				lastPage = false;
			initData();
			}

			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				if (lastPage) {
					// No more pages, so the load-more spinner is closed as successful without a
					// request.
					ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					currentPage++;
					initData();
				}
			}
		});

	}

	private void init() {
		iv=(ImageView) findViewById(R.id.iv_noresource);
		Bundle bundle = getIntent().getExtras();
		// userID comes from the launching intent and is passed on to Add_Car, Car_Edit and every
		// request URL; getExtras returns null when the intent carries no extras.
		userID = bundle.getString("logistics.logisticsId");
		listdata = new ArrayList<Car_Datils>();
		// The dialog opened here is closed by handler on both what 1 and what 0.
		ShowBar.showProgress("请稍后...", this, true);
		ptr = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		tv_add_newcar = (TextView) findViewById(R.id.tv_add_newcar);
		tv_add_newcar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(Manager_Car.this, Add_Car.class);
				intent.putExtra("logistics.logisticsId", userID);
				startActivity(intent);
			}
		});
		lv = (ListView) findViewById(R.id.content_view);
		adapter = new QuickAdapter<Car_Datils>(this,R.layout.manager_car_item, listdata) {
			@Override
			protected void convert(BaseAdapterHelper helper,final Car_Datils item) {
				helper.setText(R.id.tv_car_number, item.getCarNumber());
				helper.setText(R.id.car_type, item.getCarType());
				// Only tonnage goes through checkNull, so a missing value or the literal text
				// "null" shows blank.
				helper.setText(R.id.tv_weight, checkNull(item.getTonnage()));
				helper.setText(R.id.tv_drivername,item.getCarUserName());
				helper.setText(R.id.tv_number, item.getUserNumber());
				helper.getView(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent=new Intent(Manager_Car.this, Car_Edit.class);
						// The whole row object goes along as car_edit, with its carId and userID
						// as separate extras.
						intent.putExtra("car_edit", item);
						intent.putExtra("carId", item.getCarId());
						intent.putExtra("logistics.logisticsId", userID);
						startActivity(intent);
					}
				});
				helper.setOnClickListener(R.id.rl_del, new View.OnClickListener() {
					public void onClick(View v) {
						String url_del=getResources().getString(R.string.base_url)+
								"appCar_deleteCar?logistics.logisticsId="+userID+
								"&carId="+item.getCarId();

						// The delete reply arrives as what 3, which reloads from page 1.
						xUtilsGet.getInstance().getJson(context, handler, url_del, false, 3);
					}
				});
			}
		};
		lv.setAdapter(adapter);
	}

	private String checkNull(String str) {
		// "null".equals(str) does not throw on null, and str == null is tested before isEmpty, so
		// a null argument returns "" without reaching isEmpty.
		if ("null".equals(str) || str == null || str.isEmpty()) {
			return "";
		} else {
			return str;
		}
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both spinners are marked failed because either gesture may have sent the request;
			// currentPage keeps whatever value it had.
			case 0:
				ShowBar.dismissProgress(Manager_Car.this);
				ptr.refreshFinish(PullToRefreshLayout.FAIL);
				ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;
			case 1:
				ptr.refreshFinish(PullToRefreshLayout.SUCCEED);
				car_Datils_Info=JSON.parseObject(msg.obj.toString(), Car_Datils_Info.class);
				if (car_Datils_Info!=null) {
					// Boolean.parseBoolean is true only for "true" in any letter case, so null or
					// any other text means more pages remain.
					lastPage=Boolean.parseBoolean(car_Datils_Info.getLastPage());
					listdata = car_Datils_Info.getList();
					// An empty first page shows the no-data image and empties the adapter; an
					// empty later page falls to the else branch, hides the image and appends
					// nothing.
					if(listdata.isEmpty() && currentPage ==1){
						iv.setVisibility(View.VISIBLE);
						listdata.clear();
						adapter.replaceAll(listdata);
						adapter.notifyDataSetChanged();
					}else{
						iv.setVisibility(View.GONE);
						// The server's own currentPage chooses between replace and append: "1"
						// replaces the rows, while page 2 with 5 cars after 5 shown gives 10 rows.
						if(car_Datils_Info.getCurrentPage().equals("1")){
							adapter.replaceAll(listdata);
						}else{
							adapter.addAll(listdata);
						}
					}
				}
				ShowBar.dismissProgress(Manager_Car.this);
				ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				break;
			case 3:
				try {
					JSONObject obj=new JSONObject(msg.obj.toString());
					// Only a state of exactly "true" counts as deleted; a reply that is not JSON
					// or lacks state goes to the JSONException branch with no toast.
					if(obj.getString("state").equals("true")){
						ToastInfo("删除成功");
						// Reloads from page 1, so its rows replace the ones shown.
						currentPage = 1;
						lastPage = false;
						initData();
						adapter.notifyDataSetChanged();
					}else{
						ToastInfo("删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			}
	};
	@Override
	protected void onResume() {
		super.onResume();
	// Runs on every return to this screen, including the first start after onCreate, so cars added
	// or edited elsewhere show up. It reloads from page 1, so its rows replace the ones shown.
	currentPage = 1;
	lastPage = false;
	initData();
	}
}
