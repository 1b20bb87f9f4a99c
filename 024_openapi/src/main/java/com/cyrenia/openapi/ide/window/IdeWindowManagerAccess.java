package com.cyrenia.openapi.ide.window;

/**
 * SKELETON IdeWindowManagerAccess.
 */
public abstract class IdeWindowManagerAccess {
}
