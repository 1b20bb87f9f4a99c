package com.cyrenia.openapi.ide.message;

/**
 * SKELETON IdeMessageManagerAccess.
 */
public abstract class IdeMessageManagerAccess {
}
