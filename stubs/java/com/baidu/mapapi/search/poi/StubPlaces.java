// Stand-in data source for the Baidu search and location SDKs: the places file named by the system property
// stub.places (default stubs/places.tsv): name, address, lat, lng, uid, tab-separated, one place a line.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StubPlaces {
    /** Every place, in file order. */
    private static List<PoiInfo> all() throws IOException {
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        String path = System.getProperty("stub.places", "stubs/places.tsv");
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (f.length < 5 || line.startsWith("#")) continue;
                PoiInfo p = new PoiInfo();
                p.name = f[0];
                p.address = f[1];
                p.location = new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
                p.uid = f[4];
                places.add(p);
            }
        } finally {
            in.close();
        }
        return places;
    }

    /** Places within radius metres whose name or address contains the keyword (any, if null), nearest first if sorted. */
    public static List<PoiInfo> near(final LatLng centre, int radius, String keyword, boolean sort) throws IOException {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo p : all()) {
            if (LatLng.distance(centre, p.location) > radius) continue;
            if (keyword == null || p.name.contains(keyword) || p.address.contains(keyword)) found.add(p);
        }
        if (sort) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(LatLng.distance(centre, a.location), LatLng.distance(centre, b.location));
                }
            });
        }
        return found;
    }
}
