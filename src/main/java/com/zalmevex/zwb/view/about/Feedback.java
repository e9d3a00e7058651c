/*
 * Shows a chat-style feedback screen that starts with one administrator prompt, then shows and
 * posts what the user types. initView wires the views and calls initData, which creates mAdapter,
 * so initData must run before the list is scrolled. Sending goes onClick → send → sendData. A
 * reply whose state is "true" clears the input and posts a message to handler, which refreshes the
 * list.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenvorix.wxb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends Activity implements View.OnClickListener {
	private RelativeLayout iv_back;
	private ListView listview;
	private EditText et;
	private TextView tv_send;
	private List<ChatMsgEntity> list;
	/**
	 * Number of seeded rows; initData reads msgArray[i] for each one, so this must not exceed
	 * msgArray's length, which is 1.
	 */
	private static final int COUNT = 1;
	private ChatMsgViewAdapter mAdapter;
	private String[] msgArray = new String[] { "把您的宝贵意见提交给我们!我们才能为亲们提供更好的体验哦!记得留下联系方式哦!或许有意外惊喜的" };

	private String[] dataArray = new String[] { "2015-08-18 18:00:02" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_activity);
		initView();
	}

	private void initView() {
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		et = (EditText) findViewById(R.id.et);
		tv_send = (TextView) findViewById(R.id.tv_send);
		listview = (ListView) findViewById(R.id.lv_feedback);
		list = new ArrayList<ChatMsgEntity>();
		tv_send.setOnClickListener(this);
		initData();
		// With the single seeded row, getCount() - 1 is 0, so the list starts on the prompt.
		listview.setSelection(mAdapter.getCount() - 1);
	}

	private void initData() {
		for (int i = 0; i < COUNT; i++) {
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setDate(getDate());
			// Even indexes become administrator rows with msgType true and odd indexes become user
			// rows with false; with COUNT at 1 only index 0 runs.
			if (i % 2 == 0) {
				entity.setName("管理员");
				entity.setMsgType(true);
			} else {
				entity.setName("上帝");
				entity.setMsgType(false);
			}

			entity.setMessage(msgArray[i]);
			list.add(entity);
		}

		mAdapter = new ChatMsgViewAdapter(this, list);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_send:
			// send runs before the empty check and skips empty text itself, so an empty field adds
			// no row and only shows the toast.
			send();
			if (!et.getText().toString().equals("")) {
				sendData();
			} else {
				Toast.makeText(Feedback.this, "请输入内容", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	private void send() {
		String contString = et.getText().toString();
		if (contString.length() > 0) {
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setName("上帝");
			entity.setDate(getDate());
			entity.setMessage(contString);
			entity.setMsgType(false);
			list.add(entity);
			mAdapter.notifyDataSetChanged();
			listview.setSelection(listview.getCount() - 1);
		}
	}

	private String getDate() {
		// hh is the 12-hour field and no AM/PM marker is printed, so 18:00:02 formats as 06:00:02.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date = new Date();
		return format.format(date);
	}
	private void sendData() {
		new Thread() {
			public void run() {

				HttpUtils utils = new HttpUtils();
				RequestParams params = new RequestParams();
				// logistics.logisticsId is always the fixed value 3. content re-reads et here
				// rather than a copy taken in onClick.
				params.addBodyParameter("logistics.logisticsId", "3");
				params.addBodyParameter("content", et.getText().toString());
				String url = getString(R.string.base_url) + "appAppeal_addAppeal";
				utils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result=responseInfo.result;
						try {
							JSONObject obj=new JSONObject(result);
							// Only a state of exactly "true" clears the field; a body that is not
							// JSON or has no state key goes to the JSONException branch.
							if(obj.getString("state").equals("true")){
								et.setText("");
								Message.obtain(handler,1).sendToTarget();
								Toast.makeText(Feedback.this, "我们已收到您的建议", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				});
			}
		}.start();
	}
	/**
	 * Made while the activity is built, so it runs on that thread's looper; it ignores msg.what,
	 * and any message refreshes the adapter.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			mAdapter.notifyDataSetChanged();
		};
	};
}
