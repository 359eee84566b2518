/*
 * Holds the running application as a static instance, together with the signed-in user. The user
 * is kept in memory and also stored as Gson JSON under the key "user" in the private preferences
 * file "user". getCurrentUser fills the memory copy from storage the first time it is needed.
 * setCurrentUser and logout change memory and storage together.
 */
package com.prilato;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prilato.model.User;

/**
 * The application: holds the current user, kept across launches.
 */
public class AppContext extends Application {

    private static AppContext instance;

    private User currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is only set here, so getInstance returns null until the application object has
        // been created.
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    private SharedPreferences userPreferences() {
        return getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public User getCurrentUser() {
        if (currentUser == null) {
            // On a cold start currentUser is null, so the stored JSON is read once; when nothing
            // is stored the method keeps returning null and retries the read on each call.
            String json = userPreferences().getString("user", null);
            if (json != null) {
                currentUser = new Gson().fromJson(json, User.class);
            }
        }
        return currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
        // commit writes synchronously, so the JSON is on disk before this returns and a later cold
        // start reads the same user back.
        userPreferences().edit().putString("user", new Gson().toJson(user)).commit();
    }

    public void logout(Context context) {
        currentUser = null;
        userPreferences().edit().remove("user").commit();
    }
}
