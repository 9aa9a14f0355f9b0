/*
 * Describes one configured ad unit: which waterfall it belongs to, which network serves it, its
 * format, its unit id and its priority.
 */
package com.ixtatro;

public class AdConfig {
    public String waterfallName;
    public String networkName;
    public AdFormat adFormat;
    public String adUnitId;
    public AdPriority adPriority;

    public AdConfig(String waterfallName, String networkName, AdFormat adFormat, String adUnitId, AdPriority adPriority) {
        this.waterfallName = waterfallName;
        this.networkName = networkName;
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
        this.adPriority = adPriority;
    }

    /**
     * The format string must equal a constant name exactly, for example "Banner". Any other string
     * makes AdFormat.valueOf throw IllegalArgumentException before anything is built.
     */
    public static AdConfig getNew(String waterfallName, String networkName, String adFormat,
                                  String adUnitId, int priorityLevel, int priorityIndex) {
        AdFormat f = AdFormat.valueOf(adFormat);
        AdPriority p = new AdPriority(OrderedNum.valueOf(priorityLevel), OrderedNum.valueOf(priorityIndex));
        return new AdConfig(waterfallName, networkName, f, adUnitId, p);
    }
}
