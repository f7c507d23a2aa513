/*
 * Stand-in for the Facebook SDK's like view (see com.facebook.AccessToken): a plain, empty view;
 * liking needs a login, which never succeeds here.
 */
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LikeView extends LinearLayout {

    public enum Style { STANDARD }

    public enum AuxiliaryViewPosition { INLINE }

    public enum ObjectType { OPEN_GRAPH }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLikeViewStyle(Style style) {
    }

    public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
    }
}
