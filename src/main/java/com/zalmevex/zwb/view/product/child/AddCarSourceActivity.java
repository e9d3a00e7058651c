/*
 * Runs the form for publishing an empty-truck listing. It collects route, vehicle, goods, contact
 * and timing fields, validates them, and sends them as one GET request whose JSON reply comes back
 * through handler. Car and goods types come from two cached lists, picked in a bottom popup that
 * reads a single shared list, dataList. Origin and destination arrive as CityChildBean events
 * after SelectCityActivity is opened, and the plate number returns through onActivityResult. The
 * publish button is disabled when tapped and re-enabled on each validation failure and whenever
 * handler receives message 0 or 1.
 */
package com.zalmevex.zwb.view.product.child;

import android.net.Uri;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.AddCarType;
import com.zalmevex.zwb.model.bean.Car_Datils;
import com.zalmevex.zwb.model.bean.CityChildBean;
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.DateTimePickDialogUtil;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.about.CarNumberListViewActivity;
import com.zenvorix.wxb.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车源
 */
public class AddCarSourceActivity extends BaseActivity {
    /**
     * cEditText4 and cEditText6 only display the chosen city names; the area ids sent to the
     * server come from begainBean and endBean.
     */
    private EditText cEditText4;//始发地
    private EditText cEditText6;//目的地
    private EditText cEditText5;//路线名
    private EditText cEditText7;//货物类型
    private EditText cEditText2;//车辆类型
    private EditText cEditText8;//车吨位
    private EditText cEditText9;//车方数
    private EditText cEditText10;//手机号
    private EditText cEditText11;//发车时间
    private EditText cEditText12;//价格
    private EditText cEditText13;//车源查看天数
    private EditText cEditText14;//备注
    private EditText cEditText16;//车牌号
    private Button cPubBtn;//发布按钮

    private RadioButton rb_zhuanxian;
    private RadioButton rb_fancheng;
    private RadioButton rb_zhengche;
    private RadioButton rb_lingdan;

    private RadioGroup rg_linesType;
    private RadioGroup rg_sendType;

    private UserInfo userInfo;

    /**
     * initdatatime holds today as yyyy-MM-dd, is the starting text of cEditText11 and is sent as
     * beginTime; setdate holds the current time in a longer year-month-day hour:minute format and
     * seeds the time picker.
     */
    private String initdatatime;
    private String setdate;

    /**
     * A non-null popupWindow means a picker is showing; the focus listeners check it so a second
     * popup is not stacked, and the dismiss listener sets it back to null.
     */
    private PopupWindow popupWindow = null;
    private QuickAdapter<AddCarType> mPopAdapter;
    /**
     * dataList is the one list the popup adapter reads; each type field's focus listener refills
     * it from carTypeList or goodsList before opening the popup.
     */
    private List<AddCarType> dataList = new ArrayList<>();
    private List<AddCarType> carTypeList = new ArrayList<>();
    private List<AddCarType> goodsList = new ArrayList<>();
    private List<AddCarType> sendList = new ArrayList<>();

    /**
     * Set only by a tap in the popup; their detail ids, not the field text, are what the publish
     * URL sends.
     */
    private AddCarType goodBean = null;
    private AddCarType carBean = null;

    /**
     * "1" when the whole-truck button is checked, "0" otherwise; init starts it at "0".
     */
    private String sendType = null;
    private CityChildBean endBean;
    private CityChildBean begainBean;

    private Car_Datils cdBean;

    private Intent intent;
    private AddCarSourceActivity context;

    private String carId;

    /**
     * Request code used to start CarNumberListViewActivity and matched again in onActivityResult.
     */
    public static final int REQUSET = 1;

