/*
 * Implements a form screen that publishes a new goods-source entry to the server. Goods type and
 * vehicle type are picked from lists in a bottom popup, loaded from cached JSON. Start and end
 * cities arrive as EventBus events after SelectCityActivity is opened. The publish button checks
 * the phone number and required fields, sends every value as query parameters through xUtilsGet,
 * and disables itself until the Handler gets a result. Radio groups and a date picker set the
 * remaining values before sending.
 */
package com.zalmevex.zwb.view.product.child;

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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.AddCarType;
import com.zalmevex.zwb.model.bean.CityChildBean;
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.DateTimePickDialogUtil;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zenvorix.wxb.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe 主要作用：添加货源
 */
public class Add_NewGoodsSource extends BaseActivity implements
		OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Form inputs; only those passed to CheakEdit in the publish handler are required, so 7, 13,
	 * 14 and 21 may be sent empty.
	 */
	private EditText mEditText1, mEditText2, mEditText3, mEditText4,
			mEditText5, mEditText6, mEditText7, mEditText8, mEditText9,
			mEditText10, mEditText11, mEditText12, mEditText13, mEditText14,
			mEditText15;
	private PopupWindow popupWindow = null;
	/**
	 * Backing list for the single popup adapter, shared by both pickers; each focus handler clears
	 * it and refills it from goodsList or carTypeList before the popup is built.
	 */
	private List<AddCarType> dataList = new ArrayList<AddCarType>();
	private QuickAdapter<AddCarType> mPopAdapter;
	/**
	 * Set only by onEventMainThread; both must be non-null before publishing, since their city ids
	 * become beginAreaMgyId and endAreaMgyId.
	 */
	private CityChildBean begainBean, endBean;
	private List<AddCarType> carTypeList = new ArrayList<AddCarType>();
	private List<AddCarType> goodsList = new ArrayList<AddCarType>();
	/**
	 * Set only when an item is tapped in the popup; publishing is refused while either is null.
	 */
	private AddCarType goodBean = null, carBean = null;
	private EditText mEditText18,mEditText21;
	private String initStartDateTime; // 初始化开始时间
	private RadioGroup radioGroup1 ,radioGroup2;
	private String setdate;
	private Add_NewGoodsSource context;
	/**
	 * Defaults equal the values the rb1 and rb3 buttons set, so an untouched radio group still
	 * sends a value.
	 */
	private String demandType = "1", sendType = "0";
	private Button mPubBtn;

	// 处理发布请求的结果：0 失败，1 成功
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastInfo("发布失败");
				// Turn the button back on, which was disabled when the request was sent, so the
				// user can retry.
				mPubBtn.setClickable(true);
				break;
			case 1:
				Utils.getInstance().showNotification(context, "发布成功",
						"中危宝提醒你");
				finish();
				mPubBtn.setClickable(true);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The tag in the event matches the "msg" extra this activity passes to SelectCityActivity:
	 * "start" fills the origin field and "end" the destination; any other tag is ignored.
	 */
	public void onEventMainThread(CityChildBean item) {
		if (item != null) {
			if (item.getMsg().equals("start")) {
				begainBean = item;
				mEditText3.setText(begainBean.getCityName());
			} else if (item.getMsg().equals("end")) {
				endBean = item;
				mEditText4.setText(endBean.getCityName());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure during setup is only printed, which can leave the screen partly initialised.
		try {
			setContentLayout(R.layout.add_newgoodssource);
			EventBus.getDefault().register(this);
			// context has to be assigned before initData and setOnClick, which use it for the
			// cache path and for intents.
			context = this;
			setTitle("新增货源");
			bindViews();
			initData();
			setOnClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setOnClick() {
		mEditText2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The field only opens a picker, so the soft keyboard is hidden rather than
					// used for typing.
					Utils.getInstance().HideKeyboard(v);
					dataList.clear();
					dataList.addAll(goodsList);
					// popupWindow is reset to null in its dismiss listener, so this check stops a
					// second popup from stacking over an open one.
					if (popupWindow == null) {
						System.out.println("haha ");
						showPopwindow("请选择货物类型");
					}
				}
			}
		});

		mEditText6.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Utils.getInstance().HideKeyboard(v);
					dataList.clear();
					dataList.addAll(carTypeList);
					if (popupWindow == null) {
						showPopwindow("请选择需求车型");
					}
				}
			}
		});

		mEditText3.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focusing the field opens city selection instead of allowing text entry; the
					// result comes back through onEventMainThread.
					startActivity(new Intent(context, SelectCityActivity.class).putExtra(
							"msg", "start"));
				}
			}
		});

		mEditText4.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					startActivity(new Intent(context, SelectCityActivity.class).putExtra(
							"msg", "end"));
				}
			}
		});

		mPubBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String phone = mEditText10.getText().toString();
				// The phone format is checked before completeness, so an invalid phone shows its
				// own message even when other fields are empty.
				if (!isMobileNO(phone)) {
					ToastUtil.showShort(context,"手机号码格式不正确");
				}else if (CheakEdit(mEditText1) && CheakEdit(mEditText2)
						&& CheakEdit(mEditText3) && CheakEdit(mEditText4)
						&& CheakEdit(mEditText5) && CheakEdit(mEditText6)
						&& CheakEdit(mEditText8) && CheakEdit(mEditText9)
						&& CheakEdit(mEditText10) && CheakEdit(mEditText11)
						&& CheakEdit(mEditText12) && CheakEdit(mEditText15)
						&& CheakEdit(mEditText18) && goodBean != null && carBean != null
						&& begainBean != null && endBean != null) {
					String url = getString(R.string.base_url)
							+ "appDemand_add";
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("goodsName", mEditText1
							.getText().toString());
					params.addQueryStringParameter("logisticsId", Utils
							.getlogisticsId());
					params.addQueryStringParameter("goodsType.enumerationDetail",
							goodBean.getDetailId());
					params.addQueryStringParameter("beginAreaMgyId", begainBean
							.getCityId());
					params.addQueryStringParameter("endAreaMgyId", endBean
							.getCityId());
					params.addQueryStringParameter("carWidth", mEditText5
							.getText().toString());
					params.addQueryStringParameter("carType.enumerationDetail", carBean
							.getDetailId());
					params.addQueryStringParameter("square", mEditText7
							.getText().toString());
					params.addQueryStringParameter("tunnage", mEditText8
							.getText().toString());
					params.addQueryStringParameter("sendUser", mEditText9
							.getText().toString());
					params.addQueryStringParameter("sendTel", mEditText10
							.getText().toString());
					params.addQueryStringParameter("getUser", mEditText11
							.getText().toString());
					params.addQueryStringParameter("getTel", mEditText12
							.getText().toString());
					params.addQueryStringParameter("address", mEditText13
							.getText().toString());
					params.addQueryStringParameter("price", mEditText14
							.getText().toString());
					params.addQueryStringParameter("loadingTime", mEditText15
							.getText().toString());
					params.addQueryStringParameter("demandType", demandType);
					params.addQueryStringParameter("payType", "0");
					params.addQueryStringParameter("showDay", mEditText18
							.getText().toString());
					params.addQueryStringParameter("sendType", sendType);
					params.addQueryStringParameter("memo", mEditText21
							.getText().toString());
					xUtilsGet.getInstance().getJson(context, url, handler,
							false, params, 1);
					// Disabled until the Handler receives message 0 or 1, which prevents duplicate
					// submissions while the request is in progress.
					mPubBtn.setClickable(false);
				} else {
					ToastInfo("请确认信息填写完整后再提交!");
				}
			}
		});
	}
	
	/**
	 * Returns false for text that is empty or only whitespace, e.g. "  " trims to "".
	 */
	protected boolean CheakEdit(EditText edit) {
		return !edit.getText().toString().trim().equals("");
	}
	
	/**
	 * Accepts exactly 11 digits beginning 13x, 18x or 15x where x is not 4; for example
	 * 13812345678 matches and 15412345678 fails.
	 */
	protected boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Both lists come from strings cached under "kindsData" and "carType", and they replace the
	 * empty lists set at field initialisation.
	 */
	private void initData() {
		goodsList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context))
				.getAsString("kindsData"), AddCarType.class);
		carTypeList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context))
				.getAsString("carType"), AddCarType.class);
	}

	private void bindViews() {
		mEditText1 = (EditText) findViewById(R.id.editText1);
		mEditText2 = (EditText) findViewById(R.id.editText2);
		mEditText3 = (EditText) findViewById(R.id.editText3);
		mEditText4 = (EditText) findViewById(R.id.editText4);
		mEditText5 = (EditText) findViewById(R.id.editText5);
		mEditText6 = (EditText) findViewById(R.id.editText6);
		mEditText7 = (EditText) findViewById(R.id.editText7);
		mEditText8 = (EditText) findViewById(R.id.editText8);
		mEditText9 = (EditText) findViewById(R.id.editText9);
		mEditText10 = (EditText) findViewById(R.id.editText10);
		mEditText11 = (EditText) findViewById(R.id.editText11);
		mEditText12 = (EditText) findViewById(R.id.editText12);
		mEditText13 = (EditText) findViewById(R.id.editText13);
		mEditText14 = (EditText) findViewById(R.id.editText14);
		mEditText15 = (EditText) findViewById(R.id.editText15);
		radioGroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
		radioGroup2 = (RadioGroup) findViewById(R.id.radiogroup2);
		radioGroup1.setOnCheckedChangeListener(this);
		radioGroup2.setOnCheckedChangeListener(this);
		mEditText18 = (EditText) findViewById(R.id.editText18);
		mEditText21 = (EditText) findViewById(R.id.editText21);
		// Two formats are used: the field shows a date-only value as the default loading time, and
		// setdate, with date and time, seeds the picker dialog.
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
		setdate = formatter2.format(curDate2);
		initStartDateTime = formatter1.format(curDate1); // 初始化开始时间
		mEditText15.setText(initStartDateTime);
		// Only this field is wired to the activity's own onClick, which opens the date picker.
		mEditText15.setOnClickListener(this);
		mPubBtn = (Button) findViewById(R.id.pubBtn);
		mPubBtn.setText("新增");
	}

	private void init() {
		setTitle("新增货源");
	}

	@Override
	protected void onDestroy() {
		// Matches the register in onCreate, so events are not delivered to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The title does two jobs: it is shown as the heading, and the item-click handler compares it
	 * to decide whether the tap sets goodBean or carBean.
	 */
	private void showPopwindow(final String title) {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.list_item_pop, null);
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		popupWindow.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored to the publish button only to get a window token; Gravity.BOTTOM places the
		// list at the bottom of the screen.
		popupWindow.showAtLocation(mPubBtn, Gravity.BOTTOM, 0, 0);
		ListView popListView = (ListView) view.findViewById(R.id.listView);
		TextView popTitle = (TextView) view.findViewById(R.id.popTitle);
		Button yesBtn = (Button) view.findViewById(R.id.yesBtn);
		RelativeLayout popBottom = (RelativeLayout) view
				.findViewById(R.id.popBottom);
		// The confirm button and bottom bar are hidden because tapping a row selects it
		// immediately.
		yesBtn.setVisibility(View.GONE);
		popBottom.setVisibility(View.GONE);
		popTitle.setText(title);
		// Dims the activity window while the popup is open; setWindowAlpha1f in the dismiss
		// listener undoes it.
		Utils.getInstance().setWindowAlpha(this);
		mPopAdapter = new QuickAdapter<AddCarType>(context,
				R.layout.pop_list_item, dataList) {
			@Override
			protected void convert(BaseAdapterHelper helper, AddCarType item) {
				helper.setText(R.id.pop_text1, item.getValue());
				helper.getView(R.id.pop_text2).setVisibility(View.GONE);
				helper.getView(R.id.pop_text3).setVisibility(View.GONE);
			}
		};
		popListView.setAdapter(mPopAdapter);
		popListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing first triggers onDismiss, which nulls popupWindow, but the item is
				// still read from mPopAdapter, which keeps its reference.
				popupWindow.dismiss();
				// Any title other than the goods-type title is treated as the vehicle-type picker.
				if (title.equals("请选择货物类型")) {
					goodBean = mPopAdapter.getItem(position);
					mEditText2.setText(goodBean.getValue());
				} else {
					carBean = mPopAdapter.getItem(position);
					mEditText6.setText(carBean.getValue());
				}
				ToastInfo(mPopAdapter.getItem(position).getValue());
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the reference lets the next focus event open a new popup.
				popupWindow = null;
				Utils.getInstance().setWindowAlpha1f(context);
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editText15:
			// The dialog writes the chosen value into mEditText15, which is then sent as
			// loadingTime.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, setdate);
			dateTimePicKDialog.dateTimePicKDialog(mEditText15);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb1:
			demandType = "1";
			break;
		case R.id.rb2:
			demandType = "0";
			break;
		case R.id.rb3:
			sendType = "0";
			break;
		case R.id.rb4:
			sendType = "1";
			break;
		}
	}


}
