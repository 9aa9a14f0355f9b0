/*
 * Drives a single IronSource banner inside ContextHolder's banner container and shrinks the main
 * container by the banner's height. init must run first, because it stores the activity, queues
 * the ContextHolder setup that creates bannerContainer, and starts the SDK with the banner unit.
 * showBanner then creates and loads a banner, reusing an existing one for 30 seconds after
 * creation. On load it resizes the main container, and on failure it destroys the banner and calls
 * showBanner again. The banner, its creation time and the activity are static, so only one banner
 * exists at a time.
 */
package com.ixtatro;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.galneria.SpecialCaseHandler;
import com.galneria.Utils;

public class IronsrcProxy {

    private static final String TAG = "IronsrcProxy";

    private static Activity mainActivity;
    private static IronSourceBannerLayout banner;
    private static long bannerCreatedAt;

    public final static String DEV_HUAWEI_Y5 = "HWAMN-M";
    public final static String DEV_HUAWEI_Y5_LITE = "HWDRA-MG";
    public final static String DEV_VIVO_1820 = "1820";
    public static final String DEV_SMARTISAN_R1_PRO = "ODIN";

    /**
     * Returns the display's pixels-per-dp factor, used to turn the banner's reported height into
     * pixels.
     */
    public static float getDensity(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.density;
    }

    /**
     * Compares the upper-cased device name exactly against two of the constants. The Y5 and R1
     * constants are not checked here.
     */
    public static boolean inBlacklist() {
        String thisDeviceName = Build.DEVICE.toUpperCase();
        return  thisDeviceName.equals(DEV_HUAWEI_Y5_LITE)
                || thisDeviceName.equals(DEV_VIVO_1820)
                ;
    }

    public static void init(Activity mainActivity, View view, String ironsrcAppKey) {
        IronsrcProxy.mainActivity = mainActivity;
        SpecialCaseHandler.preloadWebView();
        SpecialCaseHandler.fixGoogleWebviewCrash(mainActivity);
        // ContextHolder is fixed to the standalone bottom position, so the banner sits below the
        // main container as its sibling.
        Utils.addIdleMainHandler(() -> ContextHolder.getInstance().init(mainActivity, view, com.melvitix.shootingworld.R.layout.ixtatro_layout, com.melvitix.shootingworld.R.id.main_container, BannerPosition.STANDALONE_BOTTOM));
        IronSource.init(mainActivity, ironsrcAppKey, IronSource.AD_UNIT.BANNER);
    }

    public static void showBanner() {
        // All banner work runs inside a handler queued through Utils, and it uses ContextHolder's
        // bannerContainer, so ContextHolder.init must have run before this body executes.
        Utils.addIdleMainHandler(() -> {
            if (banner != null) {
                // reload only after 30 seconds
                if (System.currentTimeMillis() - bannerCreatedAt >= 30_000) {
                    // A banner older than 30 seconds is torn down and recreated. A younger one
                    // makes the call return at once, even if its load has not finished yet.
                    Log.i(TAG, "showBanner Timeout: to reload.");
                } else {
                    // no need to reload
                    return;
                }
                // The listener is removed before destroying, so the old banner cannot fire
                // callbacks that touch the new static banner.
                banner.removeBannerListener();
                IronSource.destroyBanner(banner);
                banner = null;
                ContextHolder.getInstance().bannerContainer.removeAllViews();
            }
            // Age is measured from creation, not from a successful load.
            bannerCreatedAt = System.currentTimeMillis();
            banner = IronSource.createBanner(mainActivity, ISBannerSize.BANNER);

            // Inserted at index 0 so the banner is the first child of the container.
            ContextHolder.getInstance().bannerContainer.addView(banner, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Log.i(TAG, "onBannerAdLoaded: ");
                    Utils.addIdleMainHandler(() -> {
                        banner.setVisibility(View.VISIBLE);
                        ISBannerSize size = banner.getSize();
                        ContextHolder holder = ContextHolder.getInstance();
                        ViewGroup container = holder.mainContainer;
                        // getMeasuredHeight returns 0 before the first layout pass, so the capture
                        // is retried on the next load until a positive height is stored.
                        if (holder.mainContainerOriginalHeight <= 0) {
                            holder.mainContainerOriginalHeight = container.getMeasuredHeight();
                        }
                        float density = getDensity(mainActivity);
                        // The reported height is treated as dp and converted to pixels. Example:
                        // an original height of 1920 px, a 50 dp banner and density 3 give 1920 -
                        // 150 = 1770.
                        updateMainContainerHeight(holder.mainContainerOriginalHeight - Math.round(size.getHeight() * density));
                    });
                }

                @Override
                public void onBannerAdScreenPresented() {

                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    Log.e(TAG, "onBannerAdLoadFailed: " + ironSourceError.getErrorMessage());
                    Utils.addIdleMainHandler(() -> {
                        // After teardown the static banner is null, so the following showBanner
                        // call skips the age check and creates a new banner immediately, with no
                        // delay between retries.
                        banner.removeBannerListener();
                        IronSource.destroyBanner(banner);
                        banner = null;
                        ContextHolder.getInstance().bannerContainer.removeAllViews();
                        // retry
                        showBanner();
                    });
                }

                @Override
                public void onBannerAdClicked() {

                }

                @Override
                public void onBannerAdScreenDismissed() {

                }

                @Override
                public void onBannerAdLeftApplication() {

                }
            });

            // Loading starts only after the banner is in the container and its listener is
            // attached, so the loaded and failed callbacks can find both.
            IronSource.loadBanner(banner);
        });
    }

    /**
     * Sets the main container's explicit height in pixels. It first records the original height if
     * none is stored, so later resizes can be computed from the unshrunk value.
     */
    public static void updateMainContainerHeight(int height) {
        ContextHolder holder = ContextHolder.getInstance();
        ViewGroup container = holder.mainContainer;
        if (holder.mainContainerOriginalHeight <= 0) {
            holder.mainContainerOriginalHeight = container.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Writing into the existing params and then reassigning them applies the new height.
        // requestLayout triggers the re-measure.
        lp.height = height;
        container.setLayoutParams(lp);
        container.requestLayout();
    }
}
