/* Stand-in for IronSource's IronSourceError (see com/ironsource/mediationsdk/IronSource.java). */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String errorMessage;

    /**
     * In the SDK, this constructor also takes an int error code.
     */
    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
