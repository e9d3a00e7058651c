/*
 * Lists the user's saved addresses of one kind, receiving when addressType is "1" and shipping
 * otherwise, and lets the user add, edit, delete or mark one as default. Each onResume fetches the
 * list from the server, and the handler replaces list and refreshes the adapter. Each row's delete
 * and default buttons send their own requests. A successful reply to either of them triggers
 * another fetch. The fields list, addressType and handler are shared by the activity, the adapter
 * and the click listeners.
 */
package com.zalmevex.zwb.view.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.bean.Receipt_AddrBean;
import com.zalmevex.zwb.model.bean.Receipt_AddrBean_Child;
import com.zalmevex.zwb.model.utils.getSPF;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：发货 收货 地址
 */
public class Receipt_Address extends BaseActivity {
	private  TextView tv_add_addr;
	private ListView lv;
	private Myadapter madapter;
	private List<Receipt_AddrBean_Child> list; 
	private RelativeLayout rl_edit_addr,rl_del;
	private String addressType;
	public static String position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentLayout(R.layout.activity_receipt_addr);
		// The launching intent must carry extras containing "addressType", or this line fails. Any
		// value other than "1" gets the shipping title.
		addressType=getIntent().getExtras().getString("addressType");
		if(addressType.equals("1")){
			setTitle("收货地址");
		}else{
			setTitle("发货地址");
		}
		
