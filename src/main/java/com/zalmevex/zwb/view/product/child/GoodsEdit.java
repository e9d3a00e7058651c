/*
 * Edits one freight demand. On create, the screen requests the demand JSON from the URL passed in,
 * and the handler copies its fields into the form. Save sends the form's fields with the demand id
 * as query parameters to the edit endpoint. The reply arrives as message 2, which re-enables the
 * button and either closes the screen on success or shows a failure toast.
 */
package com.zalmevex.zwb.view.product.child;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zenvorix.wxb.R;

/**
 * 编辑货源: loads the demand at the "url" extra (appDemand_findById) into a form and saves the form
 * for the "DemandId" extra with appDemand_editDemand.
 */
public class GoodsEdit extends BaseActivity {
	private EditText goodsName, beginArea, endArea, tunnage, square, price, sendUser, sendTel,
			getUser, getTel, loadingTime, memo;
	private Button pubBtn;
	/**
	 * Read from the intent in onCreate and sent only with the save request.
	 */
	private String demandId;

	/** what 1: the demand; what 2: the save reply; what 0: a failed request. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The reply text is parsed as one JSON object, and a key it lacks reads as null.
				JSONObject demand = JSON.parseObject((String) msg.obj);
				goodsName.setText(demand.getString("goodsName"));
				beginArea.setText(demand.getString("beginArea"));
				endArea.setText(demand.getString("endArea"));
				tunnage.setText(demand.getString("tunnage"));
				square.setText(demand.getString("square"));
				price.setText(demand.getString("price"));
				sendUser.setText(demand.getString("sendUser"));
				sendTel.setText(demand.getString("sendTel"));
				getUser.setText(demand.getString("getUser"));
				getTel.setText(demand.getString("getTel"));
				loadingTime.setText(demand.getString("loadingTime"));
				memo.setText(demand.getString("memo"));
				break;
			case 2:
				pubBtn.setClickable(true);
				// The save counts as successful only when state reads as the text "true"; a
				// missing state falls to the failure toast.
				if ("true".equals(JSON.parseObject((String) msg.obj).getString("state"))) {
					ToastInfo("修改成功");
					finish();
				} else {
					ToastInfo("修改失败");
				}
				break;
			case 0:
				// A failed request changes nothing in the form and only lets the user tap save
				// again.
				pubBtn.setClickable(true);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activitty_goodsedit);
		setTitle("编辑货源");
		demandId = getIntent().getStringExtra("DemandId");
		goodsName = (EditText) findViewById(R.id.editText1);
		beginArea = (EditText) findViewById(R.id.editText3);
		endArea = (EditText) findViewById(R.id.editText4);
		// The view ids are not in field order; square is editText7 and tunnage is editText8.
		square = (EditText) findViewById(R.id.editText7);
		tunnage = (EditText) findViewById(R.id.editText8);
		sendUser = (EditText) findViewById(R.id.editText9);
		sendTel = (EditText) findViewById(R.id.editText10);
		getUser = (EditText) findViewById(R.id.editText11);
		getTel = (EditText) findViewById(R.id.editText12);
		price = (EditText) findViewById(R.id.editText14);
		loadingTime = (EditText) findViewById(R.id.editText15);
		memo = (EditText) findViewById(R.id.editText21);
		pubBtn = (Button) findViewById(R.id.pubBtn);
		pubBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// The demand arrives on the handler as message 1.
		xUtilsGet.getInstance().getJson(this, handler, getIntent().getStringExtra("url"), false, 1);
	}

	/**
	 * Every value is sent as text straight from the form, so empty fields go as empty strings.
	 */
	private void save() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("demandId", demandId);
		params.addQueryStringParameter("goodsName", goodsName.getText().toString());
		params.addQueryStringParameter("tunnage", tunnage.getText().toString());
		params.addQueryStringParameter("square", square.getText().toString());
		params.addQueryStringParameter("price", price.getText().toString());
		params.addQueryStringParameter("sendUser", sendUser.getText().toString());
		params.addQueryStringParameter("sendTel", sendTel.getText().toString());
		params.addQueryStringParameter("getUser", getUser.getText().toString());
		params.addQueryStringParameter("getTel", getTel.getText().toString());
		params.addQueryStringParameter("loadingTime", loadingTime.getText().toString());
		params.addQueryStringParameter("memo", memo.getText().toString());
		// The reply, or a failure, arrives on the same handler that loaded the form, as message 2
		// or 0.
		xUtilsGet.getInstance().getJson(this, getString(R.string.base_url) + "appDemand_editDemand",
				handler, false, params, 2);
		// enabled again by the reply, so one tap sends one request
		pubBtn.setClickable(false);
	}
}
