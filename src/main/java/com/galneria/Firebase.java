/*
 * Wraps one shared FirebaseAnalytics instance in static methods. init must run before any logEvent
 * call, because it sets that instance. Each typed logEvent overload puts one key/value pair into a
 * new Bundle and passes it on to the Bundle overload.
 */
package com.galneria;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtatro.R;

public class Firebase {

    private static final String TAG = "Firebase";
    /**
     * This is set only by init. Until then it is null, and any logEvent call throws
     * NullPointerException.
     */
    private static FirebaseAnalytics analytics;

    public static void init(Context context) {

        analytics = FirebaseAnalytics.getInstance(context);
        Log.i(TAG, "init done. Firebase project_id: " + context.getResources().getString(R.string.project_id));

    }

    public static void logEvent(String event, Bundle param) {

        analytics.logEvent(event, param);

    }

    public static void logEvent(String event, String key, String value) {

        Bundle param = new Bundle();

        // Each typed overload sends exactly one parameter. An event that needs several parameters
        // must build its own Bundle and call the Bundle overload.
        param.putString(key, value);

        logEvent(event, param);

    }

    public static void logEvent(String event, String key, float value) {

        Bundle param = new Bundle();

        param.putFloat(key, value);

        logEvent(event, param);

    }

    public static void logEvent(String event, String key, int value) {

        Bundle param = new Bundle();

        param.putInt(key, value);

        logEvent(event, param);

    }

}
