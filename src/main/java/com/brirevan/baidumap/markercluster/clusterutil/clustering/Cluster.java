package com.brirevan.baidumap.markercluster.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * One displayed marker that stands for a group of items of type T.
 */
public interface Cluster<T extends ClusterItem> {

  /**
   * The position of this Cluster. This must be constant. ie. its position must not change.
   */
  LatLng getPosition();

  String getName();

  /**
   * Note that size is not guaranteed to be the same as getItems().size(). If a cluster has not
   * been clustered for some reason (i.e. clustering has not been performed or a custom Cluster
   * implementation), return 1.
   *
   * @return the number of items contained in this cluster.
   */
  int getSize();

  Collection<T> getItems();
}
