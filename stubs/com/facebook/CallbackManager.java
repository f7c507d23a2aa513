/*
 * Stand-in for the Facebook SDK's callback manager (see AccessToken): no Facebook screen ever
 * returns a result, so there is nothing to route.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
