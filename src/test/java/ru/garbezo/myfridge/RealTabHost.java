package ru.garbezo.myfridge;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep a fake list of tabs that FragmentTabHost (the
 * tab host of the main screen) cannot work with; these shadows, named in robolectric.properties,
 * let the real ones run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
