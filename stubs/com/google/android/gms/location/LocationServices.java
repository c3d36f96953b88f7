// Stand-in for Google Play services location, which only answers through the Google Play services
// app on a device; see the README. Only the members the app calls.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
