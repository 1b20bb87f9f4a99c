package com.cyrenia.openapi.ide.window;

/**
 * SKELETON IdeButtonType.
 */
public class IdeButtonType {
}
