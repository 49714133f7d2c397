package com.brirevan.baidumap.markercluster.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * One map marker that clustering may group into a Cluster with others.
 */
public interface ClusterItem {

  /**
   * The position of this marker. This must always return the same value.
   */
  LatLng getPosition();

  /**
   * The title of this marker.
   */
  String getDescription();

  /**
   * The count of this marker.
   */
  int getCount();
  
  /**
   *图片icon
   */
  BitmapDescriptor getBitmapDescriptor();
}
