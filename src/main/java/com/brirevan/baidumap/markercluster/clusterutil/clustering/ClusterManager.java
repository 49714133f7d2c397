/*
 * Groups ClusterItems by the cell of a 100-pixel screen grid they fall in at the map's zoom, and
 * draws one marker per cell: a lone item uses its own icon, and a larger group uses a round icon
 * showing its size. Callers add items and call cluster(). The manager must also be registered with
 * the map as its status-change and marker-click listener. After that it regroups whenever a
 * finished map change leaves the zoom different from the last clustering. The shown map links each
 * drawn marker to its cell, so a tap is turned into an item or cluster click.
 */
package com.brirevan.baidumap.markercluster.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups ClusterItems that fall in the same square of a screen grid at the map's zoom, and draws each group
 * on the map as one marker: a lone item with its own icon, a larger group with a round icon showing its size.
 * It re-groups when the zoom changes, and turns marker taps into cluster or item clicks.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
    BaiduMap.OnMarkerClickListener {

  public interface OnClusterClickListener<T extends ClusterItem> {
    boolean onClusterClick(Cluster<T> cluster);
  }

  public interface OnClusterItemClickListener<T extends ClusterItem> {
    boolean onClusterItemClick(T item);
  }

  public interface OnMapStatusChangeListener {
    void onMapStatusChangeStart(MapStatus mapStatus);

    void onMapStatusChange(MapStatus mapStatus);

    void onMapStatusChangeFinish(MapStatus mapStatus);
  }

  /** Width of a grid square in pixels at the current zoom. */
  private static final int GRID_PX = 100;

  /**
   * Only used to read the screen density when drawing group icons.
   */
  private final Context context;
  private final BaiduMap map;
  /** True: every item keeps its own marker and nothing is grouped. */
  private final boolean itemsAlone;
  private final List<T> items = new ArrayList<T>();
  /**
   * Marker to the cell it stands for; filled by cluster() and emptied by removeMarkers(), and the
   * only place onMarkerClick looks.
   */
  private final Map<Marker, GridCluster<T>> shown = new HashMap<Marker, GridCluster<T>>();
  /**
   * Group icons cached by group size, so each size is drawn once for the manager's lifetime.
   */
  private final SparseArray<BitmapDescriptor> groupIcons = new SparseArray<BitmapDescriptor>();
  /**
   * NaN compares unequal to every zoom, so the first finished map change with items present always
   * clusters.
   */
  private float clusteredZoom = Float.NaN;
  private OnClusterClickListener<T> clusterClickListener;
  private OnClusterItemClickListener<T> itemClickListener;
  private OnMapStatusChangeListener statusListener;

  public ClusterManager(Context context, BaiduMap map) {
    this(context, map, false);
  }

  public ClusterManager(Context context, BaiduMap map, boolean itemsAlone) {
    this.context = context;
    this.map = map;
    this.itemsAlone = itemsAlone;
  }

  public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
    clusterClickListener = listener;
  }

  public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
    itemClickListener = listener;
  }

  public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
    statusListener = listener;
  }

  public void addItem(T item) {
    items.add(item);
  }

  public void clearItems() {
    items.clear();
    removeMarkers();
  }

  /** Groups the items at the map's current zoom and redraws their markers. */
  public void cluster() {
    // Recorded before grouping so onMapStatusChangeFinish can skip regrouping while the zoom stays
    // the same.
    clusteredZoom = map.getMapStatus().zoom;
    removeMarkers();
    // Web Mercator world width in pixels at this zoom. For example, zoom 3 gives 256 × 8 = 2048
    // pixels, which is about 20 grid cells across.
    double scale = 256 * Math.pow(2, clusteredZoom);
    // Insertion order keeps markers added in the order of each cell's first item.
    Map<String, GridCluster<T>> cells = new LinkedHashMap<String, GridCluster<T>>();
    for (int i = 0; i < items.size(); i++) {
      T item = items.get(i);
      LatLng p = item.getPosition();
      // Latitude is clamped to ±85° so the Mercator log below stays finite; without the clamp,
      // ±90° would give a zero denominator or log of zero.
      double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
      // Longitude −180..180 maps to 0..scale pixels. At zoom 3, longitude 0 gives 1024 / 100 =
      // 10.24, which falls in column 10.
      long x = (long) Math.floor((p.longitude + 180) / 360 * scale / GRID_PX);
      long y = (long) Math.floor((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale / GRID_PX);
      // With itemsAlone the key is the item's index, so every item gets its own cell whatever its
      // position.
      String key = itemsAlone ? "i" + i : x + ":" + y;
      GridCluster<T> cell = cells.get(key);
      if (cell == null) cells.put(key, cell = new GridCluster<T>());
      cell.items.add(item);
    }
    for (GridCluster<T> c : cells.values()) {
      // A single-item cell is drawn with the item's own descriptor; any larger cell shares the
      // cached round icon for its size.
      BitmapDescriptor icon = c.getSize() == 1 ? c.items.get(0).getBitmapDescriptor() : groupIcon(c.getSize());
      shown.put(map.addOverlay(new MarkerOptions().position(c.getPosition()).icon(icon)), c);
    }
  }

  private void removeMarkers() {
    // Each drawn marker is taken off the map before the lookup is cleared, so no stale marker
    // stays tappable.
    for (Marker m : shown.keySet()) m.remove();
    shown.clear();
  }

  private BitmapDescriptor groupIcon(int size) {
    BitmapDescriptor icon = groupIcons.get(size);
    if (icon == null) {
      float density = context.getResources().getDisplayMetrics().density;
      // The circle is 40dp across; at density 2 that is 80 pixels square.
      int d = (int) (40 * density);
      Bitmap bitmap = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(0xCC3F8FE5);
      canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
      paint.setColor(0xFFFFFFFF);
      paint.setTextSize(14 * density);
      paint.setTextAlign(Paint.Align.CENTER);
      // ascent is negative and descent positive, so subtracting half their sum moves the baseline
      // until the text's vertical middle sits at the circle's centre.
      canvas.drawText(String.valueOf(size), d / 2f, d / 2f - (paint.ascent() + paint.descent()) / 2, paint);
      icon = BitmapDescriptorFactory.fromBitmap(bitmap);
      groupIcons.put(size, icon);
    }
    return icon;
  }

  @Override
  public void onMapStatusChangeStart(MapStatus mapStatus) {
    if (statusListener != null) statusListener.onMapStatusChangeStart(mapStatus);
  }

  @Override
  public void onMapStatusChange(MapStatus mapStatus) {
    if (statusListener != null) statusListener.onMapStatusChange(mapStatus);
  }

  @Override
  public void onMapStatusChangeFinish(MapStatus mapStatus) {
    // Only a zoom change regroups; pans and rotations keep the current markers. With no items,
    // markers left from before stay as they are.
    if (mapStatus.zoom != clusteredZoom && !items.isEmpty()) cluster();
    if (statusListener != null) statusListener.onMapStatusChangeFinish(mapStatus);
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    GridCluster<T> c = shown.get(marker);
    // Markers this manager did not draw return false, so the map's own click handling goes ahead.
    if (c == null) return false;
    if (c.getSize() == 1) {
      // Without a listener the click counts as unhandled (false).
      return itemClickListener != null && itemClickListener.onClusterItemClick(c.items.get(0));
    }
    return clusterClickListener != null && clusterClickListener.onClusterClick(c);
  }

  /** The items of one grid square; its position is their mean. */
  private static class GridCluster<T extends ClusterItem> implements Cluster<T> {
    final List<T> items = new ArrayList<T>();

    @Override
    public LatLng getPosition() {
      double lat = 0, lng = 0;
      for (T item : items) {
        lat += item.getPosition().latitude;
        lng += item.getPosition().longitude;
      }
      return new LatLng(lat / items.size(), lng / items.size());
    }

    @Override
    public String getName() {
      StringBuilder sb = new StringBuilder();
      // Item descriptions joined by commas, with no comma before the first.
      for (T item : items) sb.append(sb.length() == 0 ? "" : ",").append(item.getDescription());
      return sb.toString();
    }

    @Override
    public int getSize() {
      return items.size();
    }

    @Override
    public Collection<T> getItems() {
      // The cell's own backing list, not a copy.
      return items;
    }
  }
}
