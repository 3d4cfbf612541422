// Stand-in for Google Maps' projection: screen pixels of the map view to places, on the Web Mercator square
// (world coordinates x, y in [0, 1]) at the camera's zoom, the camera target at the center of the padded view.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final int[] padding;
    private final float density;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.density = density;
    }

    static double worldX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    static double worldY(LatLng point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, x * 360 - 180);
    }

    /** Width of the world in px at a zoom. */
    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    private LatLng fromScreenLocation(Point point) {
        double scale = worldSize(camera.zoom, density);
        double centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        double centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        double x = worldX(camera.target) + (point.x - centerX) / scale;
        double y = worldY(camera.target) + (point.y - centerY) / scale;
        return fromWorld(x, Math.max(0, Math.min(1, y)));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(LatLngBounds.builder()
                .include(fromScreenLocation(new Point(0, 0))).include(fromScreenLocation(new Point(width, 0)))
                .include(fromScreenLocation(new Point(0, height))).include(fromScreenLocation(new Point(width, height)))
                .build());
    }
}
