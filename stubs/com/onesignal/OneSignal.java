/*
 * Stand-in for the push notification service's SDK: com.onesignal:OneSignal 3.x, whose
 * startInit/init this app calls, is on Maven Central, but the firebase-messaging it needs is not
 * served. It only lets the start-up call run.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** Starts setting up push for this app. */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        /** Ends the set-up. */
        public void init() {
        }
    }
}
