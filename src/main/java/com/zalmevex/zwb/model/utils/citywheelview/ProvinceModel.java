package com.zalmevex.zwb.model.utils.citywheelview;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of assets/citys.txt ("id", "name"); its cities are added by the screens.
 */
public class ProvinceModel {
	private String id;
	private String name;
	private List<CityModel> cityList = new ArrayList<CityModel>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}
