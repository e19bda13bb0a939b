// Stand-in for the Play Games SDK (not served here): nothing to set up on this host.
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    /**
     * Empty here; the real call sets up the SDK.
     */
    public static void initialize(Context context) {}
}
