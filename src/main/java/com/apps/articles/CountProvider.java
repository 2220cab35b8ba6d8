package com.apps.articles;

/**
 * Gives AdPositions the number of rows of the wrapped list (without the ads).
 */
public interface CountProvider {

    /**
     * Read again on every getAdCount call, so the ad count follows the current value.
     */
    int getWrappedCount();
}
