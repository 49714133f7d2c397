/*
 * Turns an Android Location into a JSON string of its time, position, altitude, speed, accuracy,
 * bearing and provider. GetGPS returns its argument unchanged, getLastData returns a new
 * LocationInfo whose fields keep their default zeros, and the class holds no shared state.
 */
package com.fenmelin.skyar.skyGps;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class SkyGps {
	private void noOp(){	}
	
	/**
	 *初始化コンストラクタの設定
	 */
	public void init(){
		
	}
	
	/**
	 * GPS情報の取得
	 */
	public Location GetGPS(Location gps){
		
		return gps;
	}
	/**
	 * 最後に取得された GPS Location が入る
	 */
	public LocationInfo getLastData(){
		LocationInfo l = new LocationInfo();
		
		return l;
	}
	/**
	 * 取得された GPS Location を文字列にして返す
	 */
	public String toString(Location location){
		JSONObject jsonObj = new JSONObject();
		String sendMsg = new String();
		
		try {
			jsonObj.put("TIME", location.getTime());
			jsonObj.put("LATITUDE", location.getLatitude());
			jsonObj.put("LONGITUDE", location.getLongitude());
			jsonObj.put("ALTITUDE", location.getAltitude());
			jsonObj.put("SPEED", location.getSpeed());
			jsonObj.put("ACCURACY", location.getAccuracy());
			jsonObj.put("BEARING", location.getBearing());
			jsonObj.put("PROVIDER",location.getProvider());
			sendMsg = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sendMsg;
	}
	
	
	/**
	 * Being a non-static inner class, it can only be built through a SkyGps instance, as
	 * getLastData does.
	 */
	public class LocationInfo{
		public double timestamp;
		public double altitude;
		public double longitude;
		public double latitude;
		public float accuracy;
}
}
