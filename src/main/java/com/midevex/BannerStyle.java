/*
 * Describes where a banner goes: a type code taken from the constants below and, for adaptive
 * types, the share of screen width the ad should fill.
 */
package com.midevex;

public class BannerStyle {
    public static final int ADAPTIVE_STANDALONE_TOP = 1;
    public static final int ADAPTIVE_STANDALONE_BOTTOM = 2;
    public static final int ADAPTIVE_OVERLAP_TOP = 3;
    public static final int ADAPTIVE_OVERLAP_BOTTOM = 4;
    public static final int MEDIUM_RECTANGLE = 5;

    private int bannerType;

    private float bannerScreenWidthRatio;

    private BannerStyle() {
    }

    public static BannerStyle newAdaptive(int bannerType, float bannerScreenWidthRatio) {
        BannerStyle style = new BannerStyle();
        style.bannerType = bannerType;
        style.bannerScreenWidthRatio = bannerScreenWidthRatio;

        return style;
    }

    /**
     * The width ratio stays 0 here, and the banner sizing code does not read it for this type.
     */
    public static BannerStyle newMediumRectangle() {
        BannerStyle style = new BannerStyle();
        style.bannerType = MEDIUM_RECTANGLE;
        return style;
    }

    public float getBannerScreenWidthRatio() {
        return bannerScreenWidthRatio;
    }

    public int getBannerType() {
        return bannerType;
    }

    /**
     * Only the two standalone types make the banner loader resize the main container. Overlap
     * types and medium rectangle leave the container alone.
     */
    public boolean isStandaloneAdaptiveBanner() {
        return getBannerType() == ADAPTIVE_STANDALONE_TOP || getBannerType() == ADAPTIVE_STANDALONE_BOTTOM;
    }
}
