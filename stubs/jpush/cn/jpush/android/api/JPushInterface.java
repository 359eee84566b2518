// Stand-in for JPush's JPushInterface (cn.jpush.android.api): no push service; keeps the stopped
// flag, a registration id and the alias in the SharedPreferences file "jpush".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static synchronized String getRegistrationID(Context context) {
        String id = prefs(context).getString("registrationId", null);
        if (id == null) {
            // The id is made locally at random; the real SDK returns the id JPush assigns at
            // registration.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registrationId", id).apply();
        }
        return id;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    /**
     * This does nothing in this stub; the SDK removes the app's shown notifications.
     */
    public static void clearAllNotifications(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
