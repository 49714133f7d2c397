package com.fenmelin.skyalbum.bean.world;

import java.io.Serializable;

/**
 * 地理位置信息
 * 
 */
public class World_GEO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Coordinates and height are kept as text, so parse them before any arithmetic.
	 */
	public String latitude;//string纬度
	public String longitude;//string经度
	public String highly;//string 高度
	/**
	 * city and province hold codes. The readable names are in city_name and province_name.
	 */
	public String city;//string 所在城市的城市代码
	public String province;//string 所在省份的省份代码
	public String city_name;//string 所在城市名称
	public String province_name;//string 所在省份名称
	public String address;//string 具体地址
	
	
	@Override
	public String toString() {
		return "World_GEO [latitude=" + latitude + ", longitude=" + longitude
				+ ", highly=" + highly + ", city=" + city + ", province="
				+ province + ", city_name=" + city_name + ", province_name="
				+ province_name + ", address=" + address + "]";
	}
	
	
}
