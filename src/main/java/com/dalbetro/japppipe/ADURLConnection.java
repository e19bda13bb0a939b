package com.dalbetro.japppipe;

/**
 * The engine's URL connections. The activity tells them here whether it is running.
 */
public class ADURLConnection {
    /**
     * The tests expect true after launch and false after destroy.
     */
    public static boolean _activityRunning = false;
}
