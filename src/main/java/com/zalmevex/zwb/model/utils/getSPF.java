package com.zalmevex.zwb.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every getter reads the "userinfo" preferences. Most return a single space when the key is
 * absent, so an isEmpty() check never detects a missing value.
 */
public final class getSPF {
	/*
	 * 获取本地登录信息
	 * */
	public static  String getUserType(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String usertype  = sp.getString("UserType", " ");
		return usertype;
	}
	
	public static  String getUserlogisticsId(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// A missing LogisticsId returns "9", not a blank, so callers cannot tell it apart from a
		// stored 9.
		String usertype  = sp.getString("LogisticsId", "9");
		return usertype;
	}
	
	public static  String getName(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// A missing Name returns "无" instead of a blank.
		String username  = sp.getString("Name", "无");
		return username;
	}
	
	public static  String getGsdh(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String Gsdh  = sp.getString("Gsdh", " ");
		return Gsdh;
	}
	
	public static  String getArea(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String areaName = sp.getString("areaName", " ");
		return areaName;
	}
	
	public static  String getLv(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String Lv = sp.getString("Lv", " ");
		return Lv;
	}
	
	public static  String getAptitude(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String Aptitude = sp.getString("Aptitude", " ");
		return Aptitude;
	}
	
	public static  String getCarId(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String CarId = sp.getString("CarId", " ");
		return CarId;
	}
	
	public static  String getCarNumber(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String CarNumber = sp.getString("CarNumber", " ");
		return CarNumber;
	}
	public static  String getUserId(Context context){
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String userId  = sp.getString("UserId", " ");
		return userId;
	}
}
