// Stand-in for Google Maps' camera update factory, with the map's Web Mercator zoom (the world is 256 dp wide at
// zoom 0 and doubles with each level).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, GoogleMap.clampZoom(zoom)));
    }

    /** Centers the bounds and takes the largest zoom that fits them into width x height px less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate(map -> {
            double west = Projection.worldX(bounds.southwest);
            double east = Projection.worldX(bounds.northeast);
            if (east < west) east += 1;
            double north = Projection.worldY(bounds.northeast);
            double south = Projection.worldY(bounds.southwest);
            double worldAtZoom0 = Projection.worldSize(0, map.density());
            double zoom = Math.min(
                    log2(Math.max(1, width - 2 * padding) / ((east - west) * worldAtZoom0)),
                    log2(Math.max(1, height - 2 * padding) / ((south - north) * worldAtZoom0)));
            return new CameraPosition(Projection.fromWorld((west + east) / 2, (north + south) / 2),
                    GoogleMap.clampZoom((float) zoom));
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
