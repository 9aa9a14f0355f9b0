/*
 * Holds load timing for one ad loader: when the last load started and how many failures have come
 * since the last success.
 */
package com.midevex;

public class AdLoaderState {
    public int durationSec;

    public Long lastLoadTime;

    public int retryCount;

    public AdLoaderState(int durationSec) {
        this.lastLoadTime = 0L;
        this.retryCount = 0;
        this.durationSec = durationSec;
    }

    public Long getTimeoutAt() {
        // The deadline in ms is lastLoadTime plus durationSec*retryCount*100. For example, 5 and 2
        // give 1000 ms later, and zero retries give lastLoadTime itself.
        return lastLoadTime + durationSec * retryCount * 100;
    }

    public boolean isTimeout() {
        return System.currentTimeMillis() > getTimeoutAt();
    }

}
