/*
 * Holds static, process-wide state for an ad SDK wrapper: initAdSDK stores the activity once and
 * marks the SDK initialized, ignoring later calls. The event methods return at once unless the
 * EnableRangersAppLog flag is set. customEvtWithJson turns its string into a JSONObject and passes
 * it to customEvt. initRangersAppLog posts work to the stored activity's UI thread, so initAdSDK
 * must run first.
 */
package com.melvitix.shootingworld;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BytedanceAdProvider {
    private static boolean _sdkInitialized;

    private static Activity _context;

    public static boolean isSdkInitialized()
    {
        return _sdkInitialized;
    }

    public static void initAdSDK(Activity context, String appId, String appName)
    {
        if (isSdkInitialized())
            return;

        // appId and appName are not kept; only the activity is stored, for later UI-thread posts.
        _context = context;
        _sdkInitialized = true;
    }

    private static boolean EnableRangersAppLog;
    public static void initRangersAppLog(String appId, String channel)
    {
        if (!EnableRangersAppLog) return;
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void reg() {
        if (!EnableRangersAppLog) return;
    }

    public static void customEvt(int tag, String label, JSONObject extraParams) {
        if (!EnableRangersAppLog) return;
    }

    public static void customEvtWithJson(int tag, String label, String extraParams) {
        if (!EnableRangersAppLog) return;
        // A null string forwards a null JSONObject. Malformed JSON prints the stack trace and
        // drops the event without calling customEvt.
        JSONObject json = null;
        if (extraParams != null) {
            try {
                json = new JSONObject(extraParams);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        customEvt(tag, label, json);
    }

    private static void log(String text)
    {
        Log.i(BytedanceAdProvider.class.getSimpleName(), text);
    }

    private static void logError(String text)
    {
        Log.e(BytedanceAdProvider.class.getSimpleName(), text);
    }
    private static void fireEvent2Unity(String eventType, String eventName)
    {

    }
}
