/*
 * Names the three ad formats. toString returns a name identical to the constant, so
 * valueOf(toString()) gives back the same value.
 */
package com.ixtatro;

public enum AdFormat {
    Banner("Banner"),
    InterstitialAd("InterstitialAd"),
    RewardedAd("RewardedAd");

    private String _name;

    AdFormat(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
