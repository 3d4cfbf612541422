// Stand-in for Google Play services' place autocomplete: the intent names the Play services search screen,
// which no app here resolves; the chosen place comes back in the result intent's extras, as createResultIntent
// writes them.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;

    private static final String EXTRA = "place.";

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /**
         * The real builder's build declares the Play services repairable and not-available
         * exceptions; this one throws neither.
         */
        public Intent build(Activity activity) {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE")
                    .setPackage("com.google.android.gms")
                    .putExtra("mode", mode);
        }
    }

    /** The place in the search screen's result, or null when it holds none. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA + "name")) return null;
        final CharSequence name = intent.getCharSequenceExtra(EXTRA + "name");
        final LatLng latLng =
                new LatLng(intent.getDoubleExtra(EXTRA + "latitude", 0), intent.getDoubleExtra(EXTRA + "longitude", 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /** The search screen's answer for a chosen place, as the service returns it. */
    public static Intent createResultIntent(CharSequence name, LatLng latLng) {
        return new Intent().putExtra(EXTRA + "name", name)
                .putExtra(EXTRA + "latitude", latLng.latitude).putExtra(EXTRA + "longitude", latLng.longitude);
    }
}
