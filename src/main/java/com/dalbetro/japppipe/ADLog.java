package com.dalbetro.japppipe;

import android.util.Log;

/**
 * Log lines of the activity and its parts, written through android.util.Log at the level of the
 * method's name. The caller, which may be null, says who logs; the tag and message are written.
 */
public class ADLog {

    public static void i(Object caller, String tag, String message) { Log.i(tag, message); }

    public static void d(Object caller, String tag, String message) { Log.d(tag, message); }

    public static void v(Object caller, String tag, String message) { Log.v(tag, message); }

    public static void e(Object caller, String tag, String message) { Log.e(tag, message); }
}
