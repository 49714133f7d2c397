/*
 * Holds one cell of the map count grid: its latitude and longitude, the cell's size in degrees of
 * latitude and longitude, and how many stories fall in it. The getters and setters only read and
 * write these fields, and toString lists all five.
 */
package com.fenmelin.skyalbum.http.bean;

/**
 * One cell of v1/map/node/count.json: its position, the grid degrees it stands for and the number
 * of stories in it.
 */
public class MapPoi {
    private double lat;
    private double lng;
    private double degree_lat;
    private double degree_lng;
    private int count;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getDegree_lat() {
        return degree_lat;
    }

    public void setDegree_lat(double degree_lat) {
        this.degree_lat = degree_lat;
    }

    public double getDegree_lng() {
        return degree_lng;
    }

    public void setDegree_lng(double degree_lng) {
        this.degree_lng = degree_lng;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "MapPoi{lat=" + lat + ", lng=" + lng + ", degree_lat=" + degree_lat
                + ", degree_lng=" + degree_lng + ", count=" + count + '}';
    }
}
