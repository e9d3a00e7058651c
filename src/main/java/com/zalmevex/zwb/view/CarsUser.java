/*
 * Hosts a three-tab screen whose tab bars swap fragments inside one container. onCreate adds the
 * home fragment and records its tag in flag. Each tab click opens one transaction that hides the
 * fragment named by flag, then shows the chosen tab's fragment, creating and adding it on first
 * use. It then records the new tag, commits, and repaints the tab icons and labels from
 * currentselect. Pressing back asks for confirmation before handing exit to the application
 * object.
 */
package com.zalmevex.zwb.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.view.fragment.CarUsers_Center_Fragment;
import com.zalmevex.zwb.view.fragment.History_Order_Fragment;
import com.zalmevex.zwb.view.fragment.Home_Car_Users_Fragment;
import com.zenvorix.wxb.R;

public class CarsUser extends FragmentActivity implements View.OnClickListener{

    private RelativeLayout fragment_conter;
    private LinearLayout homepage_CarUser;
    private LinearLayout order_CarUser;
    private LinearLayout usercenter_CarUser;
    /**
     * Icon and label view ids for the three tabs; index i pairs with index i of Unselect and
     * Onselect and with currentselect value i+1.
     */
    private int[] iv_id={R.id.iv1,R.id.iv2,R.id.iv3};
    private int[] tv_id={R.id.tv1,R.id.tv2,R.id.tv3};
    private TextView tv[]=new TextView[3];
    private ImageView iv[]=new ImageView[3];
    private Home_Car_Users_Fragment home_Car_Users_Fragment;
    private History_Order_Fragment history_Order_Fragment;
    private CarUsers_Center_Fragment carUser_Center_Fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private int[] Unselect={R.drawable.tabbar_homepage_pre,R.drawable.caruser_orders,R.drawable.tabbar_usercenter_pre};
    private int[] Onselect={R.drawable.tabbar_homepage,R.drawable.caruser_order,R.drawable.tabbar_usercenter};
    private UserInfo userinfo;
    /**
     * Tag (simple class name) of the fragment now shown; empty until onCreate adds the home
     * fragment, and hideFragment does nothing while it is empty.
     */
    private String flag="";
    private TextView title;
    /**
     * 1-based number of the selected tab: 1 home, 2 orders, 3 user center; it starts at 1 to match
     * the home fragment added in onCreate.
     */
    private int  currentselect=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved state goes on: the old tabs' fragments are not restored, and the home tab is added
        // afresh below, as on a first start.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
        setContentView(R.layout.cars_user_activity_main);

        // The application object is cast to UserInfo, so the manifest's application class must be
        // UserInfo or a subclass, or this throws ClassCastException.
        userinfo = (UserInfo) this.getApplication();
        userinfo.addActivity(this);
        init();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // On a new instance the field is still null, so this takes the else branch and adds a
        // fresh home fragment tagged with its class name.
        if (home_Car_Users_Fragment != null && home_Car_Users_Fragment.isAdded()) {
            transaction.show(home_Car_Users_Fragment);
        } else {

            home_Car_Users_Fragment = new Home_Car_Users_Fragment();
            transaction.add(R.id.fragment_conter,
                    home_Car_Users_Fragment,
                    Home_Car_Users_Fragment.class.getSimpleName());
        }

