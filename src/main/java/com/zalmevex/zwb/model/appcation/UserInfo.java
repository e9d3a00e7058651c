/*
 * The Application subclass stores itself in a static field when it is created, so getInstance
 * returns it anywhere after start-up. It also holds the logged-in user's fields as text.
 * Activities registered through addActivity are all finished together when onTerminate runs.
 */
package com.zalmevex.zwb.model.appcation;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the logged-in user and the activities opened so far.
 */
public class UserInfo extends Application {
	private static UserInfo instance;
	/**
	 * The list is private, so only onTerminate's clear empties it; each addActivity makes it one
	 * entry longer, with no check for duplicates.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	private String userId;
	private String userName;
	private String userType;
	private String logisticsId;
	private String lv;
	private String name;
	private String gsdh;
	private String aptitude;
	private String carId;
	private String carNumber;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this line has run, getInstance returns null.
		instance = this;
	}

	public static UserInfo getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	@Override
	public void onTerminate() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after the loop so the list no longer holds the finished activities.
		activityList.clear();
		super.onTerminate();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** The profile (appUser_findById) is keyed by the logistics id, as in UserCenterFra. */
	public String getUserId_2() {
		// This reads logisticsId, so it follows setLogisticsId; setUserId has no effect on it.
		return logisticsId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLogisticsId() {
		return logisticsId;
	}

	public void setLogisticsId(String logisticsId) {
		this.logisticsId = logisticsId;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGsdh(String gsdh) {
		this.gsdh = gsdh;
	}

	public void setAptitude(String aptitude) {
		this.aptitude = aptitude;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
}
