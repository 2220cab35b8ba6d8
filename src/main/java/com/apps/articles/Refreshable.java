package com.apps.articles;

/**
 * Implements a refresh operations method
 */
public interface Refreshable {

    /**
     * Reloads the implementer's content; what is fetched depends on the implementation.
     */
    public void refresh();
}
