/*
 * Searches freight demands between an origin and a destination city, shows them page by page in a
 * pull-to-refresh list, and lets the user take an order or bid a price on each. City names come
 * back from SelectCityActivity as EventBus events that fill beginArea and endArea. A search click
 * resets paging and calls getHttpData, and the reply comes back to the handler as a SHOWDATA
 * message that advances the page state and fills the adapter. IsRefresh controls pull-to-refresh
 * and load-more: a search click sets it to true, and any change to either city text sets it to
 * false and clears the list.
 */
package com.zalmevex.view.logistics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.CityChildBean;
import com.zalmevex.zwb.model.bean.SearchGoods;
import com.zalmevex.zwb.model.bean.SearchGoods_list;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.SelectCityActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	/**
	 * Message codes passed as the last argument of xUtilsGet.getJson and matched against msg.what
	 * in the handler, so each request type needs its own value.
	 */
	private static final int REQUESTFAILED = 0x00;
	private static final int SHOWDATA = 0x01;
	private static final int OFFERREPLY = 0x02;
	private static final int DEMANDREPLY = 0x03;

	private PullToRefreshLayout ptrl;
	private ListView listView;
	private TextView tv_beginArea;
	private TextView tv_endArea;
	private String beginArea;
	private String endArea;
	private ImageView searchbtn;
	/**
	 * Next page to request, counting from 1; each SHOWDATA reply sets it to the server's page plus
	 * one, so a reply for page 2 sets it to 3.
	 */
	private int currentPage = 1;
	private QuickAdapter<SearchGoods_list> mAdapter;
	private List<SearchGoods_list> listData = new ArrayList<SearchGoods_list>();
	/**
	 * Set true by a search click and false by any later change to either city text; while it is
	 * false, refresh and load-more finish as FAIL without sending a request.
	 */
	private boolean IsRefresh = false;
	/**
	 * Parsed from the server's lastPage string; when it is true, load-more finishes as SUCCEED
	 * without sending a request.
	 */
	private boolean lastPage;
	private String searchtype;
	private Context context;
	private ImageView changebtn;

	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so city selections reach
		// onEventMainThread only while this activity is alive.
		EventBus.getDefault().register(this);
		this.setContentLayout(R.layout.car_serch_activity);
		context = getApplicationContext();
		Bundle extras = getIntent().getExtras();
		// The launching Intent must carry extras; the sendType is the currentPage extra minus one,
		// so an extra of 2 gives "1" and a missing key (read as 0) gives "-1".
		searchtype=""+(extras.getInt("currentPage")-1);
		setTitle("货源搜索");
		
		bindView();
		setOnclick();
		
	}

	private void bindView() {
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		
		// Empty strings mean no city has been chosen yet; the search click checks for this.
		beginArea = "";
		endArea = "";
		tv_beginArea = (TextView) findViewById(R.id.beginEdit);
		tv_endArea = (TextView) findViewById(R.id.purposeEdit);

		
		searchbtn = (ImageView) findViewById(R.id.serchBtn);
		changebtn = (ImageView) findViewById(R.id.imageView);

		searchbtn.setOnClickListener(this);
		changebtn.setOnClickListener(this);
		
		// Binds one demand per row; the action button takes orders when demandType is "0" and
		// opens the bid dialog when it is "1", and no other value sets its text or listener.
		mAdapter = new QuickAdapter<SearchGoods_list>(context,
				R.layout.proload_item, listData) {
			@SuppressWarnings("deprecation")
			@Override
			protected void convert(BaseAdapterHelper helper,
					final SearchGoods_list item) {
				// 名称
				helper.setText(R.id.logistics, item.getName());
				// 等级
				helper.setText(R.id.lv, item.getLv());
				// 发布时间
				helper.setText(R.id.tv_time_goods, item.getTime());
				// 发货地和目的地
				helper.setText(R.id.tv_starttostop_goods, item.getBeginArea()
						+ " -> " + item.getEndArea());
				// 货物名称
				helper.setText(R.id.goods_name_s, item.getGoodsName());
				// 货物类型
				helper.setText(R.id.goods_type_s, item.getGoodsType());
				// 需求车型
				helper.setText(R.id.tv_need_cartype, "需求车型:");
				helper.setText(R.id.tv_need_cartype_s, item.getCarType());
				
				if(item.getDemandType().equals("0")){
					// 接单
					helper.setText(R.id.tv_order_receiving, "接单");
					helper.setOnClickListener(R.id.tv_order_receiving,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Takes the order for this logistics account, and the result
									// reaches the handler as DEMANDREPLY.
									String url=context.getString(R.string.base_url)
											+"appOrder_wlOrder?"
											+"logistics.logisticsId="+Utils.getlogisticsId()
											+"&demand.demandId="+item.getDemandId();							
									//接单请求
									xUtilsGet.getInstance().getJson(context, handler, url, false, DEMANDREPLY);
								}
							});
				}else if(item.getDemandType().equals("1")){
					// 竞价
					helper.setText(R.id.tv_order_receiving, "竞价");
					helper.setOnClickListener(R.id.tv_order_receiving,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showDialog(item);
								}
							});
				}
				// 便进入详情
				helper.setOnClickListener(R.id.relative2,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A tap on the row body opens the detail screen with the demand's
								// type, id and time.
								Intent intent=new Intent(context,DemandDetailsActivity.class);
								intent.putExtra("DemandType", item.getDemandType());
								intent.putExtra("DemandId", item.getDemandId());
								intent.putExtra("time", item.getTime());
								startActivity(intent);
							}
						});
			}

		};
		listView.setAdapter(mAdapter);

		tv_beginArea.setOnClickListener(this);
		tv_endArea.setOnClickListener(this);
		// Every text change, including setText from onEventMainThread, runs afterTextChanged, so
		// picking a new city empties the list and a new search click is needed.
		tv_beginArea.addTextChangedListener(this);
		tv_endArea.addTextChangedListener(this);

	}


	
	/**
	 * Shows a summary of the demand with a price field; OK sends the typed price to
	 * appDemand_addOffer, whose reply comes back as OFFERREPLY, and closes the dialog without
	 * waiting for that reply.
	 */
	private void showDialog(final SearchGoods_list item) {

        final View view = View.inflate(context, R.layout.goods_quote_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view).create();
        dialog.show();
        //姓名
        ((TextView)view.findViewById(R.id.goods_dialog_name)).setText(item.getName());
      	//发货地和目的地
        ((TextView) view.findViewById(R.id.goods_dialog_addres)).setText(item.getBeginArea()+ " -> " + item.getEndArea());
        //等级
        ((TextView) view.findViewById(R.id.goods_dialog_lv)).setText("["+item.getLv()+"]");
        //货物名称
        ((TextView) view.findViewById(R.id.goods_dialog_goodname)).setText("货物名称："+item.getGoodsName());
        //货物类型
        ((TextView) view.findViewById(R.id.goods_dialog_goodtype)).setText("货物类型："+item.getGoodsType());
        //需求车型
        ((TextView) view.findViewById(R.id.goods_dialog_cartype)).setText("需求车型："+item.getCarType());
      	//发布时间
        ((TextView) view.findViewById(R.id.goods_dialog_time)).setText("发布时间："+item.getTime());

        //确定
        ((Button) view.findViewById(R.id.goods_dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	//报价
                    	String price=((EditText) view.findViewById(R.id.dialog_input_price)).getText().toString();
                    	String url=context.getString(R.string.base_url)
        				+"appDemand_addOffer?"
        				+"logistics.logisticsId="+Utils.getlogisticsId()
        				+"&demandId="+item.getDemandId()
        				+"&price="+price;
                    	xUtilsGet.getInstance().getJson(context, handler, url, false, OFFERREPLY);
                        dialog.dismiss();
                    }
        });
	}




	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's looper and every list and toast update below runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both the refresh and load-more indicators are finished because the request does not
			// record which gesture started it.
			case REQUESTFAILED:
				ToastUtil.showShort(context, "没有搜索到相关的货源信息");
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				ShowBar.dismissProgress(context);
				break;
			case SHOWDATA:
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				// msg.obj is expected to be the raw JSON text of the reply; a null result from
				// parsing leaves the list unchanged but still dismisses the progress bar.
				SearchGoods sg = JSON.parseObject((String) msg.obj,SearchGoods.class);
				if (sg != null) {
					if(sg.getList().size()==0){
						ToastUtil.showShort(context, "未找到线路");
					}
					// For example, a reply with currentPage "3" makes the next load-more request
					// page 4.
					currentPage = Integer.parseInt(sg.getCurrentPage())+1;
					lastPage = Boolean.parseBoolean(sg.getLastPage());
					listData = sg.getList();
					// Page "1" comes from a new search or a refresh, so it replaces the rows;
					// later pages are appended.
					if (sg.getCurrentPage().equals("1")) {
						mAdapter.replaceAll(listData);
					} else {
						mAdapter.addAll(listData);
					}
				}
				ShowBar.dismissProgress(context);
				break;
			case OFFERREPLY: {
				// Success is judged only by the state field being the string "true"; anything else
				// shows the failure toast.
				String offerResult = JSONObject.parseObject((String) msg.obj).getString("state");
				if(offerResult.equals("true")){
					ToastUtil.showShort(context, "报价成功");
				}else{
					ToastUtil.showShort(context, "报价失败");
				}
			}
				break;
			case DEMANDREPLY: {
				String result = JSONObject.parseObject((String) msg.obj).getString("state");
				if(result.equals("true")){
					ToastUtil.showShort(context, "接单成功");
				}else{
					ToastUtil.showShort(context, "接单失败");
				}
				break;
			}

			}
		}

	};



	private void getHttpData() {
		// Uses the page in currentPage, a fixed size of five rows, the sendType from the Intent
		// and both city names as picked.
		String url = context.getString(R.string.base_url)
				+ "appDemand_findPage?" + "page=" + currentPage
				+ "&pageSize=5"+"&sendType="+searchtype
				+ "&beginArea.name=" + beginArea + "&endArea.name="
				+ endArea;
		xUtilsGet.getInstance().getJson(context, handler, url, false, SHOWDATA);
	}

	private void setOnclick() {

		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh restarts from page 1, but only after a search click and with no city
				// changed since.
				if (IsRefresh) {
					lastPage = false;
					currentPage = 1;
					getHttpData();
				} else {
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// lastPage is checked before IsRefresh, so reaching the end reports success even
				// when paging is blocked.
				if (lastPage) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					if (IsRefresh) {
						getHttpData();
					} else {
						ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 起始地
		case R.id.beginEdit:
			startActivity(new Intent(
					GoodsSearchActivity.this,
					SelectCityActivity.class).putExtra("msg", "start"));
			break;
		// 目的地
		case R.id.purposeEdit:
			startActivity(new Intent(
					GoodsSearchActivity.this,
					SelectCityActivity.class).putExtra("msg", "end"));
			break;
		case R.id.serchBtn:
			
			// Set before the empty check, so a refused search still enables pull gestures.
			IsRefresh = true;
			ShowBar.showProgress("搜索中。。。。", GoodsSearchActivity.this, false);
			// The search is refused only when both cities are empty; one city is enough to search.
			if (beginArea.equals("") && endArea.equals("")) {
				ToastUtil.showShort(context, "始发地和目的地不能为空");
				ShowBar.dismissProgress(context);
			} else {
				lastPage = false;
				currentPage = 1;
				getHttpData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the rows here keeps results from an older city pair off the screen until the
		// next search.
		IsRefresh = false;
		mAdapter.clear();
	}

	/**
	 * The "start" and "end" tags match the msg extra sent to SelectCityActivity in onClick; any
	 * other tag or a null item changes nothing.
	 */
	public void onEventMainThread(CityChildBean item) {
		if (item != null) {
			if (item.getMsg().equals("start")) {
				// 起始地
				beginArea=item.getCityName();
				tv_beginArea.setText(item.getCityName());
				
			} else if (item.getMsg().equals("end")) {
				// 目的地
				endArea=item.getCityName();
				tv_endArea.setText(item.getCityName());
			
			}
		}
	}

}
