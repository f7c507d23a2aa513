/*
 * Stand-in for the Facebook SDK's share button (see com.facebook.AccessToken): a plain button
 * that holds the content to share; with no Facebook service here it shares nothing.
 */
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareLinkContent;

public class ShareButton extends Button {

    private ShareLinkContent shareContent;

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareContent(ShareLinkContent shareContent) {
        this.shareContent = shareContent;
    }
}
