package com.cyrenia.openapi.ide.message;

/**
 * SKELETON IdeMessageView.
 */
public interface IdeMessageView {
}
