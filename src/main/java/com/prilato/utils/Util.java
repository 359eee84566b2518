/*
 * Returns the device's ANDROID_ID. When that is null or the lookup throws, it returns an empty
 * string instead.
 */
package com.prilato.utils;

import android.provider.Settings;

import com.prilato.AppContext;

public class Util {

    public static String getDeviceId() {
        try {
            String id = Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
