// Replacement for the banner fork's Transformer: the page animations the app names.
package com.youth.banner;

import android.support.v4.view.ViewPager;

public class Transformer {
    /** The plain slide of a ViewPager. */
    public static final ViewPager.PageTransformer Default = (page, position) -> { };
}
