/*
 * Holds one district's id, name and the id of the city it belongs to.
 */
package com.zalmevex.zwb.model.utils.citywheelview;

/**
 * A district of assets/citys.txt ("id", "name", "cityId").
 */
public class DistrictModel {
	private String id;
	private String name;
	/**
	 * Matches a CityModel id.
	 */
	private String cityId;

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

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
