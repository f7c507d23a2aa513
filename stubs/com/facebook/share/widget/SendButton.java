/*
 * Stand-in for the Facebook SDK's send button (see com.facebook.AccessToken): a share button
 * whose callback is kept, though no message is ever sent here.
 */
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public class SendButton extends ShareButton {

    public SendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }
}
