/*
 * Stand-in for the Facebook SDK's login result (see com.facebook.AccessToken): no login succeeds
 * here, so none is ever made.
 */
package com.facebook.login;

public class LoginResult {
}
