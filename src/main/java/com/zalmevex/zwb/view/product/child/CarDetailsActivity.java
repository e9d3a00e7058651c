/*
 * Shows one empty-truck listing, fetched by the emptyCarId intent extra, and lets the viewer
 * delete it. Every request goes through xUtilsGet with the shared handler, and the message's what
 * code picks the branch: 1 carries the detail JSON that fills the views, 3 carries the delete
 * result, and 0 only closes the progress dialog. The detail is fetched in onCreate and again in
 * every onResume, so coming back from the edit screen reloads it. Views must be bound before any
 * response is handled, since setTextData writes to them without checks.
 */
package com.zalmevex.zwb.view.product.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.CarDetailsBan;
import com.zalmevex.zwb.model.bean.CityChildBean;
import com.zalmevex.zwb.model.bean.EmptyTypeBean;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.about.CarEidtActivity;
import com.zalmevex.zwb.view.view.BottomPopWindow;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailsActivity extends BaseActivity  {
    private ImageView mIm_user_head;
    private RelativeLayout mRelative;
    private TextView mLogistics;
    private TextView grade;
    private TextView mCompanyAdress;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;
    private TextView mText5;
    private TextView mText6;
    private TextView mText7;
    private TextView mText8;
    private TextView mText9;
    private TextView mText10;
    /**
     * Last parsed detail; replaced by every what-1 response.
     */
    private CarDetailsBan carDetailsBan;
    private CityChildBean begainBean;
    private CityChildBean endBean;
    private Button mDelBtn;
    private String logisticsId;
    private Context context;
    private String SendType = null;
    private UserInfo userInfo;
    private TextView lableText1;
    private TextView lableText2;
    boolean btnshow;
    /**
     * Copied from the parsed detail, not from the intent; it is what the popup and
     * AddMatterActivity receive, so it stays null until the first detail arrives.
     */
    private String emptyCarId;
    /**
     * Built on the first showPopwindow call and reused after that.
     */
    private BottomPopWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before setOnClick, which dereferences mDelBtn. Any exception, such as
        // getExtras() returning null when the intent has no extras, is printed and swallowed; the
        // request and listener are already set up by then, and the button keeps its layout
        // visibility.
        try {
            setContentLayout(R.layout.activity_car_details);
            context = this;
            bindViews();
            getHttpData();
            setOnClick();
            // True shows the delete button; false or an absent key hides it.
            btnshow =getIntent().getExtras().getBoolean("btnshow");
            if(!btnshow){
                mDelBtn.setVisibility(View.GONE);
            }else {
                mDelBtn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void setOnClick() {
        mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logistics id comes from the Utils singleton and the listing id from the
                // intent extra, not from the loaded detail, so a delete can be sent before any
                // detail arrives. The true flag shows a progress dialog, and code 3 routes the
                // reply to the what-3 branch.
                String url = getResources().getString(R.string.base_url) + "appEmptyCar_deleteMyEmptyCar?logistics.logisticsId=" + Utils.getInstance().getlogisticsId()+ "&emptyCarId="+ getIntent().getStringExtra("emptyCarId");
                xUtilsGet.getInstance().getJson(CarDetailsActivity.this,handler, url, true,3);
            }
        });
    }
    private void getHttpData(){
        String url = getResources().getString(R.string.base_url)+"appEmptyCar_findById?emptyCarId="+getIntent().getStringExtra("emptyCarId");
        xUtilsGet.getInstance().getJson(this, handler, url, true, 1);
    }
    /**
     * Created on the main thread while the activity is constructed, so every branch runs on the UI
     * thread and can touch views directly.
     */
    public Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    ShowBar.dismissProgress(context);
                    break;
                case 1:
                    // A null or empty body parses to null and leads to the retry toast.
                    carDetailsBan = JSON.parseObject((String) msg.obj, CarDetailsBan.class);
                    if (carDetailsBan != null){
                        setTextData(carDetailsBan);
                        emptyCarId = carDetailsBan.getEmptyCarId();// 确认下单要发的参数
                    }else {
                        ToastInfo("请求失败,请稍后重试!");
                    }
                    // Runs for both outcomes, so the dialog opened by the request closes either
                    // way.
                    ShowBar.dismissProgress(context);
                    break;
                case 2:
                    // The body is a JSON array of EmptyTypeBean; a null parse means no popup.
                    List<EmptyTypeBean> popData = JSON.parseArray(msg.obj.toString(),
                            EmptyTypeBean.class);
                    if (popData != null){
                        showPopwindow(popData);
                    }
                    break;
                case 3:

                    try {
                        // The body must be a JSON object. getString turns a boolean true into
                        // "true", while a missing state key throws, and the exception is printed
                        // and the activity stays open.
                        JSONObject json=new JSONObject(msg.obj.toString());
                        if(json.getString("state").equals("true")){
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Toggles a bottom popup. The first call only constructs the window with this popData and the
     * current emptyCarId and sets its listener. showAtLocation runs only on later calls, which
     * either dismiss an open window, ignoring the new data, or show it, dim the activity and swap
     * in the new list.
     */
    private void showPopwindow(List<EmptyTypeBean> popData) {
        if (popWindow == null){
            popWindow = new BottomPopWindow(CarDetailsActivity.this, mRelative, popData,
                    emptyCarId);

            popWindow.setAddBtnOnClickListener(new BottomPopWindow.AddBtnOnClickListener() {
                //确认下单，跳转到下物品界面
                @Override
                public void onClick(View v) {
                    // Reads the emptyCarId field at tap time, so a later detail reload changes
                    // what is sent; setWindowAlpha1f pairs with the setWindowAlpha call made when
                    // the window is shown.
                    startActivity(new Intent(context, AddMatterActivity.class)
                            .putExtra("emptyCarId", emptyCarId));
                    Utils.getInstance().setWindowAlpha1f(CarDetailsActivity.this);
                    popWindow.dismiss();
                }
            });
        }else {
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }else {
                popWindow.showAtLocation(mRelative, Gravity.BOTTOM, 0, 0);
                Utils.getInstance().setWindowAlpha(CarDetailsActivity.this);
                popWindow.replaceAll(popData);
            }
        }
    }

    /**
     * getMemo(), getLineType() and getSendType() are called on directly, so the bean must carry
     * non-null values for them. A memo that is "" or the text "null" is replaced by 无 on the bean
     * itself.
     */
    public void setTextData(CarDetailsBan carDetailsBan){
        if(carDetailsBan.getMemo().equals("null")||carDetailsBan.getMemo().equals("")){
            carDetailsBan.setMemo("无");
        }
        mLogistics.setText(carDetailsBan.getName());
        // The level is wrapped in brackets, e.g. 3 gives [3].
        grade.setText("["+carDetailsBan.getLv()+"]");
        mCompanyAdress.setText(carDetailsBan.getGsdh());
        mText1.setText(carDetailsBan.getBeginArea() + " —> " + carDetailsBan.getEndArea());
        mText2.setText(carDetailsBan.getLiens());
        mText3.setText(carDetailsBan.getEndTime());
        mText4.setText(carDetailsBan.getCarNumber());
        mText5.setText(carDetailsBan.getCarTypeName());
        mText6.setText(checkNull(carDetailsBan.getLength()));
        // checkNull blanks null, "null" and empty parts. For example, tonnage 10 and residual 4
        // give "10 吨余4", and a missing residual gives "10 吨余".
        mText7.setText(checkNull(carDetailsBan.getTonnage()) + " 吨余" + checkNull(carDetailsBan.getResidualTonnage()));
        mText8.setText(checkNull(carDetailsBan.getSquare()) + " 方余" + checkNull(carDetailsBan.getResidualSquare()));
        mText9.setText(carDetailsBan.getTel());
        mText10.setText(carDetailsBan.getMemo());
        //专线,拼车
        if (!carDetailsBan.getLineType().equals("")){
            lableText1.setVisibility(View.VISIBLE);
            lableText1.setText(carDetailsBan.getLineType());
        }
        
        if (!carDetailsBan.getSendType().equals("")){
            lableText2.setVisibility(View.VISIBLE);
            // Send type "0" shows 零担拼车; any other non-empty value, such as "1", shows 整车.
            if (carDetailsBan.getSendType().equals("0")){
                lableText2.setText("零担拼车");
            }else {
                lableText2.setText("整车");
            }
        }
    }

    /**
     * Maps null, the literal "null" and the empty string to ""; anything else comes back
     * unchanged.
     */
    private String checkNull(String str) {
        if (str == null || "null".equals(str) || str.isEmpty()) {
            return "";
        } else {
            return str;
        }
    }

    private void bindViews() {
        // The Application object must be a UserInfo. Only user type "2" gets the 修改 title-bar
        // button, which opens CarEidtActivity for the intent's emptyCarId.
        userInfo = (UserInfo) getApplication();
        //判断用户类型
        if (userInfo.getUserType().equals("2")){
            TextView btn_right = getbtn_right();
            btn_right.setText("修改");
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setTextColor(getResources().getColor(R.color.colorchengse));
            btn_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(CarDetailsActivity.this, CarEidtActivity.class);
                    intent.putExtra("emptyCarId",getIntent().getStringExtra("emptyCarId"));
                    startActivity(intent);
                }
            });
        }
        setTitle("车源详情");
        mIm_user_head = (ImageView) findViewById(R.id.im_user_head);

        mRelative = (RelativeLayout) findViewById(R.id.relative);
        mLogistics = (TextView) findViewById(R.id.logistics);
        grade = (TextView) findViewById(R.id.grade);
        mCompanyAdress = (TextView) findViewById(R.id.companyAdress);
        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);
        mText3 = (TextView) findViewById(R.id.text3);
        mText4 = (TextView) findViewById(R.id.text4);
        mText5 = (TextView) findViewById(R.id.text5);
        mText6 = (TextView) findViewById(R.id.text6);
        mText7 = (TextView) findViewById(R.id.text7);
        mText8 = (TextView) findViewById(R.id.text8);
        mText9 = (TextView) findViewById(R.id.text9);
        mText10 = (TextView) findViewById(R.id.text10);
        lableText1 = (TextView) findViewById(R.id.lableText1);
        lableText2 = (TextView) findViewById(R.id.lableText2);
        mDelBtn = (Button) findViewById(R.id.oderBtn);
    }

    /**
     * 重新加载
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first launch sends the detail request twice; both
        // replies take the what-1 path and fill the views again.
        init();
    }

    private void init(){
        // Same URL and code as getHttpData, so the reply is handled the same way.
        String url = getResources().getString(R.string.base_url)+"appEmptyCar_findById?emptyCarId="+getIntent().getStringExtra("emptyCarId");
        xUtilsGet.getInstance().getJson(this, handler, url, true, 1);
    }

}
