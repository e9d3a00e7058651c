/*
 * Holds one order-step row's views so Adapter_OrderDetails skips repeated lookups.
 */
package com.zalmevex.zwb.model.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 订单流程的详细地址
 */
public class ViewHolder_OrderDetails {
	public TextView tv1,tv_time,tv_point1,tv_point2;
	public ImageView iv_bar;
}