        flag = Home_Car_Users_Fragment.class.getSimpleName();
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of this change being lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void init() {
        homepage_CarUser=(LinearLayout) findViewById(R.id.homepage);
        homepage_CarUser.setOnClickListener(this);
        order_CarUser=(LinearLayout) findViewById(R.id.order);
        order_CarUser.setOnClickListener(this);
        usercenter_CarUser=(LinearLayout) findViewById(R.id.usercenter);
        usercenter_CarUser.setOnClickListener(this);
        fragment_conter=(RelativeLayout) findViewById(R.id.fragment_conter);
        title=(TextView) findViewById(R.id.tv_title);
        for(int i=0;i<3;i++){
            iv[i]=(ImageView) findViewById(iv_id[i]);
            tv[i]=(TextView) findViewById(tv_id[i]);
        }
    }
    @Override
    public void onClick(View v) {
        // A new transaction per click, since a committed one cannot be reused. The current
        // fragment is hidden first so only the chosen one stays visible; clicking the same tab
        // again queues a hide and then a show of that fragment.
        transaction=fragmentManager.beginTransaction();
        hideFragment(transaction,flag);
        switch(v.getId()){
            case R.id.homepage:
                title.setText("我的订单");
                currentselect=1;
                // Each fragment is created once; later clicks show the same instance, so its views
                // and state survive tab switches.
                if (home_Car_Users_Fragment != null
                        && home_Car_Users_Fragment.isAdded()) {
                    transaction.show(home_Car_Users_Fragment);
                } else {
                    home_Car_Users_Fragment = new Home_Car_Users_Fragment();
                    transaction.add(R.id.fragment_conter,
                            home_Car_Users_Fragment,
                            Home_Car_Users_Fragment.class.getSimpleName());
                }
                flag = Home_Car_Users_Fragment.class.getSimpleName();
                break;
            case R.id.order:
                title.setText("历史订单");
                currentselect=2;
                if (history_Order_Fragment != null
                        && history_Order_Fragment.isAdded()) {
                    transaction.show(history_Order_Fragment);
                } else {
                    history_Order_Fragment = new History_Order_Fragment();
                    transaction.add(R.id.fragment_conter,
                            history_Order_Fragment, History_Order_Fragment.class
                                    .getSimpleName());
                }
                flag = History_Order_Fragment.class.getSimpleName();
                break;
            case R.id.usercenter:
                title.setText("个人中心");
                currentselect=3;
                if (carUser_Center_Fragment != null
                        && carUser_Center_Fragment.isAdded()) {
                    transaction.show(carUser_Center_Fragment);
                } else {
                    carUser_Center_Fragment = new CarUsers_Center_Fragment();
                    transaction.add(R.id.fragment_conter,
                            carUser_Center_Fragment, CarUsers_Center_Fragment.class
                                    .getSimpleName());
                }
                flag = CarUsers_Center_Fragment.class.getSimpleName();
                break;
        }
        transaction.commitAllowingStateLoss();
        // Resets every tab to its unselected icon and black label, then marks the one whose number
        // equals currentselect; e.g. after the orders tab currentselect is 2, so index 1 gets
        // Onselect[1] and the highlight colour.
        for(int i=0;i<3;i++){
            iv[i].setImageResource(Unselect[i]);
            tv[i].setTextColor(Color.parseColor("#000000"));
            if(currentselect==i+1){
                iv[i].setImageResource(Onselect[i]);
                tv[i].setTextColor(Color.parseColor("#FFFFB940"));
            }
        }
    }
    /**
     * Hides the fragment whose tag equals frag; an unknown tag hides nothing. The emptiness test
     * reads the flag field, which onClick passes as frag.
     */
    private void hideFragment(FragmentTransaction transaction,String frag) {
        if (!flag.isEmpty()) {
            if(frag.equals(Home_Car_Users_Fragment.class.getSimpleName())){
                transaction.hide(home_Car_Users_Fragment);
            }else if(frag.equals(History_Order_Fragment.class.getSimpleName())){
                transaction.hide(history_Order_Fragment);
            }else if(frag.equals(CarUsers_Center_Fragment.class.getSimpleName())){
                transaction.hide(carUser_Center_Fragment);
            }
        }

    }

    /**
     * 提示退出
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        // Shared by both dialog buttons: only the positive button acts, passing exit to the
        // application's onTerminate; the negative one falls to default and the dialog just closes.
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
                    userinfo.onTerminate();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog exitDialog = new AlertDialog.Builder(this).create();
            exitDialog.setTitle("系统提示");
            exitDialog.setMessage("确定要退出吗");
            exitDialog.setButton("确定", listener);
            exitDialog.setButton2("取消", listener);
            exitDialog.show();
        }
        // super.onKeyDown is never called, so the activity's default back handling does not run
        // here; false is returned for every key.
        return false;
    }
}
