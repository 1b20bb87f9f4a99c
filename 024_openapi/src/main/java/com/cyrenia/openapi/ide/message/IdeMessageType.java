package com.cyrenia.openapi.ide.message;

/**
 * SKELETON IdeMessageType.
 */
public interface IdeMessageType {
}
