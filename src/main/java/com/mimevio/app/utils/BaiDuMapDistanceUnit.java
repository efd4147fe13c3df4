/*
 * Gives the great-circle distance in meters between two longitude/latitude points by the haversine
 * formula, and formats it as text.
 */
package com.mimevio.app.utils;

public abstract class BaiDuMapDistanceUnit {
	public static final double EARTH_RADIUS = 6378.137;// 地球半径

	/**
	 * 返回单位是米
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.PI * lat1 / 180.0;
		double radLat2 = Math.PI * lat2 / 180.0;
		double a = radLat1 - radLat2;
		double b = Math.PI * lng1 / 180.0 - Math.PI * lng2 / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// EARTH_RADIUS is in kilometers, so the angle times the radius gives kilometers, and the
		// return converts that to meters.
		s = s * EARTH_RADIUS;
		return s * 1000;
	}

	public static String getDistanceText(double lng1, double lat1, double lng2, double lat2) {
		double distance = getDistance(lng1, lat1, lng2, lat2);
		return toDistanceText(distance);
	}

	public static String toDistanceText(double distance) {
		// Below 1000 meters, 999.5 gives "999.50米"; otherwise 1500 gives "1.50公里".
		if (Double.compare(distance, 1000) < 0) {
			return String.format("%.2f米", distance);
		} else {
			return String.format("%.2f公里", distance / 1000);
		}
	}

}
