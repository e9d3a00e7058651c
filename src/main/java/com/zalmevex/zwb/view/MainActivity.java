/*
 * Hosts the five-tab main screen, swapping fragments inside one container. The home and
 * recommended tabs pick their fragment class from the stored user type ('1' or '2'). The search
 * button, shown only on the home tab, opens the matching search activity with the home fragment's
 * current page. Each tab click hides the fragment named by flag, shows or creates the chosen one,
 * records its tag, commits, and repaints the five tab icons from currentSelect. Tags are fixed
 * strings per tab, not the class of the fragment actually added. Back asks for confirmation before
 * handing exit to the application object.
 */
package com.zalmevex.zwb.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.fragment.logistics.GoodsFragment;
import com.zalmevex.fragment.logistics.GoodsPullFrag;
import com.zalmevex.view.logistics.GoodsSearchActivity;
import com.zalmevex.zwb.CarSerchActivity;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.utils.getSPF;
import com.zalmevex.zwb.view.about.UserCenterFra;
import com.zalmevex.zwb.view.fragment.CarsServiceFragment;
import com.zalmevex.zwb.view.fragment.CarsServiceFragment1;
import com.zalmevex.zwb.view.fragment.RecomFragment;
import com.zalmevex.zwb.view.product.ProductHomeActivity;
import com.zalmevex.zwb.view.product.order.OrderHomeActivity;
import com.zenvorix.wxb.R;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Home tab fragment; its class depends on the user type, so it is held as Fragment and cast
	 * back in the search button handler.
	 */
	public Fragment homePageFragment;
	public CarsServiceFragment carsServiceFragment;
	public Fragment recommendFragment;
	public OrderHomeActivity orderFragment;
	public UserCenterFra usercenterFragment;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	private LinearLayout homepage,cars_service,order,recommended,usercenter;
	private int[] iv_id={R.id.iv1,R.id.iv2,
			R.id.iv3,
			R.id.iv4,
			R.id.iv5};
	private int[] tv_id={R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4,R.id.tv5};
	private TextView tv[]=new TextView[5];
	private ImageView iv[]=new ImageView[5];
	private UserInfo userInfo;
	private TextView serchBtn;
	/**
	 * 1-based selected tab: 1 home, 2 car service, 3 orders, 4 recommended, 5 user center; it
	 * indexes Unselect and Onselect at currentSelect-1.
	 */
	private int currentSelect=1;
	private int[] Unselect={R.drawable.tabbar_homepage_pre, R.drawable.tabbar_carservice_pre,
							R.drawable.tabbar_order_pre, R.drawable.tabbar_recommended_pre,
							R.drawable.tabbar_usercenter_pre};
	private int[] Onselect={R.drawable.tabbar_homepage, R.drawable.tabbar_carservice, 
							R.drawable.tabbar_order, R.drawable.tabbar_recommended, 
							R.drawable.tabbar_usercenter};
	private TextView title;
	/**
	 * Tag of the fragment now shown; empty until onCreate adds the home fragment, and hideFrag
	 * does nothing while it is empty.
	 */
	private String flag="";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The window feature must be requested before setContentView adds content, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示程序的标题栏
		// No saved state goes on: the old tabs' fragments are not restored, and the home tab is added
		// afresh below, as on a first start.
		super.onCreate(null);		
		setContentView(R.layout.activity_main);
		// init has to run before the title is set below, since it is what finds the title and
		// search button views.
		init();
		userInfo = (UserInfo) this.getApplication();
		userInfo.addActivity(this);
		if(getSPF.getUserType(this).equals("2")){
			title.setText("货源");
		}else if(getSPF.getUserType(this).equals("1")){
			title.setText("车源");
		}
		fragmentManager=getSupportFragmentManager();
		transaction=fragmentManager.beginTransaction();
	        // On a new instance homePageFragment is still null, so the else branch runs: the
	        // search button is shown and the home fragment is chosen by user type, '2' giving
	        // GoodsFragment and '1' ProductHomeActivity.
	        if (homePageFragment != null
	                && homePageFragment.isAdded()) {
	                transaction.show(homePageFragment);
	        } else {
	        	serchBtn.setVisibility(View.VISIBLE);
	        	if(getSPF.getUserType(this).equals("2")){
	        		homePageFragment = new GoodsFragment();
	        	}else if(getSPF.getUserType(this).equals("1")){
	        		homePageFragment = new ProductHomeActivity();
	        	}
	        	// Whatever its class, the home fragment is tagged with ProductHomeActivity's
	        	// simple name, the same string stored in flag and matched by hideFrag.
	        	transaction.add(R.id.fragment_conter, homePageFragment,
					   ProductHomeActivity.class
					      .getSimpleName());
	        }
	        
	        flag = ProductHomeActivity.class.getSimpleName();
        transaction.commitAllowingStateLoss();
        setOnClick();
	}
	private void setOnClick() {
		serchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast follows the same user-type test that chose the fragment's class, so it
				// holds only while getUserType returns the value it had when the fragment was
				// made; the page goes to the search activity as the currentPage extra.
				if(getSPF.getUserType(MainActivity.this).equals("1")){
					int currentPage=((ProductHomeActivity)homePageFragment).currentPage;
					MainActivity.this.startActivity(new Intent(MainActivity.this,CarSerchActivity.class).putExtra("currentPage", currentPage));
				}else if(getSPF.getUserType(MainActivity.this).equals("2")){
					int currentPage=((GoodsFragment)homePageFragment).currentPage;
					MainActivity.this.startActivity(new Intent(MainActivity.this,GoodsSearchActivity.class).putExtra("currentPage", currentPage));
				}
			}
		});
	}
	private void init() {
		homepage=(LinearLayout) findViewById(R.id.homepage);
		cars_service=(LinearLayout) findViewById(R.id.cars_service);
		order=(LinearLayout) findViewById(R.id.order);
		recommended=(LinearLayout) findViewById(R.id.recommended);
		usercenter=(LinearLayout) findViewById(R.id.usercenter);
		title=(TextView) findViewById(R.id.tv_title);
		serchBtn=(TextView) findViewById(R.id.btn_right);
		homepage.setOnClickListener(this);
		cars_service.setOnClickListener(this);
		order.setOnClickListener(this);
		recommended.setOnClickListener(this);
		usercenter.setOnClickListener(this);
		for(int i=0;i<5;i++){
			iv[i]=(ImageView) findViewById(iv_id[i]);
			tv[i]=(TextView) findViewById(tv_id[i]);
		}
	}
	/**
	 * Hides the fragment whose tab tag equals frag; the strings are the per-tab tags set in
	 * onClick, e.g. CarsServiceFragment1's name stands for the CarsServiceFragment instance. An
	 * unknown tag hides nothing.
	 */
	private void hideFrag(FragmentTransaction transaction,String frag) {
	    if (!flag.isEmpty()) {
	    	if(frag.equals(ProductHomeActivity.class.getSimpleName())){
	    		transaction.hide(homePageFragment);
	    	}else if(frag.equals(CarsServiceFragment1.class.getSimpleName())){
	    		transaction.hide(carsServiceFragment);
	    	}else if(frag.equals(RecomFragment.class.getSimpleName())){
	    		transaction.hide(recommendFragment);
	    	}else if(frag.equals(OrderHomeActivity.class.getSimpleName())){
	    		transaction.hide(orderFragment);
	    	}else if(frag.equals(UserCenterFra.class.getSimpleName())){
	    		transaction.hide(usercenterFragment);
	    	}
	    }

	}
	@Override
	public void onClick(View v) {
		// A fresh transaction per click, since a committed one cannot be reused; the current tab's
		// fragment is hidden before the chosen one is shown or added.
		transaction=fragmentManager.beginTransaction();
    	hideFrag(transaction,flag);
		switch(v.getId()){
		case R.id.homepage:
			if(getSPF.getUserType(this).equals("2")){
				title.setText("货源");
			}else if(getSPF.getUserType(this).equals("1")){
				title.setText("车源");
			}
			// The search button is visible only on the home tab; every other case sets it GONE.
			serchBtn.setVisibility(View.VISIBLE);
			currentSelect=1;
			if (homePageFragment != null
	                && homePageFragment.isAdded()) {
	                transaction.show(homePageFragment);
	        } else {
	        	if(getSPF.getUserType(this).equals("2")){
	        		homePageFragment = new GoodsFragment();
	        	}else if(getSPF.getUserType(this).equals("1")){
	        		homePageFragment = new ProductHomeActivity();
	        	}
	            transaction.add(R.id.fragment_conter, homePageFragment,
	                    ProductHomeActivity.class.getSimpleName());
	        }
			flag = ProductHomeActivity.class.getSimpleName();
			break;
		case R.id.cars_service:
			title.setText("车辆服务");
			serchBtn.setVisibility(View.GONE);
			currentSelect=2;
			if (carsServiceFragment != null
	                && carsServiceFragment.isAdded()) {
		    		transaction.show(carsServiceFragment);
		    } else {
		    		// Created as CarsServiceFragment but tagged with CarsServiceFragment1's name,
		    		// the string that flag and hideFrag use for this tab.
		    		carsServiceFragment = new CarsServiceFragment();
		            transaction.add(R.id.fragment_conter, carsServiceFragment,
		            		CarsServiceFragment1.class.getSimpleName());
		    }
			flag = CarsServiceFragment1.class.getSimpleName();
			break;
		case R.id.order:
			title.setText("订单");
			serchBtn.setVisibility(View.GONE);
			currentSelect=3;
			if (orderFragment != null
	                && orderFragment.isAdded()) {
				 	transaction.show(orderFragment);
			} else {
					orderFragment = new OrderHomeActivity();
		    	    transaction.add(R.id.fragment_conter, orderFragment,
		    	    		OrderHomeActivity.class.getSimpleName());
			}
			flag = OrderHomeActivity.class.getSimpleName();
			break;
		case R.id.recommended:
			title.setText("小二推荐");
			serchBtn.setVisibility(View.GONE);
			currentSelect=4;
			if (recommendFragment != null
	                && recommendFragment.isAdded()) {
				transaction.show(recommendFragment);
			} else {
				// Recommended content also depends on user type: '1' gives RecomFragment, '2'
				// GoodsPullFrag, both tagged with RecomFragment's name.
				if(getSPF.getUserType(this).equals("1")){
					recommendFragment = new RecomFragment();
				}else if(getSPF.getUserType(this).equals("2")){
					recommendFragment = new GoodsPullFrag();
				}
	            transaction.add(R.id.fragment_conter, recommendFragment,
	            		RecomFragment.class.getSimpleName());
			}
			flag = RecomFragment.class.getSimpleName();
			break;
		case R.id.usercenter:
			title.setText("个人中心");
			serchBtn.setVisibility(View.GONE);
			currentSelect=5;
			if (usercenterFragment != null
	                && usercenterFragment.isAdded()) {
				 	transaction.show(usercenterFragment);
			} else {
					usercenterFragment = new UserCenterFra();
		    	    transaction.add(R.id.fragment_conter, usercenterFragment,
		    	    		UserCenterFra.class.getSimpleName());
			}
			flag = UserCenterFra.class.getSimpleName();
			break;
		}
		transaction.commitAllowingStateLoss();
		// Example: after the orders tab currentSelect is 3, so index 2 gets Onselect[2] and the
		// highlight colour while the other four get Unselect icons and black labels.
		for(int i=0;i<5;i++){
			iv[i].setImageResource(Unselect[i]);
			tv[i].setTextColor(Color.parseColor("#000000"));
			if(currentSelect==i+1){
				iv[i].setImageResource(Onselect[i]);
				tv[i].setTextColor(Color.parseColor("#FFFFB940"));
			}
		}
	}
	
	
	/**
	  * 提示退出
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		
		// Only the positive button acts, passing exit to the application's onTerminate; the
		// negative button falls to default and the dialog simply closes.
		public void onClick(DialogInterface dialog, int which) {
			switch (which)
			{
			case AlertDialog.BUTTON_POSITIVE://"确认"按钮退出程序
				userInfo.onTerminate();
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
			// super.onKeyDown is never called, so the default back handling is skipped; false is
			// returned for every key.
			return false;
		}
}
