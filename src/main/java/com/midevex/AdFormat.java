/*
 * Maps each ad format to a fixed integer id and back; valueOf(int) scans every constant and
 * returns null when no id matches.
 */
package com.midevex;

public enum AdFormat {
    Banner(1),
    InterstitialAd(2),
    RewardedAd(3),
    RewardedInterstitialAd(4),
    OpenAd(5),
    MediumRectangle(6);

    private int id;

    AdFormat(int id) {
        this.id = id;
    }

    public static AdFormat valueOf(int id) {
        for (AdFormat format : AdFormat.values()) {
            if (format.id == id) {
                return format;
            }
        }
        return null;
    }
}
