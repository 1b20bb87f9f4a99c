package com.cyrenia.openapi.ide.message;

/**
 * Creates the message manager; the IDE registers one with
 * <code>IdeMessageManagerAccess.setMessageManagerFactory</code>.
 */
public interface IdeMessageManagerFactory {

    /**
     * Creates a message manager.
     * @return the new message manager
     */
    IdeMessageManager createMessageManager();
}
