/*
 * Holds one city's id, name and owning province id. It also keeps a mutable list of its districts,
 * which callers fill through the getter.
 */
package com.zalmevex.zwb.model.utils.citywheelview;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of assets/citys.txt ("id", "name", "provinceId"); its districts are added by the screens.
 */
public class CityModel {
	private String id;
	private String name;
	private String provinceId;
	/**
	 * The list starts empty and is never replaced, so it is never null.
	 */
	private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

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

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	/**
	 * Returns the live list, so additions made through it are kept by this city.
	 */
	public List<DistrictModel> getDistrictList() {
		return districtList;
	}
}