    // 处理发布请求的返回结果
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 only re-enables the button; message 1 is expected to carry JSON text in
            // msg.obj whose state field reads "true" on success.
            switch (msg.what) {
                case 0:
                    cPubBtn.setClickable(true);
                    break;
                case 1:
                    try {
                        // A reply that is not JSON, or has no state field, lands in the catch with
                        // no toast and still reaches the setClickable call after it.
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getString("state").equals("true")) {
                            Toast.makeText(context, "新增源成功", Toast.LENGTH_LONG).show();
                            // The form closes only on success; on failure the user keeps every
                            // input and can submit again.
                            finish();
                        } else {
                            Toast.makeText(context, "新增车源失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cPubBtn.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The plate picker returns carNumber for display and carId for the URL; a cancelled pick
        // leaves both as they were.
        if (requestCode == REQUSET) {
            if (resultCode == RESULT_OK) {
                String carNumber = data.getStringExtra("carNumber");
                cEditText16.setText(carNumber);
                carId = data.getStringExtra("carId");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_cheyuan);
        context = this;
        // Registration lasts until onDestroy, so city beans posted while SelectCityActivity is in
        // front still reach the onEventMainThread methods.
        EventBus.getDefault().register(this);

        // Order matters: init looks up the views that setOnClick attaches listeners to, so
        // reversing them would dereference null fields.
        init();
        initData();
        setOnClick();
    }

    private void init() {
        setTitle("新增车源");
        sendType = "0";

        cEditText2 = (EditText) findViewById(R.id.editText2);

        rg_sendType = (RadioGroup) findViewById(R.id.sendType);

        cEditText4 = (EditText) findViewById(R.id.editText4);
        cEditText5 = (EditText) findViewById(R.id.editText5);
        cEditText6 = (EditText) findViewById(R.id.editText6);
        cEditText7 = (EditText) findViewById(R.id.editText7);
        cEditText8 = (EditText) findViewById(R.id.editText8);
        cEditText9 = (EditText) findViewById(R.id.editText9);
        cEditText10 = (EditText) findViewById(R.id.editText10);
        cEditText11 = (EditText) findViewById(R.id.editText11);
        cEditText12 = (EditText) findViewById(R.id.editText12);
        cEditText13 = (EditText) findViewById(R.id.editText13);
        cEditText14 = (EditText) findViewById(R.id.editText14);
        cEditText16 = (EditText) findViewById(R.id.editText16);

        rb_zhengche = (RadioButton) findViewById(R.id.zhengche);
        rb_lingdan = (RadioButton) findViewById(R.id.lingdan);

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate1 = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月dd日 " + " HH:mm");
        Date curDate2 = new Date(System.currentTimeMillis());
        setdate = formatter2.format(curDate2);
        initdatatime = formatter1.format(curDate1);

        cPubBtn = (Button) findViewById(R.id.pubBtn_cars);
        cEditText11.setText(initdatatime);
        // The application object is the UserInfo that supplies logisticsId to the plate picker and
        // the publish URL.
        userInfo = (UserInfo) getApplication();
    }

    private void initData() {
        // Both lists are parsed from the disk cache keys kindsData and carType as JSON arrays of
        // AddCarType; this screen fetches neither from the network.
        goodsList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context)).getAsString("kindsData"), AddCarType.class);
        carTypeList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context)).getAsString("carType"), AddCarType.class);
    }

    private void setOnClick() {

        // 车型选择
        cEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The picker opens on gaining focus, not on click, and the keyboard is hidden so
                // the field is not typed into.
                if (hasFocus) {
                    Utils.getInstance().HideKeyboard(v);
                    dataList.clear();
                    dataList.addAll(carTypeList);
                    // While a popup is open the list is refilled but no second popup opens.
                    if (popupWindow == null) {
                        showPopwindow("请选择车辆类型");
                    }
                }
            }
        });

        // 类型选择
        rg_sendType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_zhengche, rb_lingdan included, maps to "0".
                if (checkedId == rb_zhengche.getId()) {
                    sendType = "1";
                } else {
                    sendType = "0";
                }
            }
        });

        // 货物类型选择
        cEditText7.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.getInstance().HideKeyboard(v);
                    dataList.clear();
                    dataList.addAll(goodsList);
                    if (popupWindow == null) {
                        showPopwindow("请选择货物类型");
                    }
                }
            }
        });
        
        // 始发地选择
        cEditText4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The "start" extra is what later routes the returned CityChildBean to
                    // begainBean in onEventMainThread.
                    startActivity(new Intent(AddCarSourceActivity.this, SelectCityActivity.class).putExtra("msg", "start"));
                }
            }
        });
        // 目的地选择
        cEditText6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startActivity(new Intent(AddCarSourceActivity.this, SelectCityActivity.class).putExtra("msg", "end"));
                }
            }
        });

        //车牌号选择
        cEditText16.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(AddCarSourceActivity.this, CarNumberListViewActivity.class);
                    // Passes the logistics id under the same parameter name the publish URL uses.
                    intent.putExtra("logistics.logisticsId", userInfo.getLogisticsId());
                    startActivityForResult(intent, REQUSET);
                }
            }
        });

        //时间
        cEditText11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, seeded with setdate, and given cEditText11 to
                // fill.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(AddCarSourceActivity.this, setdate);
                dateTimePicKDialog.dateTimePicKDialog(cEditText11);
            }
        });

        // 发布车源
        cPubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps cannot send duplicates; every branch that sends
                // nothing re-enables it, and the sending branch leaves that to handler.
                cPubBtn.setClickable(false);
                String phone = cEditText10.getText().toString();
                // The phone format is checked before completeness, so a bad number shows its own
                // message even when other fields are empty.
                if (!isMobileNO(phone)) {
                    ToastUtil.showShort(context, "手机号码格式不正确");
                    cPubBtn.setClickable(true);
                } else if (CheakEdit(cEditText2) && CheakEdit(cEditText4) && CheakEdit(cEditText6)
                        && CheakEdit(cEditText7) && CheakEdit(cEditText8) && CheakEdit(cEditText10)
                        && CheakEdit(cEditText11) && CheakEdit(cEditText13) && begainBean != null
                        && endBean != null && carBean != null && goodBean != null) {
                    // The selection beans used below are assigned only in the picker and
                    // city-event handlers, and the checks above are the only guard before they
                    // are read. carId is null unless a plate came back through
                    // onActivityResult, and string concatenation then sends the text "null".
                    String url = getResources().getString(R.string.base_url) +
                            "appEmptyCar_addEmptyCar" +
                            "?logistics.logisticsId=" + userInfo.getLogisticsId() +
                            "&logistics.logisticsType=" + "2" +
                            "&lineType.enumerationDetail=" + "41" +
                            "&beginAreaMgyId=" + begainBean.getCityId() +             //起点area
                            "&endAreaMgyId=" + endBean.getCityId() +               //终点area
                            "&linesName=" + Uri.encode(cEditText5.getText().toString()) +       //线路名称
                            "&sendType=" + sendType +                              //整车1,零担0
                            "&carType.enumerationDetail=" + carBean.getDetailId() +           //车型
                            "&goodsType.enumerationDetail=" + goodBean.getDetailId() +         //货物类型
                            "&residualSquare=" + Uri.encode(cEditText9.getText().toString()) +             //剩余车方
                            "&residualTonnage=" + Uri.encode(cEditText8.getText().toString()) +            //剩余重量
                            "&tel=" + Uri.encode(cEditText10.getText().toString()) +               //手机号
                            "&price=" + Uri.encode(cEditText12.getText().toString()) +             //运价
                            "&showDay=" + Uri.encode(cEditText13.getText().toString()) +             //显示天数
                            "&memo=" + Uri.encode(cEditText14.getText().toString()) +             //备注
                            "&beginTime=" + initdatatime +                     //发布日期
                            "&endTime=" + Uri.encode(cEditText11.getText().toString()) +           //发车日期
                            "&car.carId=" + carId;                                 //车辆id
                    // Only the free-text fields go through Uri.encode; ids, sendType and
                    // initdatatime are inserted as they are. The reply is handled later by
                    // handler, whose case 1 parses it and re-enables cPubBtn.
                    xUtilsGet.getInstance().getJson(AddCarSourceActivity.this, handler, url, false, 1);
                } else {
                    // The button is re-enabled here so the user can retry after filling the
                    // missing fields.
                    ToastInfo("请确认信息填写完整后再提交!");
                    cPubBtn.setClickable(true);
                }
            }
        });
    }

    //非空判断
    public boolean CheakEdit(EditText edit) {
        // Text is trimmed first, so a field holding only spaces counts as empty: "  " becomes ""
        // and the method returns false.
        boolean result = false;
        String text = edit.getText().toString().trim();
        if (!text.equals("")) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public void onEventMainThread(CityChildBean item) {
        // Only beans tagged "start" or "end" change state; both the field text and the bean used
        // for the area id are updated together.
        if(item!=null) {
            // The "start"/"end" tag must match the extra sent by the cEditText4 and cEditText6
            // focus listeners. A bean carrying any other tag is ignored.
            if (item.getMsg().equals("start")) {
                begainBean = item;
                cEditText4.setText(begainBean.getCityName());
            } else if (item.getMsg().equals("end")) {
                endBean = item;
                cEditText6.setText(endBean.getCityName());
            }
        }
    }

    public void onEventMainThread(Car_Datils cdBean) {
        // Only the displayed plate changes; carId keeps whatever onActivityResult last stored.
        cEditText16.setText(cdBean.getCarNumber());
    }

    private void showPopwindow(final String title) {

        View view = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_pop, null);
        // Full width, with height wrapped to the list; showing it at the bottom of the window
        // anchored on cPubBtn.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //点击空白处时，隐藏掉pop窗口
        popupWindow.setFocusable(true);
        //设置半透明背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置SelectPicPopupWindow弹出窗体的动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置layout在PopupWindow中显示的位置
        popupWindow.showAtLocation(cPubBtn, Gravity.BOTTOM, 0, 0);

        ListView popListView = (ListView) view.findViewById(R.id.listView);
        TextView popTitle = (TextView) view.findViewById(R.id.popTitle);
        Button yesBtn = (Button) view.findViewById(R.id.yesBtn);
        RelativeLayout popBottom = (RelativeLayout) view.findViewById(R.id.popBottom);

        // With the confirm button and bottom bar hidden, a single tap on a row both selects and
        // closes.
        yesBtn.setVisibility(View.GONE);
        popBottom.setVisibility(View.GONE);
        popTitle.setText(title);
        // Dims the activity behind the popup; onDismiss undoes it with setWindowAlpha1f.
        Utils.getInstance().setWindowAlpha(this);

        // The adapter wraps dataList itself, so it shows whatever the last focus listener put
        // there; only the first text view of each row is used.
        mPopAdapter = new QuickAdapter<AddCarType>(context, R.layout.pop_list_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, AddCarType item) {
                helper.setText(R.id.pop_text1, item.getValue());
                helper.getView(R.id.pop_text2).setVisibility(View.GONE);
                helper.getView(R.id.pop_text3).setVisibility(View.GONE);
            }
        };
        popListView.setAdapter(mPopAdapter);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Dismissing runs onDismiss, which nulls popupWindow, but mPopAdapter still holds
                // the rows read just below.
                popupWindow.dismiss();
                // The popup title is what tells the two lists apart here, so the title passed by the
                // cEditText7 listener must match this literal exactly, or goods picks would be stored
                // as the car type.
                if (title.equals("请选择货物类型")) {
                    goodBean = mPopAdapter.getItem(position);
                    cEditText7.setText(goodBean.getValue());
                } else {
                    carBean = mPopAdapter.getItem(position);
                    cEditText2.setText(carBean.getValue());
                }
                // Echoes the chosen value so the user sees which entry was taken.
                ToastInfo(mPopAdapter.getItem(position).getValue());
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Resetting to null is what lets the next focus on cEditText2 or cEditText7 open a
                // picker again.
                popupWindow = null;
                Utils.getInstance().setWindowAlpha1f(context);
            }
        });

    }

    public boolean isMobileNO(String mobiles) {
        // Accepts exactly eleven digits: 13 followed by any digit, 15 followed by any digit except
        // 4, or 18 followed by any digit, then eight more digits; a number starting 154, or one
        // only ten digits long, fails.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        // matches requires the whole string to fit, so an empty phone field returns false and is
        // caught by this check.
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
