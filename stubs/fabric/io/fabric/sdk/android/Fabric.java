// Stand-in for Fabric's entry point: Fabric is shut down and not served; the kits it is given report nowhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
