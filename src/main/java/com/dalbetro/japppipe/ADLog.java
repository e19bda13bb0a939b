package com.dalbetro.japppipe;

import android.util.Log;

/**
 * Log lines of the activity and its parts, written through android.util.Log at the level of the
 * method's name. Only the tag and message are written; the caller, which may be null, is not.
 */
public class ADLog {

    /**
     * The tests read these lines by tag, so the tag decides where a message is found.
     */
    public static void i(Object caller, String tag, String message) { Log.i(tag, message); }

    public static void d(Object caller, String tag, String message) { Log.d(tag, message); }

    public static void v(Object caller, String tag, String message) { Log.v(tag, message); }

    public static void e(Object caller, String tag, String message) { Log.e(tag, message); }
}
