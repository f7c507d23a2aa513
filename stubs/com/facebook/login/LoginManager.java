/*
 * Stand-in for the Facebook SDK's login manager (see com.facebook.AccessToken): with no sign-in
 * service here, a login attempt never succeeds, so nobody becomes logged in.
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "Facebook sign-in is not available; still logged out");
    }
}
