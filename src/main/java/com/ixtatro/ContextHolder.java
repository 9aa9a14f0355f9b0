/*
 * Lazily created singleton that owns the activity's view tree for ads. init replaces the activity
 * content with a container layout, moves the given main content into the main container, and then
 * builds a banner container placed according to the chosen position. Other code reaches the
 * containers through the public fields, and mainContainerOriginalHeight remembers the main
 * container's unshrunk height.
 */
package com.ixtatro;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 上下文持有者
 * 作为数据、管理者的容器，持有输入、输出数据。
 */
public class ContextHolder {

    public Activity mainActivity;
    public ViewGroup mainContainer;
    public View mainContent;
    public ViewGroup bannerContainer;
    public BannerPosition bannerPosition;
    public Map<String, INetwork> networks = new HashMap<>();
    public Map<String, Waterfall> waterfalls = new HashMap<>();
    public Map<String, String> adWaterfallMap = new HashMap<>();
    /**
     * Stays 0 until code that resizes the main container first records its measured height.
     */
    public int mainContainerOriginalHeight;

    private static ContextHolder _instance;

    private ContextHolder() {

    }

    public static ContextHolder getInstance() {
        // No synchronization, so the lazy creation assumes calls come from a single thread such as
        // the main thread.
        if (_instance == null)
            _instance = new ContextHolder();
        return _instance;
    }

    /**
     * @param pos 对横幅Layout初始化
     */
    private void initBannerContainer(BannerPosition pos) {
        ViewGroup.LayoutParams mainLayoutParams;
        RelativeLayout.LayoutParams overlapParams;
        ViewGroup parent;
        int color = Color.TRANSPARENT;
        // Overlap positions add a transparent banner inside the main container, pinned to the top
        // or bottom edge. The standalone bottom position adds a black, full-width banner to the
        // main container's parent instead.
        switch (pos) {
            case OVERLAP_TOP:
                overlapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                overlapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                overlapParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mainLayoutParams = overlapParams;
                parent = mainContainer;
                break;
            case OVERLAP_BOTTOM:
                overlapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                overlapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                overlapParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mainLayoutParams = overlapParams;
                parent = mainContainer;
                break;
            case STANDALONE_TOP:
                // Top standalone placement is rejected. Calling init with it throws after the main
                // content has already been moved.
                throw new UnsupportedOperationException();
            case STANDALONE_BOTTOM:
                mainLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The banner container becomes a sibling of the main container, so the main
                // container must already have a parent view.
                parent = ((ViewGroup)mainContainer.getParent());
                color = Color.BLACK;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + pos);
        }
        // 真*横幅
        bannerContainer = new RelativeLayout(mainActivity);
        // The banner container is always a RelativeLayout, created with mainActivity. This
        // requires mainActivity and mainContainer to be set first, which init does before calling
        // here.
        parent.addView(bannerContainer, mainLayoutParams);
        bannerContainer.setBackgroundColor(color);
    }

    public void init(Activity mainActivity, View mainContent, int containerLayoutId, int mainContainerId, BannerPosition bannerPos) {
        this.mainActivity = mainActivity;
        this.mainActivity.setContentView(containerLayoutId);
        this.mainContent = mainContent;
        this.mainContainer = mainActivity.findViewById(mainContainerId);
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // from its current parent first.
        if (mainContent.getParent() != null) {
            ((ViewGroup)mainContent.getParent()).removeView(mainContent);
        }
        this.mainContainer.addView(mainContent);
        this.mainContainer.setBackgroundColor(Color.BLACK);
        this.bannerPosition = bannerPos;
        // Must come last, because banner placement depends on mainContainer already being found
        // and filled.
        this.initBannerContainer(bannerPosition);
    }
}
