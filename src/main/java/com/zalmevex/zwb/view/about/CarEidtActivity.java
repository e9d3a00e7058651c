/*
 * Edits one empty-car listing, identified by the "emptyCarId" extra. onCreate requests the
 * listing's details with what 2, and the handler parses the reply into cdb, which setInfo uses to
 * fill the form and the ids that the update query sends. The start and end city fields open
 * SelectCityActivity, and its choice comes back through EventBus to onEventMainThread, matched by
 * the "start" or "end" tag. Car type is picked from a popup list read from the cache. The confirm
 * button sends the edited fields with what 1, and the screen closes when the reply's state is
 * "true".
 */
package com.zalmevex.zwb.view.about;

import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.AddCarType;
import com.zalmevex.zwb.model.bean.CarDetailsBan;
import com.zalmevex.zwb.model.bean.CityChildBean;
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.DateTimePickDialogUtil;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.SelectCityActivity;
import com.zenvorix.wxb.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarEidtActivity extends BaseActivity {

	private CarEidtActivity context;
	private EditText editText2;
	private EditText editText3;
	private EditText editText4;
	private EditText editText5;
	private RadioGroup eRadioGroup1;
	private EditText editText6;
	private EditText editText8;
	private EditText editText9;
	private EditText editText10;
	private EditText editText11;
	private EditText editText12;
	private RadioButton eRadioButton2;
	private RadioButton eRadioButton1;
	private String setdate;
	private List<AddCarType> goodsList = new ArrayList<>();
	/**
	 * Holds "1" after the whole-vehicle button is checked and "0" otherwise, and goes into the
	 * update query as is. It starts as "0" in onCreate and is then replaced by setInfo and the
	 * radio listener.
	 */
	private String sendType = null;
	// 分类选择弹窗
	private PopupWindow popupWindow = null;
	private QuickAdapter<AddCarType> mPopAdapter;
	private List<AddCarType> dataList = new ArrayList<AddCarType>();
	/**
	 * Filled from the "carType" cache entry by initData and copied into dataList each time
	 * editText5 gains focus; dataList is the list the popup adapter shows.
	 */
	private List<AddCarType> carTypeList = new ArrayList<AddCarType>();
	private AddCarType carBean = null;
	private CityChildBean endBean;
	private CityChildBean begainBean;
	private Button affButton;
	private UserInfo userInfo;
	/**
	 * These ids start from the loaded listing in setInfo and are replaced by the user's picks;
	 * getHttp appends them to the query without encoding.
	 */
	private String begainCityId;
	private String endCityId;
	private String logisticsId;
	private String cartypeId;
	private String initdatatime;
	private String emptyCarId;
	private CarDetailsBan cdb;

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate, so no city events reach a destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, which can leave the form partly wired.
		try {
			setContentLayout(R.layout.activity_edit_cheyuan);
			setTitle("修改车源");
			sendType = "0";
			editText2 = (EditText) findViewById(R.id.editText2);
			editText3 = (EditText) findViewById(R.id.editText3);
			editText4 = (EditText) findViewById(R.id.editText4);
			editText5 = (EditText) findViewById(R.id.editText5);
			eRadioGroup1 = (RadioGroup) findViewById(R.id.sendType);
			editText6 = (EditText) findViewById(R.id.editText6);
			editText8 = (EditText) findViewById(R.id.editText8);
			editText9 = (EditText) findViewById(R.id.editText9);
			editText10 = (EditText) findViewById(R.id.editText10);
			editText11 = (EditText) findViewById(R.id.editText11);
			editText12 = (EditText) findViewById(R.id.editText12);

			// 获取系统日期
			SimpleDateFormat formatter1 = new SimpleDateFormat(
					"yyyy-MM-dd");
			Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
			SimpleDateFormat formatter2 = new SimpleDateFormat(
					"yyyy年MM月dd日  HH:mm");
			Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
			setdate = formatter2.format(curDate2);
			initdatatime = formatter1.format(curDate1);
			eRadioGroup1 = (RadioGroup) findViewById(R.id.sendType);
			eRadioButton1 = (RadioButton) findViewById(R.id.zhengche);
			eRadioButton2 = (RadioButton) findViewById(R.id.lingdan);
			affButton = (Button) findViewById(R.id.affBtn_cars);
			// The caller must pass extras containing "emptyCarId"; without extras this throws and
			// the catch below swallows it.
			emptyCarId = getIntent().getExtras().getString("emptyCarId");
			// Registered before any picker can open, so a city chosen in SelectCityActivity is
			// delivered here.
			EventBus.getDefault().register(this);
			userInfo = (UserInfo) getApplication();
			getHttpData();
			// context must be set before initData and any popup, which both use it.
			context = this;
			initData();
			setOnClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setInfo() {
		editText3.setText(cdb.getLiens());
		editText2.setText(cdb.getBeginArea());
		editText4.setText(cdb.getEndArea());
		editText5.setText(cdb.getCarTypeName());
		// NullCheck keeps a null or the text "null" from the server out of the field.
		editText6.setText(NullCheck(cdb.getResidualTonnage()));
		editText8.setText(NullCheck(cdb.getResidualSquare()));
		// Keeps only the first ten characters of the end time; a null or shorter value throws
		// here, inside the handler.
		editText9.setText(cdb.getEndTime().substring(0, 10));
		editText10.setText(cdb.getPrice());
		editText12.setText(cdb.getMemo());
		// Checking a button fires the group listener from setOnClick, which shows a toast and sets
		// sendType. The next lines then copy the raw server value, so anything other than "0" or
		// "1" is sent back unchanged.
		if (cdb.getSendType().equals("0")) {
			eRadioButton2.setChecked(true);
		}else {
			eRadioButton1.setChecked(true);
		}
		begainCityId=cdb.getBeginAreaId();
		endCityId=cdb.getEndAreaId();
		cartypeId=cdb.getCarTypeId();
		sendType=cdb.getSendType();
	}

	/**
	 * Turns null, the literal text "null" or an empty string into "".
	 */
	public String NullCheck(String str) {
		// The null test comes first so the later calls never run on null; the length and isEmpty
		// tests are the same check.
		if (str == null || "null".equals(str) || str.length() == 0 || str.isEmpty()) {
			str = "";
		}
		return str;
	}

	private void setOnClick() {
		// 车辆类型
		editText5.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus counts, so tapping the field again while it still has focus
				// opens nothing.
				if (hasFocus) {
					Utils.getInstance().HideKeyboard(v);
					dataList.clear();
					dataList.addAll(carTypeList);
					// A popup is built only when none is open; onDismiss sets popupWindow back to
					// null.
					if (popupWindow == null) {
						showPopwindow("请选择车辆类型");
					}
				}
			}
		});
		// 配送方式
		eRadioGroup1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == eRadioButton1.getId()) {
					ToastInfo("您选择的运输方式为整车");
					sendType = "1";
				} else {
					ToastInfo("您选择的运输方式为零担");
					sendType = "0";
				}
			}
		});
		editText2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The "msg" tag tells the picker which end is being chosen; the same tag comes
					// back on the CityChildBean that onEventMainThread receives.
					startActivity(new Intent(CarEidtActivity.this, SelectCityActivity.class).putExtra("msg", "start"));
				}
			}
		});
		editText4.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					startActivity(new Intent(CarEidtActivity.this, SelectCityActivity.class).putExtra("msg", "end"));
				}
			}
		});
		editText9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setdate, the time the screen was created, is the picker's starting value; the
				// picker writes its result into editText9.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(CarEidtActivity.this,
						setdate);
				dateTimePicKDialog.dateTimePicKDialog(editText9);
			}
		});
		affButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getHttp();
			}
		});
	}

	/**
	 * Sends every field as a GET query, with the typed values URL-encoded. setInfo never fills
	 * showDay, so it carries only what the user entered.
	 */
	private void getHttp() {
		String url = getResources().getString(R.string.base_url) + "appEmptyCar_editMyEmptyCar?emptyCarId="
				+ emptyCarId + "&beginAreaMgyId=" + begainCityId + "&endAreaMgyId=" + endCityId + "&linesName="
				+ Uri.encode(editText3.getText().toString()) + "&carType.enumerationDetail=" + cartypeId + "&residualSquare="
				+ Uri.encode(editText8.getText().toString()) + "&residualTonnage=" + Uri.encode(editText6.getText().toString()) + "&sendType="
				+ sendType + "&endTime=" + Uri.encode(editText9.getText().toString()) + "&price="
				+ Uri.encode(editText10.getText().toString()) + "&showDay=" + Uri.encode(editText11.getText().toString()) + "&memo="
				+ Uri.encode(editText12.getText().toString());
		xUtilsGet.getInstance().getJson(this, handler, url, false, 1);
	}

	protected boolean CheakEdit(EditText editText) {
		return !editText.getText().toString().trim().equals("");
	}

	/**
	 * Runs on the main thread for each posted CityChildBean; a tag other than "start" or "end" is
	 * ignored.
	 */
	public void onEventMainThread(CityChildBean item) {
		if (item != null) {
			if (item.getMsg().equals("start")) {
				begainBean = item;
				begainCityId = begainBean.getCityId();
				editText2.setText(begainBean.getCityName());
			} else if (item.getMsg().equals("end")) {
				endBean = item;
				endCityId = endBean.getCityId();
				editText4.setText(endBean.getCityName());
			}
		}

	}

	/**
	 * 弹出框设置
	 */
	protected void showPopwindow(final String title) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.list_item_pop, null);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置菜单显示的位置
		popupWindow.showAtLocation(affButton, Gravity.BOTTOM, 0, 0);

		ListView popListView = (ListView) view.findViewById(R.id.listView);
		TextView popTitle = (TextView) view.findViewById(R.id.popTitle);
		Button yesBtn = (Button) view.findViewById(R.id.yesBtn);
		RelativeLayout popBottom = (RelativeLayout) view.findViewById(R.id.popBottom);
		yesBtn.setVisibility(View.GONE);
		popBottom.setVisibility(View.GONE);
		popTitle.setText(title);

		// Dims the activity window while the popup is open; onDismiss restores full alpha.
		Utils.getInstance().setWindowAlpha(this);
		mPopAdapter = new QuickAdapter<AddCarType>(context, R.layout.pop_list_item, dataList) {
			@Override
			protected void convert(BaseAdapterHelper helper, final AddCarType item) {
				helper.setText(R.id.pop_text1, item.getValue());
				helper.getView(R.id.pop_text2).setVisibility(View.GONE);
				helper.getView(R.id.pop_text3).setVisibility(View.GONE);
			}
		};
		popListView.setAdapter(mPopAdapter);
		popListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
				// Dismissing first runs onDismiss, which nulls popupWindow; the pick itself is
				// read from the adapter, not the popup.
				popupWindow.dismiss();
				carBean = mPopAdapter.getItem(index);
				cartypeId = carBean.getDetailId();
				editText5.setText(carBean.getValue());
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the field lets the next focus gain on editText5 build a new popup.
				popupWindow = null;
				Utils.getInstance().setWindowAlpha1f(context);
			}
		});
	}

	private void initData() {
		// Both lists come from the app cache under "kindsData" and "carType" and are parsed as
		// AddCarType arrays.
		goodsList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context)).getAsString("kindsData"),
				AddCarType.class);
		carTypeList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context)).getAsString("carType"),
				AddCarType.class);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取修改车源状态
				try {
					// Reply to the update request: the JSON "state" must be the string "true" to
					// count as success. A missing key throws JSONException, which is only printed.
					if (new JSONObject(msg.obj.toString()).getString("state").equals("true")) {
						ToastUtil.showShort(context, "修改成功");
						finish();
					} else {
						ToastUtil.showShort(context, "修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 2:// 获取车源详情
				// Reply to the details request: the whole body is parsed as a CarDetailsBan before
				// the form is filled.
				cdb = JSON.parseObject(msg.obj.toString(), CarDetailsBan.class);
				setInfo();
				break;
			}
		}
	};

	private void getHttpData() {
		// The listing's details arrive later in the handler under what 2.
		String url = getResources().getString(R.string.base_url) + "appEmptyCar_findById?emptyCarId=" + emptyCarId;
		xUtilsGet.getInstance().getJson(this, handler, url, false, 2);
	}
}
