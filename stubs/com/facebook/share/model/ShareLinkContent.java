/*
 * Stand-in for the Facebook SDK's link content (see com.facebook.AccessToken): a title and a link.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    /**
     * Stored only: this stub has no getters, unlike the SDK class, which returns its link.
     */
    private final String contentTitle;
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentUrl = builder.contentUrl;
    }

    public static class Builder {
        private String contentTitle;
        private Uri contentUrl;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
