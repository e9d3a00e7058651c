/*
 * Shows one empty-truck listing, looked up by the carId intent extra, and leads on to placing an
 * order for that truck. The detail request answers as what 1 and fills the views. The order button
 * then sends a list request keyed by the logistics id and the loaded detail's emptyCarId, and its
 * what-2 reply feeds showPopwindow. Confirming in the popup starts AddMatterActivity with that
 * emptyCarId. The detail is fetched only once, in onCreate, and a true btnshow hides the button
 * instead of showing it.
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
import com.zalmevex.zwb.model.bean.CarDetailsBan;
import com.zalmevex.zwb.model.bean.EmptyTypeBean;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.view.BottomPopWindow;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.List;

public class CarDetails_for_chengchan_Activity extends BaseActivity {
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
    private CarDetailsBan carDetailsBan;
    private Context context;
    private TextView lableText1;
    private TextView lableText2;
    boolean btnshow;
    /**
     * Taken from the parsed detail and handed to the popup and AddMatterActivity; null until the
     * first detail arrives.
     */
    private String emptyCarId;
    private BottomPopWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews has to run first, because setOnClick and the visibility step below dereference
        // mOderBtn. Exceptions are printed and swallowed, so without an extras Bundle the button
        // keeps its layout visibility.
        try {
            setContentLayout(R.layout.cardatails_for_shengchan);
            context = this;
            bindViews();
            getHttpData();
            setOnClick();
            // Reversed from CarDetailsActivity: a false or absent btnshow shows the order button,
            // and true hides it.
            btnshow =getIntent().getExtras().getBoolean("btnshow");
            if(!btnshow){
                mOderBtn.setVisibility(View.VISIBLE);
            }else {
                mOderBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void setOnClick() {
        mOderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs carDetailsBan, which is only set after the what-1 detail response has
                // arrived; until then the tap does nothing. No progress dialog is shown for this
                // request. The list returns as what 2.
                if (carDetailsBan == null) {
                    return;
                }
                String url = context.getString(R.string.base_url)
                        + "appDemand_findByType?logistics.logisticsId="
                        + Utils.getInstance().getlogisticsId() + "&emptyCar.emptyCarId="+carDetailsBan.getEmptyCarId();
                xUtilsGet.getInstance().getJson(context, handler, url, false,2);
            }
        });
    }
    private void getHttpData(){
        // The id comes from the carId extra, while the order request later uses the id from the
        // parsed detail.
        String url = context.getString(R.string.base_url) + "appEmptyCar_findById?emptyCarId="+getIntent().getStringExtra("carId");
        xUtilsGet.getInstance().getJson(context, handler, url, true, 1);
    }
    /**
     * Bound in bindViews with the other views and used by setOnClick and onCreate.
     */
    private Button mOderBtn;
    /**
     * Built on the main thread, so its branches can update views directly; no what-3 reply is
     * handled here.
     */
    public Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    ShowBar.dismissProgress(context);
                    break;
                case 1:
                    // A null or empty body parses to null, which gives the retry toast and leaves
                    // the order button inert.
                    carDetailsBan = JSON.parseObject((String) msg.obj, CarDetailsBan.class);
                    if (carDetailsBan != null){
                        setTextData(carDetailsBan);
                        emptyCarId = carDetailsBan.getEmptyCarId();// 确认下单要发的参数
                    }else {
                        ToastInfo("请求失败,请稍后重试!");
                    }
                    // Closes the dialog for both outcomes of the detail request.
                    ShowBar.dismissProgress(context);
                    break;
                case 2:
                    // The list request shows no progress dialog, so this branch closes none; a
                    // null parse means no popup.
                    List<EmptyTypeBean> popData = JSON.parseArray(msg.obj.toString(),
                            EmptyTypeBean.class);
                    if (popData != null){
                        showPopwindow(popData);
                    }
                    break;
            }
        }
    };

    /**
     * The first call only builds the window with this list and the current emptyCarId and sets its
     * listener. Later calls dismiss it if it is open; otherwise they show it at the bottom, dim
     * the activity and replace the list.
     */
    private void showPopwindow(List<EmptyTypeBean> popData) {
        if (popWindow == null){
            popWindow = new BottomPopWindow(CarDetails_for_chengchan_Activity.this, mRelative, popData,
                    emptyCarId);

            popWindow.setAddBtnOnClickListener(new BottomPopWindow.AddBtnOnClickListener() {
                //确认下单，跳转到下物品界面
                @Override
                public void onClick(View v) {
                    // emptyCarId is read when the button is tapped; setWindowAlpha1f pairs with
                    // the setWindowAlpha call made when the window is shown.
                    startActivity(new Intent(context, AddMatterActivity.class)
                            .putExtra("emptyCarId", emptyCarId));
                    Utils.getInstance().setWindowAlpha1f(CarDetails_for_chengchan_Activity.this);
                    popWindow.dismiss();
                }
            });
        }else {
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }else {
                popWindow.showAtLocation(mRelative, Gravity.BOTTOM, 0, 0);
                Utils.getInstance().setWindowAlpha(CarDetails_for_chengchan_Activity.this);
                popWindow.replaceAll(popData);
            }
        }
    }

    /**
     * getMemo(), getLineType() and getSendType() are called on directly, so the bean needs
     * non-null values for them; an empty or "null" memo becomes 无 on the bean.
     */
    public void setTextData(CarDetailsBan carDetailsBan){
        if(carDetailsBan.getMemo().equals("null")||carDetailsBan.getMemo().equals("")){
            carDetailsBan.setMemo("无");
        }
        mLogistics.setText(carDetailsBan.getName());
        grade.setText("["+carDetailsBan.getLv()+"]");
        mCompanyAdress.setText(carDetailsBan.getGsdh());
        mText1.setText(carDetailsBan.getBeginArea() + " —> " + carDetailsBan.getEndArea());
        mText2.setText(carDetailsBan.getLiens());
        mText3.setText(carDetailsBan.getEndTime());
        mText4.setText(carDetailsBan.getCarNumber());
        mText5.setText(carDetailsBan.getCarTypeName());
        // Length is shown as it comes, without checkNull, unlike the weight and volume parts.
        mText6.setText(carDetailsBan.getLength());
        // For example, tonnage 10 and residual 4 give "10 吨 余4"; null or "null" parts become
        // empty.
        mText7.setText(checkNull(carDetailsBan.getTonnage()) + " 吨 余" + checkNull(carDetailsBan.getResidualTonnage()));
        mText8.setText(checkNull(carDetailsBan.getSquare()) + " 方 余" + checkNull(carDetailsBan.getResidualSquare()));
        mText9.setText(carDetailsBan.getTel());
        // The memo was already normalised above, so checkNull passes it through unchanged here.
        mText10.setText(checkNull(carDetailsBan.getMemo()));
        //专线,拼车
        if (!carDetailsBan.getLineType().equals("")){
            lableText1.setVisibility(View.VISIBLE);
            lableText1.setText(carDetailsBan.getLineType());
        }

        if (!carDetailsBan.getSendType().equals("")){
            lableText2.setVisibility(View.VISIBLE);
            // "0" shows 零担拼车; any other non-empty value shows 整车.
            if (carDetailsBan.getSendType().equals("0")){
                lableText2.setText("零担拼车");
            }else {
                lableText2.setText("整车");
            }
        }
    }
    private String checkNull(String str) {
        // "null".equals is null-safe, so a null str goes on to the == null test and returns "".
        if("null".equals(str) || str == null || str.isEmpty()){
            return "";
        }else{
            return str;
        }
    }


    private void bindViews() {
        // No user-type check here, so no edit button is added to the title bar.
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
        mOderBtn = (Button) findViewById(R.id.oderBtn);
    }

}
