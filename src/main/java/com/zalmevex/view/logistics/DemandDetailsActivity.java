/*
 * Shows one freight demand fetched from the server by id and offers one action on it: take the
 * order, submit a price bid, delete it, or (for user type "1") open an edit screen. onCreate reads
 * the intent extras, init binds the views and picks the action button's label, and getHttpData
 * requests the record. Every server reply comes back through the shared handler, which branches on
 * msg.what: 1 loads the details, 2 is the bid, 3 is taking the order, 4 is the delete, and 0 only
 * closes the progress bar. The demand field is set only by the what 1 reply, and the click paths
 * and the bid dialog read it.
 */
package com.zalmevex.view.logistics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.Demand;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.GoodsEdit;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import org.json.JSONException;

/**
 * 货源详情
 */

public class DemandDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are filled by ViewUtils.inject in init, so they stay null until init has run.
     */
    @ViewInject(R.id.logistics) private TextView logistics;//物流公司的名称
    @ViewInject(R.id.grade) private TextView grade;//等级
    @ViewInject(R.id.lableText1) private TextView lableText1;
    @ViewInject(R.id.lableText2) private TextView lableText2;
    @ViewInject(R.id.text1) private TextView be_area;//区域
    @ViewInject(R.id.text2) private TextView text2;

    @ViewInject(R.id.text3) private TextView loadingTime;//装车时间
    @ViewInject(R.id.text4) private TextView goodsType;//货物类型
    @ViewInject(R.id.text5) private TextView carType;//车型
    @ViewInject(R.id.text6) private TextView carwidth;//车长
    @ViewInject(R.id.text7) private TextView tunnage;//吨位
    @ViewInject(R.id.text8) private TextView square;//方数

    @ViewInject(R.id.text9) private TextView phone;//电话

    @ViewInject(R.id.text10) private TextView memo;//备注
    @ViewInject(R.id.textView10) private TextView textView10;
    @ViewInject(R.id.textView2) private TextView textView2;
    @ViewInject(R.id.textView4) private TextView textView4;
    @ViewInject(R.id.oderBtn) private TextView oderBtn;

    private  Context context;
    private DemandDetailsActivity activity;
    /**
     * DemandType "0" means an order can be taken and "1" means a bid can be made; any other value,
     * combined with IsShowBtn false, turns the button into delete.
     */
    private  String DemandId="",DemandType="";
    private Demand demand;
    /**
     * url is the detail request built in getHttpData, and it is also handed to the edit screen;
     * time is shown only in the bid dialog.
     */
    private  String url,time="";

    private  boolean IsShowBtn=true;
    private  TextView tv_bianji;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_details);
        setTitle("货源详情");
        context = getApplicationContext();
        // All four extras come from the same bundle; getBoolean yields false when IsShowBtn is
        // absent, overriding the field's default of true.
        DemandId=getIntent().getExtras().getString("DemandId");
        DemandType=getIntent().getExtras().getString("DemandType");
        time=getIntent().getExtras().getString("time");
        IsShowBtn=getIntent().getExtras().getBoolean("IsShowBtn");
        init();
        getHttpData();
        activity=this;
        // The progress bar shown here is closed by the handler, in case 1 after a successful load
        // or in case 0.
        ShowBar.showProgress("加载中...",activity,false);


    }

    //检查Null
    private  String checkNull(String str){
        // Maps null, empty and the literal text "null" to "", so a server value of "null" displays
        // as blank; the "null".equals test comes first and is false for null, so the order is
        // harmless.
        if("null".equals(str)||str == null || str.isEmpty())
            str = "";
        return str;
    }

	/*初始化相关控件*/

    private void init(){
        ViewUtils.inject(this);
        // Because this is one else-if chain, the delete label appears only when DemandType is
        // neither "0" nor "1"; for example type "2" with IsShowBtn false gives "删除", while type
        // "2" with IsShowBtn true keeps the layout's own text. Only the delete branch forces
        // visibility.
        if(DemandType.equals("0")){
            oderBtn.setText("接单");
        }else if(DemandType.equals("1")) {
            oderBtn.setText("竞价");
        }else if(IsShowBtn==false){
            oderBtn.setText("删除");
            oderBtn.setVisibility(View.VISIBLE);
        }
            // For user type "1" the captions are relabelled and the title bar's right button
            // becomes "编辑"; onClick handles its clicks under btn_right.
            UserInfo userInfo = (UserInfo) getApplication();
            if (userInfo.getUserType().equals("1") ){
                textView10.setText("货源描述");
                textView2.setText("货物名称");
                tv_bianji=getbtn_right();
                tv_bianji.setText("编辑");
                tv_bianji.setTextColor(getResources().getColor(R.color.colorchengse));
                tv_bianji.setVisibility(View.VISIBLE);
                tv_bianji.setOnClickListener(this);
            }


        oderBtn.setOnClickListener(this);
    }

	/*获取后台的数据*/

    private void getHttpData(){
        // The final argument 1 is the what code of the reply, which case 1 parses into demand.
        url=context.getString(R.string.base_url)+"appDemand_findById?demandId="+DemandId;
        xUtilsGet.getInstance().getJson(context,handler,url,false,1);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case  R.id.oderBtn://接单
                // demand is filled only by the what == 1 reply. This branch and showDialog() both
                // read it, so a tap before that reply does nothing.
                if(DemandType.equals("0")){
                    if(demand==null)
                        return;
                    String orderUrl=context.getString(R.string.base_url)+
                            "appOrder_wlOrder?logistics.logisticsId="+Utils.getlogisticsId()+"&demand.demandId="+demand.getDemandId();
                    // The order request combines the logistics id held by Utils with the loaded
                    // demand's id, and its reply is handled by case 3.
                    xUtilsGet.getInstance().getJson(context,handler,orderUrl,false, 3);
                }else if(DemandType.equals("1")){
                    showDialog();
                }else if(oderBtn.getText().equals("删除")){
                    String deleteUrl=getResources().getString(R.string.base_url)+"appDemand_deleteDemand?demandId="+DemandId;
                    xUtilsGet.getInstance().getJson(context,handler,deleteUrl,false,4);
                }

                break;
            case R.id.btn_right:
                // The edit screen receives the same detail url and id that this screen used.
                Intent intent=new Intent(context,GoodsEdit.class);
                intent.putExtra("url",url);
                intent.putExtra("DemandId",DemandId);
                startActivity(intent);
                break;

        }
    }

    private void showDialog(){
        if(demand==null)
            return;

        // The dialog is filled from the already loaded demand, and its confirm button sends the
        // bid.
        final View view= View.inflate(context,R.layout.goods_quote_dialog,null);
        final AlertDialog dialog=new AlertDialog.Builder(DemandDetailsActivity.this).setView(view).create();
        dialog.show();
        TextView goods_dialog_name=(TextView) view.findViewById(R.id.goods_dialog_name);
        goods_dialog_name.setText(demand.getName());
        TextView goods_dialog_addres=(TextView) view.findViewById(R.id.goods_dialog_addres);
        goods_dialog_addres.setText(demand.getBeginArea()+" -> "+demand.getEndArea());
        TextView goods_dialog_lv=(TextView) view.findViewById(R.id.goods_dialog_lv);
        goods_dialog_lv.setText("["+demand.getLv()+"]");
        TextView goods_dialog_goodname=(TextView) view.findViewById(R.id.goods_dialog_goodname);
        goods_dialog_goodname.setText("货物名称："+demand.getGoodsName());
        TextView  goods_dialog_goodtype=(TextView) view.findViewById(R.id.goods_dialog_goodtype);
        goods_dialog_goodtype.setText("货物类型："+demand.getGoodsType());
        TextView goods_dialog_cartype=(TextView) view.findViewById(R.id.goods_dialog_cartype);
        goods_dialog_cartype.setText("需求车型："+demand.getCarType());
        TextView goods_dialog_time=(TextView) view.findViewById(R.id.goods_dialog_time);
        goods_dialog_time.setText("发布时间："+time);
        Button goods_dialog_ok=(Button) view.findViewById(R.id.goods_dialog_ok);//提交报价
        goods_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText priceEdit=(EditText) view.findViewById(R.id.dialog_input_price);
                String price=priceEdit.getText().toString();
                // The price is appended exactly as typed; an empty field sends "price=" with no
                // value. The dialog closes as soon as the request is sent, and the outcome is
                // reported later by case 2.
                String url =context.getString(R.string.base_url)+
                        "appDemand_addOffer?"+"logistics.logisticsId="+Utils.getlogisticsId()+"&demandId="+demand.getDemandId()+"&price="+price;
                xUtilsGet.getInstance().getJson(context,handler,url,false, 2);
                dialog.dismiss();
            }
        });
    }
    /**
     * The handler runs on the thread that created the activity, so it can touch the views
     * directly; each case matches the what code passed to getJson.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // This is the only place demand is assigned, so the take-order and bid paths
                    // do nothing until this reply has arrived.
                    demand=JSON.parseObject((String)msg.obj,Demand.class);
                    logistics.setText(demand.getName());
                    grade.setText("["+demand.getLv()+"]");//等级
                    be_area.setText(demand.getBeginArea()+" -> "+demand.getEndArea());
                    loadingTime.setText(demand.getLoadingTime());
                    textView4.setText("货物类型");
                    // lableText1 is hidden, and lableText2 names the demand type; for types other
                    // than "0" and "1" it keeps the layout's text.
                    lableText1.setVisibility(View.GONE);
                    if(DemandType.equals("0")){
                        lableText2.setText("一般");
                    }
                    else if(DemandType.equals("1")){
                        lableText2.setText("竞价");
                    }
                    goodsType.setText(demand.getGoodsType());

                    carType.setText(demand.getCarType());
                    // Only car width, tonnage and volume are passed through checkNull, so the
                    // other fields are shown as received.
                    carwidth.setText(checkNull(demand.getCarWidth()));
                    tunnage.setText(checkNull(demand.getTunnage()));
                    square.setText(checkNull(demand.getSquare()));
                    phone.setText(demand.getSendTel());
                    memo.setText(demand.getMemo());
                    text2.setText(demand.getGoodsName());
                    ShowBar.dismissProgress(activity);
                    break;
                case 2:
                    JSONObject offerJson =JSONObject.parseObject((String)msg.obj);
                    // If state is "true" the user is notified and the screen finishes; otherwise a
                    // failure toast is shown. In both cases the details are requested again.
                    if(offerJson.getString("state").equals("true")){
                        Utils.getInstance().showNotification(context, "你已经成功报价", "中危宝提醒你");
                        finish();
                    }else{
                        ToastUtil.showShort(context, "报价失败");
                    }
                    getHttpData();
                    break;
                case 3:
                    JSONObject orderJson =JSONObject.parseObject((String)msg.obj);
                    // This is the same flow as the bid reply: "true" notifies and finishes,
                    // anything else shows a toast, and then the details are reloaded.
                    if(orderJson.getString("state").equals("true")){
                        Utils.getInstance().showNotification(context, "你已经成功接单", "中危宝提醒你");
                        finish();
                    }else{
                        ToastUtil.showShort(context, "接单失败");
                    }
                    getHttpData();
                    break;
                case 4://删除货源
                    try{
                        // This reply is parsed with org.json rather than fastjson. A parse error
                        // is only logged, and a state other than "true" also leaves the screen
                        // open, with no message.
                        org.json.JSONObject obj=new org.json.JSONObject(msg.obj.toString());
                        if(obj.getString("state").equals("true")){
                            finish();
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    break;

                case 0:
                    // No data is read here; this case only closes the progress bar shown in
                    // onCreate.
                    ShowBar.dismissProgress(activity);
                    break;

            }
        }
    };
}
