package com.cyrenia.openapi.ide.message;

/**
 * SKELETON IdeMessagePage.
 */
public interface IdeMessagePage {
}
