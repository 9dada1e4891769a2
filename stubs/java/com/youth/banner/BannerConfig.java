/*
 * Stand-in for the youth banner 1.4 BannerConfig: the banner style values for
 * Banner.setBannerStyle (any other value shows no indicator).
 */
package com.youth.banner;

public class BannerConfig {

    /** A row of dots at the bottom, the current page's dot highlighted. */
    public static final int CIRCLE_INDICATOR = 1;
}
