package com.ixtatro;

/**
 * 横幅相对主内容的位置
 * <ul>
 * <li>standalone: main content &amp; banner are stacked vertically</li>
 * <li>overlap: banner is placed over the main content</li>
 * </ul>
 */
public enum BannerPosition {
    /**
     * ContextHolder throws UnsupportedOperationException for STANDALONE_TOP, so only the other
     * three positions can be used.
     */
    STANDALONE_TOP,
    STANDALONE_BOTTOM,
    OVERLAP_TOP,
    OVERLAP_BOTTOM
}
