/*
 * Shows the details of one order picked by the "orderId" intent extra. onCreate builds the views,
 * reads the id and starts a background POST to appOrder_findById. A successful reply is parsed
 * into orderDetails, and an empty message is posted to handler. On the main thread the handler
 * closes the progress dialog, fills and sizes the address list, scrolls, and calls setInfo to fill
 * the text views. orderDetails is the shared state: the network callback writes it and the handler
 * and setInfo read it.
 */
package com.zalmevex.zwb.view.product.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.Adapter_OrderDetails;
import com.zalmevex.zwb.model.bean.OrderDetailsBean;
import com.zalmevex.zwb.view.view.ListandScroll;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.order_details_activity);
		initView();
		// the request thread reads orderId, so it must be set first
		orderId = getIntent().getExtras().getString("orderId");
		getInfo();
		activity = this;
		// This dialog is closed either by handler after a success or by onFailure.
		ShowBar.showProgress("加载中...", activity, true);
	}

	/**
	 * Needs orderDetails and its getScLogistics() to be set, so it runs only from handler after a
	 * successful parse.
	 */
	protected void setInfo() {
		sclogistics.setText(orderDetails.getScLogistics().getName());
		senduser.setText(orderDetails.getScLogistics().getSendUser());
		sendtel.setText(orderDetails.getScLogistics().getSendTel());
		getuser.setText(orderDetails.getScLogistics().getGetUser());
		gettel.setText(orderDetails.getScLogistics().getGetTel());
		begin_and_endArea.setText(orderDetails.getScLogistics().getBeginArea() + "->" + orderDetails.getScLogistics().getEndArea());
		goodsname.setText(orderDetails.getScLogistics().getGoodsName());
		goodstype.setText(orderDetails.getScLogistics().getGoodsType());
		cartype.setText(orderDetails.getScLogistics().getCarType());
		// doCheck blanks missing values, so a null car width shows as " 米" and never as "null 米".
		carwidth.setText(doCheck(orderDetails.getScLogistics().getCarWidth()) + " 米");
		tunnage.setText(doCheck(orderDetails.getScLogistics().getTunnage()) + " 吨");
		square.setText(doCheck(orderDetails.getScLogistics().getSquare()) + " 立方米");
		loadingtime.setText(orderDetails.getScLogistics().getLoadingTime());
		address.setText(orderDetails.getScLogistics().getAddress());
		// The text "面议" is shown as is; any other price gets a unit, so "1200" shows as "1200 元".
		if (orderDetails.getScLogistics().getPrice().equals("面议")) {
			price.setText(orderDetails.getScLogistics().getPrice());
		} else {
			price.setText(orderDetails.getScLogistics().getPrice() + " 元");
		}
		memo.setText(orderDetails.getScLogistics().getMemo());
		ordernum.setText(orderDetails.getOrderNum());

		// Maps state codes 0, 1, 3, 4, 7, 8, 9 and 10 to labels; any other code leaves
		// confirm_receipt's text as it was.
		switch (orderDetails.getState()) {
		case "8":
			confirm_receipt.setText("装货");
			break;
		case "9":
			confirm_receipt.setText("途中");
			break;
		case "10":
			confirm_receipt.setText("到达");
			break;
		case "7":
			confirm_receipt.setText("发车");
			break;
		case "0":
			confirm_receipt.setText("配车中");
			break;
		case "4":
			confirm_receipt.setText("待确认");
			break;
		case "1":
			confirm_receipt.setText("运输中");
			break;
		case "3":
			confirm_receipt.setText("交易成功");
			break;
		}
	}

	/**
	 * Returns "" for null, the literal text "null" or an empty string, and the input unchanged
	 * otherwise.
	 */
	private String doCheck(String str) {
		if (str == null || str.equals("null") || str.isEmpty()) {
			return "";
		}
		return str;
	}

	/**
	 * The request runs off the main thread. onFailure skips the handler: it closes the progress
	 * dialog and shows a failure toast.
	 */
	private void getInfo() {
		new Thread() {
			public void run() {
				// The order id goes in the POST body, not the URL, under the name "orderId".
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("orderId", orderId);
				httpUtils.send(HttpRequest.HttpMethod.POST, getApplicationContext().getString(R.string.base_url) + "appOrder_findById", params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Stored in the field so handler and setInfo can read it once the
								// message reaches the main thread.
								orderDetails = JSON.parseObject(responseInfo.result, OrderDetailsBean.class);
								// The message carries no what or data; handler treats any message
								// as a finished load.
								Message.obtain(handler).sendToTarget();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								ShowBar.dismissProgress(activity);
								ToastInfo("请求失败,请稍后重试!");
							}
						});
			}
		}.start();
	}

	private void initView() {
		setTitle("订单详情");

		// Every view is looked up once here, before any reply can reach setInfo.
		lv_order_details = (ListView) findViewById(R.id.lv_order_details);
		confirm_receipt = (TextView) findViewById(R.id.confirm_receipt);
		confirm_receipt.setOnClickListener(this);
		sclogistics = (TextView) findViewById(R.id.sclogistics);
		senduser = (TextView) findViewById(R.id.senduser);
		sendtel = (TextView) findViewById(R.id.sendtel);
		getuser = (TextView) findViewById(R.id.getuser);
		gettel = (TextView) findViewById(R.id.gettel);
		begin_and_endArea = (TextView) findViewById(R.id.begin_and_endArea);
		goodsname = (TextView) findViewById(R.id.goodsname);
		goodstype = (TextView) findViewById(R.id.goodstype);
		cartype = (TextView) findViewById(R.id.cartype);
		carwidth = (TextView) findViewById(R.id.carwidth);
		tunnage = (TextView) findViewById(R.id.tunnage);
		square = (TextView) findViewById(R.id.square);
		loadingtime = (TextView) findViewById(R.id.loadingtime);

		address = (TextView) findViewById(R.id.address);
		price = (TextView) findViewById(R.id.price);
		memo = (TextView) findViewById(R.id.memo);
		ordernum = (TextView) findViewById(R.id.ordernum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Runs on the thread that created the activity, so the view updates are made away from the
	 * request thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ShowBar.dismissProgress(activity);
			// The address list comes from the same getScLogistics() object that setInfo reads.
			lv_order_details.setAdapter(new Adapter_OrderDetails(OrderDetailActivity.this, orderDetails.getScLogistics().getOrderAddress()));
			// Runs after setAdapter so it works on the address rows just set.
			ListandScroll.setListViewHeightBasedOnChildren(lv_order_details);
			final ScrollView scrollView = (ScrollView) findViewById(R.id.main_sv);
			// Moves the scroll view to offset (10, 10), near its top, once the new content is in
			// place.
			scrollView.scrollTo(10, 10);
			setInfo();
		};
	};
	/**
	 * Written by the network callback and read by handler and setInfo; it stays null until a reply
	 * parses.
	 */
	OrderDetailsBean orderDetails;

	private ListView lv_order_details;
	private TextView confirm_receipt, sclogistics, senduser, sendtel, getuser, gettel, begin_and_endArea, goodsname, goodstype, cartype,
			carwidth, tunnage, square, loadingtime, address, price, memo, ordernum;
	/**
	 * Starts as ""; onCreate replaces it with the intent extra before getInfo reads it.
	 */
	private String orderId = "";
	/**
	 * Set in onCreate and used for the progress dialog in onCreate, handler and onFailure.
	 */
	private OrderDetailActivity activity;
}
