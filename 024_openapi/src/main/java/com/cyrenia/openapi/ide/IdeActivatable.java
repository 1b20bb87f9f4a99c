package com.cyrenia.openapi.ide;

/**
 * An <code>IdeActivatable</code> is an <code>IdeStartup</code> that is
 * also notified on shutdown.
 */
public interface IdeActivatable extends IdeStartup {

    /**
     * Called on shutdown.
     */
    void shutdown();
}