		init();
	}
	/**
	 * The request tag 2 pairs with case 2 in handler, which parses the reply into list.
	 */
	private void getHttpData(){
		String url =new StringBuilder().append(getResources().getString(R.string.base_url)).append("appAddressManager_addressList?user.userId=")
		.append(getSPF.getUserId(this)).append("&addressType=").append(addressType).toString();
		xUtilsGet.getInstance().getJson(this, handler, url, false,2);
	}

	
	private void init() {
		lv=(ListView) findViewById(R.id.lv);
		tv_add_addr=(TextView) findViewById(R.id.tv_add_addr);
		list=new ArrayList<Receipt_AddrBean_Child>();
		madapter=new Myadapter();
		// Only one row can be checked at a time in single choice mode.
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(madapter);
		tv_add_addr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Add_NewAddr gets the same addressType, so a new entry lands in the list being
				// shown, which onResume reloads on return.
				Intent intent=new Intent(Receipt_Address.this,Add_NewAddr.class);
				intent.putExtra("addressType", addressType);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
	
		super.onResume();
		// Fetching here rather than in onCreate reloads the list after returning from the add or
		// edit screens.
		getHttpData();
	}
	
	
	
	
	
	/**
	 * Every call reads the outer field list, so swapping that field and calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	class Myadapter extends BaseAdapter{
		ViewHolder holder;
        @Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index itself, not the address bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row layout is inflated only when no recycled view is offered. Otherwise the
			// ViewHolder stored as its tag gives the child views without further lookups.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(Receipt_Address.this).inflate(R.layout.activity_receipt_addr_item, parent,false);
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_tel=(TextView) convertView.findViewById(R.id.tv_tel);
				holder.tv_addr=(TextView) convertView.findViewById(R.id.tv_addr);
				holder.rl_edit_addr=(RelativeLayout) convertView.findViewById(R.id.rl_edit_addr);
				holder.rl_del=(RelativeLayout) convertView.findViewById(R.id.rl_del);
				holder.rl_set_default_addr=(RelativeLayout) convertView.findViewById(R.id.rl_set_default_addr);
				holder.iv_default=(ImageView) convertView.findViewById(R.id.iv_default_addr);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
				
			}
			// Only "1" marks the default address and shows the checked image. getIs_default must
			// not be null here.
			if(list.get(position).getIs_default().equals("1")){
	            holder.iv_default.setBackgroundResource(R.drawable.agreement_chose_f);
			}else{
				holder.iv_default.setBackgroundResource(R.drawable.agreement_chose);
			}
			// Area name and detailed address are joined with no separator, e.g. "AreaX" + "Road 5"
			// gives "AreaXRoad 5".
			holder.tv_addr.setText(list.get(position).getAreaName()+list.get(position).getDetailedAddress());
			holder.tv_name.setText(list.get(position).getContractsPerson());
			holder.tv_tel.setText(list.get(position).getMobile());
			// Listeners are set again on every bind because views are recycled. The final position
			// makes each click act on the row now shown.
			holder.rl_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringBuffer buffer=new StringBuffer(getResources().getString(R.string.base_url));
					buffer.append("appAddressManager_delete?addressId=");
					buffer.append(list.get(position).getAddressId());
					buffer.append("&user.userId="+getSPF.getUserId(Receipt_Address.this));
					
					xUtilsGet.getInstance().getJson(Receipt_Address.this, handler,
							buffer.toString(), false, 1);
					// The progress bar opened here is closed by handler case 1 or case 0.
					ShowBar.showProgress("",Receipt_Address.this, false);
				}
			});
			holder.rl_edit_addr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(Receipt_Address.this,EditReceipt_Addr.class);
				   
				    // EditReceipt_Addr receives the current values and both ids so it can prefill
				    // its form.
				    intent.putExtra("et_name", list.get(position).getContractsPerson());
				    intent.putExtra("et_phone", list.get(position).getMobile());
				    intent.putExtra("areaName", list.get(position).getAreaName());
				    intent.putExtra("detailedAddress", list.get(position).getDetailedAddress());
				    intent.putExtra("AddressId", list.get(position).getAddressId());
				    intent.putExtra("areaId", list.get(position).getAreaId());
				    intent.putExtra("addressType", addressType);
				    startActivity(intent);
				}
			});
			//设置为默认地址
			holder.rl_set_default_addr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url=new StringBuilder().append(getResources().getString(R.string.base_url)).append("appAddressManager_setDefaultAddress?addressId=").
							append(list.get(position).getAddressId()).append("&user.userId=").append(getSPF.getUserId(Receipt_Address.this))
							.append("&addressType=").append(addressType).toString();
					// Tag 3 routes the reply to the set-default case. No progress bar is shown for
					// this request.
					xUtilsGet.getInstance().getJson(Receipt_Address.this, handler, url, false, 3);
					
				}
			});
			return convertView;
		}
		
	}
	
	class ViewHolder{
		TextView tv_name;
		TextView tv_tel;
		TextView tv_addr;
		RelativeLayout rl_edit_addr;
		RelativeLayout rl_del;
		RelativeLayout rl_set_default_addr;
		ImageView iv_default;
	}
	  /**
	   * Dispatches replies by msg.what. 1 is delete, 2 is list load, 3 is set default, and 0 only
	   * closes the progress bar.
	   */
	  private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:             //删除地址
					try {
						ShowBar.dismissProgress(Receipt_Address.this);
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						String state=jsonObject.getString("state");
						// Success means the "state" field equals the text "true". A missing field
						// throws and is caught, so no toast is shown.
						if(state.equals("true")){
							ToastInfo("删除成功");
							// Reloading from the server refreshes the list and its default
							// markers.
							getHttpData();
						}else{
							ToastInfo("删除失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					break;
				case 2:             //刷新地址
					Receipt_AddrBean receipt_AddrBean = JSON
							.parseObject(msg.obj.toString(), Receipt_AddrBean.class);
					// The whole list is replaced, not appended, so rows removed on the server
					// disappear.
					list=receipt_AddrBean.getRecords();
					madapter.notifyDataSetChanged();
					break;
				case 3:             //设置默认地址
					try {
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						String state=jsonObject.getString("state");
						if(state.equals("true")){
							ToastInfo("设置成功");
							getHttpData();
						}else{
							ToastInfo("设置失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					break;
				case 0:
					ShowBar.dismissProgress(Receipt_Address.this);
					break;
				}
			};
		};
}
