/* Stand-in for Unity Ads' BannerErrorInfo (see BannerView.java). */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    /**
     * The SDK's enum also has UNKNOWN and WEBVIEW_ERROR.
     */
    public enum BannerErrorCode {
        NATIVE_ERROR,
        NO_FILL
    }

    public BannerErrorCode errorCode;
    public String errorMessage;

    public BannerErrorInfo(String errorMessage, BannerErrorCode errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }
}
