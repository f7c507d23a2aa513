/*
 * Stand-in for the Facebook SDK's sharer (see com.facebook.AccessToken): only its result type.
 */
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
