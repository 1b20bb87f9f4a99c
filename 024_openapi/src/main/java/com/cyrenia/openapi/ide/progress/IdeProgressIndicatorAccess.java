package com.cyrenia.openapi.ide.progress;

/**
 * SKELETON IdeProgressIndicatorAccess.
 */
public abstract class IdeProgressIndicatorAccess {
}
