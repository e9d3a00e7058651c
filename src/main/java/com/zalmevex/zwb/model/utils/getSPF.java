/*
 * Reads saved login fields from the private SharedPreferences file userinfo, one getter per key,
 * and each getter opens the file afresh. Nothing here writes. A missing key returns a fixed
 * default, which for most getters is a single space.
 */
package com.zalmevex.zwb.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class getSPF {
	/*
	 * 获取本地登录信息
	 * */
	public static  String getUserType(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The default is a single space rather than empty or null, so an isEmpty() check treats an
		// unset key as present.
		return sp.getString("UserType", " ");
	}
	
	public static  String getUserlogisticsId(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Unlike the other getters, a missing LogisticsId defaults to the string 9.
		return sp.getString("LogisticsId", "9");
	}
	
	public static  String getName(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// A missing Name defaults to the text 无 rather than a space.
		return sp.getString("Name", "无");
	}
	
	public static  String getGsdh(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString("Gsdh", " ");
	}
	
	public static  String getArea(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString("areaName", " ");
	}
	
	public static  String getLv(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString("Lv", " ");
	}
	
	public static  String getAptitude(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString("Aptitude", " ");
	}
	
	public static  String getCarId(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString("CarId", " ");
	}
	
	public static  String getCarNumber(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString("CarNumber", " ");
	}
	public static  String getUserId(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString("UserId", " ");
	}
}
