/*
 * Reads the device's Android ID and its full display metrics from the running activity once, on
 * the first call of get_deviceInfo, and then serves them through getters; only the model name is
 * read again, from Build, on each call.
 */
package com.dalbetro.japppipe;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * What the running device is: read once from the running activity, on the first call of
 * get_deviceInfo.
 */
public class ADDeviceInfo {

    private static ADDeviceInfo _deviceInfo = null;

    private final String _deviceIdentifier;
    private final DisplayMetrics _metrics = new DisplayMetrics();

    public static ADDeviceInfo get_deviceInfo() {
        // The activity is read only on this first call; later calls return the same instance even
        // if the running activity has changed since.
        if (_deviceInfo == null) {
            _deviceInfo = new ADDeviceInfo(ADMainActivity.getMainActivity());
        }
        return _deviceInfo;
    }

    private ADDeviceInfo(Activity activity) {
        _deviceIdentifier = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // getRealMetrics measures the whole display, including areas taken by system bars, so
        // width and height are the full screen in pixels.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(_metrics);
    }

    public String get_deviceIdentifier() { return _deviceIdentifier; }

    public int get_screenWidth() { return _metrics.widthPixels; }

    public int get_screenHeight() { return _metrics.heightPixels; }

    public float get_dpiX() { return _metrics.xdpi; }

    public float get_dpiY() { return _metrics.ydpi; }

    public float get_density() { return _metrics.density; }

    public String get_deviceModel() { return Build.MODEL; }
}
