package ru.garbezo.myfridge.helper;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of the main screen: each tab shows a fragment (support library FragmentTabHost).
 */
public class CustomTabHost extends FragmentTabHost {

    public CustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
