/*
 * Fills a ListView with one row per OrderAddress, showing each entry's name and time as a step of
 * an order's route. getView inflates order_details_listview only for a new row. initView stores
 * that row's views in a ViewHolder_OrderDetails kept as the row's tag, and setInfo then binds the
 * data. The list is held by reference, so getCount and the last-row check always read its current
 * size.
 */
package com.zalmevex.zwb.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.zwb.model.bean.OrderAddress;
import com.zenvorix.wxb.R;

import java.util.List;

public class Adapter_OrderDetails extends BaseAdapter {
	private Context context ;
	private List<OrderAddress> orderAddresses;
	
	public Adapter_OrderDetails(Context context,List<OrderAddress> orderAddresses){
		this.context = context;
		this.orderAddresses = orderAddresses;
	}

	@Override
	public int getCount() {
		return orderAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_OrderDetails holder = null;
		// Only a new row is inflated and searched for its views; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder_OrderDetails();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_details_listview, parent, false);
			initView(convertView,holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_OrderDetails) convertView.getTag();
		}
		setInfo(position,holder,orderAddresses.get(position));
		return convertView;
	}

	private void setInfo(int position, ViewHolder_OrderDetails holder, OrderAddress oa) {
		// A recycled row may carry the last row's marking.
		holder.tv_point2.setVisibility(View.GONE);
		holder.tv_point1.setVisibility(View.VISIBLE);
		holder.iv_bar.setVisibility(View.VISIBLE);
		// Every branch sets name and time. Only the last row, and only when its position is above
		// 1, changes the marking. With three addresses, position 2 shows tv_point2, hides
		// tv_point1 and makes iv_bar INVISIBLE, so the bar still takes space. With two addresses
		// the last row is position 1 and keeps the default marking.
		if(position  == 0){
			holder.tv1.setText(oa.getOaName());
			holder.tv_time.setText(oa.getOaTime());
		}else if(position == 1){
			holder.tv1.setText(oa.getOaName());
			holder.tv_time.setText(oa.getOaTime());
		}else if(position > 1){
			holder.tv1.setText(oa.getOaName());
			holder.tv_time.setText(oa.getOaTime());
			if(position == orderAddresses.size()-1){
				holder.tv1.setText(oa.getOaName());
				holder.tv_time.setText(oa.getOaTime());
				holder.tv_point2.setVisibility(View.VISIBLE);
				holder.tv_point1.setVisibility(View.GONE);
				holder.iv_bar.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Binds the five holder fields to their ids in the inflated row; runs once per new row.
	 */
	private void initView(View view,ViewHolder_OrderDetails holder) {
		holder.tv_point1 = (TextView) view.findViewById(R.id.tv_point1);
		holder.iv_bar = (ImageView) view.findViewById(R.id.iv_bar);
		holder.tv1 = (TextView) view.findViewById(R.id.tv1);
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
		holder.tv_point2 = (TextView) view.findViewById(R.id.tv_point2);
	}
}
