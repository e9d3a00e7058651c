/*
 * Shows a driver's orders in pages of five and lets the driver move each order through its stages.
 * onCreateView builds the views and adapter, takes the car id from the application object,
 * requests the first page and sets up pull-to-refresh. Network callbacks post Messages to handler,
 * which updates the rows, the empty-state image and both refresh spinners. Each row styles its
 * four stage buttons from the order state, and gives a click listener only to the button for the
 * next stage. That listener sends an updateState request through xUtilsGet, and a "true" reply
 * reloads the list from page 1.
 */
package com.zalmevex.zwb.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.CarUsers_OrderCheck;
import com.zalmevex.zwb.model.bean.CarUsers_OrderCheck_list;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.order.OrderDetailActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_Car_Users_Fragment extends Fragment{
	/*
	 * 司机的订单首页
	 */
	private PullToRefreshLayout ptrl;
	private ListView listview;
	/**
	 * Holds only the newest page received, not every row shown. Case 1 of handler reassigns it to
	 * each parsed page, and case 0 checks it to decide whether to show the empty image.
	 */
	private List<CarUsers_OrderCheck_list> list=new ArrayList<CarUsers_OrderCheck_list>();
	private CarUsers_OrderCheck carUsers_OrderCheck;
	/**
	 * Set from the reply's lastPage text on each successful load and cleared on pull-down. While
	 * it is true, pull-up posts message 0 instead of sending a request.
	 */
	private boolean lastPage=false;
	private RelativeLayout refresh_head;
	/**
	 * Page number, starting at 1, sent as "page". Pull-up increments it, while pull-down and a
	 * confirmed stage change in case 2 reset it to 1.
	 */
	public int currentPage=1;
	private QuickAdapter<CarUsers_OrderCheck_list> madapter;
	private UserInfo userInfo;
	private  Context context;
	private ImageView iv_noresource;
	/**
	 * Static flags shared by every instance and rewritten by setState for each row it styles, so
	 * they match whichever row was bound last. State 7 clears TYPE1, 8 clears up to TYPE2, 9 up to
	 * TYPE3 and 10 all four.
	 */
	public static boolean TYPE1=true;
	public static boolean TYPE2=true;
	public static boolean TYPE3=true;
	public static boolean TYPE4=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.homepage_car_users,
				container, false);
		context=getActivity();
		// init must run before any reply arrives, because handler uses ptrl, madapter and
		// iv_noresource. userInfo must be set before getData reads the car id.
		init(rootView);
		userInfo=(UserInfo) getActivity().getApplication();
		getData();
		setOnclic();
		return rootView;
	}
	/**
	 * Both listeners end only when handler finishes the spinners, in case 0 or case 1.
	 */
	private void setOnclic(){
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener(){

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// On the last page, message 0 stops both spinners and nothing more is requested.
				if(lastPage){
					Message.obtain(handler, 0).sendToTarget();
					Toast.makeText(getActivity(), "已无更多数据", Toast.LENGTH_SHORT).show();
				}else{
					// Example: with page 2 shown, pull-up raises the counter to 3 and requests
					// page 3.
					currentPage++;
					getData();
				}
			}

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pulling down starts again from page 1.
				lastPage=false;
				currentPage=1;
				getData();
			}});
	}
	/**
	 * Posts a page request for this car with pageSize 5 and orderState 1, without touching the
	 * rows itself. A failure posts message 0, and a success posts message 1 with the raw reply
	 * text as obj.
	 */
	private void getData(){
		HttpUtils httpUtils =new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("page", String.valueOf(currentPage));
		params.addBodyParameter("pageSize", String.valueOf(5));
		params.addBodyParameter("carId", userInfo.getCarId());
		params.addBodyParameter("orderState", String.valueOf(1));
		httpUtils.send(HttpRequest.HttpMethod.POST, context.getResources().getString(R.string.base_url)+"appOrder_findByCar", params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				Message.obtain(handler, 0).sendToTarget();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Message.obtain(handler, 1,response.result).sendToTarget();
			}});
	}
	/**
	 * Shows the progress dialog, which handleMessage dismisses in cases 0, 1 and 2. It then finds
	 * the views and builds the adapter over list.
	 */
	private void init(View view){
		ShowBar.showProgress("加载中，请稍后...", getActivity(),true);
		ptrl=(PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		listview=(ListView) view.findViewById(R.id.lv_homepage);
		iv_noresource=(ImageView) view.findViewById(R.id.iv_noresource);
		madapter=new QuickAdapter<CarUsers_OrderCheck_list>(getActivity(),R.layout.car_users_home_list,list){
			// Binds one order row: route, goods, order number and time texts, a details link,
			// stage-button styling, and at most one stage listener.
			@Override
			protected void convert(BaseAdapterHelper helper,final CarUsers_OrderCheck_list item) {
				helper.setText(R.id.tv_city, item.getBeginArea()+"->"+item.getEndArea());
				helper.setText(R.id.tv_goods_name, item.getGoodsName());
				helper.setText(R.id.tv_goods_type, item.getGoodsType());
				helper.setText(R.id.tv_id, item.getOrderNum());
				helper.setText(R.id.tv_time, item.getTime());
				// Rows are reused, so each bind first makes all four stage buttons non-clickable.
				// The switch below then attaches a listener only to the button for the next stage.
				helper.getView(R.id.tv_start).setClickable(false);
				helper.getView(R.id.tv_loadgoods).setClickable(false);
				helper.getView(R.id.tv_ontheway).setClickable(false);
				helper.getView(R.id.tv_end).setClickable(false);
				// A row last bound to a state-9 order keeps its touch-swallowing listener otherwise.
				helper.getView(R.id.tv_ontheway).setOnTouchListener(null);
				// Opens OrderDetailActivity with this order's id under "orderId", whatever the
				// state.
				helper.setOnClickListener(R.id.rl_more, new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,OrderDetailActivity.class);
						intent.putExtra("orderId",item.getOrderId());
						startActivity(intent);
					}});
				setState(helper,item);
				// parseInt throws NumberFormatException for a null or non-numeric state. The
				// mapping is 1 to 7, 7 to 8, 8 to 9 and 9 to 10. For example, an order in state 8
				// gets a listener on tv_ontheway that requests state=9. Any other state, 10
				// included, gets no stage listener.
				switch(Integer.parseInt(item.getState()))
				{
				case 1:
					helper.setOnClickListener(R.id.tv_start, new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							//设置订单状态为开始
							String url=getResources().getString(R.string.base_url)+"appOrder_updateState?orderId="+item.getOrderId()+"&state="+7;
							// orderId and state go in the query string. The handler and code 2 are
							// passed to xUtilsGet, and handleMessage's case 2 reads msg.obj as the
							// reply text.
							xUtilsGet.getInstance().getJson(getActivity(), handler, url, false,2);
						}});
					break;
				case 7:
					helper.setOnClickListener(R.id.tv_loadgoods, new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							String url=getResources().getString(R.string.base_url)+"appOrder_updateState?orderId="+item.getOrderId()+"&state="+8;
							xUtilsGet.getInstance().getJson(getActivity(), handler, url, false,2);
						}});
					break;
				case 8:
					helper.setOnClickListener(R.id.tv_ontheway, new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							String url=getResources().getString(R.string.base_url)+"appOrder_updateState?orderId="+item.getOrderId()+"&state="+9;
							xUtilsGet.getInstance().getJson(getActivity(), handler, url, false,2);
						}});
					break;
				case 9:
					helper.setOnClickListener(R.id.tv_end, new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							String url=getResources().getString(R.string.base_url)+"appOrder_updateState?orderId="+item.getOrderId()+"&state="+10;
							xUtilsGet.getInstance().getJson(getActivity(), handler, url, false,2);
						}});
					break;
					}
					
			}	
			// Colors the stage buttons like a progress bar. For state n from 7 to 10, the first
			// n-6 buttons get car_users_textview_select with white text, and the rest get
			// qualification_shape with blue text; state 8, for example, fills tv_start and
			// tv_loadgoods. Any other state, 1 included, leaves the backgrounds, colors and TYPE
			// flags as they were, so a reused row keeps its earlier look.
			private void setState(BaseAdapterHelper helper, CarUsers_OrderCheck_list item) {
				switch(Integer.valueOf(item.getState()))
				{
				case 7:
					TYPE1=false;
					TYPE2=true;
					helper.setBackgroundRes(R.id.tv_start, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_start, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_loadgoods, R.drawable.qualification_shape); 
					helper.setTextColor(R.id.tv_loadgoods, getActivity().getResources().getColor(R.color.blue));
					helper.setBackgroundRes(R.id.tv_ontheway, R.drawable.qualification_shape); 
					helper.setTextColor(R.id.tv_ontheway, getActivity().getResources().getColor(R.color.blue));
					helper.setBackgroundRes(R.id.tv_end, R.drawable.qualification_shape); 
					helper.setTextColor(R.id.tv_end, getActivity().getResources().getColor(R.color.blue));
					break;
				case 8:
					TYPE1=false;
					TYPE2=false;
					TYPE3=true;
					helper.setBackgroundRes(R.id.tv_start, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_start, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_loadgoods, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_loadgoods, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_ontheway, R.drawable.qualification_shape); 
					helper.setTextColor(R.id.tv_ontheway, getActivity().getResources().getColor(R.color.blue));
					helper.setBackgroundRes(R.id.tv_end, R.drawable.qualification_shape); 
					helper.setTextColor(R.id.tv_end, getActivity().getResources().getColor(R.color.blue)); 
					break;
				case 9:
					TYPE1=false;
					TYPE2=false;
					TYPE3=false;
					TYPE4=true;
					helper.setBackgroundRes(R.id.tv_start, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_start, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_loadgoods, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_loadgoods, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_ontheway, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_ontheway, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_end, R.drawable.qualification_shape); 
					helper.setTextColor(R.id.tv_end, getActivity().getResources().getColor(R.color.blue));
					//在途按钮吞掉触摸事件，不再响应
					helper.getView(R.id.tv_ontheway).setOnTouchListener(new View.OnTouchListener(){

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}}) ;
					break;
				case 10:
					TYPE1=false;
					TYPE2=false;
					TYPE3=false;
					TYPE4=false;
					helper.setBackgroundRes(R.id.tv_start, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_start, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_loadgoods, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_loadgoods, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_ontheway, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_ontheway, getActivity().getResources().getColor(R.color.white));
					helper.setBackgroundRes(R.id.tv_end, R.drawable.car_users_textview_select); 
					helper.setTextColor(R.id.tv_end, getActivity().getResources().getColor(R.color.white));
					break;
				}
			}	
		};
		listview.setAdapter(madapter);
	}
	/**
	 * Sends a POST stage change from a new thread through Myrun. A reply whose "state" is boolean
	 * true posts message 200.
	 */
	private void upDateData(int state,String orderId){
		Myrun myrun=new Myrun(String.valueOf(state),orderId);
		new Thread(myrun).start();
	}
	/**
	 * Carries the target state and the order id, both as strings, into run.
	 */
	class Myrun implements Runnable{
		String state=null;
		String id=null;
  	  public Myrun(String state,String id){
  		  this.state=state;
  		  this.id=id;
  	  }
		@Override
		public void run() {
			com.lidroid.xutils.http.client.HttpRequest.HttpMethod httpmethod=com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST;
			HttpUtils httputils=new HttpUtils();
			RequestParams params=new RequestParams();
			params.addBodyParameter("orderId", id);
			params.addBodyParameter("state", state);
			httputils.send(httpmethod, getActivity().getResources().getString(R.string.base_url)+"/appOrder_updateState", params, new RequestCallBack<String>(){
				@Override
				public void onFailure(HttpException error, String msg) {
					// A failure is only printed and posts no message, so the list is not reloaded.
					System.out.println("************"+msg);
				}
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						// "state" must be a JSON boolean. A missing key throws JSONException,
						// which is only printed, and a false value posts nothing.
						boolean state=(Boolean) new JSONObject(response.result).get("state");
						if(state){
							Message.obtain(handler,200).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}	
			});
		}
	}
	/**
	 * Built with no Looper argument, so it binds to the thread that creates the fragment, which is
	 * the main thread, and every view update below runs there. Message codes: 0 is a failed load,
	 * 1 a loaded page, 2 the reply text of a stage change, and 200 a change Myrun confirmed. Codes
	 * 201 to 204 reload and toast when the JSON "state" string is "true".
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
			// Reloads with currentPage left as it is, so the page shown last is fetched again.
			case 200:
				getData();
				   break;
			// Closes the dialog and ends both spinners as FAIL. The empty image appears only if
			// list holds no rows, as on a first load that never succeeded.
			case 0:
				 ShowBar.dismissProgress(context);
				if(list.isEmpty()){
					iv_noresource.setVisibility(View.VISIBLE);
				}
				ptrl.refreshFinish(PullToRefreshLayout.FAIL);
	 			ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
			    break;
			case 1:
				 ShowBar.dismissProgress(context);
				 ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		 		 ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		 		 // Parses the reply text that getData's onSuccess sent as obj.
		 		 carUsers_OrderCheck = JSON.parseObject(msg.obj.toString(), CarUsers_OrderCheck.class);
					   if(carUsers_OrderCheck!=null)
						{
							// Boolean.valueOf gives true only for "true" in any case. Anything
							// else, null included, means more pages remain.
							lastPage=Boolean.valueOf(carUsers_OrderCheck.getLastPage());
							list=carUsers_OrderCheck.getList();
							// An empty page shows the empty image and leaves the adapter's rows
							// untouched.
							if(list.isEmpty()){
								iv_noresource.setVisibility(View.VISIBLE);
							}else{
								iv_noresource.setVisibility(View.GONE);
								// The reply's currentPage text decides between replacing and
								// appending. Pull-down asks for page 1, so that reply replaces
								// every row, while a pull-up reply for page 3 adds its up to five
								// rows after those shown.
								if(carUsers_OrderCheck.getCurrentPage().equals("1"))
								{
									madapter.replaceAll(list);
								}else{
									madapter.addAll(list);
								}
							}
							madapter.notifyDataSetChanged();
						}
						break;
			case 2:
		    	ShowBar.dismissProgress(getActivity());
		    	System.out.println(msg.obj.toString());
		    	// A stage change counts as done only when the reply text is exactly "true". In
		    	// that case the list is reloaded from page 1 to show the new state.
		    	if(msg.obj.toString().equals("true"))
		    	{
		    		// lastPage is not cleared here; it changes again only when the reply to this
		    		// reload is parsed.
		    		currentPage=1;
		    		getData();
		    	}else{
		    		Toast.makeText(getActivity(),"修改失败",Toast.LENGTH_SHORT).show();
		    	}
				break;
	// Cases 201 to 204 share one body. Each reloads the current page first, then shows a success
	// toast if the JSON "state" string is "true"; text that cannot be parsed is only printed.
	case 201:
		     getData();
		    try {
				if(new JSONObject(msg.obj.toString()).getString("state").equals("true"))
				{
					Toast.makeText(getActivity(), "修改状态成功", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    break;
            case 202:
            	getData();
            	try {
    				if(new JSONObject(msg.obj.toString()).getString("state").equals("true"))
    				{
    					Toast.makeText(getActivity(), "修改状态成功", Toast.LENGTH_SHORT).show();
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		    break;
                case 203:
                	getData();
                	try {
        				if(new JSONObject(msg.obj.toString()).getString("state").equals("true"))
        				{
        					Toast.makeText(getActivity(), "修改状态成功", Toast.LENGTH_SHORT).show();
        				}
        			} catch (JSONException e) {
        				e.printStackTrace();
        			}
        		    break;
                    case 204:
                    	getData();
                    	try {
            				if(new JSONObject(msg.obj.toString()).getString("state").equals("true"))
            				{
            					Toast.makeText(getActivity(), "修改状态成功", Toast.LENGTH_SHORT).show();
            				}
            			} catch (JSONException e) {
            				e.printStackTrace();
            			}
            		    break;
			}
		
		};
	};
}
