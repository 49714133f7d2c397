/*
 * Converts a decimal coordinate string into a degrees, minutes and seconds text. It also formats
 * the distance from a stored reference point in whole kilometres or whole metres.
 */
package com.fenmelin.skyalbum.utils;

import com.baidu.mapapi.model.LatLng;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gpsutils.DistanceUtil;

public class GPS_NE {
	
	/**
	 *传入经纬度（String）返回 经纬度（°"'）
	 * @param jingweidu
	 * @return
	 */
	public static String gpsne(String jingweidu){
		
		double jingdu=Double.parseDouble(jingweidu);
		// The integer degrees come from the text before the '.'. Input without a '.' makes
		// substring throw, because indexOf returns -1.
		int dusu=Integer.parseInt(jingweidu.substring(0,jingweidu.indexOf(".")));
		String strfensu=(((jingdu-dusu)*60)+"");
		int fensu=(int)Double.parseDouble(strfensu);
		String strmiaosu=(((((jingdu-dusu)*60)-fensu)*60)+"");
		int miaosu=(int)Double.parseDouble(strmiaosu);
		
		// A negative input gives negative minutes and seconds, so both are made positive; the sign
		// then shows only in the degrees.
		if (fensu<0) {
			fensu=0-fensu;
		}
		
		if (miaosu<0) {
			miaosu=0-miaosu;
		}
		
		
		
		// When the degree part is 0, the sign would be lost, so "-" is added. For example "-0.5"
		// gives degrees 0, minutes 30 and seconds 0, printed as -0°30'0".
		return (jingdu<0&&dusu==0?"-":"")+dusu+"°"+fensu+"'"+miaosu+"\"";
		
	}
	/**
	 * 获得距离
	 * @param curPoint
	 * @return
	 */
	public static String gps_juli(LatLng curPoint){
		
		// The reference point is read from static latitude and longitude values each time the
		// method is called.
		LatLng lastPoint=new LatLng(GPS_Constants.Latitude,GPS_Constants.Longitude);
		
		double distance=DistanceUtil.getDistance(lastPoint,curPoint);
		
		String restr="";
		// Both branches truncate rather than round: 2500.7 gives "2km", and 999.9 gives "999m".
		if (distance>=1000) {
			restr=(int)distance/1000+"km";
		}else {
			restr=(int)distance+"m";
		}
		
		return restr;
		
	}

}
