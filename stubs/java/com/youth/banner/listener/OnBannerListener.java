// Replacement for the banner fork's click listener: gets the index of the clicked image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}
