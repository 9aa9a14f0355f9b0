/*
 * Keeps a per-device bit mask of blocked formats and channels in a shared static map. add ORs bits
 * into a device's mask, has tests one bit against the mask for the running device's upper-cased
 * Build.DEVICE, and reset clears a device's mask. The static block blocks two devices at class
 * load.
 */
package com.ixtatro;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备黑名单
 */
public class Blacklist {
    //存储设备黑名单
    public static Map<String, Integer> _deviceStates = new HashMap<>();
    public static final String DEV_HUAWEI_Y5 = "HWAMN-M";
    public static final String DEV_HUAWEI_Y5_LITE = "HWDRA-MG";
    public static final String DEV_SMARTISAN_R1_PRO = "ODIN";
    public static final String DEV_VIVO_1820 = "1820";

    static {
        add(DEV_HUAWEI_Y5_LITE, BitStates.Admob, BitStates.Banner);
        add(DEV_VIVO_1820, BitStates.Admob, BitStates.Banner);
    }

    /**
     * 将设备列入黑名单
     * @param deviceName 设备名称
     * @param states 要置位的状态
     */
    public static void add(String deviceName, BitStates... states) {
        // Starts from the existing mask, so repeated adds accumulate bits and never clear earlier
        // ones.
        int mask = get(deviceName);
        for (BitStates s : states) {
            mask |= 0x1 << s.getBit();
        }
        _deviceStates.put(deviceName, mask);
    }

    public static int get(String deviceName) {
        // Unknown devices get mask 0, which blocks nothing.
        return _deviceStates.containsKey(deviceName) ? _deviceStates.get(deviceName) : 0;
    }

    /**
     * 检查设备是否在黑名单中
     * @param state 要检查的状态
     * @return true if the current device is blacklisted for the state
     */
    public static boolean has(BitStates state) {
        // Lookup uses the upper-cased device name, so only keys stored in upper case can ever
        // match.
        String thisDeviceName = Build.DEVICE.toUpperCase();
        int mask = get(thisDeviceName);
        int bit = 0x1 << state.getBit();
        // Example: add(DEV_VIVO_1820, Admob, Banner) stores (1<<11)|(1<<0) = 2049. has(Banner)
        // then computes 1 & 2049 = 1 > 0, which is true. The highest bit is 13, so the result is
        // never negative.
        return (bit & mask) > 0;
    }

    /**
     * 将设备重新移出黑名单
     *
     * @param deviceName 设备名称
     */
    public static void reset(String deviceName) {
        // Stores 0 rather than removing the key, so get and has behave the same as for an unknown
        // device.
        _deviceStates.put(deviceName, 0x0);
    }

    /**
     * Format bits occupy 0 to 2 and channel bits 10 to 13, so a single int holds both groups
     * without overlap.
     */
    public enum BitStates {
        // 广告格式类型
        Banner(0),
        InterstitialAd(1),
        RewardedAd(2),
        // 渠道
        IxtaTro(10),
        Admob(11),
        Audience(12),
        UnityAds(13);

        private int bit;

        BitStates(int bit) {
            this.bit = bit;
        }

        public int getBit() {
            return bit;
        }
    }
}
