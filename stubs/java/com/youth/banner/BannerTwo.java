// Replacement for the banner fork's BannerTwo: a Banner whose pages are inset (page type 1) with rounded corners.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;

public class BannerTwo extends Banner {

    public BannerTwo(Context context) {
        super(context);
    }

    public BannerTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int pageType() {
        return 1;
    }

    @Override
    protected int imageRadius() {
        return (int) (8 * getResources().getDisplayMetrics().density);
    }
}
