/*
 * Stand-in for the youth banner 1.4 OnBannerListener: told the index of the page that was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
