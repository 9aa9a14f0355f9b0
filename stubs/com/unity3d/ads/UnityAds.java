/*
 * Stand-in for Unity Ads (com.unity3d.ads), which no registry here serves. Initialisation takes a
 * numeric game id; a placement id of letters, digits and '_' loads once it has. Every answer comes
 * later on the main looper; ready and show events go to every listener added and not removed.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityAds {
    private static boolean initialized;
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Map<String, PlacementState> placements = new HashMap<>();

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum PlacementState {
        READY,
        NOT_AVAILABLE,
        WAITING,
        NO_FILL
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Context, testMode and enablePerPlacementLoad are ignored here, though the real SDK uses
     * them.
     */
    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad, IUnityAdsInitializationListener listener) {
        post(() -> {
            if (gameId != null && gameId.matches("\\d+")) {
                initialized = true;
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Game id '" + gameId + "' is not numeric.");
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static PlacementState getPlacementState(String placementId) {
        PlacementState state = placements.get(placementId);
        return state == null ? PlacementState.NOT_AVAILABLE : state;
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        placements.put(placementId, PlacementState.WAITING);
        post(() -> {
            if (!initialized || placementId == null || !placementId.matches("\\w+")) {
                placements.put(placementId, initialized ? PlacementState.NO_FILL : PlacementState.NOT_AVAILABLE);
                listener.onUnityAdsFailedToLoad(placementId);
                return;
            }
            placements.put(placementId, PlacementState.READY);
            listener.onUnityAdsAdLoaded(placementId);
            for (IUnityAdsListener l : new ArrayList<>(listeners)) l.onUnityAdsReady(placementId);
        });
    }

    /**
     * A ready placement plays to its end once; it has to load again before the next show.
     */
    public static void show(Activity activity, String placementId) {
        post(() -> {
            List<IUnityAdsListener> targets = new ArrayList<>(listeners);
            if (!isReady(placementId)) {
                for (IUnityAdsListener l : targets) l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement '" + placementId + "' is not ready.");
                return;
            }
            placements.put(placementId, PlacementState.NOT_AVAILABLE);
            for (IUnityAdsListener l : targets) l.onUnityAdsStart(placementId);
            // Always reports COMPLETED at once with nothing played, while the real SDK plays the
            // ad and may report SKIPPED or ERROR.
            for (IUnityAdsListener l : targets) l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
