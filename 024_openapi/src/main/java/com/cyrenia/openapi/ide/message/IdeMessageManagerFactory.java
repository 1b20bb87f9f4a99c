package com.cyrenia.openapi.ide.message;

/**
 * SKELETON IdeMessageManagerFactory.
 */
public interface IdeMessageManagerFactory {
}
