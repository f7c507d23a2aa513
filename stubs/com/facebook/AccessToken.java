/*
 * Stand-in for the Facebook SDK's access token. Facebook is a sign-in service that is not rebuilt
 * here: nobody is ever logged in, so there is never a current token.
 */
package com.facebook;

public class AccessToken {

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public boolean isExpired() {
        return true;
    }
}
