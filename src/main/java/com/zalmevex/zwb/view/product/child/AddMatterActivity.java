/*
 * Runs a form screen for publishing a new cargo-source order. onCreate loads the layout, registers
 * with EventBus, binds the views, reads cached goods-type and car-type lists, and then attaches
 * the listeners. Focusing the goods-type or car-type field opens a bottom popup list built from
 * those cached lists. Focusing the start or end field opens SelectCityActivity, and the chosen
 * city comes back through onEventMainThread. The publish button checks the shipper phone and the
 * required fields, then sends a GET request through xUtilsGet. The handler closes the screen when
 * it receives message code 1.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
 * 描述:新增货源页面
 */
public class AddMatterActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The numbered fields are bound to the matching editTextN ids in bindViews; the inline
     * comments there give each field's meaning.
     */
    private EditText mEditText1;
    private EditText mEditText2;
    private EditText mEditText3;
    private EditText mEditText4;
    private EditText mEditText5;
    private EditText mEditText6;
    private EditText mEditText7;
    private EditText mEditText8;
    private EditText mEditText9;
    private EditText mEditText10;
    private EditText mEditText11;
    private EditText mEditText12;
    private EditText mEditText13;
    private EditText mEditText14;
    private EditText mEditText15;
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private EditText mEditText18;
    private EditText mEditText21;
    private Button mPubBtn;
    /**
     * Null means no selection popup is showing. showPopwindow assigns it and the dismiss listener
     * resets it to null, so the focus listeners use it to avoid opening a second popup.
     */
    private PopupWindow popupWindow = null;
    private QuickAdapter<AddCarType> mPopAdapter;
    /**
     * Shared backing list for the popup adapter. Each focus listener refills it with either the
     * goods types or the car types before it opens the popup.
     */
    private List<AddCarType> dataList = new ArrayList<AddCarType>();
    private List<AddCarType> carTypeList = new ArrayList<AddCarType>();
    private List<AddCarType> goodsList = new ArrayList<AddCarType>();
    /**
     * goodBean and carBean are set only by tapping a popup item. Publishing is refused while
     * either is null.
     */
    private AddCarType goodBean = null;
    private AddCarType carBean = null;
    /**
     * Current time in the long format, passed to the date picker as its starting value.
     */
    private String setdate;
    /**
     * The start and end cities received from the city picker through EventBus. Both must be
     * non-null before publishing.
     */
    private CityChildBean begainBean;
    private CityChildBean endBean;
    private AddMatterActivity context;
    /**
     * These defaults are sent if no radio-button change fires. onCheckedChanged overwrites them.
     */
    private String demandType = "1";
    private String sendType = "0";
    private String initStartDateTime; // 时间显示框的起初时间

    /**
     * Matches the register call in onCreate, so EventBus stops delivering city events to this
     * activity once it is destroyed.
     */
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed. In that case some listeners may not
        // be attached.
        try {
            setContentLayout(R.layout.activity_add_matter);
            EventBus.getDefault().register(this);
            // Must be set before initData, which passes context to CachePath to locate the cache.
            this.context = this;
            bindViews();
            initData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述:初始化数据
     **/
    private void initData() {
        // Parses the cached JSON arrays stored under "kindsData" and "carType", replacing the
        // empty lists created in the field initialisers.
        goodsList = JSON.parseArray(
                ACache.get(Utils.getInstance().CachePath(context)).getAsString("kindsData"),
                AddCarType.class);
        carTypeList = JSON.parseArray(
                ACache.get(Utils.getInstance().CachePath(context)).getAsString("carType"),
                AddCarType.class);
    }

    /**
     * 描述:监听
     **/
    private void setOnClick() {

        // Gaining focus hides the keyboard instead of typing, so this field is filled only from
        // the popup.
        mEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.getInstance().HideKeyboard(v);
                    // dataList is refilled in place rather than reassigned. The popup adapter is
                    // given this same list object.
                    dataList.clear();
                    dataList.addAll(goodsList);
                    // 弹窗未显示时才弹出
                    if (popupWindow == null) {
                        showPopwindow("请选择货物类型");

                    }
                }
            }
        });

        // Same as the goods-type listener, but it loads car types and uses the car-type title.
        // showPopwindow uses that title to decide which field receives the selection.
        mEditText6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.getInstance().HideKeyboard(v);
                    dataList.clear();
                    dataList.addAll(carTypeList);
                    // 弹窗未显示时才弹出
                    if (popupWindow == null) {
                        showPopwindow("请选择需求车型");

                    }
                }
            }
        });

        // Opens the city picker tagged "start". onEventMainThread uses that tag to route the
        // returned city to begainBean and this field.
        mEditText3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startActivity(new Intent(context, SelectCityActivity.class).putExtra("msg", "start"));
                }
            }
        });

        // Same as the start field, but tagged "end", so the result fills endBean and mEditText4.
        mEditText4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startActivity(new Intent(context, SelectCityActivity.class).putExtra("msg", "end"));
                }
            }
        });
        /**发布订单**/
        mPubBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The shipper phone is checked first. The required-field check runs only if the
                // phone matches isMobileNO.
                String phone = mEditText10.getText().toString();
                if (!isMobileNO(phone)) {

                    ToastUtil.showShort(context, "手机号码格式不正确");
                }

                //进行判空操作
                else if (CheakEdit(mEditText1) && CheakEdit(mEditText2) && CheakEdit(mEditText3) && CheakEdit(
                        mEditText4) && CheakEdit(mEditText5) && CheakEdit(mEditText6) && CheakEdit(mEditText7) && CheakEdit(
                        mEditText8) && CheakEdit(mEditText9) && CheakEdit(mEditText10) && CheakEdit(mEditText11) && CheakEdit(
                        mEditText12) && CheakEdit(mEditText15) && CheakEdit(mEditText18) && goodBean != null
                        && carBean != null && begainBean != null && endBean != null) {
                    // All values travel as query-string parameters. emptyCarId is read from the
                    // Intent that started this activity.
                    String url = getString(R.string.base_url) + "appOrder_scorder";
                    RequestParams rp = new RequestParams();
                    rp.addQueryStringParameter("demand.goodsName", mEditText1.getText().toString());
                    rp.addQueryStringParameter("emptyCar.emptyCarId", getIntent().getStringExtra("emptyCarId"));
                    rp.addQueryStringParameter("demand.logistics.logisticsId", Utils.getlogisticsId());//物流id
                    rp.addQueryStringParameter("demand.goodsType.enumerationDetail", goodBean.getDetailId());//货物类型id
                    rp.addQueryStringParameter("beginAreaMgyId", begainBean.getCityId());//起点id
                    rp.addQueryStringParameter("endAreaMgyId", endBean.getCityId());//终点id
                    rp.addQueryStringParameter("demand.carWidth", mEditText5.getText().toString());
                    rp.addQueryStringParameter("demand.carType.enumerationDetail", carBean.getDetailId());//车型id
                    rp.addQueryStringParameter("demand.square", mEditText7.getText().toString());
                    rp.addQueryStringParameter("demand.tunnage", mEditText8.getText().toString());//货物量
                    rp.addQueryStringParameter("demand.sendUser", mEditText9.getText().toString());//发货人
                    rp.addQueryStringParameter("demand.sendTel", mEditText10.getText().toString());//发货电话
                    rp.addQueryStringParameter("demand.getUser", mEditText11.getText().toString());//收货人
                    rp.addQueryStringParameter("demand.getTel", mEditText12.getText().toString());//收货电话
                    rp.addQueryStringParameter("demand.address", mEditText13.getText().toString());//详细地址
                    rp.addQueryStringParameter("demand.price", mEditText14.getText().toString());//报价
                    rp.addQueryStringParameter("demand.loadingTime", mEditText15.getText().toString());//装货时间
                    rp.addQueryStringParameter("demand.demandType", demandType);
                    rp.addQueryStringParameter("demand.payType", "0");		 //支付方式（未加输入框默认为0）
                    rp.addQueryStringParameter("demand.showDay", mEditText18.getText().toString());//排单期限
                    rp.addQueryStringParameter("demand.sendType", sendType);//装货方式
                    rp.addQueryStringParameter("demand.memo", mEditText21.getText().toString());//备注

                    // Prints the full request URL and parameters to standard output.
                    System.out.println(url + rp.getQueryStringParams().toString());
                    // The handler below reacts to message codes 0 and 1 for this request.
                    xUtilsGet.getInstance().getJson(context, url, handler, false, rp, 1);
                } else {
                    ToastInfo("请确认信息填写完整后再提交!");
                }
            }
        });
    }

    /**
     * 描述:判空处理
     **/
    public boolean CheakEdit(EditText edit) {
        // Text is trimmed first, so a field holding only spaces, such as "   ", becomes "" and
        // counts as empty.
        if (edit.getText().toString().trim().equals("")) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * 描述: 接收地址bean
     **/
    public void onEventMainThread(CityChildBean bean) {
        // Only the tags "start" and "end" set by the focus listeners are acted on. A bean with any
        // other tag is ignored.
        if (bean != null) {
            if (bean.getMsg().equals("start")) {
                begainBean = bean;
                mEditText3.setText(begainBean.getCityName());
            } else if (bean.getMsg().equals("end")) {
                endBean = bean;
                mEditText4.setText(endBean.getCityName());
            }
        }
    }

    /**
     * 描述:找到各个控件
     */
    private void bindViews() {
        // The inline comments below give each field's role. Fields without one are sent as
        // carWidth, square and showDay, as listed in the publish listener.
        setTitle("新增货源");
        mEditText1 = (EditText) findViewById(R.id.editText1);// 货物名称
        mEditText2 = (EditText) findViewById(R.id.editText2);// 货物类型
        mEditText3 = (EditText) findViewById(R.id.editText3);// 起点
        mEditText4 = (EditText) findViewById(R.id.editText4);// 终点
        mEditText5 = (EditText) findViewById(R.id.editText5);
        mEditText6 = (EditText) findViewById(R.id.editText6);// 车型
        mEditText7 = (EditText) findViewById(R.id.editText7);
        mEditText8 = (EditText) findViewById(R.id.editText8);// 货物量
        mEditText9 = (EditText) findViewById(R.id.editText9);// 发货人
        mEditText10 = (EditText) findViewById(R.id.editText10);// 发货电话
        mEditText11 = (EditText) findViewById(R.id.editText11);// 收货人
        mEditText12 = (EditText) findViewById(R.id.editText12);// 收货电话
        mEditText13 = (EditText) findViewById(R.id.editText13);// 详细地址
        mEditText14 = (EditText) findViewById(R.id.editText14);// 报价
        mEditText15 = (EditText) findViewById(R.id.editText15);// 装货时间
        radioGroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
        radioGroup2 = (RadioGroup) findViewById(R.id.radiogroup2);// 装货方式
        radioGroup1.setOnCheckedChangeListener(this);
        radioGroup2.setOnCheckedChangeListener(this);
        mEditText18 = (EditText) findViewById(R.id.editText18);// 排单期限
        mEditText21 = (EditText) findViewById(R.id.editText21);// 备注
        // sdf produces a date-only "yyyy-MM-dd" value that pre-fills the loading-time field. sdf2
        // adds the hour and minute and seeds the picker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        Date date2 = new Date(System.currentTimeMillis());// 获取当前时间

        setdate = sdf2.format(date2);
        initStartDateTime = sdf.format(date);
        mEditText15.setText(initStartDateTime);
        // Tapping the loading-time field routes to onClick, which opens the date-time picker.
        mEditText15.setOnClickListener(this);
        mPubBtn = (Button) findViewById(R.id.pubBtn);
    }

    /**
     * 描述:显示选择弹窗
     **/
    private void showPopwindow(final String title) {
        // A new view and PopupWindow are built on every call. The previous ones are not reused.
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置动画的样式
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Shown along the bottom of the window that holds the publish button.
        popupWindow.showAtLocation(mPubBtn, Gravity.BOTTOM, 0, 0);// 最后的这个地方就是设置弹出位置的
        ListView popListView = (ListView) view.findViewById(R.id.listView);
        TextView popTitle = (TextView) view.findViewById(R.id.popTitle);
        Button yesBtn = (Button) view.findViewById(R.id.yesBtn);
        RelativeLayout popBottom = (RelativeLayout) view
                .findViewById(R.id.popBottom);
        // The confirm button and bottom bar are hidden because a selection is made by tapping a
        // row.
        yesBtn.setVisibility(View.GONE);
        popBottom.setVisibility(View.GONE);
        popTitle.setText(title);
        // Changes the activity window's alpha while the popup is open. onDismiss restores it.
        Utils.getInstance().setWindowAlpha(AddMatterActivity.this);
        mPopAdapter = new QuickAdapter<AddCarType>(context,
                R.layout.pop_list_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, AddCarType item) {
                // Each row shows only the item's value text. The other two text views in the row
                // layout are hidden.
                helper.setText(R.id.pop_text1, item.getValue());
                helper.getView(R.id.pop_text2).setVisibility(View.GONE);
                helper.getView(R.id.pop_text3).setVisibility(View.GONE);
            }
        };
        popListView.setAdapter(mPopAdapter);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismissing fires onDismiss, which clears popupWindow so a later focus event can
                // open a new popup. The tapped item is then read from the adapter.
                popupWindow.dismiss();
                // The title decides which field the choice fills. Any title other than the
                // goods-type one is treated as a car-type pick.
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
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置透明度
                popupWindow = null;
                Utils.getInstance().setWindowAlpha1f(AddMatterActivity.this);
            }
        });
    }

    /**
     * 描述:判断是否为手机号码
     **/
    public boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits that begin with 13 and any digit, 15 and any digit except 4,
        // or 18 and any digit, followed by eight more digits. A number beginning 154 or 17 fails.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * 描述:监听控件
     **/
    public void onClick(View v) {
        // Only the loading-time field is registered with this listener. The picker starts at
        // setdate and writes its result into mEditText15.
        switch (v.getId()) {
            case R.id.editText15:
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        AddMatterActivity.this, setdate);
                dateTimePicKDialog.dateTimePicKDialog(mEditText15);
                break;
        }

    }

    /**
     * 描述:选择事件
     **/
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener. rb1 and rb2 set demandType, and rb3 and
        // rb4 set sendType.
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

    // 异步返回数据到msg中
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure the screen stays open with the entered data, so the user can press
                // publish again.
                case 0:
                    ToastInfo("发布失败");
                    break;
                // On success a notification is posted and the activity finishes, returning to the
                // previous screen.
                case 1:
                    // 数据处理
                    Utils.getInstance().showNotification(context, "发布成功", "中危宝提醒你");
                    finish();
                    break;

            }
        }
    };

}
