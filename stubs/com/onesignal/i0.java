/*
 * Stand-in for the push notification service's SDK (not served): it only lets the start-up call
 * run.
 */
package com.onesignal;

import android.content.Context;

public class i0 {

    /** Starts setting up push for this app. */
    public static i0 l(Context context) {
        return new i0();
    }

    /** Ends the set-up. */
    public void a() {
    }
}
